/*
 * Sends a user login request to a server once on its own thread and reports the outcome to
 * mHandler under message type 102. It connects by trying the first server, then the second, then
 * the resolved domain. It writes one framed UTF-8 message, reads a framed reply of up to 4096
 * bytes and sorts the reply by the bracketed code at its start. Code [0] posts the whole reply as
 * 10, and any other code posts the bare code as 11; 1 marks the start and 2 the end. Failure after
 * connecting posts 4, while failing to connect at all posts 3.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class HK_WF_UserLogThread extends Thread {

	private Socket m_CL_Socket = null;// socket
	private DataInputStream m_DataIn = null;// 服务器输入流
	private DataOutputStream m_DataOut = null;// 服务器输出流
	private byte[] m_ByteHead = new byte[8];// 消息头
	private byte[] m_ByteData = new byte[4096];
	private int m_iRecNum = -1;// 接收到的数据长度
	/**
	 * Holds the whole outgoing frame so it reaches the socket in a single write.
	 */
	private ByteArrayOutputStream m_Data = new ByteArrayOutputStream();
	private String m_strRec;
	private String m_strType;
	private String Tag = this.getClass().getSimpleName();
	private HK_Handler mHandler = null;// 接口回调
	private int msg_type = 102;
	private String domain = null;

	/**
	 * 电信
	 */
	private String dxserverip;
	private int dxport;
	/**
	 * 联通
	 */
	private String ltserverip;
	private int ltport;

	private String msg;
	private byte m_type;

	/**
	 * 
	 * @param domain
	 *            :域名
	 */
	public HK_WF_UserLogThread(Handler handler, String dxserverip, int dxport,
			String ltserverip, int ltport, byte m_type, String msg,
			String domain) {
		this.mHandler = new HK_Handler(handler);
		this.dxserverip = dxserverip;
		this.dxport = dxport;
		this.ltserverip = ltserverip;
		this.ltport = ltport;
		this.msg = msg;
		this.m_type = m_type;
		this.domain = domain;
	}

	/**
	 * 创建Socket
	 */
	public Socket mConnectServer(String ip, int port, int con_timeout,
			int read_timeout) {
		// Returns a connected socket with the given read timeout, or null on an invalid address or
		// a failed connect; run() moves on to the next server on null.
		Socket m_Socket = new Socket();
		SocketAddress sock_add = new InetSocketAddress(ip, port);
		try {
			m_Socket.connect(sock_add, con_timeout);
			m_Socket.setSoTimeout(read_timeout);
			return m_Socket;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SocketException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 释放Socket
	 */
	public void mFreeSocket() {
		if (m_CL_Socket != null) {

			try {
				m_CL_Socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_CL_Socket = null;
		}
		m_DataIn = null;
		m_DataOut = null;
	}

	@Override
	public void run() {
		mHandler.SendMsg(msg_type, 1);
		int data_index = 0;
		HK_LOG.getInstance().mLogInfo(Tag, "Start Connect " + dxserverip + ":" + dxport);
		m_CL_Socket = new Socket();
		// Each of the three attempts allows 8 s to connect and 15 s per read; the domain is
		// resolved by DNS and used with the second server's port.
		m_CL_Socket = mConnectServer(dxserverip, dxport,
				8000, 15000);
		if (m_CL_Socket == null) {
			HK_LOG.getInstance().mLogInfo(Tag, "Connect " + dxserverip + "  Failed");
			HK_LOG.getInstance().mLogInfo(Tag, "Start Connect " + ltserverip + ":" + ltport);
			m_CL_Socket = mConnectServer(ltserverip, ltport,
					8000, 15000);
			if (m_CL_Socket == null) {
				HK_LOG.getInstance().mLogInfo(Tag, "Connect " + ltserverip + "  Failed");
				HK_LOG.getInstance().mLogInfo(Tag, "Start Connect " + domain);
				try {
					m_CL_Socket = mConnectServer(InetAddress.getByName(domain)
							.getHostAddress(), ltport,
							8000, 15000);
					if (m_CL_Socket == null) {
						HK_LOG.getInstance().mLogInfo(Tag, "Connect " + ltserverip + "  Failed");
						// All three attempts failed: posts 2 and then 3, and no 4.
						mHandler.SendMsg(msg_type, 2);
						mHandler.SendMsg(msg_type,
								3);
						return;
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
					HK_LOG.getInstance().mLogInfo(Tag, "Connect " + ltserverip + "  Failed");
					mHandler.SendMsg(msg_type, 2);
					mHandler.SendMsg(msg_type,
							3);
					return;
				}
			}
		}
		try {
			m_DataIn = new DataInputStream(m_CL_Socket.getInputStream());
			m_DataOut = new DataOutputStream(m_CL_Socket.getOutputStream());
		} catch (IOException e) {
			mFreeSocket();
			mHandler.SendMsg(msg_type, 4);
			mHandler.SendMsg(msg_type, 2);
			return;
		}
		try {
			byte[] sendData = msg.getBytes("UTF-8");
			// Frame layout: bytes 1, 1, m_type, 1, then a 4-byte length covering the 8-byte header
			// plus the body, then the body. Example: a 30-byte UTF-8 msg is sent with length 38.
			m_Data.write(1);
			m_Data.write(1);
			m_Data.write(m_type);
			m_Data.write(1);
			m_Data.write(HK_Message_XS_Util.getInstance()
					.mIntToByte(sendData.length + 8));
			m_Data.write(sendData);
			m_DataOut.write(m_Data.toByteArray());// 写入消息头
			HK_LOG.getInstance().mLogInfo(Tag, "send data " + msg);
			m_DataOut.flush();// 提交数据

			// Reads until all 8 header bytes are in, since one read may return fewer; -1 means the
			// server closed early. A timeout throws into the IOException handler.
			while (data_index < 8) {
				m_iRecNum = m_DataIn.read(m_ByteHead, data_index,
						8 - data_index);
				HK_LOG.getInstance().mLogInfo(Tag, "Read:" + m_iRecNum);
				if (m_iRecNum == -1) {
					break;
				} else {
					data_index += m_iRecNum;
				}
			}

			if (m_iRecNum == -1) {
				mFreeSocket();
				mHandler.SendMsg(msg_type, 4);
				mHandler.SendMsg(msg_type, 2);
				return;
			} else {
				// Bytes 4 to 7 of the reply hold its total length and are moved to positions 0 to
				// 3 for mByteToInt.
				m_ByteHead[0] = m_ByteHead[4];
				m_ByteHead[1] = m_ByteHead[5];
				m_ByteHead[2] = m_ByteHead[6];
				m_ByteHead[3] = m_ByteHead[7];
			}

			int Len = HK_Message_XS_Util.getInstance().mByteToInt(m_ByteHead) - 8;

			HK_LOG.getInstance().mLogInfo(Tag, "Data Len : " + Len);
			// Subtracting the 8 header bytes gives the body size; for example, a declared 108
			// gives 100. A negative size, or one over 4096, is a failure (4 then 2).
			if (Len < 0 || Len > m_ByteData.length) {
				mFreeSocket();
				mHandler.SendMsg(msg_type, 4);
				mHandler.SendMsg(msg_type, 2);
				return;
			}
			data_index = 0;
			// Cleared so the -1 test after the loop reflects only body reads; with Len 0 the loop
			// is skipped.
			m_iRecNum = 0;
			while (data_index < Len) {
				m_iRecNum = m_DataIn.read(m_ByteData, data_index, Len
						- data_index);
				HK_LOG.getInstance().mLogInfo(Tag, "Read : " + m_iRecNum);
				if (m_iRecNum == -1) {
					break;
				} else {
					data_index += m_iRecNum;
				}
			}

			if (m_iRecNum == -1) {
				mFreeSocket();
				mHandler.SendMsg(msg_type, 4);
				mHandler.SendMsg(msg_type, 2);
				return;
			}
			{
				m_strRec = new String(m_ByteData, 0, Len, "UTF-8");
			}

			HK_LOG.getInstance().mLogInfo(Tag, " Read : Data is " + m_strRec);
			// A body under 3 bytes cannot hold a bracketed code and counts as a failure.
			if (Len < 3) {
				mHandler.SendMsg(msg_type, 4);
				mFreeSocket();
				mHandler.SendMsg(msg_type, 2);
				return;
			}
			try {
				// Prefix up to and including the first ']'. With no ']', indexOf gives -1 and the
				// prefix is empty.
				int mIndex = m_strRec.indexOf("]");
				m_strType = m_strRec.substring(0, mIndex + 1);
			} catch (NullPointerException e) {
			} catch (IndexOutOfBoundsException e) {
			}
			HK_LOG.getInstance().mLogInfo(Tag,"m_strType:" + m_strType);

			// Code [0] hands the full reply text, brackets included, to the handler as 10 and
			// returns at once, so 2 is not posted on this path.
			if (m_strType.equals("[0]")) {
				mFreeSocket();
				mHandler.SendMsg(msg_type, 10,
						m_strRec);
				return;
			}

			// Any other code, including the empty one from a reply with no ']', is posted without
			// brackets as 11; for example, "[7]..." posts "7".
			m_strType = m_strType.replace("[", "");
			m_strType = m_strType.replace("]", "");

			mHandler.SendMsg(msg_type, 11,
					m_strType);

		} catch (IOException e) {
			mFreeSocket();
			mHandler.SendMsg(msg_type, 4);
			mHandler.SendMsg(msg_type, 2);
			e.printStackTrace();
			HK_LOG.getInstance().mLogInfo(Tag, "IO error");
			return;
		}

		// Normal end after an 11: 2 is posted, then the socket is closed.
		mHandler.SendMsg(msg_type, 2);
		HK_LOG.getInstance().mLogInfo(Tag, "finish");
		mFreeSocket();
	}
}
