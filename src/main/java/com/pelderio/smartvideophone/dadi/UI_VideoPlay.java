/*
 * Plays a recording on a worker thread by scanning its bytes for each "Mtime" tag, then reading
 * the 4-byte time after it and the JPEG that follows, up to its FF D9 end marker. Each decoded
 * frame is posted through HK_Handler to m_handler, which shows it on the UI thread; a read error
 * posts arg2 2, which shows a toast. The gap between two frames' times is slept before the second
 * one is posted. m_bPlayFlag, cleared in onDestroy, ends the scan.
 */
package com.pelderio.smartvideophone.dadi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays a .hkv recording (JPG_path), as HK_StoreRecdFileThread writes it: the video records
 * ("Mtime" + 4-byte time + one JPEG frame) are shown in turn at their recorded pace; the voice
 * packets between them are not played.
 */
public class UI_VideoPlay extends Activity {
    ImageView m_img_video;
    /**
     * Checked before each byte of the tag search. Clearing it stops playback at that search, not
     * during a sleep or a frame read.
     */
    boolean m_bPlayFlag = true;

    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 1: arg2 1 = a frame in obj, 2 = the file could not be read
            if (msg.arg2 == 1) {
                m_img_video.setImageBitmap((Bitmap) msg.obj);
            } else {
                Toast.makeText(UI_VideoPlay.this, "视频文件读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videoplayui);
        m_img_video = (ImageView) findViewById(R.id.img_video);
        new Thread(new mPlayThread(getIntent().getStringExtra("JPG_path"))).start();
    }

    @Override
    protected void onDestroy() {
        m_bPlayFlag = false;
        super.onDestroy();
    }

    class mPlayThread implements Runnable {
        private final String m_path;
        private final HK_Handler hk_handler = new HK_Handler(m_handler);

        mPlayThread(String path) {
            m_path = path;
        }

        @Override
        public void run() {
            byte[] tag = "Mtime".getBytes();
            byte[] time = new byte[4];
            int match = 0, b, lastTime = 0;
            boolean first = true;
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(m_path)))) {
                while (m_bPlayFlag && (b = in.read()) != -1) {
                    // Counts how many tag bytes in a row have matched; on a mismatch the byte may
                    // still start a new tag. In "MMtime" the second M resets the count to 1, so
                    // the tag is still found.
                    match = b == tag[match] ? match + 1 : (b == tag[0] ? 1 : 0);
                    if (match < tag.length) {
                        continue;
                    }
                    match = 0;
                    in.readFully(time);
                    int t = HK_Tool.getInstance().mByteToInt(time);
                    // The JPEG frame runs to its end marker FF D9.
                    ByteArrayOutputStream jpg = new ByteArrayOutputStream();
                    int prev = 0;
                    while ((b = in.read()) != -1) {
                        jpg.write(b);
                        // Stops after the FF D9 pair, which stays as the frame's last two bytes.
                        if (prev == 0xFF && b == 0xD9) {
                            break;
                        }
                        prev = b;
                    }
                    Bitmap bmp = BitmapFactory.decodeByteArray(jpg.toByteArray(), 0, jpg.size());
                    // Bytes that do not decode are dropped without moving lastTime, so the next
                    // good frame waits from the last shown one.
                    if (bmp == null) {
                        continue;
                    }
                    if (!first) {
                        // Time differences are slept as milliseconds: frames at 1000 and 1040 are
                        // 40 ms apart. A time lower than the last gives no wait.
                        Thread.sleep(Math.max(0, t - lastTime));
                    }
                    first = false;
                    lastTime = t;
                    hk_handler.SendMsg(1, 1, bmp);
                }
            } catch (IOException e) {
                e.printStackTrace();
                hk_handler.SendMsg(1, 2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
