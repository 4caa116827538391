/*
 * Writes one prepared byte message to an existing socket on its own thread. The bytes are either
 * built from a type byte and a string through HK_Message_XS_Util or given ready-made. The socket
 * stays owned by the caller and is never closed here, and a failed write is only logged.
 */
package com.pelderio.smartvideophone.dadi.threads;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 带参数的数据发送线程
 */
public class HK_SendMsgThread extends Thread {

    private Socket m_sender;
    private byte type;
    private String data;
    private byte[] mData;

    public HK_SendMsgThread(Socket sender, byte _type, String _data) {
        m_sender = sender;
        type = _type;
        data = _data;
        // Bytes are built now, so encoding happens on the caller's thread.
        mData = HK_Message_XS_Util.getInstance().mGetByteFromPara(_type, _data);
        // Logged at construction, before run has written anything.
        HK_LOG.getInstance().mLogInfo("mSendData", "Send Sucess: " + type + ":" + _data);
    }

    public HK_SendMsgThread(Socket sender, byte[] _data) {
        m_sender = sender;
        // type stays 0 and data null here, so a failure log reads "0:null".
        mData = _data;
    }

    @Override
    public void run() {
        try {
            DataOutputStream dos = new DataOutputStream(m_sender.getOutputStream());
            dos.write(mData);
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            HK_LOG.getInstance().mLogInfo("mSendData", "Send failed: " + type + ":" + data);
        } catch (NullPointerException e) {
            e.printStackTrace();
            HK_LOG.getInstance().mLogInfo("mSendData", "Send failed: " + type + ":" + data);
        }
    }
}
