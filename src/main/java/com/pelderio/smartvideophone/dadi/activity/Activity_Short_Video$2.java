/*
 * Back-button listener that closes the short-video screen with finish. The recording is then
 * stopped in onDestroy.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Short_Video$2 implements View.OnClickListener {
    final Activity_Short_Video activity;

    Activity_Short_Video$2(Activity_Short_Video video) {
        this.activity = video;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
