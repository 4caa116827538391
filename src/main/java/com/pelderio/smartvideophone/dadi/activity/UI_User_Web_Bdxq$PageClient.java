/*
 * WebViewClient that ties one loading dialog to the page lifecycle of UI_User_Web_Bdxq. Each page
 * start replaces the activity's shared pd field with a new dialog and sets an 8-second timeout
 * through m_handler. A finished page or a load error dismisses and nulls the same field, and an
 * error also shows a toast. The activity's onDestroy cancels the timeout and closes any dialog
 * that is left, so the page lifecycle and the activity share ownership of pd.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelderio.smartvideophone05.utils.HK_LOG;

/*
处理webview组件加载进度条
 */
class UI_User_Web_Bdxq$PageClient extends WebViewClient {
    final UI_User_Web_Bdxq activity;

    UI_User_Web_Bdxq$PageClient(UI_User_Web_Bdxq activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        HK_LOG.getInstance().mLogInfo("shouldOverrideUrlLoading", "URL:" + url);
        // The default returns false, so every link loads inside this WebView; this override only
        // adds logging.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Dismiss before replacing, so a redirect or a quick second navigation never leaves an
        // earlier dialog on screen with no reference left to close it.
        if(this.activity.pd != null) {
            this.activity.pd.dismiss();
            this.activity.pd = null;
            HK_LOG.getInstance().mLogInfo("onPageStarted", "hide the page");
        }

        try {
            this.activity.pd = new ProgressDialog(this.activity);
            this.activity.pd.setTitle("提示");
            this.activity.pd.setMessage("正在加载数据");
            this.activity.pd.setCancelable(true);
            this.activity.pd.setCanceledOnTouchOutside(true);
            this.activity.pd.setProgressStyle(2);
            this.activity.pd.show();
            // 8秒后自动关闭进度框
            this.activity.m_handler.removeCallbacksAndMessages(null);
            // Clearing every pending callback first keeps only one timeout alive. If a second page
            // starts 3 s after the first, the hide fires 8 s after the second start, which is 11 s
            // after the first.
            this.activity.m_handler.postDelayed(new UI_User_Web_Bdxq$PageClient$HideRunnable(this), 8000L);
        } catch (Exception arg4) {
            HK_LOG.getInstance().mLogInfo("onPageStarted", "error:" + arg4.toString());
        }

        HK_LOG.getInstance().mLogInfo("onPageStarted", "URL:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(this.activity.pd != null) {
            this.activity.pd.dismiss();
            this.activity.pd = null;
            HK_LOG.getInstance().mLogInfo("onPageFinished", "hide the page");
        }

        HK_LOG.getInstance().mLogInfo("onPageFinished", "URL:" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(this.activity.pd != null) {
            this.activity.pd.dismiss();
            this.activity.pd = null;
            HK_LOG.getInstance().mLogInfo("onReceivedError", "hide the page");
        }

        this.activity.mShowMsg("数据加载失败");
        HK_LOG.getInstance().mLogInfo("onReceivedError", "URL:" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
