/*
 * Downloads one file over a TCP socket on its own thread and reports progress to a handler.
 * mSetData must run before start to supply the address, request bytes, handler, target path and
 * id. run opens the target for appending, connects, sends the request bytes, then reads frames
 * made of a 3-byte header and a body. A status 0 body is appended, a status 1 body is appended as
 * the last one, and a status 2 body carries the announced file length, which must equal the bytes
 * written once the loop ends. Each return path of run ends with code 5, after 2 (no connection), 3
 * (network), 4 (file or size) or 7 (success).
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class HK_DownLoadFileThread extends Thread {
    /**
     * Set by run and nulled by mFreeSocket and mStopThread, which another thread can call to break
     * a blocked read.
     */
    private Socket          m_Socket = null;     //主socket
    private DataInputStream m_datain = null;     //数据输入

    private DataOutputStream hdout = null;
    /**
     * Reused read buffer; a body longer than 2048 bytes is read in several chunks.
     */
    private byte[]      m_inStream = new byte[2048];//输入数据包
    /**
     * Keeps both read loops going; cleared by mStopThread, mSetRunFlag(false), a status 1 frame
     * and each error path.
     */
    private boolean     m_bRunFlag = true;
    private String ip = null;
    private int port = -1;
    private byte[] HeadData = null;
    /**
     * Frame header: byte 0 is the status and the bytes after it are decoded as the body length.
     */
    private byte[] RecvHead = new byte[3];//接收头

    private String Tag = getClass().getSimpleName() + ":" + getId();

    private HK_Handler hk_handler = null;

    private String m_filepath = null;

    private int msg_type = 0x17;
    private int id = 0;
    /**
     * Length announced by a status 2 frame; it stays 0 if none arrives, so such a download passes
     * the final check only when no file bytes came.
     */
    private int m_file_len;

    /**
     * If close throws, m_Socket keeps its reference because the null assignment is skipped.
     */
    public void mFreeSocket() {
        if (null != m_Socket) {
            try {
                m_Socket.close();
                m_Socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void mCloseFile(FileOutputStream fos) {
        if (null != fos) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Socket mGetSocket() {
        return m_Socket;
    }

    /**
     * Must be called before start, since run uses hk_handler and m_filepath without null checks;
     * buf is sent as given.
     */
    public void mSetData(String ip, int port, byte[] buf, Handler handler,
                         String filepath, int id) {
        this.ip = ip;
        this.port = port;
        this.HeadData = buf;
        this.hk_handler = new HK_Handler(handler);
        this.m_filepath = filepath;
        this.id = id;
    }

    public void mSetRunFlag(boolean flag) {
        m_bRunFlag = flag;
    }

    /**
     * Clearing the flag ends the loops at their next check, and closing the socket makes a blocked
     * read throw, so run then reports codes 3 and 5.
     */
    public void mStopThread() {
        m_bRunFlag = false;
        if (null != m_Socket) {
            try {
                m_Socket.close();
                m_Socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("resource")
    public void run() {
        HK_LOG.getInstance().mLogInfo(Tag, "start");
        // Set again here, so an mStopThread call made before the thread begins running does not
        // keep the flag cleared.
        m_bRunFlag = true;
        hk_handler.SendMsg(msg_type, 1);
        int m_file_size = 0;
        int m_recv_len = -1;

        File file = new File(m_filepath);
        if (!file.exists()) {
            try {
                // A failed create is only printed, and opening the stream below decides whether to
                // go on.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            // Append mode keeps any earlier content, while m_file_size counts only the bytes this
            // run writes.
            fos = new FileOutputStream(file, true);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            this.mFreeSocket();
            hk_handler.SendMsg(msg_type, 4);
            hk_handler.SendMsg(msg_type, 5);
            m_bRunFlag = false;
            return;
        }
        Socket socket = HK_Tool.getInstance().mConnServerIP(ip, port, 8000, 10000);
        m_Socket = socket;
        if (null != socket)//如果connect不成功，会返回为空
        {
            try {
                m_datain = new DataInputStream(socket.getInputStream());
                hdout = new DataOutputStream(socket.getOutputStream());
                hdout.write(HeadData);
                hdout.flush();
                HK_LOG.getInstance().mLogInfo(Tag, "Send head data over");

            } catch (IOException e) {

                this.mFreeSocket();
                mCloseFile(fos);
                hk_handler.SendMsg(msg_type, 3);
                hk_handler.SendMsg(msg_type, 5);
                m_bRunFlag = false;
                return;
            }

            while (m_bRunFlag) {
                // 取消息头
                m_recv_len = 0;
                try {
                    // readFully either fills all 3 bytes or throws, including EOFException at end
                    // of stream, so m_recv_len ends up as 3 or -1.
                    m_datain.readFully(RecvHead);
                    m_recv_len = RecvHead.length;
                } catch (IOException e) {
                    e.printStackTrace();
                    m_recv_len = -1;
                }

                if (m_recv_len != 3) {
                    this.mFreeSocket();
                    mCloseFile(fos);
                    hk_handler.SendMsg(msg_type, 3);
                    hk_handler.SendMsg(msg_type, 5);
                    m_bRunFlag = false;
                    return;
                }

                // The status byte is signed, so a value above 127 becomes negative and falls to
                // the default case.
                short STATUS = RecvHead[0];
                int LEN = HK_Message_XS_Util.getInstance().mGetMsgLen(RecvHead, 1);
                HK_LOG.getInstance().mLogInfo(Tag,
                        String.format("STATUS:%s   LEN:%s", STATUS, LEN));
                int len = LEN;

                // 根据消息长度读取数据
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                m_recv_len = 0;
                // 读取消息数据
                while (m_bRunFlag) {
                    // Asks for the remaining length capped at the buffer size and subtracts what
                    // arrives. For a LEN of 5000 the requests are 2048, 2048 and then 904 bytes,
                    // with extra rounds whenever a read returns fewer. A LEN of 0 skips reading
                    // and leaves m_recv_len at 0.
                    if (len > 0) {
                        if (len <= 2048) {
                            try {
                                m_recv_len = m_datain.read(m_inStream, 0, len);
                            } catch (IOException e) {
                                e.printStackTrace();
                                m_recv_len = -1;
                                HK_LOG.getInstance().mLogInfo(Tag, "rev  data error " + e.getMessage());
                            }
                            if (m_recv_len != -1) {
                                len -= m_recv_len;
                                out.write(m_inStream, 0, m_recv_len);
                            } else {
                                break;
                            }
                        } else {
                            try {
                                m_recv_len = m_datain.read(m_inStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                                m_recv_len = -1;
                            }
                            if (m_recv_len != -1) {
                                len -= m_recv_len;
                                out.write(m_inStream, 0, m_recv_len);
                            } else {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }

                // -1 here means end of stream or a read error inside a body, while an empty body
                // leaves 0 and is accepted.
                if (m_recv_len == -1) {
                    this.mFreeSocket();
                    mCloseFile(fos);
                    hk_handler.SendMsg(msg_type, 3);
                    hk_handler.SendMsg(msg_type, 5);
                    m_bRunFlag = false;
                    return;
                }
                byte[] data = out.toByteArray();
                if (null != data) {
                    switch (STATUS) {
                        case 0://file data
                            // Each data body is written and flushed at once, so the file grows as
                            // frames arrive.
                            m_file_size += data.length;
                            try {
                                fos.write(data, 0, data.length);
                                fos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                this.mFreeSocket();
                                mCloseFile(fos);
                                hk_handler.SendMsg(msg_type, 4);
                                hk_handler.SendMsg(msg_type, 5);
                                m_bRunFlag = false;
                                return;
                            }
                            break;

                        case 1://file tail
                            m_file_size += data.length;
                            try {
                                fos.write(data, 0, data.length);
                                fos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                this.mFreeSocket();
                                mCloseFile(fos);
                                hk_handler.SendMsg(msg_type, 4);
                                hk_handler.SendMsg(msg_type, 5);
                                m_bRunFlag = false;
                                return;
                            }
                            // Ends the outer loop after this last body, without reading another
                            // header.
                            m_bRunFlag = false;
                            break;

                        case 2://file information
                            String msg = "";
                            try {
                                // Bytes from offset 4 on are decoded only for the log; the body
                                // must be at least 4 bytes long or the String constructor throws.
                                msg = new String(data, 4, data.length - 4, "GB2312");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            HK_LOG.getInstance().mLogInfo(Tag, "msg data:" + msg);
                            // The announced length is taken from the body by mByteToInt and kept
                            // for the check after the loop.
                            m_file_len = HK_Message_XS_Util.getInstance().mByteToInt(data);

                            break;

                        default:
                            break;
                    }

                }
            }

            // On a mismatch the partial file stays on disk, and only codes 4 and 5 are reported.
            if (m_file_size != m_file_len) {
                this.mFreeSocket();
                mCloseFile(fos);
                hk_handler.SendMsg(msg_type, 4);
                hk_handler.SendMsg(msg_type, 5);
                m_bRunFlag = false;
                return;
            }
            this.mFreeSocket();
            mCloseFile(fos);

            // The success payload joins id, path and length with '#'; for example id 3, path a.bin
            // and length 1024 give 3#a.bin#1024.
            hk_handler.SendMsg(msg_type, 7, id + "#" + m_filepath
                    + "#" + m_file_len);
            m_bRunFlag = false;
            HK_LOG.getInstance().mLogInfo(Tag, "finish");
            hk_handler.SendMsg(msg_type, 5);
            return;

        } else {
            // No connection was made, so there is no socket to free and only the file is closed.
            mCloseFile(fos);
            hk_handler.SendMsg(msg_type, 2);
            hk_handler.SendMsg(msg_type, 5);
            m_bRunFlag = false;
            return;
        }
    }
}
