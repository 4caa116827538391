/*
 * Click listener bound to an Activity_Service_Online. Its onClick has an empty body, so a tap on
 * its view changes nothing in the activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mTakePhotoIntroduceClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mTakePhotoIntroduceClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
    }
}
