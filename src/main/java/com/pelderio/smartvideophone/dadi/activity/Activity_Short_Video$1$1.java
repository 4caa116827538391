/*
 * Record-finish callback handed to MovieRecorderView.record. When recording ends on its own, it
 * sends message 1 to the activity's handler, which finishes the screen the same way a released
 * button does.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.video.MovieRecorderView$OnRecordFinishListener;

class Activity_Short_Video$1$1 implements MovieRecorderView$OnRecordFinishListener {
    final Activity_Short_Video$1 touchListener;

    Activity_Short_Video$1$1(Activity_Short_Video$1 listener) {
        this.touchListener = listener;
    }

    @Override
    public void onRecordFinish() {
        this.touchListener.activity.handler.sendEmptyMessage(1);
    }
}
