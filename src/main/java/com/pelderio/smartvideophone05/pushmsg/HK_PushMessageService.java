/*
 * Background service that keeps one message-pulling thread running. onCreate loads the server and
 * app settings and then starts the thread, which resumes from the sequence number of the last
 * stored message. onStartCommand passes the current phone number into the running thread, and
 * onDestroy stops the thread. The service cannot be bound.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

/**
 * 系统消息服务
 */
public class HK_PushMessageService extends Service{

	private String Tag = this.getClass().getSimpleName();
	
	/**
	 * Static, so it is shared by every instance of the service; nulled when stopped.
	 */
	private static HK_GetPushMessageThread getmsgthread = null;
	
	private SrvPrefs srvPrefs = null;
	
	private AppPrefs appPrefs = null;
	
	/**
	 * 开启消息处理线程
	 */
	public void mStartMessageThread(){
		
		HK_PushMessageDB pmsgdb = new HK_PushMessageDB(this.getApplicationContext());
		
		HK_PushMessage msg = pmsgdb.getLastPushMessage();
		
		// Stays 0 when the database has no message (id -1); otherwise the thread resumes from the
		// last stored sequence, e.g. 57 if the newest stored message has sequence 57.
		int i = 0;
		if(msg.getId()!=-1){			
			//返回消息最新序列号
			i = msg.getSeque();
		}		
		String serverip = srvPrefs.getPushIp();		//读取服务器地址
		int port = srvPrefs.getPushPort();			//读去端口号
		String tel = appPrefs.getPhoneNum();		//读取本机手机号码
		
		//初始化拉取消息线程
		getmsgthread = new HK_GetPushMessageThread(serverip, port, tel, new HK_PushMessageHandler(getApplicationContext()),i);
		// Runs on a plain new Thread; only the Runnable is kept, and stopping goes through it.
		new Thread(getmsgthread).start();
	}
	
	/**
	 * 停止系统消息接收，释放资源
	 */
	public void mStopMessageThread(){
		if(getmsgthread != null){
			getmsgthread.mStopPushMessageThread();
			// Cleared so that a later onStartCommand skips the phone-number update.
			getmsgthread=null;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		//读取存储的设置
		srvPrefs = SharedPrefsFactory.getSrvPrefs(
				this.getApplicationContext());
		appPrefs = SharedPrefsFactory.getAppPrefs(
				this.getApplicationContext());
		
		// Runs after both prefs are loaded because mStartMessageThread reads srvPrefs and
		// appPrefs.
		mStartMessageThread();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		mStopMessageThread();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//获得最新手机号码
		String tel = appPrefs.getPhoneNum();
		try {
			//动态重置手机号码
			if(getmsgthread != null){
				// The number is read again on every start command, so a changed number reaches the
				// thread without restarting it.
				getmsgthread.mSetUserData(tel);	
			}
		} catch (NullPointerException e) {
			
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
