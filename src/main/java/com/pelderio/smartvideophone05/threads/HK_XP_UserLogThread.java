/*
 * Runs one login request on a background thread and reports its progress through HK_Handler with
 * what-code 200. It connects with an 8 s timeout and a 10 s read timeout, and writes the frame
 * that HK_Message_XP_Util.mUserLogin builds from msg. It reads an 8-byte header and requires the
 * state taken from it to be 2. It then reads a body of at most 1024 bytes and delivers it as
 * GB2312 text with code 2. The static run_flag is true while a login is in progress and is cleared
 * on each handled exit, which then sends code 6.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class HK_XP_UserLogThread extends Thread {
    private String TAG = this.getClass().getSimpleName() + ":" + this.getId();

    /**
     * Shared by all instances, because it is static and public; a later thread overwrites the
     * value left by an earlier one.
     */
    public static boolean run_flag = false;

    private String server_ip;
    private int server_port;

    private String msg = null;
    private Socket m_CL_Socket = null;
    private DataOutputStream m_DataOut = null;
    private DataInputStream m_DataIn = null;

    private HK_Handler hk_handler;
    private int msg_type = 200;

    private byte[] head = new byte[8];
    private byte[] data = new byte[1024];

    public HK_XP_UserLogThread(String ip, int port, Handler hd, String msg) {
        this.server_ip = ip;
        this.server_port = port;
        this.msg = msg;
        hk_handler = new HK_Handler(hd);
    }

    /**
     * Closes and drops the socket, then clears the output stream reference.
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

        m_DataOut = null;

    }

    @Override
    public void run() {

        try {
            run_flag = true;
            hk_handler.SendMsg(msg_type, 1);
            m_CL_Socket = new Socket();
            SocketAddress sdip = new InetSocketAddress(server_ip, server_port);
            HK_LOG.getInstance().mLogInfo(
                    TAG,
                    "start Conenet server ip:" + server_ip + " Port :"
                            + server_port);
            m_CL_Socket.connect(sdip, 8000);
            m_CL_Socket.setSoTimeout(10000);

            m_DataIn = new DataInputStream(m_CL_Socket.getInputStream());
            m_DataOut = new DataOutputStream(m_CL_Socket.getOutputStream());

            m_DataOut.write(HK_Message_XP_Util.getInstance()
                    .mUserLogin(msg));
            m_DataOut.flush();
            HK_LOG.getInstance().mLogInfo(TAG, "Send Data:" + msg);

            int num = 0;
            int i;
            // Loops because a single read may return part of the header; i ends below 8 only if
            // the stream closes early.
            for (i = 0; i < 8;) {
                num = m_DataIn.read(head, i, 8 - i);
                if (num == -1)
                    break;
                i += num;
            }

            if (i != 8) {
                HK_LOG.getInstance().mLogInfo(TAG, "num != 8 ");
                run_flag = false;
                hk_handler.SendMsg(msg_type, 3);
                hk_handler.SendMsg(msg_type, 6);
                mFreeSocket();
                return;
            }

            // The body length is the length reported in the header minus 3, so a reported 13 means
            // 10 body bytes are read.
            int MsgDataLen = (HK_Message_XP_Util.getInstance()
                    .mGetMessageLen(head) - 3);
            byte m_state = HK_Message_XP_Util.getInstance().mGetMessageState(
                    head);

            HK_LOG.getInstance().mLogInfo(TAG,
                    "len - " + MsgDataLen + " state-" + m_state);
            // Any state other than 2 is passed to the UI with code 7, and the body is never read.
            if (m_state != 2) {
                HK_LOG.getInstance().mLogInfo(TAG, "state != 2");
                run_flag = false;
                hk_handler.SendMsg(msg_type, 7, m_state);
                hk_handler.SendMsg(msg_type, 6);
                mFreeSocket();
                return;
            }

            // Bounds the body to the 1024-byte buffer before reading.
            if (MsgDataLen < 0 || MsgDataLen > data.length) {
                HK_LOG.getInstance().mLogInfo(TAG,
                        "num != MsgDataLen");
                run_flag = false;
                hk_handler.SendMsg(msg_type, 3);
                hk_handler.SendMsg(msg_type, 6);
                mFreeSocket();
                return;
            }

            // With a length of 0 the loop is skipped and an empty string is delivered.
            for (i = 0; i < MsgDataLen;) {
                num = m_DataIn.read(data, i, MsgDataLen - i);
                if (num == -1)
                    break;
                i += num;
            }

            if (i != MsgDataLen) {
                HK_LOG.getInstance().mLogInfo(TAG,
                        "num != MsgDataLen");
                run_flag = false;
                hk_handler.SendMsg(msg_type, 3);
                hk_handler.SendMsg(msg_type, 6);
                mFreeSocket();
                return;
            }

            String strRecieveMsg = new String(data, 0, MsgDataLen, "GB2312");
            HK_LOG.getInstance().mLogInfo("UserListThread",
                    "strRecieveMsg:" + strRecieveMsg);

            // run_flag is public and static, so code elsewhere may clear it while this thread
            // runs; in that case the reply is dropped and code 3 is sent instead.
            if (run_flag) {
                hk_handler.SendMsg(msg_type, 2, strRecieveMsg);
            } else {
                HK_LOG.getInstance().mLogInfo(TAG,
                        "!mGetIpAndPort()");
                hk_handler.SendMsg(msg_type, 3);
            }
        } catch (UnknownHostException e) {
            run_flag = false;
            hk_handler.SendMsg(msg_type, 4);
            hk_handler.SendMsg(msg_type, 6);
            mFreeSocket();
            HK_LOG.getInstance().mLogInfo(TAG, "UnknownHostException");
            return;
        } catch (IOException e) {
            run_flag = false;
            hk_handler.SendMsg(msg_type, 5);
            hk_handler.SendMsg(msg_type, 6);
            mFreeSocket();
            HK_LOG.getInstance().mLogInfo(TAG, "IOException");
            return;
        }
        HK_LOG.getInstance().mLogInfo(TAG, "finish");
        mFreeSocket();
        run_flag = false;
        hk_handler.SendMsg(msg_type, 6);
    }

}
