/*
 * Submit-button listener for the policy-list screen: with no row selected it shows a prompt,
 * otherwise it opens UI_User_Bdry_Xxgz with the selected row's policy number as USER_INSURE_NO.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.view.View;

public class UI_User_Bdry_Bdlb$mOnSubmitClickListener implements android.view.View.OnClickListener
{
	final UI_User_Bdry_Bdlb activity;

	public UI_User_Bdry_Bdlb$mOnSubmitClickListener(UI_User_Bdry_Bdlb bdlb)
	{
		activity = bdlb;
	}

	@Override
	public void onClick(View arg0)
	{
		// The adapter returns -1 for no selection; any other value is used directly as an index
		// into SourceDateList.
		if (activity.adapter.mGetCurrentSelect() == -1)
		{
			activity.mShowMsg("请选择需要修改的保单");
		}
		else
		{
			Intent ie_insure_change = new Intent();
			ie_insure_change.setClass(activity,
					UI_User_Bdry_Xxgz.class);
			ie_insure_change.putExtra("USER_INSURE_NO",
					activity.SourceDateList.get(activity.adapter
							.mGetCurrentSelect()).getPolicyNumber());
			activity.startActivity(ie_insure_change);
		}
	}
}
