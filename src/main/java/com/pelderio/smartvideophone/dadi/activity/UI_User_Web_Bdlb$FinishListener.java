/*
 * Click listener for the back button in the UI_User_Web_Bdlb title bar; a click finishes that
 * activity and returns to the previous screen.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class UI_User_Web_Bdlb$FinishListener implements View.OnClickListener {
    final UI_User_Web_Bdlb activity;

    UI_User_Web_Bdlb$FinishListener(UI_User_Web_Bdlb activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg3) {
        activity.finish();
    }
}
