/*
 * Click listener for the billservice_bdry view. It reads the bound user ID and insurance number
 * through HK_SP_Base_Util and opens UI_User_Bdry_Bdlb only when both are present.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

public class UI_BillService$mOnBdryClickListener implements
		android.view.View.OnClickListener {
	public UI_BillService$mOnBdryClickListener(UI_BillService owner) {
		activity = owner;
	}

	public void onClick(View v) {
		HK_SP_Base_Util mSpSe = new HK_SP_Base_Util(
				activity.getApplicationContext());
		String bdUserId = mSpSe.mGetStringValue("USER_BDBD_USERID", "");
		String bdInsureNo = mSpSe.mGetStringValue("USER_BDBD_INSURENO", "");
		// If either value is missing or empty, including the default "" for a key that was never
		// saved, the user gets the owner's bind-policy prompt instead of the list screen.
		if (TextUtils.isEmpty(bdUserId) || TextUtils.isEmpty(bdInsureNo)) {
			activity.mShowUserTip();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity,
					com.pelderio.smartvideophone.dadi.activity.UI_User_Bdry_Bdlb.class);
			activity.startActivity(intent);
		}
	}

	final UI_BillService activity;
}
