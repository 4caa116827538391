/*
 * Click handler for the popup's album button. It asks the owning activity to open the photo picker
 * screen, then dismisses the popup window.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class OnlineReportStep5Activity$PopupWindows$mOnOpenAlbumListener implements View.OnClickListener{

	final OnlineReportStep5Activity$PopupWindows popupWindows;
	
	public OnlineReportStep5Activity$PopupWindows$mOnOpenAlbumListener(OnlineReportStep5Activity$PopupWindows p_windows)
	{
		popupWindows = p_windows;
	}
	

	@Override
	public void onClick(View arg0) {
		// 触发开启图库 事件
		popupWindows.activity.mStartImageListUI();
		popupWindows.dismiss();
	}
	
}
