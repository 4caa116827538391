/*
 * Handler for the short-video screen that ignores the message content and calls finishActivity for
 * any message it receives.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Handler;
import android.os.Message;

class Activity_Short_Video$3 extends Handler {
    final Activity_Short_Video activity;

    Activity_Short_Video$3(Activity_Short_Video video) {
        this.activity = video;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.finishActivity();
    }
}
