/*
 * Click listener tied to a UI_UserSet; its onClick takes no action, changing neither preferences
 * nor views.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

public class UI_UserSet$mVideoOnclick implements View.OnClickListener {
	final UI_UserSet activity;
	
    public UI_UserSet$mVideoOnclick(UI_UserSet activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
  }
