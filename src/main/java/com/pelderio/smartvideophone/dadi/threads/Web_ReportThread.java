/*
 * Posts a phone number with request type 19 to a URL on its own thread. The reply is only logged;
 * no handler is told and nothing is returned. Log entries use the tag string
 * "Web_QueryAmountThread".
 */
package com.pelderio.smartvideophone.dadi.threads;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 自动报案
 */
public class Web_ReportThread extends Thread {

    /**
     * Same tag text as the amount query thread, so both write under one log tag.
     */
    private static final String TAG = "Web_QueryAmountThread";
    private String m_str_web_url = "";// url
    private String phoneNum = "";

    public Web_ReportThread(String _str_url, String phoneNum) {
        super();
        this.m_str_web_url = _str_url;
        this.phoneNum = phoneNum;
    }

    @Override
    public void run() {
        HK_LOG.getInstance().mLogInfo(TAG, "Url:" + m_str_web_url);
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("reqType", "19"));
        formparams.add(new BasicNameValuePair("phone", phoneNum));
        // The result is used only for the log line that follows.
        String result = HK_XmlUtils.getInstance().doPost(m_str_web_url, formparams);
        HK_LOG.getInstance().mLogInfo(TAG, "result:" + result);
    }
}
