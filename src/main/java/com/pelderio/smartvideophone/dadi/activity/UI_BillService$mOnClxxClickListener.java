/*
 * Click listener for the billservice_clxx view that opens UI_User_Clxx_Bdlb. It does so only after
 * a user ID and an insurance number have both been stored under the USER_BDBD keys.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

public class UI_BillService$mOnClxxClickListener implements
		android.view.View.OnClickListener {
	public UI_BillService$mOnClxxClickListener(UI_BillService owner) {
		activity = owner;
	}

	public void onClick(View v) {
		HK_SP_Base_Util mSpSe = new HK_SP_Base_Util(
				activity.getApplicationContext());
		String bdUserId = mSpSe.mGetStringValue("USER_BDBD_USERID", "");
		String bdInsureNo = mSpSe.mGetStringValue("USER_BDBD_INSURENO", "");
		// TextUtils.isEmpty treats null and "" the same way, so a missing or blank value leads to
		// the bind-policy dialog from mShowUserTip.
		if (TextUtils.isEmpty(bdUserId) || TextUtils.isEmpty(bdInsureNo)) {
			activity.mShowUserTip();
		} else {
			Intent intent = new Intent();
			intent.setClass(
					activity,
					com.pelderio.smartvideophone.dadi.activity.UI_User_Clxx_Bdlb.class);
			activity.startActivity(intent);
		}
	}

	final UI_BillService activity;
}
