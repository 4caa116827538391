/*
 * On click, launches PhoneSetActivity through an explicit Intent built from the owning UI_UserSet,
 * which is not finished and stays beneath it.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.Intent;
import android.view.View;

public class UI_UserSet$mRegOnclick implements View.OnClickListener {
	final UI_UserSet activity;
	
    public UI_UserSet$mRegOnclick(UI_UserSet activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      Intent intent = new Intent();
      intent.setClass(activity, PhoneSetActivity.class);
      activity.startActivity(intent);
    }
  }
