/*
 * Uploads one photo's bytes to the forward server on its own thread. When the activity's store
 * flag is set, run first saves the image to the media store and to a file named from the case
 * number and time, reporting file failures through mSendMsg. It then loops: it connects, sends a
 * header built from user and case fields, waits for an 8-byte reply, sends the raw bytes and reads
 * an acknowledgement. Connection failures and I/O errors before the bytes go out retry after 500
 * ms; a refused header, or any outcome after sending, ends the thread. mCloseSocket resets the
 * connection fields between attempts.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

class Activity_Video$mUploadPhotoThread extends Thread
{
    /**
     * Per-attempt connection state, replaced on each new attempt and cleared by mCloseSocket.
     */
    private Socket m_UploadSocket;
    private InetSocketAddress m_UploadAdd;
    private DataOutputStream m_UploadDos;
    private DataInputStream dis;
    /**
     * Reply buffer reused for the 8-byte reply to the header and for the acknowledgement after the
     * image; byte 7 is the value checked each time.
     */
    private byte Head[];
    /**
     * Photo bytes given to the constructor; a null array makes run return at once.
     */
    private byte data[];
    final Activity_Video videoActivity;

    public Activity_Video$mUploadPhotoThread(Activity_Video activity_video, byte photoData[])
    {
        super();
        videoActivity = activity_video;
        m_UploadSocket = null;
        m_UploadAdd = null;
        m_UploadDos = null;
        dis = null;
        Head = new byte[8];
        data = null;
        data = photoData;
    }

    /**
     * Does nothing when no socket is set, so a second call after an earlier close has no effect.
     * Errors from shutdown are logged or ignored, close is still tried in finally, and the socket,
     * address and output stream fields are cleared either way.
     */
    public void mCloseSocket()
    {
        if(m_UploadSocket != null)
        {
            try
            {
                m_UploadSocket.shutdownInput();
                m_UploadSocket.shutdownOutput();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            catch(NullPointerException nullpointerexception)
            {
                nullpointerexception.printStackTrace();
            }
            catch(RuntimeException runtimeexception) { }
            catch(Exception exception) { }
            finally
            {
                try
                {
                    m_UploadSocket.close();
                }
                catch(IOException closeexception)
                {
                    closeexception.printStackTrace();
                }
                catch(NullPointerException closenullexception)
                {
                    closenullexception.printStackTrace();
                }
            }
            m_UploadSocket = null;
            m_UploadAdd = null;
            m_UploadDos = null;
        }
    }

    @Override
    public void run()
    {
        if(data == null)
            return;
        // Storing is optional; the upload loop below runs whether or not this flag is set.
        if(videoActivity.m_bPhotoStoreFlag)
        {
            try
            {
                // Any exception or OutOfMemoryError from decoding or inserting is only logged and
                // does not stop the file save or the upload.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                MediaStore.Images.Media.insertImage(videoActivity.getContentResolver(), bitmap, null, null);
            }
            catch(Exception | OutOfMemoryError ex)
            {
                HK_LOG.getInstance().mLogInfo("Photo", "store in photo album failed : " + ex.toString());
            }
            // The case number comes from preferences only when the activity has none yet, and it
            // is kept there for the upload header as well.
            if(videoActivity.str_anjian == null)
                videoActivity.str_anjian = videoActivity.appPrefs.getCaseNum();
            // File name is the case number, a dash, a 14-digit timestamp to the second, and .jpg.
            videoActivity.strImgPath = HK_File_util.getInstance().mCreatePicFile(videoActivity.str_anjian + "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
            // A null path is reported to the activity; the upload still goes ahead.
            if(videoActivity.strImgPath == null)
            {
                videoActivity.mSendMsg(8, 29);
            } else
            {
                try
                {
                    FileOutputStream fileoutputstream = new FileOutputStream(videoActivity.strImgPath);
                    try
                    {
                        // A write failure is reported with the same message as a file that cannot
                        // be opened; close also runs in finally so the stream is closed when write
                        // fails.
                        fileoutputstream.write(data);
                        fileoutputstream.flush();
                        fileoutputstream.close();
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        videoActivity.mSendMsg(8, 30);
                    }
                    finally
                    {
                        try
                        {
                            fileoutputstream.close();
                        }
                        catch(IOException closeexception)
                        {
                            closeexception.printStackTrace();
                        }
                    }
                }
                catch(FileNotFoundException filenotfoundexception)
                {
                    filenotfoundexception.printStackTrace();
                    videoActivity.mSendMsg(8, 30);
                }
            }
        }
        // retry until the photo server accepts the connection and the request
        while(true)
        {
            try
            {
                // Address and port are read again on each attempt, so a changed setting is picked
                // up by the next retry.
                String forwardIp = videoActivity.srvPrefs.getForwardIp();
                int forwardPort = videoActivity.srvPrefs.getForwardPhotoPortUp();
                m_UploadSocket = new Socket();
                m_UploadAdd = new InetSocketAddress(forwardIp, forwardPort);
                HK_LOG.getInstance().mLogInfo("Photo", forwardIp + ":" + forwardPort);
                // Connect waits up to 8 s; later reads block up to 180 s before a
                // SocketTimeoutException, which is an IOException and goes through the catch
                // further down.
                m_UploadSocket.connect(m_UploadAdd, 8000);
                m_UploadSocket.setSoTimeout(180000);
            }
            catch(IOException ioexception3)
            {
                // A failed connect retries every 500 ms with no attempt limit; an interrupt during
                // the sleep is only logged before the retry.
                mCloseSocket();
                ioexception3.printStackTrace();
                HK_LOG.getInstance().mLogInfo("Photo", "Server is null");
                try
                {
                    Thread.sleep(500L);
                }
                catch(InterruptedException interruptedexception1)
                {
                    interruptedexception1.printStackTrace();
                }
                continue;
            }
            // Records whether the image bytes were written, which decides below whether an I/O
            // error retries or ends the thread.
            boolean sent = false;
            try
            {
                m_UploadDos = new DataOutputStream(m_UploadSocket.getOutputStream());
                dis = new DataInputStream(m_UploadSocket.getInputStream());
                // Fields are #-separated and include data.length, the count of raw bytes written
                // after the reply, plus a *-separated group of case number, user type and car
                // type.
                String header = videoActivity.m_username + "#" + videoActivity.m_username + "#" + videoActivity.m_VoiceDev + "#" + data.length + "#10*" + videoActivity.str_anjian + "*" + videoActivity.m_user_type + "*" + videoActivity.m_str_cartype + "*#";
                HK_LOG.getInstance().mLogInfo("Photo", "send data :" + header);
                m_UploadDos.write(HK_Message_XP_Util.getInstance().mMsgData((byte)108, (byte)7, (byte)1, header));
                m_UploadDos.flush();
                // the server must answer with an 8-byte head of type 2 before the image is sent
                int readCount = 0;
                // read may return fewer bytes than asked, so the loop keeps filling Head until 8
                // bytes arrive or the stream ends.
                while(readCount < 8)
                {
                    int n = dis.read(Head, readCount, 8 - readCount);
                    if(n == -1)
                        break;
                    readCount += n;
                }
                // A first reply cut short by the end of the stream also counts as a refusal, and
                // the thread then ends without retrying.
                if(readCount != 8 || Head[7] != 2)
                {
                    mCloseSocket();
                    HK_LOG.getInstance().mLogInfo("Photo", "num =" + readCount + " Head[7] = " + Head[7]);
                    return;
                }
                // The raw image bytes follow directly, with no framing of their own.
                m_UploadDos.write(data);
                m_UploadDos.flush();
                sent = true;
                HK_LOG.getInstance().mLogInfo("Photo", "send :end" + data.length);
                // The acknowledgement is taken with a single read; an end of stream or a byte 7
                // other than 7 closes the socket here, and the thread ends after this either way.
                int ackCount = dis.read(Head);
                if(ackCount == -1 || Head[7] != 7)
                {
                    mCloseSocket();
                    HK_LOG.getInstance().mLogInfo("Photo", "num =" + ackCount + " Head[7] = " + Head[7]);
                }
            }
            catch(IOException ioexception1)
            {
                // An I/O error before the image is fully sent restarts from a new connection;
                // once it is sent, the thread ends so the image is not sent twice.
                mCloseSocket();
                ioexception1.printStackTrace();
                HK_LOG.getInstance().mLogInfo("Photo", "IO Error");
                if(sent)
                    return;
                try
                {
                    Thread.sleep(500L);
                }
                catch(InterruptedException interruptedexception1)
                {
                    interruptedexception1.printStackTrace();
                }
                continue;
            }
            // A socket still set here means the acknowledgement matched, so it is closed now; a
            // failed one was already closed and cleared above.
            if(m_UploadSocket != null)
            {
                mCloseSocket();
                try
                {
                    Thread.sleep(500L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                return;
            }
            return;
        }
    }
}
