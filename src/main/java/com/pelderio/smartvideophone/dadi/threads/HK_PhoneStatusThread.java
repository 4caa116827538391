/*
 * Connects by TCP to a message server, writes a preset request, reads back one packet and passes
 * its body to a handler, then ends. Each packet has a 7-byte header, decoded by HK_Message_XS_Util
 * into type, port and body length, followed by a body read in chunks into m_DataArray and decoded
 * as GB2312. Up to ten connection attempts are made, and any connect, write or read failure
 * releases the socket and starts the next attempt. run_flag and mHandler are static, so all
 * instances share one stop flag and one handler target. Either can be changed from other threads
 * while run is working.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.content.Context;
import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * 消息接收
 */
public class HK_PhoneStatusThread extends Thread {

    /**
     * Only stored by mSetContext; nothing in this class reads it.
     */
    public static Context m_context;
    /**
     * Static, so each constructor call, mSetHandler or mUpdateHandler swaps the target for every
     * instance, including threads already running.
     */
    private static HK_Handler mHandler = null;// 消息接收器

    /**
     * Setting this false from any thread ends both the read loops and the connection loop at their
     * next check; run itself sets it false after one packet.
     */
    public static volatile boolean run_flag = true;// 线程运行标记
    private byte[] m_headdata;

    private Socket m_MsgRecSocket = null;
    private String m_MsgServer = null;
    private int m_MsgPort = 0;
    private DataInputStream m_datain = null;
    /**
     * The header is always exactly 7 bytes and is filled by repeated reads until complete.
     */
    private byte[] m_RecHead = new byte[7];// 接收到的数据包的包头
    /**
     * Chunk buffer: bodies longer than 1024 bytes arrive over several reads.
     */
    private byte[] m_RecData = new byte[1024];// 接收到的数据包的包体
    /**
     * Collects the chunks of one body; reset before each body and again after decoding.
     */
    private ByteArrayOutputStream m_DataArray = new ByteArrayOutputStream();
    private String RecData;

    private String Tag = getClass().getSimpleName() + getId();

    /**
     * The `what` code of every message this thread sends.
     */
    private int msg_type = 99;

    /**
     * headdata is written to the server after every successful connect, so it must not be null.
     */
    public HK_PhoneStatusThread(Handler handler, String ip, int port, byte[] headdata) {
        super();
        mHandler = new HK_Handler(handler);
        m_MsgServer = ip;
        m_MsgPort = port;
        this.m_headdata = headdata;
    }

    // 设置Context
    public static void mSetContext(Context m_context) {
        HK_PhoneStatusThread.m_context = m_context;
    }

    // 设置 handler
    public static void mSetHandler(Handler m_handler) {
        // Replaces the handler shared by all instances.
        mHandler = new HK_Handler(m_handler);
    }

    // 设置socket close
    public void mFreeSocket() {
        // Closes and drops the socket, then waits while HK_MsgRecThread.m_bMsgRecFlag stays true,
        // polling every 100 ms for at most 15 rounds (about 1.5 s) before returning.
        HK_LOG.getInstance().mLogInfo(Tag, "Release the Socket");
        try {
            if (m_MsgRecSocket != null) {
                m_MsgRecSocket.close();
                m_MsgRecSocket = null;
            }
        } catch (IOException e) {
            HK_LOG.getInstance().mLogInfo(Tag, "Socket close throws IOException");
        }
        // If the flag is already false the wait returns at once.
        int count = 0;
        while (HK_MsgRecThread.m_bMsgRecFlag) {
            count++;
            if (count <= 15)
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            else
                break;
        }
    }

    // 接收完数据进行解析
    public void mParaMsgData(int recType, int port, String data) {
        // Only data reaches the handler, as arg 1 under code 99; recType is just logged and port
        // is not passed on.
        HK_LOG.getInstance().mLogInfo("mParaMsgData", recType + "-" + data);
        mHandler.SendMsg(msg_type, 1, data);
    }

    public void mUpdateHandler(Handler handler) {
        // Writes the same static field as mSetHandler, so it affects every instance.
        mHandler = new HK_Handler(handler);
    }

