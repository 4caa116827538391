/*
 * Click listener for the billservice_xspglc view. It opens UI_User_Xcbd_bd for a bound policy
 * whose stored USER_BDBD_IS_NEWCAR flag is "1", and otherwise shows a toast saying there is no new
 * car to register.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

public class UI_BillService$mOnXcspClickListener implements
		android.view.View.OnClickListener {
	public UI_BillService$mOnXcspClickListener(UI_BillService owner) {
		activity = owner;
	}

	public void onClick(View v) {
		HK_SP_Base_Util mSpSe = new HK_SP_Base_Util(
				activity.getApplicationContext());
		String bdUserId = mSpSe.mGetStringValue("USER_BDBD_USERID", "");
		String bdInsureNo = mSpSe.mGetStringValue("USER_BDBD_INSURENO", "");
		String is_NewCar = mSpSe.mGetStringValue("USER_BDBD_IS_NEWCAR", "");
		if (TextUtils.isEmpty(bdUserId) || TextUtils.isEmpty(bdInsureNo)) {
			activity.mShowUserTip();
		} else {
			// Only the exact string "1" counts. An absent flag reads as "" and, like any other
			// value, leads to the mShowMsg toast.
			if ("1".equals(is_NewCar)) {
				Intent intent = new Intent();
				intent.setClass(activity, UI_User_Xcbd_bd.class);
				activity.startActivity(intent);
			} else {
				activity.mShowMsg("您没有需要上牌的新车");
			}
		}
	}

	final UI_BillService activity;
}
