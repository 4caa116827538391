/*
 * Asks an update server for the latest software version in a single TCP exchange, and posts that
 * version to the UI handler when it differs from the running one. run() connects and sends a
 * length-prefixed request carrying the header type, phone type, project id and current version. It
 * then reads a 4-byte length and a reply of that many bytes. The reply's first byte and its text
 * after a 6-byte header are joined into the version string that is compared. When the exchange
 * ends, the socket is closed through mFreeSocket.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class HK_GetSoftLastInfosThread extends Thread {
	private int m_InfoPort = 0;
	private String m_strServerIP = "";
	private Socket m_InfoSocket = null;
	private DataOutputStream m_Info_Dataout = null;
	private DataInputStream m_Info_DataIn = null;
	/**
	 * m_RecData receives the 4-byte length prefix, and m_RecVesion bounds the reply at 4096 bytes.
	 */
	private byte[] m_RecData = new byte[4];
	private byte[] m_RecVesion = new byte[4096];
	private int m_RecNum = 0;
	private int m_RecIndex = -1;
	private HK_Handler m_handler = null;
    private String Tag = "HK_GetSoftLastFileThread";
	private byte m_head_type = 1;
	/**
	 * These are public static, so the project id and phone type are shared by all instances and
	 * written into each request.
	 */
	public static int m_pj_id = 1;
	public static byte m_phone_type = 1;
	private String m_strcurrentVersion;
	private String m_strLastVersion;

	public HK_GetSoftLastInfosThread(String server_ip, int info_port, Handler handler, String CurrentVesion) {
		m_strcurrentVersion = CurrentVesion;
		m_handler = new HK_Handler(handler);
		this.m_InfoPort = info_port;
		this.m_strServerIP = server_ip;
	}

	/**
	 * The socket is nulled after closing, so a second call does nothing.
	 */
	private void mFreeSocket() {
		if (m_InfoSocket != null) {
			try {
				m_InfoSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_InfoSocket = null;
		}
	}
	@Override
	public void run() {
		try {
			HK_LOG.getInstance().mLogInfo(Tag, "Start "+ m_strServerIP +":" + m_InfoPort );
            m_InfoSocket = HK_Tool.getInstance().mConnServerIP(m_strServerIP, m_InfoPort, 8000, 8000);
            if (m_InfoSocket == null) {
                HK_LOG.getInstance().mLogInfo(Tag, "Conect Server Failed return");
                return;
            }
			m_Info_Dataout = new DataOutputStream(m_InfoSocket.getOutputStream());
			m_Info_DataIn = new DataInputStream(m_InfoSocket.getInputStream());
            // The length prefix is the version's character count plus 6; for a current version
            // "V1.2" it is 10.
            m_Info_Dataout.write(HK_Tool.getInstance().mIntToByte(m_strcurrentVersion.length() + 6));
            m_Info_Dataout.write(m_head_type);
            m_Info_Dataout.write(m_phone_type);
            m_Info_Dataout.write(HK_Tool.getInstance().mIntToByte(m_pj_id));
            m_Info_Dataout.write(m_strcurrentVersion.getBytes());
            m_Info_Dataout.flush();
            HK_LOG.getInstance().mLogInfo(Tag, "SenData:" + m_strcurrentVersion);
        } catch (IOException e) {
            e.printStackTrace();
            mFreeSocket();
            HK_LOG.getInstance().mLogInfo(Tag, "Conect Server Failed return");
            return;
        }
        m_RecNum = 0;
        // A read may return fewer bytes than asked for, so the loop gathers until 4 have arrived.
        // A -1 from end of stream or from an IOException stops it.
        while (m_RecNum < 4) {
            try {
                m_RecIndex = m_Info_DataIn.read(m_RecData, m_RecNum, 4 - m_RecNum);
            } catch (IOException e) {
                e.printStackTrace();
                m_RecIndex = -1;
            }
            if (m_RecIndex == -1)
                break;
            else {
                m_RecNum = m_RecNum + m_RecIndex;
            }
        }
        if (m_RecIndex == -1) {
            mFreeSocket();
            HK_LOG.getInstance().mLogInfo(Tag, "return -1");
        }else {
            int rec_len = HK_Tool.getInstance().mByteToInt(m_RecData);
            HK_LOG.getInstance().mLogInfo(Tag, "len :" + rec_len );
            // A length outside 1..4096 would not fit m_RecVesion, so the exchange ends with no
            // message to the handler.
            if(rec_len <= 0 || rec_len > m_RecVesion.length){
                mFreeSocket();
            }else{
                m_RecNum = 0;
                while (m_RecNum < rec_len) {
                    try {
                        m_RecIndex = m_Info_DataIn.read(m_RecVesion, m_RecNum, rec_len - m_RecNum);
                    }catch (NullPointerException e) {
                        e.printStackTrace();
                    }catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }catch (IOException e) {
                        e.printStackTrace();
                        m_RecIndex = -1;
                    }
                    if (m_RecIndex == -1)
                        break;
                    else {
                        m_RecNum = m_RecNum + m_RecIndex;
                    }
                }
                if (m_RecIndex == -1) {
                    mFreeSocket();
                    HK_LOG.getInstance().mLogInfo(Tag, "return");
                }else {
                    String strVesion = "";
                    {
                        // When rec_len is below 6, the String constructor throws
                        // IndexOutOfBoundsException. It is caught and strVesion stays empty, so
                        // the check below ends the run.
                        try {
                            // The first 6 bytes of the reply are a header; the version text follows
                            strVesion = new String(m_RecVesion,6,rec_len - 6,"GB2312");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    // A "201" reply or empty text leaves nothing to compare, so the socket is
                    // closed without notifying.
                    if ("201".equals(strVesion) || "".equals(strVesion)) {
                        mFreeSocket();
                        HK_LOG.getInstance().mLogInfo(Tag, "return:" + strVesion);
                    }else {
                        // The first reply byte, as an int, is prefixed with "#": byte 3 with text
                        // "V1.3" gives "3#V1.3". m_strcurrentVersion only matches when it uses the
                        // same form.
                        m_strLastVersion = (int)m_RecVesion[0]+ "#" + strVesion;
                        HK_LOG.getInstance().mLogInfo(Tag, "m_Last_Vesion:" + m_strLastVersion);

                        if (m_strcurrentVersion.equals(m_strLastVersion)) {
                            mFreeSocket();
                        }else{
                            HK_LOG.getInstance().mLogInfo(Tag, "Start Dialog");
                            // This is the only handler message the thread sends: what 15, arg 1,
                            // with the latest version string as payload.
                            m_handler.SendMsg(15, 1,m_strLastVersion);
                            mFreeSocket();
                        }
                    }
                }
            }
        }
	}
}
