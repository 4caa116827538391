package com.pelderio.smartvideophone05.ilbc;

import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.threads.HK_StoreRecdFileThread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.branodex.socket;

/**
 * Streams captured audio to a server over HK_Audio_Tool.m_sendSocket. It reconnects and repeats
 * the handshake until HK_Audio_Tool.m_bAudioRunFlag is cleared.
 */
public class HK_ILBC_UploadThread extends Thread {
    protected int frameSize = 320;

    protected byte[] frameBuffer1 = new byte[320];
    protected byte[] frameBuffer2 = new byte[320];
    protected byte[] packetBuffer = new byte[38 ];

    protected byte[] magic = new byte[4];
    protected byte[] pcmData;

    private String ip;
    private int port;
    private byte[] m_HeadData;
    private byte[] Head = new byte[8];
    private boolean flag = true;
    private String m_VoiceDev=null;

    private String strVideoTag = "AudioUpload:"+this.getId();
    public HK_ILBC_UploadThread(String ip, int port, byte[]heads,String m_VoiceDev) {
        this.ip = ip;
        this.port = port;
        this.m_HeadData = heads;
        this.m_VoiceDev = m_VoiceDev;
    }
    /**
     * Back-off between reconnect attempts. It returns at once when the run flag is already
     * cleared, so a stop is not delayed by 800 ms.
     */
    public void mSleep()
    {
        if( HK_Audio_Tool.m_bAudioRunFlag==false)
            return;

        try {
            Thread.sleep(800);
            HK_LOG.getInstance()
                    .mLogInfo(strVideoTag, "sleep time 800ms");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public void run()
    {
        for (int j = 0; j < 38; j++) {
            packetBuffer[j] = 0;
        }

        this.magic[0] = 72;
        this.magic[1] = 68;
        this.magic[2] = 84;
        this.magic[3] = 75;

        // Outer loop runs once per connection. Every failure path frees the socket, pauses, and
        // starts a fresh connect.
        while (HK_Audio_Tool.m_bAudioRunFlag) {
            // make server connection
            HK_Audio_Tool.m_sendSocket = new socket();
            try {

                // A negative result means no connection. A new socket object is created on each
                // pass.
                if (HK_Audio_Tool.m_sendSocket.HK_connect(this.ip, this.port, 8 ) < 0) {
                    HK_Audio_Tool.getInstance()
                            .mfreeSendSocket();
                    mSleep();
                    HK_LOG.getInstance()
                            .mLogInfo(strVideoTag, "Connect Server Failed:" + this.ip + " Port :" + this.port );
                    continue;
                }

                // The header bytes given to the constructor are sent first on every connection,
                // before any audio.
                int iWrite = HK_Audio_Tool.m_sendSocket.HK_SocketSend(m_HeadData, m_HeadData.length);
                HK_LOG.getInstance()
                        .mLogInfo(strVideoTag, "send head data num:" + iWrite);
                if (iWrite == -1) {
                    HK_Audio_Tool.getInstance()
                            .mfreeSendSocket();
                    mSleep();
                    continue;
                }

                // One receive must return all 8 reply bytes. A short read is treated like a failed
                // read and leads to a reconnect.
                int iRead = HK_Audio_Tool.m_sendSocket.HK_Socket_Recv(Head, (Head.length));
                HK_LOG.getInstance()
                        .mLogInfo(strVideoTag, "recv head data num:" + iRead);
                if (iRead <= 0) {
                    HK_Audio_Tool.getInstance()
                            .mfreeSendSocket();
                    mSleep();
                    continue;
                }

                if (iRead != 8) {
                    HK_LOG.getInstance()
                            .mLogInfo(strVideoTag, "Recv Head data -1");
                    HK_Audio_Tool.getInstance()
                            .mfreeSendSocket();
                    mSleep();
                    continue;
                }
                // Any value other than 2 in the last reply byte ends the thread for good. It
                // clears the shared run flag instead of retrying.
                if (Head[7] != 2) {
                    HK_LOG.getInstance()
                            .mLogInfo(strVideoTag, "Head[7] = " + Head[7]);
                    HK_Audio_Tool.getInstance()
                            .mfreeSendSocket();
                    mSleep();
                    HK_Audio_Tool.m_bAudioRunFlag = false;
                    break ;
                }else
                {
                    // The "200#" notice is sent once per thread. flag is cleared only when
                    // mSendMsgData returns true, so a failed notice is retried after later
                    // handshakes and sends.
                    if( flag )
                    {
                        if( HK_Message_XS_Util.getInstance().mSendMsgData(
                                HK_Message_XS_Util.getInstance().mGetByteFromPara((byte)2,"200#"+m_VoiceDev) ) ) {
                            flag = false;
                        }
                    }
                }
            } catch (NullPointerException e) {
                HK_LOG.getInstance()
                        .mLogInfo(strVideoTag, "error : " + e.toString() );
                continue;
            }

            // Audio buffered while disconnected is dropped, so the stream starts with fresh data.
            synchronized (HK_Audio_Tool.m_UploadData) {
                HK_Audio_Tool.m_UploadData.reset();
            }

            HK_LOG.getInstance()
                    .mLogInfo(strVideoTag, "Start Send  data");
            while (HK_Audio_Tool.m_bAudioRunFlag) {
                int iWrite = 0;
                try {
                    // Sends are paced at about one batch per 35 ms. Each batch is everything
                    // buffered since the last one.
                    Thread.sleep(35);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                synchronized (HK_Audio_Tool.m_UploadData) {

                    if (HK_Audio_Tool.m_UploadData.size() <= 0) {
                        HK_LOG.getInstance()
                                .mLogInfo(strVideoTag, "no data" );
                        // Leaving the synchronized block releases the lock, then the loop sleeps
                        // again.
                        continue;
                    }

                    // write data
                    pcmData = HK_Audio_Tool.m_UploadData.toByteArray();
                    HK_Audio_Tool.m_UploadData.reset();
                }

                try {
                    // The chunk goes to the local recording before the send, so it is recorded
                    // even when the send fails.
                    HK_StoreRecdFileThread.mWriteVoiceData(pcmData, 0,
                            pcmData.length);
                    iWrite = HK_Audio_Tool.m_sendSocket.HK_SocketSend(pcmData,
                            pcmData.length);
                    HK_LOG.getInstance()
                            .mLogInfo(strVideoTag, "send data num : " + iWrite);
                } catch (NullPointerException e) {
                    HK_LOG.getInstance()
                            .mLogInfo(strVideoTag, "error : " + e.toString() );
                    iWrite = -1;
                }
                // A send error, including a null socket, drops back to the outer loop to
                // reconnect.
                if (iWrite == -1) {
                    HK_Audio_Tool.getInstance()
                            .mfreeSendSocket();
                    mSleep();
                    HK_LOG.getInstance()
                            .mLogInfo(strVideoTag, "Send  data --Error");
                    break;
                }else
                {
                    if( flag )
                    {
                        if( HK_Message_XS_Util.getInstance().mSendMsgData(
                                HK_Message_XS_Util.getInstance().mGetByteFromPara((byte) 2, "200#" + m_VoiceDev)) ) {
                            flag = false;
                        }
                    }
                }

            }

        }
        HK_LOG.getInstance()
                .mLogInfo(strVideoTag, "audio upload normal Finish");
        // The socket is freed once the run flag is cleared, whichever loop exited.
        HK_Audio_Tool.getInstance()
                .mfreeSendSocket();
    }
}
