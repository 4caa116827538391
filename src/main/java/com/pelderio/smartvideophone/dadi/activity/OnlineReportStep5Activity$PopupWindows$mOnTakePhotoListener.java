/*
 * Click handler for the popup's camera button. It starts a capture through the activity with the
 * "online" file name prefix, then dismisses the popup.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class OnlineReportStep5Activity$PopupWindows$mOnTakePhotoListener implements View.OnClickListener{

	
	final OnlineReportStep5Activity$PopupWindows popupWindows;
	
	public OnlineReportStep5Activity$PopupWindows$mOnTakePhotoListener(OnlineReportStep5Activity$PopupWindows p_windows)
	{
		popupWindows = p_windows;
	}
	
	@Override
	public void onClick(View arg0) {
		// 触发拍照事件							
		popupWindows.activity.mTakePhoto("online");
		popupWindows.dismiss();
	}
	
}
