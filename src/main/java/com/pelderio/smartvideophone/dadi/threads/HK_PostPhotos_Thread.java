/*
 * Uploads a list of photos one at a time and reports progress to a handler under msg_type. Each
 * file is read, Base64-encoded and posted as a form with its policy number and picture type, and
 * the entry is flagged when the JSON reply's issuccess is "1". The handler gets 1 at start, 3 with
 * a percentage after each posted file, 4 with the updated list on normal completion, and 2 on
 * every way out. Nothing is uploaded unless mStartUpload is called before the first loop check,
 * and mStopUpload cancels between files.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;
import android.util.Base64;

import com.pelderio.smartvideophone.dadi.bean.HK_ReportPhoto_Info;
import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上送照片
 */
public class HK_PostPhotos_Thread extends Thread {

    private static final String TAG = "HK_PostPhotos_Thread";
    private String m_str_web_url = "";// url
    private List<HK_ReportPhoto_Info> m_fileList;
    private HK_Handler hk_handler = null;// 消息处理句柄
    /**
     * Default code 123, kept by the constructor without mtype.
     */
    private int msg_type = 123;
    /**
     * Volatile because the start and stop calls come from another thread than run.
     */
    private volatile boolean uploadFlag = false;// 上传开始标记

    public HK_PostPhotos_Thread(String _str_url, int mtype, Handler _handler, List<HK_ReportPhoto_Info> filelist) {
        super();
        this.m_str_web_url = _str_url;
        hk_handler = new HK_Handler(_handler);
        this.m_fileList = filelist;
        msg_type = mtype;
    }

    public HK_PostPhotos_Thread(String _str_url, Handler _handler, List<HK_ReportPhoto_Info> filelist) {
        super();
        this.m_str_web_url = _str_url;
        hk_handler = new HK_Handler(_handler);
        this.m_fileList = filelist;
    }

    public boolean mIsRunning() {
        return uploadFlag;
    }

    /**
     * Returns the issuccess string, or "" when the reply is not JSON or lacks that key.
     */
    public String mParaResult(String jsonStr) {
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            result = json.getString("issuccess");
        } catch (JSONException e) {
            HK_LOG.getInstance().mLogInfo(TAG, "error:" + e.toString());
            result = "";
        }
        return result;
    }

    // 开始上传标记
    public void mStartUpload() {
        uploadFlag = true;
    }

    // 停止上传标记
    public void mStopUpload() {
        uploadFlag = false;
    }

    @Override
    public void run() {
        HK_LOG.getInstance().mLogInfo(TAG, "Url:" + m_str_web_url);
        hk_handler.SendMsg(msg_type, 1); // 提示显示进度条
        for (int i = 0; i < m_fileList.size(); i++) {
            // Checked before each file, so a stop never interrupts a post already under way.
            if (!uploadFlag) {
                hk_handler.SendMsg(msg_type, 2);
                HK_LOG.getInstance().mLogInfo(TAG, "return");
                return;
            }
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            String filepath = m_fileList.get(i).getFilepath();
            // A file that cannot be read is skipped and gets no progress message.
            byte[] data = HK_File_util.getInstance().mGetFileByteData(filepath);
            if (data != null) {
                // Base64.DEFAULT wraps the text with line breaks, and those are posted as part of
                // imgStr.
                String imgStr = Base64.encodeToString(data, Base64.DEFAULT);
                formparams.add(new BasicNameValuePair("imgStr", imgStr));
                formparams.add(new BasicNameValuePair("policynumber", m_fileList.get(i).getPolicynum()));
                formparams.add(new BasicNameValuePair("Pictype", m_fileList.get(i).getPictype()));
                String result = HK_XmlUtils.getInstance().doPost(m_str_web_url, formparams);
                HK_LOG.getInstance().mLogInfo(TAG, "result:" + result);
                result = mParaResult(result);
                // Any other reply, including "", leaves the entry's flag untouched.
                if ("1".equals(result))
                    m_fileList.get(i).setFlag(true);
                // Integer percent of entries processed: with 3 files this sends 33, 66, 100.
                hk_handler.SendMsg(msg_type, 3, "" + (100 * (i + 1)) / m_fileList.size());
            } else {
                HK_LOG.getInstance().mLogInfo(TAG, "result: data null");
            }
        }

        // Still true only if no stop arrived, so the list is delivered only after a complete pass;
        // an empty list goes straight here.
        if (uploadFlag) {
            hk_handler.SendMsg(msg_type, 4, m_fileList);// 完成后返回文件列表
            hk_handler.SendMsg(msg_type, 2);
            // Clears the flag so mIsRunning reports false once the pass is done.
            uploadFlag = false;// 停止标记
        } else {
            hk_handler.SendMsg(msg_type, 2);
            HK_LOG.getInstance().mLogInfo(TAG, "return");
        }
    }
}
