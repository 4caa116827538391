/*
 * Title-bar cancel handler; it only asks the step-4 activity to build and show the abort-report
 * dialog.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class ShowAbortDialogClickListener implements View.OnClickListener {
	final OnlineReportStep4Activity activity;
	
	ShowAbortDialogClickListener(final OnlineReportStep4Activity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.mShowAbortDlg();
	}
}
