/*
 * Handles a tap on m_btn_03, which is listed only for accident type 1. It marks m_img_03, saves
 * the reason with index "3", and closes the screen.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;

public class mOn03ClickListener implements View.OnClickListener{

	final OnlineReportStep4Activity activity;
	
	public mOn03ClickListener(final OnlineReportStep4Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.mHideArrow();
		activity.m_img_03.setVisibility(android.view.View.VISIBLE);
		
		HK_SP_Report_Util sp = new HK_SP_Report_Util( activity.getApplicationContext() );
		sp.mSetReportReason(activity.m_btn_03.getText().toString());
		sp.mSetReportReasonIndex("3");
		
		// finish comes last, so the reason is saved before the screen closes.
		activity.finish();

	}

}
