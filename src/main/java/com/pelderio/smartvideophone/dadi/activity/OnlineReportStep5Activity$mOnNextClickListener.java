/*
 * Click handler for the step's next button. It forwards to the activity's startNextUI, which opens
 * the following report step.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class OnlineReportStep5Activity$mOnNextClickListener implements android.view.View.OnClickListener{

	final OnlineReportStep5Activity activity;
	
	
	public OnlineReportStep5Activity$mOnNextClickListener(OnlineReportStep5Activity parent_activity){
		activity = parent_activity;
	}

	@Override
	public void onClick(View arg0){
		activity.startNextUI();
	}

}
