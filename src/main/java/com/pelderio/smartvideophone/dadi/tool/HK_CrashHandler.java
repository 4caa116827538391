package com.pelderio.smartvideophone.dadi.tool;

import android.content.Context;
import android.util.Log;

import com.pelderio.smartvideophone05.utils.HK_File_util;

/**
 * The app's uncaught-exception handler: writes the crash to logcat and the daily log file, then
 * hands it on to the handler that was installed before.
 */
public class HK_CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "HK_CrashHandler";
	private static HK_CrashHandler instance = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static synchronized HK_CrashHandler getInstance() {
		if (instance == null) {
			instance = new HK_CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Several screens call init; only the first one installs, so the previous handler is never this one.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String info = "crash in " + thread.getName() + " (" + mContext.getPackageName() + "): " + Log.getStackTraceString(ex);
		Log.e(TAG, info);
		HK_File_util.getInstance().mLogInfo(TAG + "--" + info);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
