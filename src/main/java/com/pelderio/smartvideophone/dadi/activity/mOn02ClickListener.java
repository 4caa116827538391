/*
 * Handles a tap on m_btn_02, which is listed only for accident type 1. It marks m_img_02, saves
 * the reason with index "2", and closes the screen.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;

public class mOn02ClickListener implements View.OnClickListener{

	final OnlineReportStep4Activity activity;
	
	public mOn02ClickListener(final OnlineReportStep4Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.mHideArrow();
		activity.m_img_02.setVisibility(android.view.View.VISIBLE);
		
		HK_SP_Report_Util sp = new HK_SP_Report_Util( activity.getApplicationContext() );
		// The button's label becomes the saved reason text.
		sp.mSetReportReason(activity.m_btn_02.getText().toString());
		sp.mSetReportReasonIndex("2");
		
		activity.finish();
	}

}
