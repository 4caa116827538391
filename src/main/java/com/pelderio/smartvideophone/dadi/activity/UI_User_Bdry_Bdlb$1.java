/*
 * Back-button click listener that closes the owning policy-list screen by calling finish on it.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class UI_User_Bdry_Bdlb$1 implements View.OnClickListener
{
	final UI_User_Bdry_Bdlb activity;

	UI_User_Bdry_Bdlb$1(UI_User_Bdry_Bdlb bdlb)
	{
		activity = bdlb;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.finish();
	}
}
