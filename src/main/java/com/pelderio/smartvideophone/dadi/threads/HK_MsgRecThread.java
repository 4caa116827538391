/*
 * Keeps a connection to the message server and turns incoming framed messages into handler
 * messages. run()'s outer loop reuses the socket stored in HK_Message_XS_Util, or connects,
 * registers with the device id and stores the new socket there. Its inner loop reads a 7-byte
 * header and then a body of the header's length, and hands the GB2312 text to mParaMsgData. After
 * a read failure or a 20 s body timeout, mFreeSocket clears the shared socket and pauses before
 * the outer loop reconnects; if another caller replaces the shared socket, this one is closed
 * instead. The static m_bMsgRecFlag must be true for this loop and HK_MsgBeatThread to run, and
 * clearing it stops both.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.content.Context;
import android.os.Handler;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import lib.pelderio.smartvideophone.pkg.handler.HK_Handler;

public class HK_MsgRecThread extends Thread {
	/**
	 * It is read here and by HK_MsgBeatThread, and it must be set true before start(). If it is
	 * false, run() goes straight to its exit steps, clearing the flag and the shared socket.
	 */
	public static volatile boolean m_bMsgRecFlag = false;
	private final String Tag = "HK_MsgRecThread"+ this.getId();
	private Socket m_MsgRecSocket = null;
	private String m_MsgServer = null;
	private int m_MsgPort = 0;
	private DataInputStream m_datain = null;
	private byte[] m_RecHead = new byte[7];
	private byte[] m_RecData = new byte[1024];
	private ByteArrayOutputStream m_DataArray = new ByteArrayOutputStream();
	/**
	 * The handler is static, so mSetHandler, mUpdateHandler or a new instance's constructor
	 * replace it for every instance.
	 */
	private static HK_Handler mHandler = null;
	private String RecData = null;
	private String imei = "1234";
	public static Context m_context = null;
	private int msg_type = 11;
	/**
	 * Counts outer-loop passes since the last "200" registration reply. Once it passes 20,
	 * mParaMsgData reports type 501.
	 */
	private int m_connect_num = 0;
	private long lastTime = 0;

	public HK_MsgRecThread(Handler handler,String server_ip, int port,String car_number) {
		mHandler = new HK_Handler(handler);
		m_MsgServer = server_ip;
		m_MsgPort = port;
		imei = car_number;
	}
	public static void mSetContext(Context activity) {
		m_context = activity;
	}
	public static void mSetHandler(Handler handler) {
		mHandler = new HK_Handler(handler);
	}

	/**
	 * The shared socket reference is cleared so the next outer pass connects again. The wait of up
	 * to 15 × 100 ms = 1.5 s paces reconnect attempts, and it ends early if the flag is cleared.
	 */
	public void mFreeSocket()
	{HK_LOG.getInstance().mLogInfo(Tag, "Release the Socket");
	
		HK_Message_XS_Util.setMsgSocket(null);
		int num = 0;
		while(m_bMsgRecFlag && ((++num) <= 15)){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Types 9, 5, 24 and 25 are only logged. Every other type goes to the handler with
	 * this.msg_type (11) as what, then m_type, the header's port value as m_sub_type, and the
	 * text, which is null for an empty body.
	 */
	public void mParaMsgData(int m_type, int m_sub_type, String str_msg)
	{
		switch (m_type) {
			case 2:
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 在线音频请求--" + str_msg);
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				break;
			case 9:
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 心跳包请求--" + str_msg);
				break;
			case 11:
				if ("200".equals(str_msg)) {
					m_connect_num = 0;
				}else if("201".equals(str_msg)) {
					// A "201" registration reply clears the shared socket. The check after
					// dispatch in run() then sees a different socket, closes this one and
					// reconnects.
					mFreeSocket();
				}
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 设备注册--" + str_msg);
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				break;
			case 5:
				HK_LOG.getInstance().mLogInfo(Tag, "Type : GPS信息请求--" + str_msg);
				break;
			case 13:
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 转发至配对设备-" + str_msg);
				break;
			case 21:
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				HK_LOG.getInstance().mLogInfo(Tag, "Type :上传视频--" + str_msg);
				break;
			case 22:
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 断开视频传输--" + str_msg);
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				break;
			case 23:
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 手机音频断开--" + str_msg);
				break;
			case 24:
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 24");
				break;
			case 25:
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 25");
				break;
			case 26:
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				HK_LOG.getInstance().mLogInfo(Tag, "Type : 26 -" + str_msg);
				break;

			default:
				HK_LOG.getInstance().mLogInfo(Tag, "Default Type :" + m_type +str_msg);
				mHandler.SendMsg(msg_type, m_type, m_sub_type, str_msg);
				break;
		}
	}

	public void mUpdateHandler(Handler mNewHandler){
		mHandler = new HK_Handler(mNewHandler);
	}
	
	@Override
	public void run() {
		int rec_index = -1;
		int data_len = 0;
		// This local shadows the field; mParaMsgData still sends the field value 11 as the
		// handler's what.
		int msg_type = -1;
		int msg_port = -1;
		HK_LOG.getInstance().mLogInfo(Tag, "Thread Start");
		while (m_bMsgRecFlag) {
			m_connect_num++;
			// A socket already stored in HK_Message_XS_Util is reused without registering again.
			m_MsgRecSocket = HK_Message_XS_Util.getMsgSocket();
			if (m_MsgRecSocket == null) {
				HK_LOG.getInstance().mLogInfo(Tag, "Connect msg ip : " + m_MsgServer + " port:" + m_MsgPort);
				m_MsgRecSocket =HK_Tool.getInstance().mConnServerIP(m_MsgServer, m_MsgPort, 8000, 18000);
				if (m_MsgRecSocket == null) {
					HK_LOG.getInstance().mLogInfo(Tag, "Connect MSG IP : " + m_MsgServer + " Port:" + m_MsgPort + "  failed");
					mFreeSocket();
					// The continue re-checks the flag, and mFreeSocket's pause keeps failed
					// connects from looping tightly.
					continue;
				}
				// Register this device on the new connection
				{
					try {
						DataOutputStream m_Outdata = new DataOutputStream(m_MsgRecSocket.getOutputStream());
						// The registration message is type 11 carrying the car number given to the
						// constructor.
						m_Outdata.write(HK_Message_XS_Util.getInstance().mGetByteFromPara((byte)11, imei));
						m_Outdata.flush();
					} catch (IOException e) {
						HK_LOG.getInstance().mLogInfo(Tag, "IO Error:" + e.toString());
						e.printStackTrace();
						mFreeSocket();
						{
							continue;
						}
					}
					// The socket is stored only after the registration write succeeds, so
					// HK_MsgBeatThread starts its heartbeats on a registered connection.
					HK_Message_XS_Util.setMsgSocket(m_MsgRecSocket);
				}
			}
			HK_LOG.getInstance().mLogInfo(Tag, "Set Msg Socket ");
			{
				try {
					m_datain = new DataInputStream(m_MsgRecSocket.getInputStream());
				} catch (IOException e) {
					HK_LOG.getInstance().mLogInfo(Tag, "IO Error:" + e.toString());
					e.printStackTrace();
					mFreeSocket();
					continue;
				}
			}
			// On the 21st pass without a "200" reply, the counter is reset and type 501 goes
			// through the default branch to the handler with an error text.
			if (m_connect_num > 20) {
				m_connect_num = 0;
				mParaMsgData(501, 0, "网络出现了不可恢复的错误，请退出重新登录");
			}
			int msg_head_len = 7;
			int rec_num = 0;
			// The 20 s body limit is restarted once each header has arrived.
			lastTime = System.currentTimeMillis();
			while (m_bMsgRecFlag) {
				rec_index = -1;
				rec_num = 0;
				// The header loop gathers partial reads until all 7 bytes are in. A -1, from end
				// of stream or an IOException, ends the pass.
				while (m_bMsgRecFlag && rec_num < msg_head_len) {
					try {
						rec_index = m_datain.read(m_RecHead, rec_num, msg_head_len - rec_num);
					} catch (IOException e) {
						e.printStackTrace();
						rec_index = -1;
						HK_LOG.getInstance().mLogInfo(Tag, "Head IO Error:" + e.toString());
					}
					if (rec_index == -1)
						break;
					else {
						rec_num = rec_num + rec_index;
					}
				}
				if (rec_index == -1) {
					mFreeSocket();
					HK_LOG.getInstance().mLogInfo(Tag, "Head IO Error -1 ");
					break;
				}
				msg_type = HK_Message_XS_Util.getInstance().mGetMsgType(m_RecHead);
				msg_port = HK_Message_XS_Util.getInstance().mGetMsgPort(m_RecHead);
				data_len = HK_Message_XS_Util.getInstance().mGetDataLen(m_RecHead);
				lastTime = System.currentTimeMillis();
				m_DataArray.reset();
				// A body over 1024 bytes is read in up-to-1024-byte chunks, and the last part
				// exactly, so no bytes of the next header are consumed. For example, 2500 leaves
				// 1476 or less after the first chunk. A length of 0 or less skips the body.
				while (data_len > 0 && m_bMsgRecFlag) {
					if (data_len <= 1024) {
						try {
							rec_index = m_datain.read(m_RecData, 0, data_len);
						} catch (IOException e) {
							e.printStackTrace();
							rec_index = -1;
							HK_LOG.getInstance().mLogInfo(Tag, "Data IO Error:" + e.toString());
							break;
						}
						if(rec_index == -1)
							break;
						data_len = data_len - rec_index;
						m_DataArray.write(m_RecData,0,rec_index);
						
					}else {
						try {
							rec_index = m_datain.read(m_RecData);
						} catch (IOException e) {
							e.printStackTrace();
							rec_index = -1;
						}
						if(rec_index == -1)
							break;
						data_len = data_len - rec_index;
						m_DataArray.write(m_RecData,0,rec_index);
					}
					// Give up on a message body that takes longer than 20 seconds
					if(lastTime != 0 && System.currentTimeMillis() - lastTime > 1000* 20){
						rec_index = -1;
						break;
					}
				}
				if (rec_index == -1) {
					HK_LOG.getInstance().mLogInfo(Tag, "Data IO Error -1 ");
					mFreeSocket();
					break;
				}
				// If the flag is cleared mid-body, the partial message is dropped instead of being
				// dispatched.
				if(m_bMsgRecFlag == false){
					HK_LOG.getInstance().mLogInfo(Tag, "Exit thead with false flag");

					break;
				}
				RecData = null;
				if(m_DataArray.size() > 0){
					try {
						RecData = new String(m_DataArray.toByteArray(),"GB2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				m_DataArray.reset();
				mParaMsgData(msg_type, msg_port, RecData);
				lastTime = System.currentTimeMillis();
				// A dropped shared socket ends this pass so the outer loop reconnects.
				if (HK_Message_XS_Util.getMsgSocket() != m_MsgRecSocket) {
					try {
						m_MsgRecSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		// Clearing the flag also stops HK_MsgBeatThread, and clearing the shared socket keeps it
		// from being reused.
		m_bMsgRecFlag = false;
		HK_Message_XS_Util.setMsgSocket(null);
		HK_LOG.getInstance().mLogInfo(Tag, "Finish");
	}
}
