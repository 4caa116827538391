/*
 * Click handler for the popup's cancel button. It only dismisses the popup window it was built
 * with and leaves the grid unchanged.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class OnlineReportStep5Activity$PopupWindows$mOnCancelListener implements View.OnClickListener{

	
	final OnlineReportStep5Activity$PopupWindows popupWindows;
	
	public OnlineReportStep5Activity$PopupWindows$mOnCancelListener(OnlineReportStep5Activity$PopupWindows p_windows)
	{
		popupWindows = p_windows;
	}
	
	
	@Override
	public void onClick(View arg0) {
		popupWindows.dismiss();
	}
	
}
