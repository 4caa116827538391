/*
 * Downloads an update package over a socket: run connects, sends a request naming the wanted
 * version, reads a length-prefixed reply whose bytes from offset 6 give the file size,
 * acknowledges it, then streams the file into "<version>.apk". Progress goes to an HK_Handler
 * under message type 15: 10 on start, 12 for connection or reply failures, 13 when the file can't
 * be created, 14 on a write error, 15 when the saved size differs and 4 with the path on success.
 * Each failing return sends 11 after its own code; on success 11 comes before 4 or 15.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/** Describe 下载更新文件线程
 *
 * 
 */
public class HK_GetSoftLastFilesThread extends Thread
{
	/** 与服务器通讯的Socket */
	private Socket m_VesionSocket	= null;
	
	/** 发送头数据到服务器的输出流  */
	private DataOutputStream m_Vesion_Dataout = null;
	
	/** 接收头数据的输入流 */
	private DataInputStream m_Vesion_DataIn = null;
	
	/** 存放接收到的长度 */ 
	private byte[] m_RecData = new byte[4];

	/** 接收数据缓冲区 */
	private byte[] m_RecVesion = new byte[4096];

	/** 端口 */
	private int m_InfoPort = 0;

	/** 已接收到的字节个数 */
	private int m_RecNum = 0;

	/** 当前接收到的文件字节个数 */
	private int m_RecIndex = -1;

	/** 要下载文件的版本 */
	private String m_Last_Vesion = null;
	
	/** 服务器IP */
	private String m_strServerIP = null;
	
	/** 文件路径 */
	private String FileName;
	
	/** 标记 */
	private String Tag = "HK_GetSoftLastInfoThread";
	
	/** 标记消息的类型 */
	private int msg_type =15;
	
	/** 标记数据类型 */
	private byte m_head_type = 3;
	
	/** HK_Handler */
	private HK_Handler m_handler = null;

	/** 构造函数
	 * @param pServerIP:服务器IP
	 * 
	 * @param pServerPort:服务器端口号
	 * 
	 * @param pMain：Handler
	 * 
	 * @param pVesion：版本 */
	public HK_GetSoftLastFilesThread(String pServerIP,int pServerPort,Handler pMain,String pVesion)
	{
		this.m_Last_Vesion = pVesion;
		this.m_handler = new HK_Handler(pMain);
		this.m_InfoPort = pServerPort;
		this.m_strServerIP = pServerIP;
	}//HK_GetSoftLastFilesThread() End

