/*
 * Toggles the stored GPS flag on click: it reads the current value from the activity's appPrefs,
 * shows the icon for the inverted value, then saves that inverted value.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

public class UI_UserSet$mGpsOnclick implements View.OnClickListener {
	final UI_UserSet activity;
	
    public UI_UserSet$mGpsOnclick(UI_UserSet activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	boolean opened = activity.appPrefs.isGpsOpen();
    	if (!opened) {
    		activity.m_img_gps.setImageResource(R.drawable.cb_checked);
    	} else {
    		activity.m_img_gps.setImageResource(R.drawable.cb_normal);
    	}
    	activity.appPrefs.setGpsOpen(!opened);
    }
  }
