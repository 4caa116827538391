/*
 * Uploads one document item to a server over a single TCP connection in two request-reply rounds
 * and reports progress through an HK_Handler wrapped around the caller's Handler. run posts 1,
 * connects, writes the header bytes and needs an 8-byte reply whose state is 2, then writes the
 * item bytes and needs state 7, after which it posts code 5 with the item bytes. A failed connect
 * posts 2 and 3, a rejected reply posts 4 and 2, and an IOException posts 2 and 3. Once a
 * connection is made, the socket is closed in finally on every path.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class HK_UploadDocFileThread extends Thread{
	
	private String 						ip;
	private int 						port;
	private Socket 						m_UploadSocket = null;
	private byte[]						msg_data;
	private byte[]						HeadData;
	private DataOutputStream			m_UploadDos			= null;
	private DataInputStream				m_DownloadDis		= null;
	private String						TAG = this.getClass().getSimpleName()+":"+this.getId();
	private HK_Handler					hk_handler;
	/**
	 * Passed as the first argument of every SendMsg call in run, with the step code as the second.
	 */
	private int							type = 125;
	/**
	 * Reused for both server replies, so the second read overwrites the first reply.
	 */
	private byte[]						msg_head = new byte[8];

	public HK_UploadDocFileThread(	String ip,int port,byte[] data,byte[] head,Handler handler)
	{
		this.ip 					= ip;
		this.port 					= port;
		this.hk_handler				= new HK_Handler(handler);
		this.msg_data 				= data;
		this.HeadData 				= head;
		
	}
	
	
	@Override
	public void run()
	{
		int recv_len 			= 0;
		byte msg_head_state 	= 0;
		// Code 1 goes out before connecting, so the receiver hears of the attempt even when the
		// connect then fails.
		hk_handler.SendMsg(type, 1);
		m_UploadSocket = HK_Tool.getInstance().mConnServerIP(ip, port,8000,180000);
		if (m_UploadSocket == null) {
			hk_handler.SendMsg(type, 2);
			hk_handler.SendMsg(type, 3);
			HK_LOG.getInstance().mLogInfo(TAG, "connect server "+ip+"-"+port+"failed return ");
			return;
		}
		else
		{		
			try 
			{
					
						//Step 1: send the doc header
						HK_LOG.getInstance().mLogInfo(TAG, "send data : "+HK_Tool.getInstance().mByteToString(HeadData));
						m_UploadDos			= new DataOutputStream(m_UploadSocket.getOutputStream());
						m_DownloadDis		= new DataInputStream(m_UploadSocket.getInputStream());
						m_UploadDos.write(HeadData);
						m_UploadDos.flush();
						// Reads repeat until 8 bytes arrive or the stream ends; fewer than 8
						// counts as a failure and is not retried.
						recv_len 	= HK_Tool.getInstance().mReadHead(m_DownloadDis, msg_head);
						msg_head_state	= HK_Message_XP_Util.getInstance().mGetMessageState(msg_head);
						// A short reply or any state other than 2 ends the upload before the item
						// is sent. The return still runs finally and closes the socket, but it
						// skips the 'finish' log and the code 2 at the end of run, so code 2 is
						// posted here.
						if(recv_len != 8 ||msg_head_state != 2)   
						{	
							hk_handler.SendMsg(type, 4);
							hk_handler.SendMsg(type, 2);
							HK_LOG.getInstance().mLogInfo(TAG, "upload data failed - "+recv_len+" state - "+msg_head_state);
							return;
						}
						//Step 2: send the doc item
						m_UploadDos.write(msg_data);
						m_UploadDos.flush();
						recv_len 	= HK_Tool.getInstance().mReadHead(m_DownloadDis, msg_head);
						msg_head_state	= HK_Message_XP_Util.getInstance().mGetMessageState(msg_head);
						if(recv_len != 8 ||msg_head_state != 7)   
						{	
							hk_handler.SendMsg(type, 4);
							hk_handler.SendMsg(type, 2);
							HK_LOG.getInstance().mLogInfo(TAG, "upload data failed - "+recv_len+" state - "+msg_head_state);
							return;
						}
						//Step 3: doc uploaded
						if(msg_head_state == 7)
						{
							hk_handler.SendMsg(type, 5,msg_data);
							hk_handler.SendMsg(type, 2);
						}
			}
			catch (IOException e) 
			{
				// After the catch, control continues past finally, so an IOException also gets the
				// 'finish' log and one more code 2.
				e.printStackTrace();
				HK_LOG.getInstance().mLogInfo(TAG, "send data error  "+e.toString());
				hk_handler.SendMsg(type, 2);
				hk_handler.SendMsg(type, 3);
			}
			finally
			{
				try
				{
					m_UploadSocket.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			HK_LOG.getInstance().mLogInfo(TAG, "finish");
			hk_handler.SendMsg(type, 2);
			
		}
	}


}