	/** 释放Socket */
	private void mFreeSocket()
	{
		// Closes the socket and nulls the field, so repeated calls, such as the last one in run
		// after the success path already freed it, do nothing.
		if (m_VesionSocket != null) 
		{
			try 
			{
				m_VesionSocket.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

			m_VesionSocket = null;
		}
	}//mFreeSocket() End
	
	/** 
	 *线程的run()方法 
	 */
	public void run() 
	{
		this.m_handler.SendMsg(this.msg_type, 10);// 开始

		try {

			
			HK_LOG.getInstance().mLogInfo(this.Tag, "Start");
			this.m_VesionSocket = HK_Tool.getInstance().mConnServerIP(this.m_strServerIP,this.m_InfoPort,8000,8000);
			// A null socket is treated as a failed connection: 12, then 11.
			if (this.m_VesionSocket == null) 
			{
				this.m_handler.SendMsg(this.msg_type, 12);
				this.m_handler.SendMsg(this.msg_type, 11);
				HK_LOG.getInstance().mLogInfo(this.Tag, "return");
				return;

			}

			this.m_Vesion_Dataout = new DataOutputStream(this.m_VesionSocket.getOutputStream());
			this.m_Vesion_DataIn = new DataInputStream(this.m_VesionSocket.getInputStream());
			// Request frame: a length field of 6 plus the version string's length, head type byte
			// 3, the static m_phone_type, m_pj_id through mIntToByte, then the version bytes; e.g.
			// version "2.1" declares 9. Both statics come from HK_GetSoftLastInfosThread and must
			// already hold their values.
			this.m_Vesion_Dataout.write(HK_Tool.getInstance().mIntToByte(6+ this.m_Last_Vesion.length()));
			this.m_Vesion_Dataout.write(this.m_head_type);
			this.m_Vesion_Dataout.write(HK_GetSoftLastInfosThread.m_phone_type);
			this.m_Vesion_Dataout.write(HK_Tool.getInstance().mIntToByte(HK_GetSoftLastInfosThread.m_pj_id));
			this.m_Vesion_Dataout.write(this.m_Last_Vesion.getBytes());
			this.m_Vesion_Dataout.flush();
			HK_LOG.getInstance().mLogInfo(this.Tag, "Send Data");
		} 
		catch (IOException e) 
		{
			
			e.printStackTrace();
			// 释放Socket
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "return");
			return;
		}

		/** 开始接收头 */
		this.m_RecNum = 0;
		// read may return fewer bytes than asked for, so it loops until all 4 length bytes arrive;
		// -1 from end of stream or an IOException breaks out and aborts below.
		while (this.m_RecNum < 4) 
		{
			try 
			{
				this.m_RecIndex = this.m_Vesion_DataIn.read(this.m_RecData,this.m_RecNum, (4 - this.m_RecNum));
			} catch (IOException e) 
			{
				e.printStackTrace();
				this.m_RecIndex = -1;
			}

			if (this.m_RecIndex == -1)
			{
				break;
			}

			this.m_RecNum += this.m_RecIndex;
		}

		if (this.m_RecIndex == -1) 
		{
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "Return");
			return;
		}

		// Len is the reply size decoded by mByteToInt; the reply body is then read into the
		// 4096-byte buffer in the same piecewise way.
		int Len = HK_Tool.getInstance().mByteToInt(this.m_RecData);
		if (Len <= 0) 
		{
			mFreeSocket();
			
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			return;
		}

		this.m_RecNum = 0;
		while (this.m_RecNum < Len) {

			try {
				this.m_RecIndex = this.m_Vesion_DataIn.read(this.m_RecVesion,this.m_RecNum, (Len - this.m_RecNum));
			} catch (IOException e) {
				e.printStackTrace();
				this.m_RecIndex = -1;
			}

			if (this.m_RecIndex == -1) {
				break;
			}

			this.m_RecNum += this.m_RecIndex;
		}

