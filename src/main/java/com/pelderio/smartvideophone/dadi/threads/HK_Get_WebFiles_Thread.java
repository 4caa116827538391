/*
 * Downloads one file from a URL on its own thread, stores it at the given path, and reports
 * progress to the handler under a single message type. run() sends arg 1 first. It then sends 3
 * with the file path on success or 4 on failure, and 2 at the end in both cases, so 1 and 2
 * bracket the work.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

public class HK_Get_WebFiles_Thread extends Thread{
	private String m_str_web_url = "";
	private HK_Handler hk_handler = null;
	private String m_filepath;
	/**
	 * 123 stays as the message type when the three-argument constructor is used.
	 */
	private int msg_type = 123;

	public HK_Get_WebFiles_Thread(String str_url, int type, Handler handler, String filepath) {
		msg_type = type;
		m_str_web_url = str_url;
		hk_handler = new HK_Handler(handler);
		this.m_filepath = filepath;
	}
	public HK_Get_WebFiles_Thread(String str_url, Handler handler, String filepath) {
		m_str_web_url = str_url;
		hk_handler = new HK_Handler(handler);
		this.m_filepath = filepath;
	}
	@Override
	public void run() {
		hk_handler.SendMsg(msg_type, 1);
		HK_LOG.getInstance().mLogInfo("HK_Web_URL_Thread", "Url:" + m_str_web_url + ":" + m_filepath);
		byte[] result = HK_XmlUtils.getInstance().getImage(m_str_web_url);
        if (result != null) {
			HK_File_util.getInstance().mStoreFile(m_filepath, result, result.length);
            hk_handler.SendMsg(msg_type,3, m_filepath);
			HK_LOG.getInstance().mLogInfo("HK_Web_URL_Thread", "result:" + m_filepath);
        }else{
            hk_handler.SendMsg(msg_type,4);
            HK_LOG.getInstance().mLogInfo("HK_Web_URL_Thread", "failed:" + m_filepath);
        }
		hk_handler.SendMsg(msg_type,2);
	}
}
