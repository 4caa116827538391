/*
 * Shows one stored push message in a WebView. onCreate reads the row id from the "id" intent
 * extra, looks the row up with HK_PushMessageDB.selectInfo, and loads its url with zoom and
 * JavaScript enabled. If the extra is missing, or no row has that id, the screen shows a toast and
 * finishes.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.R;
import com.pelderio.smartvideophone05.utils.HK_LOG;

public class HK_PushMessageDetailsUI extends Activity
{
	/**
	 * The simple class name, used as the log tag.
	 */
	private String Tag=this.getClass().getSimpleName();
	WebView m_webView;

	
	private void initTitle() {
		TextView textMainTitle = (TextView) findViewById(R.id.text_main_title);
		textMainTitle.setText("公共信息平台");
		Button textSubmit = (Button) findViewById(R.id.text_back_title);
		textSubmit.setVisibility(View.VISIBLE);
		textSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HK_PushMessageDetailsUI.this.finish();
			}
		});
	}
	
	public void mShowMsg(String str) {
		Toast.makeText(this.getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onBackPressed() {
		// Uses the default back handling, which finishes this activity.
		super.onBackPressed();
		
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		HK_LOG.getInstance().mLogInfo(Tag, "oncreate");
		Intent intent = this.getIntent();
		int msgId=intent.getIntExtra("id", -1);
		// -1 is the value returned when the extra is missing. Real _id values come from
		// AUTOINCREMENT and start at 1, so -1 cannot match a stored row.
		if(msgId==-1){
			this.mShowMsg("参数获取失败");
			// finish() does not end onCreate, but this branch skips the rest, so no layout is ever
			// set.
			this.finish();
		}else{
			// The layout is set only on this path, after requestWindowFeature. initTitle and
			// findViewById need it, so they must come after.
			setContentView(R.layout.push_details_main);
			m_webView=(WebView) findViewById(R.id.push_webv_broswer);
			initTitle();
			m_webView.getSettings().setBuiltInZoomControls(true);

			m_webView.getSettings().setSupportZoom(true);

			m_webView.getSettings().setJavaScriptEnabled(true);

			m_webView.getSettings().setBlockNetworkImage(false);

			// keep link navigation inside this WebView
			m_webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true replaces the default handling of the
					// link with a new load in this same view.
					m_webView.loadUrl(url);
					return true;
				}
			});
			
			HK_PushMessageDB msgdb=new HK_PushMessageDB(this.getApplicationContext());
			// selectInfo returns null for an id with no row, and the early return keeps loadUrl
			// from dereferencing it.
			HK_PushMessage msg=msgdb.selectInfo(msgId);
			if(msg==null){
				this.mShowMsg("参数获取失败");
				this.finish();
				return;
			}
			HK_LOG.getInstance().mLogInfo(Tag, msg.getUrl());
			m_webView.loadUrl(msg.getUrl());
			
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
        super.onResume();
	}
}
