/*
 * Reports the GPS coordinates of a case by sending one form POST from a background thread. run()
 * builds four name-value pairs, using request type "18", the case number and the longitude and
 * latitude strings given to the constructor. It passes them with the URL to HK_XmlUtils.doPost.
 */
package com.pelderio.smartvideophone05.threads;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Web_Photo_GPSThread extends Thread {

    private static final String TAG = "Web_Photo_GPSThread";

    private String m_str_web_url = "";

    private String caseNo;
    private String longitude;
    private String latitude;

    /**
     * @param longitude 经度
     * @param latitude  纬度
     */
    public Web_Photo_GPSThread(String url, String m_str_caseNo, String longitude, String latitude) {
        m_str_web_url = url;
        this.caseNo = m_str_caseNo;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void run() {
        HK_LOG.getInstance().mLogInfo(TAG, "Url:" + m_str_web_url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("reqType", "18"));
        params.add(new BasicNameValuePair("caseNo", caseNo));
        params.add(new BasicNameValuePair("siteLongitude", longitude));
        params.add(new BasicNameValuePair("siteLatitude", latitude));

        // Any result from doPost is discarded, so the caller gets no success or failure signal
        // from this thread.
        HK_XmlUtils.getInstance().doPost(m_str_web_url, params);
    }

}
