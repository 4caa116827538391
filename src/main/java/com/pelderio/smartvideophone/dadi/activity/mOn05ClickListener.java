/*
 * Handles a tap on m_btn_05, the one reason shown for every accident type. It marks m_img_05,
 * saves the reason with index "5", and closes the screen.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;

public class mOn05ClickListener implements View.OnClickListener{

	final OnlineReportStep4Activity activity;
	
	public mOn05ClickListener(final OnlineReportStep4Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.mHideArrow();
		activity.m_img_05.setVisibility(android.view.View.VISIBLE);
		
		HK_SP_Report_Util sp = new HK_SP_Report_Util( activity.getApplicationContext() );
		// The label text is stored, the same text mInitUI later compares with the SELECT_REASON
		// extra.
		sp.mSetReportReason(activity.m_btn_05.getText().toString());
		sp.mSetReportReasonIndex("5");
		
		activity.finish();
	}

}
