/*
 * Routes messages to abstract callbacks that subclasses implement. handleMessage passes on only
 * messages whose arg1 is 11, and mParaMsg then switches on the type taken from arg2. Known types
 * each go to one callback, a listed set of types is ignored, and any other type goes to
 * mParaDefault and is logged.
 */
package lib.pelderio.smartvideophone.pkg.handler;

import android.os.Handler;
import android.os.Message;

import com.pelderio.smartvideophone05.utils.HK_LOG;

public abstract class HK_UI_MainMsgHandler extends Handler {
	public abstract void mParaUserLog(int TYPE, int _para, String str);

	public abstract void mParaKeepAlive(int TYPE, int _para, String str);

	public abstract void mParaGps(int TYPE, int _para, String str);

	public abstract void mParaXml(int TYPE, int _para, String str);

	public abstract void mParaStartVideo(int TYPE, int _para, String str);

	public abstract void mParaStartAudio(int TYPE, int _para, String str);

	public abstract void mParaStopVideo(int TYPE, int _para, String str);

	public abstract void mParaStopAudio(int TYPE, int _para, String str);

	public abstract void mParaTranferMsgByAudio(int TYPE, int _para, String str);

	public abstract void mParaTranferMsgByDev(int TYPE, int _para, String str);

	public abstract void mParaDefault(int TYPE, int _para, String str);

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		int lev = msg.arg1;
		int _para = msg.arg2;
		int what = msg.what;
		// obj is cast to String, so a non-String obj with arg1 11 throws ClassCastException, while
		// a null obj passes through as null.
		Object obj = msg.obj;

		switch (lev) {
		// 消息包：arg2为消息类型，what为参数
		case 11:
			mParaMsg(_para, what, (String) obj);
			break;

		default:
			break;
		}
	}

	public void mParaMsg(int TYPE, int _para, String str) {
		// Types 26 and 31 both go to mParaTranferMsgByDev, so an implementation tells them apart
		// by its TYPE argument.
		switch (TYPE) {
		case 1:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 27:
		case 28:
		case 29:
			// These types are accepted but ignored, so they neither reach mParaDefault nor get
			// logged.
			break;
		case 2:
			mParaStartAudio(TYPE, _para, str);
			break;
		case 5:
			mParaGps(TYPE, _para, str);
			break;
		case 9:
			mParaKeepAlive(TYPE, _para, str);
			break;
		case 11:
			mParaUserLog(TYPE, _para, str);
			break;
		case 13:
			mParaTranferMsgByAudio(TYPE, _para, str);
			break;
		case 21:
			mParaStartVideo(TYPE, _para, str);
			break;
		case 22:
			mParaStopVideo(TYPE, _para, str);
			break;
		case 23:
			mParaStopAudio(TYPE, _para, str);
			break;
		case 26:
			mParaTranferMsgByDev(TYPE, _para, str);
			break;
		case 30:
			mParaXml(TYPE, _para, str);
			break;
		case 31:
			mParaTranferMsgByDev(TYPE, _para, str);
			break;

		default:
			mParaDefault(TYPE, _para, str);
			HK_LOG.getInstance().mLogInfo("mParaMsg", "dufalut TYPE:" + TYPE + "--default---" + str);
			break;
		}
	}
}
