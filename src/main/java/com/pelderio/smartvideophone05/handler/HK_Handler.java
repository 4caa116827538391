package com.pelderio.smartvideophone05.handler;

import android.os.Handler;
import android.os.Message;

import com.pelderio.smartvideophone05.utils.HK_LOG;

/**
 * Wraps an optional Handler. Each SendMsg builds a new Message with the first int in arg1, the
 * second in arg2 and a third int, if given, in what.
 */
public class HK_Handler {
	private Handler m_handler = null;

	/**
	 * With this constructor nothing is delivered until init supplies a Handler. Sends while
	 * m_handler is null are dropped without notice.
	 */
	public HK_Handler(){
		
	}
	public HK_Handler(Handler p_handler){
		m_handler = p_handler;
	}
	
	
	/**
	 * 
	 * Function: 向m_handler发送int消息
	 *@param msg:消息值1
	 *@param msgg: 消息值2
	 */
	public void SendMsg(int msg,int msgg){
		Message hk_msg = null;
		if(m_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			m_handler.sendMessage(hk_msg);
		}
	}
	/**
	 * 
	 * Function: 向m_handler发送int消息
	 *@param msg  消息值1
	 *@param msgg 消息值2
	 *@param msggg 消息值3
	 */
	public void SendMsg(int msg, int msgg, int msggg){
		// The third value goes into what. The two-int overloads leave what at 0, so a receiver
		// switching on what can tell them apart.
		Message hk_msg = null;
		if(m_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			hk_msg.what = msggg;
			m_handler.sendMessage(hk_msg);
		}
	}
	/**
	 * 
	 * Function:同上.消息指向性
	 *@param p_handler   
	 */
	public void SendMsg(Handler p_handler,int msg, int msgg){
		// These overloads ignore m_handler and post to the Handler passed in. A null p_handler
		// drops the message.
		Message hk_msg = null;
		if(p_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			p_handler.sendMessage(hk_msg);
		}
	}
	/**
	 * 
	 * Function:同上
	 *@param p_handler
	 *@param delay
	 */
	public void SendMsg(Handler p_handler, int msg, int msgg, long delay){
		// delay is in milliseconds from now, as sendMessageDelayed takes it.
		Message hk_msg = null;
		if(p_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			p_handler.sendMessageDelayed(hk_msg, delay);
		}
	}
	/**
	 * 
	 * Function:向m_handler发送带有扩展数据的消息
	 *@param msg  消息值1
	 *@param msgg 消息值2
	 *@param obj  扩展数据
	 */
	public void SendMsg(int msg, int msgg, Object obj){
		Message hk_msg = null;
		if(m_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			hk_msg.obj  = obj;
			m_handler.sendMessage(hk_msg);
		}
	}
	/**
	 * 
	 * Function:向m_handler发送带有扩展数据的消息
	 *@param msg  消息值1
	 *@param msgg 消息值2
	 *@param msggg 消息值3
	 *@param obj  扩展数据
	 */
	public void SendMsg(int msg, int msgg, int msggg, Object obj){
		// This is logged on every call, even when m_handler is null and nothing is sent.
		HK_LOG.getInstance().mLogInfo("HK_Handler", "send data");
		Message hk_msg = null;
		if(m_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			hk_msg.what = msggg;
			hk_msg.obj  = obj;
			m_handler.sendMessage(hk_msg);
			HK_LOG.getInstance().mLogInfo("HK_Handler", "not null send data");
		}
	}
	/**
	 * 
	 * Function:同上，消息指向性
	 *@param p_handler
	 *@param msg
	 *@param msgg
	 *@param obj
	 */
	public void SendMsg(Handler p_handler,int msg, int msgg, Object obj){
		Message hk_msg = null;
		if(p_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			hk_msg.obj  = obj;
			p_handler.sendMessage(hk_msg);
		}
	}
	
	/**
	 * 
	 * Function:同上，消息指向性
	 *@param p_handler
	 *@param msg
	 *@param msgg
	 *@param msggg
	 */
	public void SendMsg(Handler p_handler,int msg, int msgg, int msggg){
		Message hk_msg = null;
		if(p_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			hk_msg.what = msggg;
			p_handler.sendMessage(hk_msg);
		}
	}
	/**
	 * 
	 * Function:同上，消息指向性，延时发送
	 *@param p_handler
	 *@param msg
	 *@param msgg
	 *@param obj
	 *@param delay
	 */
	public void SendMsg(Handler p_handler,int msg, int msgg, Object obj,long delay){
		Message hk_msg = null;
		if(p_handler != null){
			hk_msg = new Message();
			hk_msg.arg1 = msg;
			hk_msg.arg2 = msgg;
			hk_msg.obj  = obj;
			p_handler.sendMessageDelayed(hk_msg, delay);
		}
	}

	/**
	 * Changes the target for later sends only. Messages already queued stay on the previous
	 * Handler.
	 */
	public void init(Handler p_handler){
		this.m_handler = p_handler;
	}
}
