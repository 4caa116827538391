/*
 * Runs one registration request on a background thread and reports its progress to the UI through
 * HK_Handler with what-code 101. run() tries the first server, then the second, then the address
 * that domain resolves to (on the second port), each through mConnectServer. It then sends one
 * frame holding the type byte, a length and the UTF-8 message. It reads an 8-byte reply header and
 * a body of at most 2048 bytes, and takes the leading bracketed status from the text. A "[9]"
 * status yields code 10 with the whole reply; any other status yields code 5 with the brackets
 * removed.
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

public class HK_WF_UserRegThread extends Thread {

    private Socket m_CL_Socket = null;
    private DataInputStream m_DataIn = null;
    private DataOutputStream m_DataOut = null;
    private String dxserverip;
    private int dxport;

    private String ltserverip;
    private int ltport;

    /**
     * Reply header; only bytes 4 to 7 matter, as they carry the total reply length.
     */
    private byte[] m_ByteHead = new byte[8];
    /**
     * Body buffer; its 2048-byte size is also the largest reply body accepted.
     */
    private byte[] m_ByteData = new byte[2048];
    private String m_strRec;

    private String m_strType = "";
    /**
     * Result of the most recent read; -1 means the stream ended, and each read loop leaves it
     * holding the value it stopped on.
     */
    private int m_iRecNum = -1;

    /**
     * Builds the outgoing frame in memory so it goes out in a single write.
     */
    private ByteArrayOutputStream m_Data = new ByteArrayOutputStream();

    private String Tag = "HK_WF_UserRegThread";
    private String msg;
    private byte m_type;
    private HK_Handler mHandler = null;
    private int msg_type = 101;

    private String domain = null;


    public HK_WF_UserRegThread(Handler hd, String dx, int dxport, String lt,
                               int ltport, byte type, String msg, String domain) {
        mHandler = new HK_Handler(hd);
        dxserverip = dx;
        this.dxport = dxport;
        ltserverip = lt;
        this.ltport = ltport;
        this.msg = msg;
        this.m_type = type;
        this.domain = domain;
    }

    /**
     * Closes the socket and drops both stream references. The socket field is nulled, so a second
     * call does not close it again.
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

    //建立连接
    public Socket mConnectServer(String ip, int port, int connecttime, int readtimeout){

        Socket sk = new Socket();
        SocketAddress sdip = new InetSocketAddress(ip, port);

        try {
            sk.connect(sdip, connecttime);
            sk.setSoTimeout(readtimeout);
            return sk;
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (SocketException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends code 1 on start; each handled exit sends code 2, and the total connect failure sends
     * code 3 after it. I/O and protocol failures send code 4.
     */
    public void run() {
        mHandler.SendMsg(msg_type, 1);

        HK_LOG.getInstance().mLogInfo(Tag,
                "Start Connect " + dxserverip + ":" + dxport);

        m_CL_Socket = new Socket();

        //优先走电信服务器
        m_CL_Socket = mConnectServer(dxserverip, dxport, 8000, 15000);
        if(m_CL_Socket == null){
            HK_LOG.getInstance().mLogInfo(Tag,
                    "Connect " + dxserverip + "  Failed");
            HK_LOG.getInstance().mLogInfo(Tag,
                    "Start Connect " + ltserverip + ":" + ltport);
            //走联通服务器
            m_CL_Socket = mConnectServer(ltserverip, ltport, 8000, 15000);
            if(m_CL_Socket == null){
                HK_LOG.getInstance().mLogInfo(Tag,
                        "Connect " + ltserverip + "  Failed");
                HK_LOG.getInstance().mLogInfo(Tag,
                        "Start Connect " + domain);
                //走域名
                try {
                    // The domain is resolved only after both fixed addresses fail, and the second
                    // port is reused for it.
                    String serverip = InetAddress.getByName(domain).getHostAddress();
                    m_CL_Socket = mConnectServer(serverip, ltport, 8000, 15000);
                    if(m_CL_Socket == null){
                        HK_LOG.getInstance().mLogInfo(Tag,
                                "Connect " + ltserverip + "  Failed");
                        mHandler.SendMsg(msg_type, 2);
                        mHandler.SendMsg(msg_type, 3);
                        return;
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    HK_LOG.getInstance().mLogInfo(Tag,
                            "Connect " + ltserverip + "  Failed");
                    mHandler.SendMsg(msg_type, 2);
                    mHandler.SendMsg(msg_type, 3);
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
            HK_LOG.getInstance().mLogInfo(Tag,
                    "Start Connect " + dxserverip + "  Failed");
            return;
        }

        try {// 发送数据
            // Frame layout: bytes 1, 1, the type byte and 1, then the encoded length, then the
            // payload.
            m_Data.write(1);
            m_Data.write(1);
            m_Data.write(m_type);
            m_Data.write(1);
            // The length counts 8 bytes on top of the payload, so a 3-byte message "abc" is sent
            // with length 11.
            m_Data.write(HK_Message_XS_Util.getInstance().mIntToByte(msg
                    .getBytes("UTF-8").length + 8));
            m_Data.write(msg.getBytes("UTF-8"));
            m_DataOut.write(m_Data.toByteArray());
            HK_LOG.getInstance().mLogInfo(Tag, "send data " + msg);
            m_DataOut.flush();
            // 8个字节数据读取

            for (int i = 0; i < 8;) {
                m_iRecNum = m_DataIn.read(m_ByteHead, i, 8 - i);
                HK_LOG.getInstance().mLogInfo(Tag, "Read:" + m_iRecNum);
                if (m_iRecNum == -1) {
                    break;
                }
                i += m_iRecNum;
            }
            if (m_iRecNum == -1) {
                mFreeSocket();
                mHandler.SendMsg(msg_type, 4);
                mHandler.SendMsg(msg_type, 2);
                return;
            }       // 后4个字节覆盖前4个字节
            // Moves the length field to the front of the array, where mByteToInt reads it.
            m_ByteHead[0] = m_ByteHead[4];
            m_ByteHead[1] = m_ByteHead[5];
            m_ByteHead[2] = m_ByteHead[6];
            m_ByteHead[3] = m_ByteHead[7];
            // 读包大小
            int len = HK_Message_XS_Util.getInstance().mByteToInt(m_ByteHead) - 8;
            HK_LOG.getInstance().mLogInfo(Tag, "Data Len : " + len);
            // Rejects a negative length or one that would overflow m_ByteData before any body
            // bytes are read.
            if (len < 0 || len > m_ByteData.length) {
                mFreeSocket();
                mHandler.SendMsg(msg_type, 4);
                mHandler.SendMsg(msg_type, 2);
                return;
            }
            m_iRecNum = 0;
            // With len 0 the loop is skipped and m_iRecNum stays 0, so the end-of-stream check
            // below passes.
            for (int readnum = 0; readnum < len;) {
                m_iRecNum = m_DataIn.read(m_ByteData, readnum,
                        len - readnum);
                HK_LOG.getInstance().mLogInfo(Tag, "Read : " + m_iRecNum);
                if (m_iRecNum == -1)
                    break;
                readnum += m_iRecNum;
            }

            if (m_iRecNum == -1) {
                mFreeSocket();
                mHandler.SendMsg(msg_type, 4);
                mHandler.SendMsg(msg_type, 2);
                return;
            }
            // 包数据构建
            m_strRec = new String(m_ByteData, 0, len, "UTF-8");
            HK_LOG.getInstance().mLogInfo(Tag, " Read : Data is " + m_strRec);
            // Fewer than 3 bytes cannot hold a status such as "[9]".
            if (len < 3) {
                mHandler.SendMsg(msg_type, 4);
                mFreeSocket();
                mHandler.SendMsg(msg_type, 2);
                return;
            }
            // 状态提取
            try {
                int end = m_strRec.indexOf("]");
                m_strType = m_strRec.substring(0, end + 1);
            } catch (NullPointerException ne) {
            } catch (IndexOutOfBoundsException ie) {

            }

            HK_LOG.getInstance().mLogInfo(Tag, "m_strType:" + m_strType);
            if (m_strType.equals("[9]")) {
                // 注册成功
                mFreeSocket();
                mHandler.SendMsg(msg_type, 10, m_strRec);
            } else {
                // "[3]" becomes "3" before it is handed to the UI with code 5.
                m_strType = m_strType.replace("[", "");
                m_strType = m_strType.replace("]", "");
                mHandler.SendMsg(msg_type, 5, m_strType);
                mFreeSocket();
                mHandler.SendMsg(msg_type, 2);
                return;
            }
        } catch (IOException e) {
            mFreeSocket();
            mHandler.SendMsg(msg_type, 4);
            mHandler.SendMsg(msg_type, 2);
            e.printStackTrace();
            HK_LOG.getInstance().mLogInfo(Tag, "IO error");
            return;
        }

        mHandler.SendMsg(msg_type, 2);

        HK_LOG.getInstance().mLogInfo(Tag, "finish");
        mFreeSocket();
    }

}
