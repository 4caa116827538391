/*
 * Handles messages posted to this Handler: arg1 selects a command, arg2 a type, and obj carries
 * the payload. Command 200 with type 1 and a String payload of exactly four '#'-separated fields
 * is stored as a new unread message dated now. Then either the open list screen is restarted for
 * that sender or a notification is shown, and a COM_PELDERIO_PUSH_MESSAGE_TIP broadcast follows.
 * Any other input is only logged.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelderio.smartvideophone05.utils.HK_LOG;

public class HK_PushMessageHandler extends Handler
{
	/**
	 * This context is used for the database, starting activities and broadcasting. Because it need
	 * not be an Activity, activity starts add FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context m_context = null;

	private String  Tag=this.getClass().getSimpleName();

	public HK_PushMessageHandler(Context c)
	{
		m_context = c;
	}

	/**
	 * 重写父类的handleMessage(Message msg)处理同步队列传递过来的信息
	 */
	public void handleMessage(Message msg) {
		// 获取消息代码
		int cmd = msg.arg1;
		// 获取消息类型
		int type = msg.arg2;


		Object obj = msg.obj;
			
		HK_LOG.getInstance().mLogInfo(Tag, cmd + "-" + type + " - " + obj);
		
		switch (cmd)
		{
			case 200 :
				mParaMsg(type, obj);
				break;
		}
		super.handleMessage(msg);
	}
	
	public void mParaMsg(int type,Object obj){
		switch (type){
		case 1://publicmsg
			if(obj!=null){
				// format: seque#com#type#tag
				String content=(String)obj;
				// split("#") drops trailing empty fields, so "5#A#t#" gives 3 parts and is
				// ignored. A '#' inside a field gives more than 4 parts and is also ignored.
				// "12#Office#1#Notice" gives seque 12, com Office, type 1 and tag Notice.
				String[] parts=content.split("#");
				if(parts.length==4){
					HK_PushMessage msg=new HK_PushMessage();
					// If the first field is not an integer, valueOf throws NumberFormatException.
					// Nothing here catches it, so it leaves handleMessage before anything is
					// stored.
					msg.setSeque(Integer.valueOf(parts[0]));
					msg.setMsgcom(parts[1]);
					msg.setMsgtype(parts[2]);
					msg.setMsgtag(parts[3]);
					// Status "0" is what both mGetNoReadMessageNum methods count as unread.
					msg.setMsgstatus("0");
					msg.setDate(HK_PushMessageUtil.getInstance().mGetStringDate());
					HK_PushMessageDB msgdb=new HK_PushMessageDB(m_context);
					msgdb.addPushMessage(msg);
					boolean isTop=HK_PushMessageUtil.getInstance().isTopActivity(m_context, "com.pelderio.smartvideophone05.pushmsg.HK_PushMessageListUI");
					// With the list screen on top it gets the sender again (onNewIntent) and shows the
					// new row. Otherwise a notification is posted.
					if(isTop==true){
						Intent intentMsgList = new Intent();
						intentMsgList.setClass(m_context, HK_PushMessageListUI.class);
						intentMsgList.putExtra("MSG_COM_NAME", msg.getMsgcom());
						// NEW_TASK allows starting from a non-Activity context. SINGLE_TOP reuses
						// the list instance already on top instead of stacking a second one.
						intentMsgList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						m_context.startActivity(intentMsgList);
					}else{
						HK_PushMessageUtil.getInstance().mShowNotification(m_context,msg.getMsgcom(),msg.getMsgtag());
						HK_LOG.getInstance().mLogInfo(Tag, "add msg");
					}
					// The broadcast is sent in both branches, after the row has been written.
					this.mSendBroastCast();
				}
			}
			break;
		}
	}
	
	
	public void mSendBroastCast(){
		try{
			Intent blintent = new Intent("COM_PELDERIO_PUSH_MESSAGE_TIP");
			// Passing null as the permission lets any receiver registered for this action get the
			// broadcast. A null m_context fails here with a NullPointerException, which is
			// swallowed.
			this.m_context.sendBroadcast(blintent, null);
		}catch (NullPointerException n){
			
		}
	}

}
