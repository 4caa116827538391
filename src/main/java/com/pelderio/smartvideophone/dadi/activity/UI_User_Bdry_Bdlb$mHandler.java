/*
 * Handler for the policy-list screen's request replies: it forwards messages whose arg1 is 102 to
 * mParaBaodanBangDingInfos, passing arg2 as the request state and obj as the response text, and
 * ignores every other code.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 请求结果处理
 */
@SuppressLint("HandlerLeak")
class UI_User_Bdry_Bdlb$mHandler extends Handler
{
	final UI_User_Bdry_Bdlb activity;

	UI_User_Bdry_Bdlb$mHandler(UI_User_Bdry_Bdlb bdlb)
	{
		super();
		activity = bdlb;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int what = msg.arg1;
		int arg2 = msg.arg2;
		switch (what)
		{
			case 102:
				activity.mParaBaodanBangDingInfos(arg2, (String) msg.obj);
				break;

			default:
				break;
		}
	}
}
