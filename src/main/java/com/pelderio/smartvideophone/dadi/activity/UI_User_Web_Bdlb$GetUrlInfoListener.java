/*
 * Click listener for the download button, which UI_User_Web_Bdlb shows only when its title equals
 * one fixed title; a click starts mGetURLInfo.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class UI_User_Web_Bdlb$GetUrlInfoListener implements View.OnClickListener {
    final UI_User_Web_Bdlb activity;

    UI_User_Web_Bdlb$GetUrlInfoListener(UI_User_Web_Bdlb activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg3) {
        activity.mGetURLInfo();
    }
}
