/*
 * Object exposed to page script under the name pelderio. Each of its three annotated methods logs
 * its arguments and opens a new UI_User_Web_Bdlb, passing the title and URL in the WEB_VIEW_TITLE
 * and WEB_VIEW_URL extras that onCreate reads. A page can therefore push nested screens, each with
 * its own WebView and title-bar rule for the download button. The WebView calls these methods on
 * its own background thread, not on the UI thread.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pelderio.smartvideophone05.utils.HK_LOG;

public class UI_User_Web_Bdlb$mPelderioJavaScript {
    final UI_User_Web_Bdlb activity;

    public UI_User_Web_Bdlb$mPelderioJavaScript(UI_User_Web_Bdlb activity) {
        this.activity = activity;
    }

    /**
     * Called from the page as pelderio.mStartEndorsementInfo(title, url); if the title equals the
     * fixed policy title, the new screen shows the download button.
     */
    @JavascriptInterface
    public void mStartEndorsementInfo(String title, String loadUrl) {
        HK_LOG.getInstance().mLogInfo("mStartEndorsementInfo", title + "-" + loadUrl);
        Intent intent = new Intent();
        intent.setClass(UI_User_Web_Bdlb$mPelderioJavaScript.this.activity, UI_User_Web_Bdlb.class);
        intent.putExtra("WEB_VIEW_TITLE", title);
        intent.putExtra("WEB_VIEW_URL", loadUrl);
        UI_User_Web_Bdlb$mPelderioJavaScript.this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void mStartWebDeliver(String title, String loadUrl) {
        HK_LOG.getInstance().mLogInfo("mStartWebDeliver", title + "-" + loadUrl);
        Intent intent = new Intent();
        intent.setClass(UI_User_Web_Bdlb$mPelderioJavaScript.this.activity, UI_User_Web_Bdlb.class);
        intent.putExtra("WEB_VIEW_TITLE", title);
        intent.putExtra("WEB_VIEW_URL", loadUrl);
        UI_User_Web_Bdlb$mPelderioJavaScript.this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void mStartWebPolicyInfo(String title, String loadUrl) {
        HK_LOG.getInstance().mLogInfo("mStartWebPolicyInfo", title + "-" + loadUrl);
        Intent intent = new Intent();
        intent.setClass(UI_User_Web_Bdlb$mPelderioJavaScript.this.activity, UI_User_Web_Bdlb.class);
        intent.putExtra("WEB_VIEW_TITLE", title);
        intent.putExtra("WEB_VIEW_URL", loadUrl);
        UI_User_Web_Bdlb$mPelderioJavaScript.this.activity.startActivity(intent);
    }
}
