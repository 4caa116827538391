/*
 * Click listener for the back button in the UI_User_Web_Bdxq title bar; a click finishes that
 * activity and returns to the previous screen.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class UI_User_Web_Bdxq$FinishListener implements View.OnClickListener {
    final UI_User_Web_Bdxq activity;

    UI_User_Web_Bdxq$FinishListener(UI_User_Web_Bdxq activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg3) {
        activity.finish();
    }
}
