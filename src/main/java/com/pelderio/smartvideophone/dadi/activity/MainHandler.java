/*
 * Routes messages that worker threads send to Activity_Main, on the handler's thread: arg1 picks
 * the method (200, 333, 102, 101, 220, 221, 15), arg2 is passed as its sub-code, and obj is cast
 * to String for all but 221; other types are ignored.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler
{
	final Activity_Main activity;
	
	MainHandler(Activity_Main act)
	{
		activity = act;
	}
	@Override
	public void handleMessage(Message msg) 
	{
		int type = 0;
		int argv = 0;
		Object data = null;
		
		type = msg.arg1;
		argv = msg.arg2;
		data = msg.obj;

		switch(type)
		{
			case 200:
				activity.mPara_XP_Log(argv, (String) data);
				break;
				
			case 333:
				activity.initUIBySequence(argv, (String) data);
				break;
				
			case 102:
				activity.mPara_WF_Log(argv, (String) data);
				break;
				
			case 101:
				activity.mWF_UserRegFun(argv, (String) data);
				break;
				
			case 220:
				activity.mParaCaseNum(argv, (String) data);
				break;
				
			case 221:
				activity.mParaCaseCancel(argv);
				break;
				
			case 15:
				activity.mUI_UpdateSoft(argv, (String) data);
				break;
				
			default:
				break;
		}
	}
}
