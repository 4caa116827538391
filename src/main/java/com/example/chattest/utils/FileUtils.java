package com.example.chattest.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * Creates, when missing, the chat folder on external storage and returns its path (ends with '/').
	 */
	public static String getPicDirAdd() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/DadiZZ/Chat/";
		new File(path).mkdirs();
		return path;
	}

	public static byte[] getData(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
		} finally {
			in.close();
		}
		return data;
	}
}
