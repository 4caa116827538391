/*
 * Streams video bytes to a server over a TCP socket on its own thread, reconnecting until it is
 * stopped. Callers set the address, the opening header and the handler with mSetPara before
 * start(). Producer threads hand frames to mWriteVideoData, which appends them to m_RealVideo
 * under m_videoLock; run() drains that buffer every 80 ms into both HK_StoreRecdFileThread and the
 * socket. Each connection sends MsgHead and waits for an 8-byte reply: only a reply state of 2
 * opens the send loop, and any other state ends the thread. A beat thread runs alongside and
 * reaches the live socket through mGetSocket.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 视频数据上传
 */
public class HK_UploadVideoThread extends Thread {

    /**
     * Bytes written to the socket since the last reset. It is static, so every instance shares one
     * count. run() adds each sent block and zeroes the count on each new connection, and
     * mWriteVideoData drops frames once the count passes MAX_VALUE.
     */
    public static int m_SendNum = 0; // 发送数据量
    /**
     * Whether the 226/3 overflow notice is currently posted, so that 3, and the 4 that clears it,
     * are posted once per change rather than once per frame; shared by all instances.
     */
    public static boolean m_isShow = false;
    /**
     * Steps 0, 1, 2 and back to 0 each time a frame is refused because m_RealVideo is full.
     */
    public static int m_send_index = 0;
    private final int type = 317;
    /**
     * Pending video not yet sent; producers append to it and run() drains it, both only while
     * holding m_videoLock.
     */
    public ByteArrayOutputStream m_RealVideo = new ByteArrayOutputStream();
    public Object m_videoLock = new Object();
    /**
     * Limit for m_SendNum: 200*1024 = 204800 bytes. Past it, mWriteVideoData drops every frame
     * until m_SendNum is zeroed again.
     */
    public int MAX_VALUE = 200 * 1024;  // 超过此值 就丢包
    protected DataInputStream dataIn = null;
    private String TAG = this.getClass().getSimpleName() + ":" + this.getId();
    private String ip;
    private int port;
    private Socket m_socket = null;
    private DataOutputStream dos = null;
    private byte[] buff = null;
    /**
     * Receives the 8-byte reply header. Byte 0 must be 64 and the state read from it must be 2 for
     * streaming to begin.
     */
    private byte[] m_RecHead = new byte[8];
    private byte[] MsgHead;
    private HK_Handler hk_handler = null;
    /**
     * Volatile so that a call to mStopThread on another thread is seen by every loop in run();
     * run() also clears it itself when the server refuses the header.
     */
    private volatile boolean m_bRunFlag = false;
    /**
     * True before run() starts and again once run() has fully finished, including stopping the
     * beat thread.
     */
    private boolean m_bFinishFlag = true;
    private HK_UploadVideoBeatThread hk_videobeatThread = null;
    /**
     * True once the server has accepted this connection's header; until then run() alone reads
     * the reply, and mGetSocket gives the beat thread nothing.
     */
    private volatile boolean m_bHeadAccepted = false;

    public HK_UploadVideoThread() {
        hk_handler = new HK_Handler(null);
    }

    /**
     * 清除发送数据量
     */
    public void mDeleteCount() {
        HK_LOG.getInstance().mLogInfo("mDeleteCount", "Delete size:" + m_SendNum);
        m_SendNum = 0;
    }

    /**
     * 获取Socket
     */
    public Socket mGetSocket() {
        return m_bHeadAccepted ? m_socket : null;
    }

    /**
     * 线程是否已经停止
     */
    public boolean mIsCanStart() {
        return m_bFinishFlag;
    }

    /**
     * 线程是否在运行
     */
    public boolean mIsRun() {
        return m_bRunFlag;
    }

