package com.pelderio.smartvideophone05.utils;

import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * Message-server ("XS") frames and the shared message socket. A frame is a 7-byte header
 * ['@'(64)][type][port: 2 bytes LE, 1 when sent][0][body length: 2 bytes LE] and a GB2312 body,
 * the layout HK_MsgRecThread, HK_PhoneStatusThread and HK_Tool.mGetDataLen read. All multi-byte
 * numbers are little-endian, as in HK_Tool.
 */
public class HK_Message_XS_Util {
	private static HK_Message_XS_Util instance = null;
	private static Socket m_MsgSocket = null;
	/** Type of the phone-status query; its reply body is the XML that Activity_Video.mResumePhone reads. */
	private static final byte STATUS_PHONE = 30;

	public static synchronized HK_Message_XS_Util getInstance() {
		if (instance == null) {
			instance = new HK_Message_XS_Util();
		}
		return instance;
	}

	public static synchronized Socket getMsgSocket() {
		return m_MsgSocket;
	}

	public static synchronized void setMsgSocket(Socket socket) {
		m_MsgSocket = socket;
	}

	public byte[] mGetByteFromPara(byte type, String para) {
		byte[] body;
		try {
			body = para.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] data = new byte[body.length + 7];
		data[0] = 64;
		data[1] = type;
		data[2] = 0x01;
		data[5] = (byte) body.length;
		data[6] = (byte) (body.length >> 8);
		System.arraycopy(body, 0, data, 7, body.length);
		return data;
	}

	/** Writes on the shared message socket; false when there is none or the write fails. */
	public boolean mSendMsgData(byte[] data) {
		return HK_Tool.getInstance().mSendData(getMsgSocket(), data);
	}

	public byte[] mGetStatusPhoneData(String username) {
		return mGetByteFromPara(STATUS_PHONE, username);
	}

	public int mGetMsgType(byte[] head) {
		return head[1] & 0xFF;
	}

	public int mGetMsgPort(byte[] head) {
		return mGetMsgLen(head, 2);
	}

	public short mGetDataLen(byte[] head) {
		return (short) mGetMsgLen(head, 5);
	}

	/** Unsigned 2-byte little-endian number at buf[offset]. */
	public int mGetMsgLen(byte[] buf, int offset) {
		return (buf[offset] & 0xFF) | (buf[offset + 1] & 0xFF) << 8;
	}

	public byte[] mIntToByte(int i) {
		return new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)};
	}

	public int mByteToInt(byte[] b) {
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}
}
