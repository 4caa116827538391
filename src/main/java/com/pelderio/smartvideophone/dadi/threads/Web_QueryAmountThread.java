/*
 * Posts a case number with request type 005 and sorts the reply by its prefix for a handler under
 * code 999. A reply starting "1*" is sent whole as 3, and one starting "0*" sends the text after
 * the first "*" as 4. Anything else, or a "0*" reply with nothing usable after it, is sent as 5.
 * Code 1 is sent before the post and code 2 once the reply has been handled.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查询钱数
 */
public class Web_QueryAmountThread extends Thread {

    private static final String TAG = "Web_QueryAmountThread";
    private String m_str_web_url = "";// url
    private HK_Handler hk_handler = null;// 消息处理句柄
    private int msg_type = 999;
    private String caseNo = "";

    public Web_QueryAmountThread(Handler _handler, String _str_url, String caseNo) {
        super();
        hk_handler = new HK_Handler(_handler);
        this.m_str_web_url = _str_url;
        this.caseNo = caseNo;

    }

    @Override
    public void run() {
        hk_handler.SendMsg(msg_type, 1); // 提示显示进度条
        HK_LOG.getInstance().mLogInfo(TAG, "Url:" + m_str_web_url);
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("reqType", "005"));
        formparams.add(new BasicNameValuePair("caseNo", caseNo));

        String result = HK_XmlUtils.getInstance().doPost(m_str_web_url, formparams);
        HK_LOG.getInstance().mLogInfo(TAG, "result:" + result);
        // The whole reply, prefix included, goes with code 3.
        if (result.startsWith("1*")) {
            hk_handler.SendMsg(msg_type, 3, result);
        } else if (result.startsWith("0*")) {
            try {
                // Pattern.quote is needed because split takes a regex and "*" alone is a
                // quantifier; "0*120.5" yields "120.5" as s[1].
                String[] s = result.split(Pattern.quote("*"));
                hk_handler.SendMsg(msg_type, 4, s[1]);
            } catch (Exception e) {
                hk_handler.SendMsg(msg_type, 5);
            }
        } else {
            hk_handler.SendMsg(msg_type, 5);
        }
        hk_handler.SendMsg(msg_type, 2);
    }
}
