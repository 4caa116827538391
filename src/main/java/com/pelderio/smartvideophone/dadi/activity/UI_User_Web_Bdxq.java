/*
 * Shows the web page named by the WEB_VIEW_URL extra under the WEB_VIEW_TITLE title, with only a
 * back button in the title bar. JavaScript, DOM storage and file access are on, and the cache mode
 * is LOAD_NO_CACHE. UI_User_Web_Bdxq$PageClient shows a loading dialog through the shared pd field
 * while each page loads and closes it when the page finishes, fails or reaches 8 seconds.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class UI_User_Web_Bdxq extends Activity {

    private WebView m_webview;
    /**
     * Dialog owned by PageClient and its timeout runnables, which replace and dismiss it; it is
     * null when none is showing.
     */
    ProgressDialog pd = null;
    final Handler m_handler = new Handler();
    private String m_str_title;
    private String m_str_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_str_title = getIntent().getStringExtra("WEB_VIEW_TITLE");
        m_str_url = getIntent().getStringExtra("WEB_VIEW_URL");
        setContentView(R.layout.ui_user_web);
        initTitle();
        mInitUI();
    }

    private void initTitle(){
        Button btn_finish =(Button) findViewById(R.id.btn_finish);
        btn_finish.setVisibility(View.VISIBLE);
        btn_finish.setOnClickListener(new UI_User_Web_Bdxq$FinishListener(this));

        TextView textView = (TextView)findViewById(R.id.tv_title_text);
        // Concatenation turns a missing title extra into the text null instead of throwing.
        textView.setText(""+m_str_title);
    }

    public void mShowMsg(String mMsg) {
        Toast toast = Toast.makeText(getApplicationContext(), mMsg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 初始化webview加载网页
     */
    public void mInitUI() {
        m_webview = (WebView) findViewById(R.id.web_view);
        //支持JS脚本
        m_webview.setWebViewClient(new UI_User_Web_Bdxq$PageClient(this));
        WebSettings setting = m_webview.getSettings();
        setting.setJavaScriptEnabled(true);
        m_webview.getSettings().setLoadWithOverviewMode(true);
        m_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_webview.getSettings().setAllowFileAccess(true);
        //PluginState插件状态
        // Enable processing of flash plugin
        m_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        //缓存设置
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);
        m_webview.loadUrl(m_str_url);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending 8-second hide and dismisses any showing dialog, so nothing touches or
        // leaks the window after destroy.
        m_handler.removeCallbacksAndMessages(null);
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }
}
