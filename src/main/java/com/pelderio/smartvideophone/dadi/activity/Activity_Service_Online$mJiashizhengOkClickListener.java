/*
 * Click handler that stores "jiashizheng" in the activity's WhichImgClick field and then calls
 * choosePhotoInWhere, so that call can see which image slot was tapped.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mJiashizhengOkClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mJiashizhengOkClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        this.activity.WhichImgClick = "jiashizheng";
        this.activity.choosePhotoInWhere();
    }
}
