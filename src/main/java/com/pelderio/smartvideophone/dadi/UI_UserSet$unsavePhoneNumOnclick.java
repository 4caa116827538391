/*
 * Forwards a click to UI_UserSet.unsavePhone, which only empties the phone-number field; nothing
 * stored in appPrefs is changed.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

public class UI_UserSet$unsavePhoneNumOnclick implements View.OnClickListener {
	final UI_UserSet activity;
	
    public UI_UserSet$unsavePhoneNumOnclick(UI_UserSet administration) {
      this.activity = administration;
    }

    @Override
    public void onClick(View view) {
    	activity.unsavePhone();
    }
  }
