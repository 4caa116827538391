/*
 * Forwards a click to UI_UserSet.savePhone, which checks the entered number and either stores it
 * or shows an error toast.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

public class UI_UserSet$savePhoneNumOnclick implements View.OnClickListener {
	final UI_UserSet activity;
	
    public UI_UserSet$savePhoneNumOnclick(UI_UserSet administration) {
      this.activity = administration;
    }

    @Override
    public void onClick(View view) {
    	activity.savePhone();
    }
  }
