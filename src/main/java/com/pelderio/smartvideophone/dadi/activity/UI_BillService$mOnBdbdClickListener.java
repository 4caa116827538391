/*
 * Click listener for the UI_BillService bind_policy button; it starts UI_User_Bdbd from the owning
 * activity without first checking any stored policy values.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.view.View;

public class UI_BillService$mOnBdbdClickListener implements
		android.view.View.OnClickListener {
	public UI_BillService$mOnBdbdClickListener(UI_BillService owner) {
		activity = owner;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, com.pelderio.smartvideophone.dadi.activity.UI_User_Bdbd.class);
		activity.startActivity(intent);
	}

	final UI_BillService activity;
}
