/*
 * Back-button handler that closes the step-4 screen without saving any reason.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final OnlineReportStep4Activity activity;
	
	FinishClickListener(final OnlineReportStep4Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
