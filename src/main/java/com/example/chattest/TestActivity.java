/*
 * Shows the chat layout, filled with generated sample messages, in a full-screen landscape window.
 * onCreate builds twenty Message objects in initDB, wraps them in a ChatAdapter, and gives that
 * one adapter to both the ChatLayout and ChatLayoutUtils. ChatLayoutUtils also sets up a header
 * with a call-confirm listener and a footer with empty callbacks.
 */
package com.example.chattest;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import com.example.chattest.adapter.ChatAdapter;
import com.example.chattest.bean.Message;
import com.example.chattest.utils.ChatLayoutUtils;
import com.example.chattest.widget.ChatLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试页面，用测试消息显示聊天布局
 */
public class TestActivity extends Activity {
	private static final String TAG = "TestActivity";
	private ChatAdapter adapter;

	/**
	 * isSend flips after every message and carries over between the two loops. With len at 10, the
	 * text messages alternate 0,1,0,..., and after ten flips the audio ones start again at 0.
	 */
	private List<Message> initDB() {
		// All ten audio messages share this single file path on external storage.
		String soundPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "XINXICHI/100322/1457311130011.wav";
		int len = 10;
		boolean isSend = false;
		List<Message> msgs = new ArrayList<Message>();
		for (int i = 0; i < len; i++) {
			Message msg = new Message();
			msg.setDetail(i+"");
			msg.setType("text");
			msg.setTime("2016322103655");
			msg.setSender("demo");
			msg.setIsSend(isSend?1:0);
			msg.setIsRead(0);
			msgs.add(msg);
			isSend = !isSend;
		}
		for (int i = 0; i < len; i++) {
			Message msg = new Message();
			msg.setDetail(i+"");
			msg.setType("audio");
			msg.setTime("2016322103655");
			msg.setSender("demo");
			msg.setIsSend(isSend?1:0);
			msg.setIsRead(0);
			msg.setPath(soundPath);
			msgs.add(msg);
			isSend = !isSend;
		}
		return msgs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws an exception,
		// so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_test);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ChatLayout layout = (ChatLayout) findViewById(R.id.layout_chat);
		List<Message> list = initDB();
		adapter = new ChatAdapter(TestActivity.this, list);
		layout.setAdapter(adapter);
		ChatLayoutUtils utils = ChatLayoutUtils.getInstance();
		utils.initHeader(layout, "查勘员：12345678901", R.drawable.icon_phone,
				new TestActivity$1(this));
		utils.initContent(layout, adapter);
		utils.initFooter(layout, new TestActivity$2(this));
	}
}
