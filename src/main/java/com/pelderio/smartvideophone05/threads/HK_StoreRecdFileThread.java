/*
 * Records video and voice data pushed from other threads into one file until a shared flag is
 * cleared. Producers call the static write methods, which buffer bytes only while m_bStoreFileFlag
 * is true, each stream under its own lock. run writes a placeholder header and a start-time block,
 * then about every 100 ms drains the video buffer and then the voice buffer into the file. Once
 * the flag is cleared, run writes an end-time block over the start of the file. The flag must be
 * set before start, since run leaves its loop as soon as it reads false. Handler messages use
 * 0x0100: 1 at start, 3 on failure, 2 when done.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class HK_StoreRecdFileThread extends Thread {
    /**
     * Set by the caller to start recording and cleared to stop it; volatile so the loop in run
     * sees the change.
     */
    public static volatile boolean   m_bStoreFileFlag = false;
    /**
     * Static, so all instances share these buffers and their locks.
     */
    private static  ByteArrayOutputStream m_videoData = new ByteArrayOutputStream();//视频数据
    private static  ByteArrayOutputStream m_voiceData = new ByteArrayOutputStream();
    public static final Object  m_videoLock = new Object();//视频同步锁
    public static final Object  m_voiceLock = new Object();
    private String                  m_strPath = null;
    private FileOutputStream        fos = null;
    /**
     * Placeholder at the file start; the end-time block is later written over it from offset 0.
     */
    private byte[]                  head = new byte[9];
    private byte[]                  video = null;
    private byte[]                  voice = null;
    private HK_Handler              m_handler = null;
    private int   msg_type = 0x0100;

    public HK_StoreRecdFileThread(String path,Handler handler){
        m_strPath = path;
        m_handler = new HK_Handler(handler);
    }

    public static void mWriteVideoData(byte[] data,int off,int len){
        if(m_bStoreFileFlag) {
            synchronized (m_videoLock) {
                m_videoData.write(data,off,len);
            }
        }
    }

    public static void mWriteVoiceData(byte[] data,int off,int len){
        if(m_bStoreFileFlag) {
            synchronized (m_voiceLock) {
                m_voiceData.write(data, off, len);
            }
        }
    }

    /**
     * Called at the start of run, so bytes buffered before recording began are dropped.
     */
    public void mResetData(){
        synchronized (m_videoLock){
            m_videoData.reset();
        }
        synchronized (m_voiceLock){
            m_voiceData.reset();
        }
    }

    @Override
    public void run() {
        m_handler.SendMsg(msg_type, 1);
        try {
            mResetData();
            fos = new FileOutputStream(m_strPath);
            fos.write(head);
            fos.write("Stime".getBytes("GB2312"));
            // The cast keeps only the low 32 bits of the millisecond clock.
            fos.write(HK_Tool.getInstance().mIntToByte(((int) System.currentTimeMillis())));

            while(m_bStoreFileFlag){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }

                try {
                    video = null;
                    voice = null;

                    synchronized (m_videoLock){
                        // Copying and resetting inside the same lock means no producer write can
                        // land between them and be lost.
                        if(m_videoData.size() > 0){
                            video = m_videoData.toByteArray();
                        }
                        m_videoData.reset();
                    }
                    synchronized (m_voiceLock){
                        if(m_voiceData.size() > 0){
                            voice = m_voiceData.toByteArray();
                        }
                        m_voiceData.reset();
                    }
                    // Each round writes its video batch before its voice batch, so the file holds
                    // batches per round rather than bytes ordered by arrival time.
                    if(video != null){
                        fos.write(video,0,video.length);
                    }
                    if(voice != null){
                        fos.write(voice, 0, voice.length);
                    }
                    HK_LOG.getInstance().mLogInfo("mStoreFileThread", "run");
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();

                    m_bStoreFileFlag = false;
                    m_handler.SendMsg(msg_type, 3);
                    m_handler.SendMsg(msg_type, 2);
                    // Leaves the loop but still goes on to write the end-time block and close the
                    // file.
                    break;
                }

            }

            try {
                // A second handle on the same file, opened while fos is still open; mode "rw" does
                // not truncate, so only the start bytes are replaced.
                RandomAccessFile raf = new RandomAccessFile(m_strPath, "rw");
                raf.seek(0);
                raf.write("Etime".getBytes("GB2312"));
                raf.write(HK_Tool.getInstance().mIntToByte(((int) System.currentTimeMillis())));
                raf.close();
            }catch (FileNotFoundException e){
                e.printStackTrace();

                m_bStoreFileFlag = false;
                m_handler.SendMsg(msg_type, 3);
                m_handler.SendMsg(msg_type, 2);
            } catch (IOException e) {
                e.printStackTrace();

                m_bStoreFileFlag = false;
                m_handler.SendMsg(msg_type, 3);
                m_handler.SendMsg(msg_type, 2);
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }catch (FileNotFoundException e1){
            e1.printStackTrace();
            m_bStoreFileFlag = false;
            m_handler.SendMsg(msg_type, 3);
            m_handler.SendMsg(msg_type, 2);
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            m_bStoreFileFlag = false;
            m_handler.SendMsg(msg_type, 3);
            m_handler.SendMsg(msg_type, 2);
        }
        m_bStoreFileFlag = false;
        // Reached after every caught outcome, so a failure reports 3 and 2, then 2 again here.
        m_handler.SendMsg(msg_type, 2);
    }
}
