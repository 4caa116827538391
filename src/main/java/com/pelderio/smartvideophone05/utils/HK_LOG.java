/*
 * Controls app logging through one static flag, which is off until opened: when it is on, messages
 * go to logcat, and the text variants also append them through HK_File_util's daily log file,
 * unless saveFile is false.
 */
package com.pelderio.smartvideophone05.utils;

import android.util.Log;

/**
 * 统筹控制打印log信息的类.
 * 
 */
public class HK_LOG {	
	/**
	 * 获得HK_LOG对象.
	 * @return HK_LOG对象
	 */
	public static synchronized HK_LOG getInstance() {
        if (instance == null) {
            instance = new HK_LOG();
            Log.i("HK_LOG","getInstance");
        }
         
        return instance;
    }

	/**
	 * 	tag 信息类型, info 具体信息
	 */
	public void mLogInfo(String tag, String info) {
		if (m_log_flag) {
			Log.i(tag, info);
			HK_File_util.getInstance().mLogInfo(tag + "--" + info);
		}
	}

	/**
	 * 	tag 信息类型, info 具体信息
	 */
	public void mLogInfo(String tag, String info, boolean saveFile) {
		if (m_log_flag) {
			Log.i(tag, info);
			if (saveFile) {
				HK_File_util.getInstance().mLogInfo(tag + "--" + info);
			}
		}
	}

	/**
	 * 	tag 信息类型, info:错误信息
	 */
	public void mLogError(String tag, String info) {
		if (m_log_flag) {
			Log.e(tag, info);
			HK_File_util.getInstance().mLogInfo(tag + "--Error:" + info);
		}
	}

	/**
	 * 	tag 信息类型, tr 具体异常
	 */
	public void mLogInfo(String tag, Throwable tr) {
		// A throwable goes to logcat only, as a warning with its stack trace, and is never written
		// to the file.
		if (m_log_flag) {
			Log.w(tag, Log.getStackTraceString(tr));
		}
	}

	/**
	 * 打开log输出.
	 */
	public void mOpenLog() {
		m_log_flag = true;
	}

	/**
	 * 关闭log输出.
	 */
	public void mCloseLog() {
		m_log_flag = false;
	}

	/**
	 * 	获得log的打开标志
	 * @return log的打开标志
	 */
	public boolean mGetLogFlag() {
		return m_log_flag;
	}

	public void mSetLogFlag(boolean logFlag) {
		m_log_flag = logFlag;
	}

	/**
	 * Static, so every caller shares it; mOpenLog, mCloseLog and mSetLogFlag change it.
	 */
	private static boolean m_log_flag = false;//log打印受此参数控制.

	private static HK_LOG instance = null;
}
