/*
 * Uploads one photo over a TCP connection in two request-reply rounds, reporting progress through
 * an HK_Handler with 125 as the first argument of every message. run posts 1, connects, writes the
 * header and needs an 8-byte reply whose state is 2. It then writes the photo and needs state 7
 * before posting 5 with the photo bytes. Every failure builds an HK_FailedFileInfo holding ip,
 * port, the header decoded as GB2312 and the photo bytes. That record is posted with code 3 for
 * connect or I/O failures and code 4 for a rejected reply. mSetHandler and mUpdateData replace the
 * handler or the payload that run reads.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.bean.HK_FailedFileInfo;
import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class HK_UploadPhotoThread extends Thread{
	
	private String 						ip;
	private int 						port;
	private byte[]						data;
	private Socket 						m_UploadSocket = null;
	private byte[]						HeadData;
	private DataOutputStream			m_UploadDos			= null;
	private DataInputStream				m_DownloadDis		= null;
	private String						TAG = this.getClass().getSimpleName()+":"+this.getId();
	private HK_Handler					hk_handler;
	private int							type = 125;
	private byte[]						msg_head = new byte[8];

	public HK_UploadPhotoThread(String ip,int port,byte[] data,byte[] head,Handler handler)
	{
		this.ip 					= ip;
		this.port 					= port;
		this.data 					= data;
		this.hk_handler				= new HK_Handler(handler);
		this.HeadData 				= head;
	}
	
	/**
	 * Replaces the wrapper, so messages posted after this go to the new Handler.
	 */
	public void mSetHandler(Handler handler)
	{
		hk_handler				= new HK_Handler(handler);
	}
	
	/**
	 * Stores the caller's arrays without copying; run reads both fields when writing and again
	 * when building a failure record.
	 */
	public void mUpdateData(byte[] data,byte[] head)
	{
		this.data = data;
		this.HeadData = head;
	}
	@Override
	public void run()
	{
		int recv_len 			= 0;
		byte msg_head_state 	= 0;
		hk_handler.SendMsg(type, 1);
		HK_LOG.getInstance().mLogInfo(TAG, "start connect server "+ip+"-"+port);
		m_UploadSocket = HK_Tool.getInstance().mConnServerIP(ip, port,8000,180000);
		if (m_UploadSocket == null) {
			// The record carries the target address, the header as text and the raw photo, so the
			// receiver gets the whole upload back.
			HK_FailedFileInfo failedFileInfo = new HK_FailedFileInfo();
			failedFileInfo.setIp(ip);
			failedFileInfo.setPort(port);
			// Needs its own try because this code sits outside the try whose catch handles
			// IOException.
			try {
				failedFileInfo.setInfo(new String(HeadData,0,HeadData.length,"GB2312"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			failedFileInfo.setData(data);
			hk_handler.SendMsg(type, 2);
			hk_handler.SendMsg(type, 3,failedFileInfo);
			HK_LOG.getInstance().mLogInfo(TAG, "connect server "+ip+"-"+port+"failed return ");
			return;
		}
		HK_LOG.getInstance().mLogInfo(TAG, "socket info : "+m_UploadSocket.toString());
		try 
		{
					//Step 1: send the file header
					HK_LOG.getInstance().mLogInfo(TAG, "send data : "+HK_Tool.getInstance().mByteToString(HeadData));
					m_UploadDos			= new DataOutputStream(m_UploadSocket.getOutputStream());
					m_DownloadDis		= new DataInputStream(m_UploadSocket.getInputStream());
					m_UploadDos.write(HeadData);
					m_UploadDos.flush();
					recv_len 	= HK_Tool.getInstance().mReadHead(m_DownloadDis, msg_head);
					msg_head_state	= HK_Message_XP_Util.getInstance().mGetMessageState(msg_head);
					// A short reply or any state other than 2 stops before the photo is sent. The
					// return still closes the socket in finally but skips the 'finish' log and the
					// code 2 at the end of run, so 2 is posted here.
					if(recv_len != 8 ||msg_head_state != 2)   
					{	
						
						HK_FailedFileInfo failedFileInfo = new HK_FailedFileInfo();
						failedFileInfo.setIp(ip);
						failedFileInfo.setPort(port);
						// No local catch is needed: UnsupportedEncodingException is an IOException
						// and would reach the catch below.
						failedFileInfo.setInfo(new String(HeadData,0,HeadData.length,"GB2312"));
						failedFileInfo.setData(data);
						hk_handler.SendMsg(type, 4,failedFileInfo);
						hk_handler.SendMsg(type, 2);
						HK_LOG.getInstance().mLogInfo(TAG, "upload data failed - "+recv_len+" state - "+msg_head_state);
						return;
					}
					//Step 2: send the file
					m_UploadDos.write(data);
					m_UploadDos.flush();
					HK_LOG.getInstance().mLogInfo(TAG, "send data len: "+data.length);
					recv_len 	= HK_Tool.getInstance().mReadHead(m_DownloadDis, msg_head);
					msg_head_state	= HK_Message_XP_Util.getInstance().mGetMessageState(msg_head);
					if(recv_len != 8 ||msg_head_state != 7)   
					{	
						HK_FailedFileInfo failedFileInfo = new HK_FailedFileInfo();
						failedFileInfo.setIp(ip);
						failedFileInfo.setPort(port);
						failedFileInfo.setInfo(new String(HeadData,0,HeadData.length,"GB2312"));
						failedFileInfo.setData(data);
						hk_handler.SendMsg(type, 4,failedFileInfo);
						hk_handler.SendMsg(type, 2);
						HK_LOG.getInstance().mLogInfo(TAG, "upload data failed recv len - "+recv_len+" state - "+msg_head_state+"msg:"+msg_head[7]);
						return;
					}
					//Step 3: photo uploaded
					hk_handler.SendMsg(type, 5,data);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			HK_LOG.getInstance().mLogInfo(TAG, "send data error  "+e.toString());
			hk_handler.SendMsg(type, 2);
			HK_FailedFileInfo failedFileInfo = new HK_FailedFileInfo();
			failedFileInfo.setIp(ip);
			failedFileInfo.setPort(port);
			// Nested try because this runs inside the catch block, where another encoding failure
			// would not be handled.
			try {
				failedFileInfo.setInfo(new String(HeadData,0,HeadData.length,"GB2312"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			failedFileInfo.setData(data);
			hk_handler.SendMsg(type, 3,failedFileInfo);
		}
		finally
		{
			try {
				// m_UploadSocket is non-null here, since a failed connect returned before the try.
				m_UploadSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		HK_LOG.getInstance().mLogInfo(TAG, "finish");
		hk_handler.SendMsg(type, 2);
	}

}