    /**
     * 释放所有
     */
    public void mReset() {
        // Zeroes the shared counter and shuts each direction down before closing, each step in its
        // own try so one failure still lets the rest run. It leaves m_bRunFlag set, so a running
        // run() sees its blocked I/O fail and reconnects.
        m_SendNum = 0;
        if (m_socket != null) {
            try {
                m_socket.shutdownInput();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                m_socket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                m_socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            m_socket = null;
        }
    }

    /**
     * 设置连接服务器IP 端口号 发送消息头
     */
    public void mSetPara(String nodeserverip, int nodeserverport, byte[] m_SendHead,
                         Handler hanler) {
        this.ip = nodeserverip;
        this.port = nodeserverport;
        MsgHead = m_SendHead;
        hk_handler = new HK_Handler(hanler);
    }

    /**
     * 开启心跳线程
     */
    public void mStartBeatThread() {
        // The beat runnable is created once and reused; a new Thread is started only when the beat
        // reports it is not running.
        if (hk_videobeatThread == null) {
            hk_videobeatThread = new HK_UploadVideoBeatThread(
                    HK_UploadVideoThread.this, hk_handler);
        }
        if (!hk_videobeatThread.mIsRun()) {
            hk_videobeatThread.mSetRunFlag(true);
            new Thread(hk_videobeatThread).start();
        }
    }

    /**
     * 关闭心跳线程
     */
    public void mStopBeatThread() {
        hk_videobeatThread.mSetRunFlag(false);
    }

    /**
     * 关闭 Socket
     */
    public void mStopThread() {
        // Clearing the flag and then closing the socket makes any read or write blocked in run()
        // fail at once, so run() reaches a loop test, sees the flag and exits through its cleanup.
        m_bRunFlag = false;
        if (m_socket != null) {
            try {
                m_socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            m_socket = null;
        }
    }

    /**
     * 将数据写入 内存中
     *
     * @param data
     * @return true 写入成功 false 写入失败
     */
    public boolean mWriteVideoData(byte[] data) {
        // Example: once 210000 bytes have been sent since the last reset, m_SendNum exceeds
        // 204800, so this frame is dropped, false is returned, and 226/3 is posted only on the
        // first such drop.
        if (m_SendNum > MAX_VALUE) {
            HK_LOG.getInstance().mLogInfo(TAG, "VideoSize:" + m_SendNum);
            // 丢包
            if (!m_isShow) {
                hk_handler.SendMsg(226, 3);
                m_isShow = true;
            }
        } else {
            if (m_isShow) {
                hk_handler.SendMsg(226, 4);
                m_isShow = false;
            }
            if (data == null) {
                return false;
            }
            synchronized (m_videoLock) {
                // A frame is accepted whenever the buffer holds fewer than 10000 bytes, so the
                // buffer can go past 10000 by up to one frame; otherwise the frame is dropped and
                // false is returned.
                if (m_RealVideo.size() < 10000) {
                    if (m_isShow) {
                        hk_handler.SendMsg(226, 4);
                        m_isShow = false;
                    }
                    try {
                        HK_LOG.getInstance().mLogInfo(TAG, "add video data");
                        m_RealVideo.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                } else {
                    m_send_index++;
                    if (m_send_index >= 3) {
                        m_send_index = 0;
                    }
                    if (!m_isShow) {
                        hk_handler
                                .SendMsg(226, 3);
                        m_isShow = true;
                    }
                }

            }
        }
        return false;
    }

    @Override
    public void run() {
        m_bRunFlag = true;
        m_bFinishFlag = false;
        mStartBeatThread();
        while (m_bRunFlag) {
            // Each attempt starts with mGetSocket returning null, so the beat thread gets no
            // socket whose header has not been accepted.
            m_bHeadAccepted = false;
            HK_Tool.getInstance().mReleaseSocket(m_socket);
            HK_LOG.getInstance().mLogInfo(TAG, "start Connet ip:" + ip + "-" + port);
            m_socket = HK_Tool.getInstance().mConnServerIP(ip, port,
                    10000, 30000);
            // Connection failed: wait 200 ms and try again; this repeats until m_bRunFlag is
            // cleared.
            if (m_socket == null) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                HK_LOG.getInstance().mLogInfo(TAG, "Connet ip:" + ip + "-" + port + " failed");
                continue;
            }
            HK_LOG.getInstance().mLogInfo(TAG, "socket info : " + m_socket.toString());
            synchronized (m_videoLock) {
                // Frames queued while disconnected are discarded, so the server only gets data
                // produced after this connection opened.
                m_RealVideo.reset(); // 清零上传视频数据
            }
            try {
                HK_LOG.getInstance().mLogInfo(TAG, "send data : " + HK_Tool.getInstance().mByteToString(MsgHead));
                // A 25-second read timeout bounds the wait for the reply header; a timeout arrives
                // as an IOException and ends the read loop.
                m_socket.setSoTimeout(25000);
                dos = new DataOutputStream(m_socket.getOutputStream());
                dataIn = new DataInputStream(m_socket.getInputStream());
                dos.write(MsgHead);
                dos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                HK_LOG.getInstance().mLogInfo(TAG, "send data failed :" + e.toString());
                continue;
            }
            // Each connection starts from a zero count, which also lifts the over-limit drop in
            // mWriteVideoData.
            m_SendNum = 0;
            int buffLen = 0;
            int rtLen = 0;
            while (m_bRunFlag) {
                // Loops until all 8 bytes have arrived, since one read can return fewer; a read
                // error or end of stream becomes -1 and ends the loop early.
                if (buffLen >= 8) {
                    break;
                }
                try {
                    rtLen = dataIn.read(m_RecHead, buffLen,
                            8 - buffLen);
                } catch (IOException e) {
                    e.printStackTrace();
                    HK_LOG.getInstance().mLogInfo(TAG, "Rec Head data error : -1");
                    rtLen = -1;
                }
                if (rtLen == -1) {
                    break;
                }
                buffLen += rtLen;
            }
            // A short or wrongly marked header drops this connection and jumps straight back to
            // reconnect, with no pause; the old socket is released at the top of the outer loop.
            if (buffLen != 8 || m_RecHead[0] != 64) {
                HK_LOG.getInstance().mLogInfo(TAG, "Rec Head data Break: error ID -1   Head Type :" + m_RecHead[0]);
                continue;
            }
            // Any state other than 2 counts as a refusal: the state is posted under 317 and the
            // thread stops for good instead of reconnecting.
            if (HK_Message_XP_Util.getInstance().mGetMessageState(m_RecHead) != 2) {
                HK_LOG.getInstance().mLogInfo(TAG, "Head State :" + m_RecHead[7]);
                hk_handler.SendMsg(317, HK_Message_XP_Util.getInstance().mGetMessageState(m_RecHead));
                m_bRunFlag = false;
                break;
            }
            // From here the beat thread may use the socket, and the handler is told that streaming
            // has begun (317/100).
            m_bHeadAccepted = true;
            HK_LOG.getInstance().mLogInfo(TAG, "start send video data");
            hk_handler.SendMsg(type, 100);
            while (m_bRunFlag) {
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (m_videoLock) {
                    if (m_RealVideo.size() <= 0) {
                        continue;
                    }
                    // The buffer is copied and emptied under the lock, so the socket write below
                    // runs without blocking producers.
                    buff = m_RealVideo.toByteArray();
                    m_RealVideo.reset();
                }
                try {
                    HK_LOG.getInstance().mLogInfo(TAG, "start send video data");
                    // The recorder gets each block before the socket write, so a block whose send
                    // then fails has still been recorded.
                    HK_StoreRecdFileThread.mWriteVideoData(buff, 0, buff.length);
                    dos.write(buff, 0, buff.length);
                    dos.flush();
                    m_SendNum += buff.length;
                    HK_LOG.getInstance().mLogInfo(TAG, "send video data Len: " + buff.length);
                } catch (IOException e) {
                    e.printStackTrace();
                    HK_LOG.getInstance().mLogInfo(TAG, "Send video data error");
                    break;
                }
            }
            // Disconnect path: report 317/101, drop unsent frames, release the socket, then pause
            // for up to four 50 ms steps (about 200 ms), testing the stop flag between steps,
            // before reconnecting.
            hk_handler.SendMsg(type, 101);
            synchronized (m_videoLock) {
                m_RealVideo.reset(); // 清零上传视频数据
            }
            HK_Tool.getInstance().mReleaseSocket(m_socket);
            int conut = 0;
            while (m_bRunFlag) {
                conut += 1;
                if (conut > 4) {
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached both after mStopThread and after a refused header: release the socket, stop the
        // beat, report 101, then mark the thread finished so mIsCanStart returns true.
        HK_Tool.getInstance().mReleaseSocket(m_socket);
        mStopBeatThread();
        hk_handler.SendMsg(type, 101);
        m_bFinishFlag = true;
        HK_LOG.getInstance().mLogInfo(TAG, "finish");
    }

}
