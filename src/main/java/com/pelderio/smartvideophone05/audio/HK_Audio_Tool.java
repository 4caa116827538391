/*
 * Runs one two-way voice session as five threads: download, upload, encode, play and record. The
 * threads share this class's static state: the run flag, both sockets, three byte buffers and two
 * lock objects. mStartIlbcTalk raises the flag and spawns the threads. mStopIlbcTalk lowers the
 * flag, closes both sockets and then waits briefly.
 */
package com.pelderio.smartvideophone05.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.pelderio.smartvideophone05.ilbc.HK_ILBC_DownloadThread;
import com.pelderio.smartvideophone05.ilbc.HK_ILBC_EncThread;
import com.pelderio.smartvideophone05.ilbc.HK_ILBC_PlayThread;
import com.pelderio.smartvideophone05.ilbc.HK_ILBC_RecThread;
import com.pelderio.smartvideophone05.ilbc.HK_ILBC_UploadThread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.branodex.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

public class HK_Audio_Tool {
	
	public static socket m_sendSocket = null;
	public static Socket m_recvSocket = null;
	
	public static boolean    m_isHeadsetPlug        = false;
	public static boolean    m_bResetFlag           = false;
	/**
	 * Volatile, so a change made by the control thread is seen by the worker threads without
	 * locking.
	 */
	public static volatile boolean    m_bAudioRunFlag       = false;
	
	public static Object    m_voice_rec_obj = new Object(); 
	public static Object    m_voice_play_obj = new Object();
	
	public static ByteArrayOutputStream m_EncodeData = new ByteArrayOutputStream();
	public static ByteArrayOutputStream m_UploadData = new ByteArrayOutputStream();
	public static ByteArrayOutputStream m_DecodeData = new ByteArrayOutputStream();
	public static int deyplay = 200;

    private static HK_Audio_Tool instance = null;
	   
    private HK_Audio_Tool()
    {
    }
       
	// 单例模式获取实例
    public static synchronized HK_Audio_Tool getInstance()
    {
	       if ( null  == instance )
	       {
			   // socket.init() runs once, on the first getInstance call. The method is
			   // synchronized, so two threads racing on that first call cannot both run it.
			   socket.init();
	           instance = new HK_Audio_Tool();
	       }
	       return instance;
	}
    
    public void SetMusicVolume(Context m_context)
    {
        AudioManager audioManager = null;
        audioManager = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream to its own maximum, whatever that device reports.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
        		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 
        		AudioManager.FLAG_VIBRATE);
    }
    
    public boolean mIsRun(){
		
		return m_bAudioRunFlag;
	}
	
	public void mReset(){
		
		// Closes both sockets but leaves m_bAudioRunFlag untouched, unlike mStopIlbcTalk.
		mfreeSendSocket();
		mfreeRecvSocket();
	}
	
	//暂停时间
	public void mSleepTime(long ms){
		
		try {
			// On interrupt the trace is printed and the method returns early. The thread's
			// interrupted status stays cleared, as Thread.sleep leaves it when it throws.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	//开始语音线程
	public int mStartIlbcTalk(String downhost, int downport, byte[] username, 
			String uphost, int upport, byte[] paw, Handler mHandler, String cameraID){
		
		
		if(m_bAudioRunFlag)
		{
			// Returns 1 while a session is running and 0 once a new one is started.
			return 1;
		}
		
		// The flag is raised before any thread is created, so each thread sees it set from its
		// first check.
		m_bAudioRunFlag  = true;
		mSleepTime(20);
		
		(new Thread(new HK_ILBC_DownloadThread(uphost, upport, paw, mHandler))).start();
		(new Thread(new HK_ILBC_UploadThread(downhost, downport, username, cameraID))).start();	
		(new Thread(new HK_ILBC_EncThread())).start();
		(new Thread(new HK_ILBC_PlayThread())).start();
		(new Thread(new HK_ILBC_RecThread(mHandler))).start();	
		
		return 0;
	}
	
	//停止语音线程
	public void mStopIlbcTalk() {
		
		HK_LOG.getInstance().mLogInfo("HK_Audio_Tool", "mStopIlbcTalk");
		
		// The flag is lowered before the sockets close, so threads leaving a blocked socket call
		// find the session already ended.
		m_bAudioRunFlag  = false;
		
		mfreeSendSocket();
		mfreeRecvSocket();
		
		mSleepTime(100);
	}
    
    // 释放接收socket
	public void mfreeRecvSocket() {

		// An exception from a shutdown call skips the other shutdown, but close still runs. The
		// field is still nulled, which makes a repeat call a no-op.
		if (null != m_recvSocket) {
			try {
				m_recvSocket.shutdownInput();
				m_recvSocket.shutdownOutput();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} finally {
				try {
					m_recvSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			m_recvSocket = null;
			HK_LOG.getInstance().mLogInfo("HK_Audio_Tool", "mfreeRecvSocket");
		}
	}

	// 释放发送socket
	public void mfreeSendSocket() {

		// Nulling the field after closing makes a repeated call a no-op.
		if (null != m_sendSocket) {
			m_sendSocket.HK_Socket_close();
			m_sendSocket = null;
			HK_LOG.getInstance().mLogInfo("HK_Audio_Tool", "mfreeSendSocket");
		}

	}
}
