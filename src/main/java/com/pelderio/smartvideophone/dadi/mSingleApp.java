package com.pelderio.smartvideophone.dadi;

import android.app.Application;

import com.pelderio.smartvideophone05.utils.HK_File_util;

import java.net.Socket;

/**
 * The application object; holds the socket the video screens share and sets the storage listener.
 */
public class mSingleApp extends Application {
	private Socket m_socket = null;

	public void mSetSocket(Socket socket) {
		m_socket = socket;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Storage unmounted: the file helpers return null and their callers tell the user.
		HK_File_util.getInstance().setListener(new HK_File_util.StorageListener() {
			@Override
			public void onError() {
			}
		});
	}
}
