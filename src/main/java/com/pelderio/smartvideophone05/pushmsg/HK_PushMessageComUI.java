/*
 * Lists each distinct sender (the com value) found among stored push messages and opens that
 * sender's message list when a row is tapped. On create, the app's notification is cancelled.
 * mInitUI then reads every stored message through HK_PushMessageDB, collects the com values into
 * m_comlist without duplicates, and binds that list to the ListView. initTitle sets the header and
 * the back button. onResume runs both steps again, so messages stored while another screen was
 * showing appear on return.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.R;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.util.ArrayList;
import java.util.List;

public class HK_PushMessageComUI extends Activity
{
	private ListView m_comListView;
	private HK_PushMessageDB msgdb;
	/**
	 * This list is given to the adapter and also indexed by the click listener, so the rows shown
	 * and the positions clicked always refer to the same list. mInitUI clears and rebuilds it.
	 */
	List<String> m_comlist=new ArrayList<String>();
	
	private void deleteNotification(){
		NotificationManager notificationManager=(NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		// Cancels the notification posted under id R.string.app_name (HK_PushMessageUtil), so opening
		// this screen clears it.
		notificationManager.cancel(R.string.app_name);
	}
	
	private void initTitle() {
		TextView textMainTitle = (TextView) findViewById(R.id.text_main_title);
		textMainTitle.setText("信息发布");
		Button textSubmit = (Button) findViewById(R.id.text_back_title);
		textSubmit.setVisibility(View.VISIBLE);
		textSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HK_PushMessageComUI.this.finish();
			}
		});
	}
	
	public void mInitUI(){
		// Each mInitUI call replaces the whole view tree, including the call from onResume, so
		// initTitle must run again after it to set up the new header views.
		setContentView(R.layout.push_list_com_main);
	
		msgdb=new HK_PushMessageDB(this.getApplicationContext());
		List<HK_PushMessage> msglist=msgdb.getPushMessage();
		m_comlist.clear();
		
		// getPushMessage returns rows newest first, so each sender is kept at its first and newest
		// occurrence. For example, rows with com A, B, A give [A, B].
		for (int i=0;i<msglist.size();i++){
			String comstr=msglist.get(i).getMsgcom();
			HK_LOG.getInstance().mLogInfo("com", comstr);
			if (!m_comlist.contains(comstr)){
				m_comlist.add(comstr);
				HK_LOG.getInstance().mLogInfo("com", "add com:"+comstr);
			}
		}
		
		m_comListView=(ListView) findViewById(R.id.push_list_com);
		
		HK_PushMessageComAdapter m_HK_PushMessageComAdapter=new HK_PushMessageComAdapter(m_comlist,this);
		
		m_comListView.setAdapter(m_HK_PushMessageComAdapter);
		m_comListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends the chosen sender under the MSG_COM_NAME key, which HK_PushMessageHandler
				// also uses when it reopens the list screen.
				String comName=m_comlist.get(position);
				Intent intentMsgList = new Intent();
				intentMsgList.setClass(HK_PushMessageComUI.this, HK_PushMessageListUI.class);
				intentMsgList.putExtra("MSG_COM_NAME", comName);

				startActivity(intentMsgList);
			}
		});
	}
	
	public void mShowMsg(String str) {
		Toast.makeText(this.getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView in mInitUI, because Android rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.deleteNotification();
		mInitUI();
		initTitle();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		mInitUI();
		initTitle();
		super.onResume();
	}
}
