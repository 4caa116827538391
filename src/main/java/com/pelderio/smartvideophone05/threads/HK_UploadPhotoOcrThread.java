/*
 * Sends a photo to a server for recognition and hands the text reply back to a Handler. run opens
 * its own socket through mConnServerIP, writes the header bytes and needs an 8-byte reply whose
 * last byte is 2. It then writes the photo bytes and needs a last byte of 7, then reads one block
 * of up to 1024 bytes and decodes it as GB2312. Results go out as Message objects whose what is an
 * R.id value: ocr_succeeded with dataType as arg1 and the text as obj, or ocr_failed,
 * ocr_state_error or ocr_state_invalid. Each message is sent only when the handler is non-null.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelderio.smartvideophone05.R;
import com.pelderio.smartvideophone05.utils.HK_Tool;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 *
 *功能: 上传图片线程
 *
 */
public class HK_UploadPhotoOcrThread extends Thread
{

	private String ip;
	private int port;
	private Socket m_UploadSocket = null;
	private byte[] data;
	private byte[] HeadData;
	private String TAG = this.getClass().getSimpleName() + ":" + this.getId();
	/**
	 * Allocated once with 8 bytes, so both replies land in the same array and index 7 is its last
	 * byte.
	 */
	private byte[] msg_head = new byte[8];
	/**
	 * Limits the recognition text to what one read of at most 1024 bytes returns.
	 */
	private byte[] msg_data = new byte[1024];
	/**
	 * Not used in the exchange itself; it is only copied into arg1 of the success message.
	 */
	private int dataType;

	private Handler handler;

	/**
	 * 构造函数初始化数据
	 * 
	 * @param ip
	 * @param port
	 * @param data
	 * @param head
	 * @param handler
	 * @param dataType
	 */
	public HK_UploadPhotoOcrThread(
			String ip ,
			int port , 
			byte[] data ,
			byte[] head , 
			Handler handler ,
			int dataType)
	{
		this.ip = ip;
		this.port = port;
		this.data = data;
		this.handler = handler;
		this.HeadData = head;
		this.dataType = dataType;

	}

	/**
	 * 尝试连接服务器
	 * 
	 * @param ip
	 * @param port
	 * @return
	 */
	public Socket mConnServerIP(String ip , int port , int time_out , int dataTimeOut)
	{
		// time_out bounds the connect in milliseconds, and dataTimeOut becomes the socket's read
		// timeout. Later blocking reads therefore throw SocketTimeoutException, an IOException,
		// after that long. Any IOException during connect returns null instead of a socket.
		Socket sock = new Socket();
		InetSocketAddress sc = null;
		try
		{
			sc = new InetSocketAddress(ip , port);
			Log.i(TAG, "Connect Server :" + ip + " Port :" + port);
			sock.connect(sc , time_out);
			sock.setSoTimeout(dataTimeOut);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.i(TAG, "Connect Server :" + ip + " Port :" + port + " failed");
			sock = null;
		}
		return sock;
	}

	/**
	 * 串线程主函数
	 */
	@Override
	public void run()
	{
		int recv_len = 0;
		byte msg_head_state = 0;

		{
			// 8 seconds to connect and 60 seconds for each later read.
			m_UploadSocket = mConnServerIP(ip , port , 8000 , 60 * 1000);
			if (m_UploadSocket == null)
			{
				if (handler != null)
				{
					Message.obtain(handler , R.id.ocr_state_invalid)
							.sendToTarget();
				}
				Log.i(TAG , "connect server " + ip + "-" + port
						+ "failed return ");
				return;
			}

			Log.i(TAG , "socket info : " + m_UploadSocket.toString());
			DataOutputStream m_UploadDos = null;
			DataInputStream m_DownloadDis = null;
			try
			{

				/** 发送图片头信息报文 **/
				m_UploadDos = new DataOutputStream(
						m_UploadSocket.getOutputStream());
				m_DownloadDis = new DataInputStream(
						m_UploadSocket.getInputStream());
				m_UploadDos.write(HeadData);
				m_UploadDos.flush();

				/** 读取服务器返回的头信息是否正确接收 **/
				recv_len = HK_Tool.getInstance().mReadHead(m_DownloadDis, msg_head);
				String msgheadStr = "";
				for (byte b : msg_head)
				{
					msgheadStr += String.valueOf(b).hashCode() + "|";
				}
				Log.i(TAG , "1 : msg_head: " + msgheadStr);
				if (msg_head != null && msg_head.length == 8)
				{
					// The reply state is the last of the 8 header bytes; it counts only together
					// with recv_len == 8 below.
					msg_head_state = msg_head[7];
				}

				// Only an 8-byte reply with state 2 continues; the empty branch falls through to
				// sending the photo.
				if (recv_len == 8 && msg_head_state == 2)
				{
				}
				else
				{
					if (handler != null)
					{
						Message.obtain(handler , R.id.ocr_failed)
								.sendToTarget();
					}
					Log.i(TAG , "upload data failed - " + recv_len + " state - " + msg_head_state);
					return;
				}

				/** 发送图片 **/
				m_UploadDos.write(data);
				m_UploadDos.flush();
				Log.i(TAG , "send data len: " + data.length);
				
				recv_len = HK_Tool.getInstance().mReadHead(m_DownloadDis, msg_head);
				msg_head_state = 0;
				if (msg_head != null && msg_head.length == 8)
				{
					msg_head_state = msg_head[7];
				}
				
				// Decodes the raw header with the platform default charset, for the log only.
				Log.i(TAG , "2 : msg_head: " + new String(msg_head));

				/** 读取服务器返回的图片信息是否正确接收 **/
				if (recv_len == 8 && msg_head_state == 7)
				{
					/** 读取后续信息 **/
					recv_len = m_DownloadDis.read(msg_data);
					if (recv_len != -1)
					{
						// Only the recv_len bytes actually read are decoded; for example, 12 bytes
						// give a string built from msg_data[0] to msg_data[11].
						String retStr = new String(msg_data, 0 , recv_len ,
								"GB2312");
						if (handler != null)
						{
							Message.obtain(handler ,
									R.id.ocr_succeeded,
									dataType , 0 , retStr).sendToTarget();
						}
						Log.i(TAG , "recv msg data:" + retStr);
					}
					else
					{
						if (handler != null)
						{
							Message.obtain(handler ,
									R.id.ocr_failed)
									.sendToTarget();
						}
						Log.i(TAG , "recv data error");
						return;
					}
				}
				else
				{
					if (handler != null)
					{
						Message.obtain(handler ,
								R.id.ocr_state_error)
								.sendToTarget();
					}
					Log.i(TAG , "upload data failed recv len - " + recv_len + " state - " + msg_head_state);
					return;
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
				Log.e(TAG , "send data error  " + e.toString());
				if (handler != null)
				{
					Message.obtain(handler , R.id.ocr_state_invalid)
							.sendToTarget();
				}
			}
			finally
			{
				// Runs on every path out of the try, including the early returns, and clears the
				// field after closing.
				if(m_UploadSocket!=null)
				{	
					try 
					{	
						m_UploadSocket.close();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					m_UploadSocket=null;
				}
			}
			Log.i(TAG , "finish");
			
		}
	}


}
