/*
 * Posts a prepared list of form parameters to a URL on a worker thread and hands the raw reply to
 * a handler. The handler gets code 1 before the request, 3 with the reply text, then 2, all under
 * msg_type. The constructor without mtype keeps the default 123. The URL and all parameters are
 * written to the log before posting.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 提交文件信息子线程
 */
public class HK_Post_Files_Thread extends Thread {

    private String m_str_web_url = "";// url
    private List<NameValuePair> m_params;
    private HK_Handler hk_handler = null;// 消息处理句柄
    /**
     * Default code, replaced only by the four-argument constructor.
     */
    private int msg_type = 123;

    public HK_Post_Files_Thread(String _str_url, int mtype, Handler _handler, List<NameValuePair> params) {
        super();
        this.msg_type = mtype;
        this.m_str_web_url = _str_url;
        hk_handler = new HK_Handler(_handler);
        this.m_params = params;
    }

    public HK_Post_Files_Thread(String _str_url, Handler _handler, List<NameValuePair> params) {
        super();
        this.m_str_web_url = _str_url;
        hk_handler = new HK_Handler(_handler);
        this.m_params = params;
    }

    @Override
    public void run() {
        hk_handler.SendMsg(msg_type, 1); // 提示显示进度条
        HK_LOG.getInstance().mLogInfo("HK_Web_URL_Thread", "Url:" + m_str_web_url + ":" + m_params.toString());
        // Blocks this thread until doPost returns; its result is forwarded unchanged.
        String result = HK_XmlUtils.getInstance().doPost(m_str_web_url, m_params);
        HK_LOG.getInstance().mLogInfo("HK_Web_URL_Thread", "result:" + result);
        hk_handler.SendMsg(msg_type, 3, result);
        hk_handler.SendMsg(msg_type, 2);
    }
}
