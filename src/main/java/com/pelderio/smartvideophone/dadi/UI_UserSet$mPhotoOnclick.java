/*
 * Toggles the photo-store flag on click: it reads the current value from appPrefs, switches the
 * camera image to the icon for the opposite state, and saves that opposite state.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

public class UI_UserSet$mPhotoOnclick implements View.OnClickListener {
	final UI_UserSet activity;
	
    public UI_UserSet$mPhotoOnclick(UI_UserSet activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	
    	boolean opened = activity.appPrefs.isPhotoStore();
    	if (!opened) {
    		activity.m_img_photo.setImageResource(R.drawable.cb_checked);
    	} else {
    		activity.m_img_photo.setImageResource(R.drawable.cb_normal);
    	}
    	activity.appPrefs.setPhotoStore(!opened);

    }
  }
