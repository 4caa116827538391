/*
 * Cancel handler for the abort dialog; it only dismisses the dialog, leaving the report and the
 * step-4 screen as they were.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final OnlineReportStep4Activity activity;
	final Dialog dialog;
	
	
	DismissDialogClickListener(final OnlineReportStep4Activity activity, final Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
