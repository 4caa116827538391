/*
 * Builds Message objects and sends them to an Android Handler, with the type in arg1 and a
 * parameter in arg2, plus optional what, obj or delay. One group of overloads sends to a stored
 * handler set by the constructor or by init; the other group takes the target handler as an
 * argument. Each overload does nothing when its target handler is null.
 */
package lib.pelderio.smartvideophone.pkg.handler;

import android.os.Handler;
import android.os.Message;

public class HK_Handler {

	/**
	 * Stays null until the constructor or init sets it; until then the stored-handler overloads
	 * drop their messages without notice.
	 */
	private Handler m_handler = null;

	public HK_Handler() {

	}

	public HK_Handler(final Handler handler) {
		m_handler = handler;
	}

	public void SendMsg(int TYPE, int _para) {
		if (m_handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			m_handler.sendMessage(message);
		}
	}

	/**
	 * HK_UI_MainMsgHandler dispatches only when arg1 is 11, reading arg2 as the message type, what
	 * as its parameter and obj as a String.
	 */
	public void SendMsg(int TYPE, int _para, int what) {
		if (m_handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			message.what = what;
			m_handler.sendMessage(message);
		}
	}
	
	public void SendMsg(int TYPE, int _para,Object obj){
		if (m_handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			message.obj = obj;
			m_handler.sendMessage(message);
		}
	}

	public void SendMsg(int TYPE, int _para, int what, Object obj) {
		if (m_handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			message.what = what;
			message.obj = obj;
			m_handler.sendMessage(message);
		}
	}

	/**
	 * 总Handler发送信息
	 * 
	 * @param handler
	 * @param TYPE
	 * @param _para
	 * @param obj
	 */
	public void SendMsg(Handler handler, int TYPE, int _para, Object obj) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			message.obj = obj;
			handler.sendMessage(message);
		}
	}

	public void SendMsg(Handler handler, int TYPE, int _para) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			handler.sendMessage(message);
		}
	}

	public void SendMsg(Handler handler, int TYPE, int _para, int what) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			message.what = what;
			handler.sendMessage(message);
		}
	}

	/**
	 * The delay is in milliseconds, as Handler.sendMessageDelayed takes it.
	 */
	public void SendMsg(Handler handler, int TYPE, int _para, Object obj, long time) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			message.obj = obj;
			handler.sendMessageDelayed(message, time);
		}
	}

	public void SendMsg(Handler handler, int TYPE, int _para, long time) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = TYPE;
			message.arg2 = _para;
			handler.sendMessageDelayed(message, time);
		}
	}

	/**
	 * Replaces any handler given to the constructor.
	 */
	public void init(final Handler handler) {
		this.m_handler = handler;
	}

}
