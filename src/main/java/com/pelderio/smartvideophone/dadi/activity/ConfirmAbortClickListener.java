/*
 * Confirm handler for the abort dialog: it dismisses the dialog, starts UI_Home, asks the server
 * to cancel the report and closes the step-4 screen.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ConfirmAbortClickListener implements View.OnClickListener {
	final OnlineReportStep4Activity activity;
	final Dialog dialog;
	
	ConfirmAbortClickListener(final OnlineReportStep4Activity activity, final Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// 取消面板
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(activity, UI_Home.class);
		activity.startActivity(intent);
		// mCancelReport only starts a background request, so finish below is not held up.
		activity.mCancelReport();
		activity.finish();
	}
}
