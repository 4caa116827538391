/*
 * Shows a single web page in a WebView, taking the page address and the header text from the
 * intent extras WEB_VIEW_URL and WEB_VIEW_TITLE. onCreate reads both extras, inflates the layout
 * and wires the back button and title; mInitUI then installs the client and starts loading. The
 * client keeps one progress dialog in the shared field pd. Each page start replaces it, and it is
 * dismissed when the page finishes, when loading fails, or 8 seconds after the start, whichever
 * comes first. The one Handler holds that timeout, and onDestroy clears it together with any open
 * dialog.
 */
package com.pelderio.smartvideophone.dadi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.utils.HK_LOG;

public class UI_WebView extends Activity {
    private WebView m_webview;
    private String m_str_url, m_str_title;
    ProgressDialog pd = null;
    private final Handler m_handler = new Handler();

    private void initTitle() {
        // Makes the top-bar back button visible and closes this screen when it is tapped.
        Button btn_back = (Button) findViewById(R.id.btn_Top_Back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_Top_title);
        // Concatenating with an empty string turns a missing title extra into the text "null"
        // instead of throwing.
        tv_title.setText("" + m_str_title);
    }

    public void mInitUI() {
        m_webview = ((WebView) findViewById(R.id.wv_webview));
        m_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each callback checks pd for null because the finish, error and timeout paths can
                // arrive after another one has already dismissed and cleared it.
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                    HK_LOG.getInstance().mLogInfo("onReceivedError", "hide the page");
                }
                // The failure toast is shown whether or not a dialog was open.
                mShowMsg("数据加载失败");
                HK_LOG.getInstance().mLogInfo("onReceivedError", "URL:" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                    HK_LOG.getInstance().mLogInfo("onPageFinished", "hide the page");
                }
                HK_LOG.getInstance().mLogInfo("onPageFinished", "URL:" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new start while a dialog is still up first dismisses the old one, so dialogs
                // never stack.
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                    HK_LOG.getInstance().mLogInfo("onPageStarted", "hide the page");
                }
                // Creating or showing the dialog can throw, for example when the activity is
                // finishing; the error is only logged and the page keeps loading.
                try {
                    pd = new ProgressDialog(UI_WebView.this);
                    pd.setTitle("提示");
                    pd.setMessage("正在加载数据");
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(true);
                    pd.setProgressStyle(2);
                    pd.show();
                    // Drops the timeout from any earlier page start so it cannot close this new
                    // dialog early; only the latest start's 8-second timer stays pending.
                    m_handler.removeCallbacksAndMessages(null);
                    m_handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dismissal is routed through runOnUiThread because the dialog
                            // must be touched on the UI thread.
                            UI_WebView.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pd != null) {
                                        pd.dismiss();
                                        pd = null;
                                        HK_LOG.getInstance().mLogInfo("onPageStarted", "hide the page");
                                    }
                                }
                            });
                        }
                    }, 8000);
                } catch (Exception e) {
                    HK_LOG.getInstance().mLogInfo("onPageStarted", "error:" + e.toString());
                }
                HK_LOG.getInstance().mLogInfo("onPageStarted", "URL:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HK_LOG.getInstance().mLogInfo("shouldOverrideUrlLoading", "URL:" + url);
                // Only logs the URL; the default return keeps navigation inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        WebSettings ws = m_webview.getSettings();
        ws.setJavaScriptEnabled(true);
        //h5适应
        m_webview.getSettings().setLoadWithOverviewMode(true);
        //不使用缓存
        m_webview.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        m_webview.getSettings().setAllowFileAccess(true);
        m_webview.getSettings().setPluginState(WebSettings.PluginState.ON);


        //开启localStorage
        ws.setDomStorageEnabled(true);
        //数据库存取
        ws.setDatabaseEnabled(true);
        //缓存
        ws.setAppCacheEnabled(true);

        // Loading starts only after the client and settings above are applied, so the first page
        // start already shows the dialog.
        m_webview.loadUrl(m_str_url);
    }

    // 通用提示方法
    public void mShowMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取传递参数
        Intent intent = getIntent();
        m_str_title = intent.getStringExtra("WEB_VIEW_TITLE");
        m_str_url = intent.getStringExtra("WEB_VIEW_URL");
        setContentView(R.layout.act_webview);
        // Both helpers look views up with findViewById, so they must run after setContentView;
        // initTitle also needs m_str_title already read.
        initTitle();
        mInitUI();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending timeout so it cannot run against this destroyed activity, then
        // closes any dialog still showing.
        m_handler.removeCallbacksAndMessages(null);
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

}
