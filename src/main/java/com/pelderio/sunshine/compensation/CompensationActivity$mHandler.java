/*
 * Routes status messages from worker threads back into the activity: arg1 picks the callback (200
 * for login, 125 for photo upload), arg2 carries the status code, and any other arg1 is ignored.
 */
package com.pelderio.sunshine.compensation;

import android.os.Handler;
import android.os.Message;

class CompensationActivity$mHandler extends Handler
{
	final CompensationActivity activity;

	CompensationActivity$mHandler(CompensationActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message message)
	{
		int arg1 = message.arg1;
		int arg2 = message.arg2;
		switch (arg1)
		{
			case 200:
				this.activity.mPara_XP_Log(arg2, (String) message.obj);
				return;
			case 125:
				this.activity.mPara_Photo_Upload(arg2);
				return;
		}
	}
}