		if (this.m_RecIndex == -1) 
		{
			mFreeSocket();
		
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "Return");
			return;
		}

		try 
		{
			// The reply text starts at offset 6; a reply of exactly "201" aborts, and a reply
			// shorter than 6 bytes throws IndexOutOfBoundsException, each ending with 12 and 11.
			String str = new String(this.m_RecVesion, 6, Len - 6, "GB2312");
			HK_LOG.getInstance().mLogInfo(this.Tag, "File info:" + str);

			if ("201".equals(str)) 
			{
				mFreeSocket();
				this.m_handler.SendMsg(this.msg_type, 12);
				this.m_handler.SendMsg(this.msg_type, 11);
				HK_LOG.getInstance().mLogInfo(this.Tag, "Return");
				return;
			}
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
			
			// 释放Socket
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "Return:" + e1.toString());
			return;
		} 
		catch (IndexOutOfBoundsException e) 
		{
			e.printStackTrace();

			// 释放Socket
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "Return:" + e.toString());
			return;
		} 
		catch (NullPointerException e) 
		{
			e.printStackTrace();
			// 释放Socket
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "Return:" + e.toString());
			return;
		}

		// Bytes 6 to 9 of the same reply are decoded as the file length; zero or less aborts.
		byte[] sizeByte = new byte[4];
		System.arraycopy(this.m_RecVesion, 6, sizeByte, 0, 4);
		int mFileLen = HK_Tool.getInstance().mByteToInt(sizeByte);
		HK_LOG.getInstance().mLogInfo(this.Tag, "File Len:" + mFileLen);
		if (mFileLen <= 0) 
		{
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "Return");
			return;
		}

		try {
			// Acknowledges with a length of 1 followed by the single byte 0x20 before the file
			// data is read.
			this.m_Vesion_Dataout.write(HK_Tool.getInstance().mIntToByte(1));
			this.m_Vesion_Dataout.write((byte) 0x20);
			this.m_Vesion_Dataout.flush();
		} catch (IOException e) 
		{
			e.printStackTrace();
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			HK_LOG.getInstance().mLogInfo(this.Tag, "Return");
			return;
		}

		/**创建文件 */
		this.FileName = HK_File_util.getInstance().mCreateFile(this.m_Last_Vesion+ ".apk");

		HK_LOG.getInstance().mLogInfo(this.Tag, "FileName ："+ this.FileName);
		if (this.FileName == null) 
		{
			
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 13);
			this.m_handler.SendMsg(this.msg_type, 11);
			return;
		}

		FileOutputStream fos= null;
		try {
			fos = new FileOutputStream(this.FileName);
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mFreeSocket();
			this.m_handler.SendMsg(this.msg_type, 13);
			this.m_handler.SendMsg(this.msg_type, 11);
			return;
		}
		this.m_RecNum = 0;
		HK_LOG.getInstance().mLogInfo(this.Tag, "Start Rec Data");
		// Reads up to 4096 bytes per pass and writes exactly the count read, flushing each time,
		// until mFileLen bytes are counted; e.g. a 10000-byte file may arrive as 4096, 4096 and
		// 1808.
		while (this.m_RecNum < mFileLen) {
			HK_LOG.getInstance().mLogInfo(this.Tag, "File Len:" + mFileLen+ "  Rec Num :" + this.m_RecNum);
			try {
				this.m_RecIndex = this.m_Vesion_DataIn.read(this.m_RecVesion,0, 4096);
			} catch (IOException e) {
				e.printStackTrace();
			
				HK_LOG.getInstance().mLogInfo(this.Tag, "Rec Data Error");
				this.m_RecIndex = -1;
				break;
			}
			HK_LOG.getInstance().mLogInfo(this.Tag, "Rec Data :" + this.m_RecIndex);

			if (this.m_RecIndex == -1) {
				break;
			}

			try {
				fos.write(this.m_RecVesion, 0, this.m_RecIndex);
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				
				// A write failure sends 14 and leaves the loop without setting m_RecIndex to -1,
				// so the code below still closes the file and runs the size check.
				this.m_handler.SendMsg(this.msg_type, 14);
				break;
			}

			this.m_RecNum += this.m_RecIndex;
		}

		// -1 here means the stream ended or a read failed before mFileLen bytes arrived, so the
		// partial file is closed and 12 then 11 are sent.
		if (this.m_RecIndex == -1) {
			mFreeSocket();
		
			this.m_handler.SendMsg(this.msg_type, 12);
			this.m_handler.SendMsg(this.msg_type, 11);
			try {
				fos.close();
			} catch (IOException e) {
				
				e.printStackTrace();
				HK_LOG.getInstance().mLogInfo(this.Tag, "file close");
			}

			return;
		}

		try {
			fos.close();
		} catch (IOException e) {
			
			e.printStackTrace();
			HK_LOG.getInstance().mLogInfo(this.Tag, "file close");
		}

		mFreeSocket();
		

		this.m_handler.SendMsg(this.msg_type, 11);
		HK_LOG.getInstance().mLogInfo(this.Tag, "Rec Over");
		// The saved file's length on disk is compared with the announced size: a match sends 4
		// with the path, anything else sends 15.
		File mFile = new File(this.FileName);
		if (mFile.length() != mFileLen) {
			HK_LOG.getInstance().mLogInfo(this.Tag, "Start Install error");
			this.m_handler.SendMsg(this.msg_type, 15);
		} else {
			HK_LOG.getInstance().mLogInfo(this.Tag, "Start Install");
			this.m_handler.SendMsg(this.msg_type, 4,this.FileName);
		}
		mFreeSocket();

	}// run() End

}// HK_GetSoftLastFilesThread End
