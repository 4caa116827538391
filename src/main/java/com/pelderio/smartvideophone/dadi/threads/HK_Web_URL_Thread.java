/*
 * Fetches a URL on a worker thread and forwards the reply to a handler. The handler gets 1 before
 * the request, 3 with the reply text, then 2, all under msg_type. The constructor without mtype
 * keeps the default code 123.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

/**
 * 获取URL数据 子线程
 */
public class HK_Web_URL_Thread extends Thread {

    private String m_str_web_url = "";// url
    private HK_Handler hk_handler = null;// 消息处理句柄
    private int msg_type = 123;

    public HK_Web_URL_Thread(String _str_url, int mtype, Handler _handler) {
        super();
        this.msg_type = mtype;
        this.m_str_web_url = _str_url;
        hk_handler = new HK_Handler(_handler);
    }

    public HK_Web_URL_Thread(String _str_url, Handler _handler) {
        super();
        this.m_str_web_url = _str_url;
        hk_handler = new HK_Handler(_handler);
    }

    @Override
    public void run() {
        hk_handler.SendMsg(msg_type, 1); // 提示显示进度条
        HK_LOG.getInstance().mLogInfo("HK_Web_URL_Thread", "Url:" + m_str_web_url);
        // Blocks until HK_XmlUtils returns the page text, which is passed on as is.
        String result = HK_XmlUtils.getInstance().mGetUrlDataUTF8(m_str_web_url);
        HK_LOG.getInstance().mLogInfo("HK_Web_URL_Thread", "result:" + result);
        hk_handler.SendMsg(msg_type, 3, result);
        hk_handler.SendMsg(msg_type, 2);
    }
}
