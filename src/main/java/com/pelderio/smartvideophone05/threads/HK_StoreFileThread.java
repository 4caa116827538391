/*
 * Writes a byte array to a file on its own thread and reports the outcome through a handler with
 * the type code 0x0a. Code 1 is sent at start, 2 after a good write, 3 when the write fails, and 4
 * when the file cannot be created or opened or a null path or data is met, then 5 after any of
 * these.
 */
package com.pelderio.smartvideophone05.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HK_StoreFileThread extends Thread {
    private String path = null;
    private byte[] data = null;
    private HK_Handler hk_handler = null;
    private byte type = 0x0a;
    /**
     * Class name and thread id joined with no separator.
     */
    private String Tag = getClass().getSimpleName()+getId();
    public HK_StoreFileThread(String path, byte[] data, Handler handler){
        this.path = path;
        this.data = data;
        this.hk_handler = new HK_Handler(handler);
    }

    public void run(){
        try {
            hk_handler.SendMsg(type,1);
            HK_LOG.getInstance().mLogInfo(Tag, "start store file");
            File file = new File(path);
            if(!file.exists()){
                file.createNewFile();
               HK_LOG.getInstance().mLogInfo(Tag, "create new file");
            }
            // Opening without append replaces any earlier content of the file.
            FileOutputStream fos = new FileOutputStream(path);
            try {
                // A null data array throws a NullPointerException that passes this IOException
                // catch, is closed by finally, and is reported as 4 by the outer catch.
                fos.write(data);
                fos.flush();
                // Closed here and again in finally; closing a FileOutputStream twice has no
                // further effect.
                fos.close();
                hk_handler.SendMsg(type,2);
                HK_LOG.getInstance().mLogInfo(Tag,"write file success");
            } catch (IOException e) {
                e.printStackTrace();
                hk_handler.SendMsg(type,3);
                HK_LOG.getInstance().mLogInfo(Tag,"write file failed:"+e.toString());
            } finally {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hk_handler.SendMsg(type, 4);
            HK_LOG.getInstance().mLogInfo(Tag,"open file failed:"+e.toString());
        }catch (IOException e) {
            e.printStackTrace();
            hk_handler.SendMsg(type, 4);
           HK_LOG.getInstance().mLogInfo(Tag,"open file failed:"+e.toString());
        }catch(NullPointerException np){
            np.printStackTrace();
            hk_handler.SendMsg(type, 4);
            HK_LOG.getInstance().mLogInfo(Tag,"open file failed:"+np.toString());
        }
        hk_handler.SendMsg(type,5);
    }
    
}
