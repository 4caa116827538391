/*
 * Click listener whose only job is to call the activity's ExitVideo, so all exit behavior lives in
 * the activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Video$mOnHomeClickListener implements View.OnClickListener {
    final Activity_Video activity;

    Activity_Video$mOnHomeClickListener(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.ExitVideo();
    }
}
