/*
 * Lists the stored push messages of one sender, named by the "MSG_COM_NAME" extra, and marks each
 * one read by setting its status to "1" and writing it back to the database. onCreate builds the
 * list view and adapter in mInitUI, adds the title bar, then clears the notification posted under
 * the app_name id. A pull-down refresh or a new intent runs onRefresh, which queries the same
 * database again by comname and hands the new list to the existing adapter. onRefresh relies on
 * msgdb and m_msgadapter, so it works only after mInitUI has created them.
 */
package com.pelderio.smartvideophone05.pushmsg;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.tool.HK_CrashHandler;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息发布查看信息列表
 */
public class HK_PushMessageListUI extends Activity implements View.OnClickListener
								,View.OnTouchListener,HK_PushMessageView.PushMessageListViewListener{

	/**
	 * Created once in mInitUI; onRefresh only swaps its list, so it must exist before any refresh.
	 */
	private HK_PushDeleteViewAdapter 	m_msgadapter; 	//信息窗体数据加载
	private HK_PushMessageView 			m_listview;		//窗体
	/**
	 * Key for every database query; onNewIntent replaces it before refreshing.
	 */
	private String comname;										//单位名称
	private HK_PushMessageDB msgdb; 							//单位信息查询存取
	/**
	 * Replaced by each query result rather than appended to.
	 */
	private List<HK_PushMessage> m_msglist = new ArrayList<HK_PushMessage>();	//单位信息List
	
	/**
	 * 初始化内容区域
	 */
	public void mInitUI(){
		// Registered before the layout is inflated, so faults during setup are also covered.
		HK_CrashHandler.getInstance().init(getApplicationContext());
		
		// 设置内容区域布局
		setContentView(R.layout.hk_pushmessage_listui);
		//获取消息
        comname = getIntent().getStringExtra("MSG_COM_NAME");
		HK_LOG.getInstance().mLogInfo
		("HK_PushMessageListUI", "ComName:"+comname);
		//初始化控件
        m_listview = (HK_PushMessageView)findViewById(R.id.list_pushmessage);
        // Lets pull-down and pull-up gestures call back into onRefresh and onLoadMore.
        m_listview.setPushMessageListViewListener(this);
        msgdb = new HK_PushMessageDB(getApplicationContext());
        //查询单位最新信息
        m_msglist = msgdb.getPushMessageByCom(comname);
        
        // Sets every fetched message to status "1" and saves it; the same objects go to the
        // adapter, so rows show as read at once. An empty result skips the loop.
        for(int i = 0; i<m_msglist.size(); i++){
        	m_msglist.get(i).setMsgstatus("1");
        	msgdb.updatePushMessage(m_msglist.get(i));
        }
        //停止加载刷新进度条
        m_listview.stopRefresh();         
        // Resets both progress indicators before the first data is shown.
        m_listview.stopLoadMore();  
        //加载信息
        m_msgadapter = new HK_PushDeleteViewAdapter(this,m_msglist);	
		m_listview.setAdapter(m_msgadapter);		//调用adapter
		// Pull-up loading is off, so onLoadMore is never the path that brings new data; it only
		// logs.
		m_listview.setPullLoadEnable(false); 		//禁止上拉刷新
		// Starts the view at the first row.
		m_listview.setSelection(0);		
	}

	/* 
	 * =================================================================
	 * Title: 显示提示消息信息
	 * Description: 
	 * @param message 要显示的信息
	 * =================================================================
	 */
	public void mShowMsg(String message){
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		HK_LOG.getInstance().mLogInfo
		("HK_PushMessageListUI", "onClick");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which mInitUI calls, or the title bar cannot be
		// removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//初始化内容区域
		mInitUI();
		//初始化标题窗体
		initTitle();
		
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id that HK_PushMessageUtil.mShowNotification posts with, so opening this
		// list clears that message notification.
		manager.cancel(R.string.app_name);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A message arrived while this list was on top (HK_PushMessageHandler): show its sender's list.
		comname = intent.getStringExtra("MSG_COM_NAME");
		// Reuses the database helper and adapter created in onCreate.
		onRefresh();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see com.pelderio.smartvideophone05.pushmsg.HK_PushMessageView.PushMessageListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		HK_LOG.getInstance().mLogInfo
		("HK_PushMessageListUI", "onLoadMore");
	}

	/* (non-Javadoc)
	 * @see com.pelderio.smartvideophone05.pushmsg.HK_PushMessageView.PushMessageListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		//查询最新单位信息内容
		m_msglist = msgdb.getPushMessageByCom(comname);
		
		// Same read-marking as in mInitUI, so messages that arrive later are marked read on each
		// refresh.
		for(int i = 0; i<m_msglist.size(); i++){
        	m_msglist.get(i).setMsgstatus("1");
        	msgdb.updatePushMessage(m_msglist.get(i));
        }
		//加载数据
		m_msgadapter.setPushMessageList(m_msglist);
		//设置记录
		m_listview.setSelection(0);		
		//停止刷新进度条
		m_listview.stopRefresh();
		HK_LOG.getInstance().mLogInfo
		("HK_PushMessageListUI", "onRefresh");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		HK_LOG.getInstance().mLogInfo
		("HK_PushMessageListUI", "onTouch");
		// Returning false leaves the touch event to the view's own handling.
		return false;
	}
	
	/**
	 * 初始化标题窗体
	 */
	private void initTitle(){
		((TextView)findViewById(R.id.text_title)).setText("信息发布");//动态设置标题
        Button btnleft = 	((Button)findViewById(R.id.btn_left));
        btnleft.setVisibility(View.VISIBLE);//设置显示
        btnleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the list the same way as the back key.
				finish();				
			}
		});
	}
	
	/**
	 * 取消系统通知
	 */
	private void deleteNotification(){
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Same id as the notification cancelled in onCreate.
		manager.cancel(R.string.app_name);
	}
}
