package com.pelderio.smartvideophone.dadi.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo selection shared by the photo screens: drr holds the chosen file paths, bmp their decoded
 * thumbnails (max of them decoded so far), type 1 = camera / 0 = album per path.
 */
public class BitmapUtil {
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static int max = 0;
	public static Map<String, Integer> type = new HashMap<String, Integer>();
	// index into the upload file-type list, and the case the selection belongs to
	public static int selectType = 0;
	public static String num = "";

	/**
	 * Decodes the file down-sampled by a power of two until neither side exceeds 400 pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 1;
		while (options.outWidth / i > 400 || options.outHeight / i > 400) {
			i *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = i;
		in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
