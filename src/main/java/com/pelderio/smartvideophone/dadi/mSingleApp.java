package com.pelderio.smartvideophone.dadi;

import android.app.Application;

import java.net.Socket;

/**
 * The application object; holds the socket the video screens share.
 */
public class mSingleApp extends Application {
	private Socket m_socket = null;

	public void mSetSocket(Socket socket) {
		m_socket = socket;
	}
}