    /* ------------------------------------- 消息接收线程 ---------------------------------------- */
    @Override
    public void run() {
        // Reset on start, so an earlier stop does not keep a new run from connecting; a stop
        // requested before run begins is overwritten here.
        run_flag = true;
        HK_LOG.getInstance().mLogInfo(Tag, "Thread Start");
        int Count;//连接次数
        Count = 0;
        while (run_flag) {
            // Each pass counts as one attempt, whether it failed at connect, write or read; on the
            // 11th pass the loop breaks.
            Count++; // 连接次数加一
            if (Count <= 10)  // 连接次数10次以内
            {
                HK_LOG.getInstance().mLogInfo(Tag, "Connect msg ip : " + m_MsgServer + " port:" + m_MsgPort);
                // A null result means the connection could not be made.
                m_MsgRecSocket = HK_Tool.getInstance().mConnServerIP(m_MsgServer, m_MsgPort, 8000, 18000);
                if (m_MsgRecSocket == null) {//如果Socket为空，那么就连接不上
                    HK_LOG.getInstance().mLogInfo(Tag, "Connect MSG IP : " + m_MsgServer + " Port:" + m_MsgPort + "  failed");
                    // Retries right after the release wait, with no further delay.
                    mFreeSocket();
                    continue;
                }
                //发送指令
                try {
                    // Sends the request header that the server answers with one packet.
                    DataOutputStream dos = new DataOutputStream(m_MsgRecSocket.getOutputStream());
                    dos.write(m_headdata);
                    dos.flush();

                } catch (IOException e) {
                    HK_LOG.getInstance().mLogInfo(Tag, "IO Error:" + e.toString());
                    e.printStackTrace();
                    mFreeSocket();
                    continue;
                } catch (NullPointerException e) {
                    HK_LOG.getInstance().mLogInfo(Tag, "IO Error:" + e.toString());
                    e.printStackTrace();
                    mFreeSocket();
                    continue;
                }

                try {
                    m_datain = new DataInputStream(m_MsgRecSocket.getInputStream());
                } catch (IOException e) {
                    HK_LOG.getInstance().mLogInfo(Tag, "IO Error:" + e.toString());
                    e.printStackTrace();
                    mFreeSocket();
                    continue;
                }
            } else {
                break;
            }

            // 开始接收消息
            if (run_flag) {
                // 外部设置run_flag为false则终止接收
                int m_RecSize = -1;
                // Bytes of the header received so far.
                int m_CurSize = 0;
                // 读取包头
                while (run_flag && (m_CurSize < 7)) {
                    try {//直接接收消息
                        // read may return fewer bytes than asked, for example 4 then 3, so the
                        // offset and remaining count follow m_CurSize.
                        m_RecSize = m_datain.read(m_RecHead, m_CurSize,
                                7 - m_CurSize);
                    } catch (IOException e) {
                        e.printStackTrace();
                        HK_LOG.getInstance().mLogInfo(Tag, "Head IO Error:" + e.toString());
                        m_RecSize = -1;
                    }
                    // -1 comes from end of stream or from an IOException turned into -1 above.
                    if (m_RecSize != -1)
                        m_CurSize += m_RecSize;
                    else
                        break;
                }

                if (m_RecSize == -1) {
                    mFreeSocket();
                    HK_LOG.getInstance().mLogInfo(Tag, "Head IO Error -1 ");
                    continue;
                }

                // 解析包头
                int m_Type = HK_Message_XS_Util.getInstance().mGetMsgType(m_RecHead);
                int port = HK_Message_XS_Util.getInstance().mGetMsgPort(m_RecHead);
                // The body length is held as a short and counted down as bytes arrive.
                short m_DataLen = HK_Message_XS_Util.getInstance()
                        .mGetDataLen(m_RecHead);

                m_DataArray.reset();// 重置

                while (run_flag && (m_DataLen > 0)) {// 读取包体
                    // Asks for no more than is left or than fits: with 1500 bytes announced, the
                    // first read takes up to 1024, leaving 476 for the next.
                    if (m_DataLen <= 1024) {
                        try {
                            m_RecSize = m_datain.read(m_RecData, 0, m_DataLen);
                        } catch (IOException e) {
                            e.printStackTrace();
                            HK_LOG.getInstance().mLogInfo(Tag, "Data IO Error:" + e.toString());
                            m_RecSize = -1;
                        }
                        if (m_RecSize != -1) {
                            m_DataLen -= m_RecSize;
                            // 组包
                            m_DataArray.write(m_RecData, 0, m_RecSize);
                        } else
                            break;
                    } else {
                        try {
                            m_RecSize = m_datain.read(m_RecData);
                        } catch (IOException e) {
                            e.printStackTrace();
                            m_RecSize = -1;
                        }
                        if (m_RecSize != -1) {
                            m_DataLen -= m_RecSize;
                            m_DataArray.write(m_RecData, 0, m_RecSize);// 组包
                        } else
                            break;
                    }
                }

                // A broken body discards the packet and reconnects, using one more attempt.
                if (m_RecSize == -1) {
                    HK_LOG.getInstance().mLogInfo(Tag, "Data IO Error -1 ");
                    mFreeSocket();
                    continue;
                }

                // A stop during the body read skips delivery; the loop condition then ends the
                // thread.
                if (!run_flag) {
                    HK_LOG.getInstance().mLogInfo(Tag, "Exit thead with false flag");
                    continue;
                }

                // Stays null when the body is empty or GB2312 is unsupported, and the handler then
                // gets null.
                RecData = null;
                if (m_DataArray.size() > 0) {
                    try {
                        RecData = new String(m_DataArray.toByteArray(), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                m_DataArray.reset();// 重置
                mParaMsgData(m_Type, port, RecData);
                // One packet per run: clearing the flag ends the outer loop after delivery.
                run_flag = false;
            }
        }
        // Makes the stopped state visible to other threads however the loop was left.
        run_flag = false;
        // Closes the last connection without mFreeSocket's wait, on every way out of the loop.
        if (m_MsgRecSocket != null) {
            try {
                m_MsgRecSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            m_MsgRecSocket = null;
        }
        // Logged under the same tag as mParaMsgData.
        HK_LOG.getInstance().mLogInfo("mParaMsgData", "finish");
    }
}
