/*
 * Shows the loss-sheet web page passed in the dingsundan_uri extra under a fixed title, with a
 * back button that closes the screen.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;

/**
 * 定损单: shows the loss-sheet page whose address CaseListActivity passes as "dingsundan_uri",
 * with JavaScript on and links kept inside the WebView.
 */
public class Activity_Dingsundan extends BaseActivity {
    private WebView webview_dingsundan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dingsundan);
        ((TextView) findViewById(R.id.tv_title)).setText("定损单");
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview_dingsundan = (WebView) findViewById(R.id.webview_dingsundan);
        // JavaScript is on for the page. The plain WebViewClient makes clicked links load inside
        // this WebView instead of leaving for a browser app.
        webview_dingsundan.getSettings().setJavaScriptEnabled(true);
        webview_dingsundan.setWebChromeClient(new WebChromeClient());
        webview_dingsundan.setWebViewClient(new WebViewClient());
        webview_dingsundan.loadUrl(getIntent().getStringExtra("dingsundan_uri"));
    }
}
