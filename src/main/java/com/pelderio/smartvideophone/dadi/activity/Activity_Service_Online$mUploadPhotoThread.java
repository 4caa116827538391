/*
 * Background thread that uploads one photo's bytes over a TCP socket to the forward address and
 * port read from srvPrefs. run first connects, retrying every 500 ms while the connect fails. It
 * then sends a framed text header built from the activity's user, device and case fields. It waits
 * for an 8-byte reply whose byte 7 is 2, then writes the photo and reads one end reply.
 * mCloseSocket tears down the socket fields that run and its error paths share. After the photo
 * bytes are written, the captured path goes to FileUtil.getPhotoLocation, and the activity's
 * mTempPhotoPath is reset if it still matches.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class Activity_Service_Online$mUploadPhotoThread extends Thread {
    final Activity_Service_Online activity;
    private Socket m_UploadSocket = null;
    private InetSocketAddress m_UploadAdd = null;
    private DataOutputStream m_UploadDos = null;
    private DataInputStream dis = null;
    /**
     * Reply buffer reused for both server replies. The code checks only byte 7: 2 before the photo
     * and 7 after it.
     */
    private byte[] Head = new byte[8];
    /**
     * Photo bytes to send. When null, run returns at once without connecting.
     */
    private byte[] data = null;
    // The camera file of this photo, taken when it is queued; a newer shot keeps its own path.
    private final String path;

    public Activity_Service_Online$mUploadPhotoThread(Activity_Service_Online online, byte[] data) {
        this.activity = online;
        this.data = data;
        this.path = online.mTempPhotoPath;
    }

    /**
     * When a socket exists, it shuts input and output and then closes. Any exception from that
     * sequence is swallowed, and the socket, address and output fields are cleared, so the retry
     * loop starts again from fresh objects.
     */
    public void mCloseSocket() {
        if(this.m_UploadSocket != null) {
            try {
                this.m_UploadSocket.shutdownInput();
                this.m_UploadSocket.shutdownOutput();
                this.m_UploadSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                ;
            } catch (Exception e) {
                ;
            }

            this.m_UploadSocket = null;
            this.m_UploadAdd = null;
            this.m_UploadDos = null;
        }

    }

    @Override
    public void run() {
        if(this.data != null) {
            // Each pass of the loop is one attempt. A connect failure, or an I/O error before the
            // photo bytes are written, sleeps 500 ms and tries again with no limit on attempts. An
            // interrupt during that sleep is printed, and the loop still continues.
            while(true) {
                try {
                    // The address and port are read again on every attempt, so a change in
                    // srvPrefs takes effect on the next retry.
                    String forwardIp = this.activity.srvPrefs.getForwardIp();
                    int port = this.activity.srvPrefs.getForwardPhotoPortUp();
                    this.m_UploadSocket = new Socket();
                    this.m_UploadAdd = new InetSocketAddress(forwardIp, port);
                    HK_LOG.getInstance().mLogInfo("Photo", forwardIp + ":" + port);
                    // The connect waits at most 8000 ms. After it, each blocking read may wait up
                    // to 180000 ms (3 minutes) before a SocketTimeoutException, which the
                    // IOException handler below catches.
                    this.m_UploadSocket.connect(this.m_UploadAdd, 8000);
                    this.m_UploadSocket.setSoTimeout(180000);
                } catch (IOException e) {
                    this.mCloseSocket();
                    e.printStackTrace();
                    HK_LOG.getInstance().mLogInfo("Photo", "Server is null");

                    try {
                        Thread.sleep(500L);
                        continue;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        continue;
                    }
                }

                // Marks whether the photo bytes have been written. An I/O error after that point
                // ends the thread instead of retrying, so the photo is not sent a second time.
                boolean sent = false;
                try {
                    this.m_UploadDos = new DataOutputStream(this.m_UploadSocket.getOutputStream());
                    this.dis = new DataInputStream(this.m_UploadSocket.getInputStream());
                    // The header text holds the user name twice, the device, the photo byte count,
                    // "10*", then case, user type and car type, each followed by "*", and a
                    // closing "#". Example: for a 2048-byte photo with user u1, device d1, case
                    // a1, type t1 and car c1, the text is u1#u1#d1#2048#10*a1*t1*c1*#.
                    String msg = this.activity.m_username + "#" + this.activity.m_username + "#" + this.activity.m_VoiceDev + "#" + this.data.length + "#10*" + this.activity.str_anjian + "*" + this.activity.m_user_type + "*" + this.activity.m_str_cartype + "*#";
                    HK_LOG.getInstance().mLogInfo("Photo", "send data :" + msg);
                    // The text is framed by HK_Message_XP_Util.mMsgData before writing. flush
                    // pushes it out before the blocking read below waits for the reply.
                    this.m_UploadDos.write(HK_Message_XP_Util.getInstance().mMsgData((byte)108, (byte)7, (byte)1, msg));
                    this.m_UploadDos.flush();
                    // Reads repeat until 8 bytes arrive or the stream ends. Fewer than 8 bytes
                    // counts as a rejection, the same as a wrong status byte.
                    int num = 0;
                    int r;
                    while(num < 8 && (r = this.dis.read(this.Head, num, 8 - num)) != -1) {
                        num += r;
                    }
                    // A rejection closes the socket and ends the thread with no retry. In that
                    // case mTempPhotoPath and the photo file path are left untouched.
                    if(num != 8 || this.Head[7] != 2) {
                        this.mCloseSocket();
                        HK_LOG.getInstance().mLogInfo("Photo", "num =" + num + " Head[7] = " + this.Head[7]);
                        return;
                    }

                    this.m_UploadDos.write(this.data);
                    this.m_UploadDos.flush();
                    sent = true;
                    HK_LOG.getInstance().mLogInfo("Photo", "send :end" + this.data.length);
                    // Unlike the first reply, this is a single read call, not a loop. A bad or
                    // missing end reply closes the socket but is not treated as a failure: the
                    // path handling below still runs.
                    int endNum = this.dis.read(this.Head);
                    if(endNum == -1 || this.Head[7] != 7) {
                        this.mCloseSocket();
                        HK_LOG.getInstance().mLogInfo("Photo", "num =" + endNum + " Head[7] = " + this.Head[7]);
                    }

                    // The path passed here is the one captured at queue time. The return value of
                    // getPhotoLocation is not used.
                    FileUtil.getPhotoLocation(this.path);
                    // After the exchange the temp path goes back to the "-1" value, unless a newer
                    // shot has set it.
                    if (this.path.equals(this.activity.mTempPhotoPath)) {
                        this.activity.mTempPhotoPath = "-1";
                    }
                } catch (IOException e) {
                    this.mCloseSocket();
                    e.printStackTrace();
                    HK_LOG.getInstance().mLogInfo("Photo", "IO Error");
                    // Once the photo has been written, an I/O error gets the same path handling as
                    // success and then ends the thread.
                    if(sent) {
                        FileUtil.getPhotoLocation(this.path);
                        if (this.path.equals(this.activity.mTempPhotoPath)) {
                            this.activity.mTempPhotoPath = "-1";
                        }
                        return;
                    }

                    try {
                        Thread.sleep(500L);
                        continue;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        continue;
                    }
                }

                // Reached only after a normal exchange. If the end-reply check already closed the
                // socket, the field is null and this block is skipped. Otherwise the socket is
                // closed here, and the thread pauses 500 ms before ending.
                if(this.m_UploadSocket != null) {
                    try {
                        this.m_UploadSocket.shutdownInput();
                        this.m_UploadSocket.shutdownOutput();
                        this.m_UploadSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    this.m_UploadSocket = null;
                    this.m_UploadAdd = null;
                    this.m_UploadDos = null;

                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Any pass that reaches this point ends the thread. The loop repeats only through
                // the continue statements above.
                return;
            }
        }
    }
}
