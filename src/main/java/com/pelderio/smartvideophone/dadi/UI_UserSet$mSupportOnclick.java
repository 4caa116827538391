/*
 * On click, starts UI_VideoTest with an explicit Intent built from the owning UI_UserSet; the
 * settings screen is not finished, so it stays beneath the new screen.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.Intent;
import android.view.View;

public class UI_UserSet$mSupportOnclick implements View.OnClickListener {
	final UI_UserSet activity;
	
    public UI_UserSet$mSupportOnclick(UI_UserSet activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	 Intent intent = new Intent();
         intent.setClass(activity, UI_VideoTest.class);
         activity.startActivity(intent);

    }
  }
