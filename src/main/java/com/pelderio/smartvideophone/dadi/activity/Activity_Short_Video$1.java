/*
 * Touch handler for the shoot button. A press starts recording, and a release either ends the
 * screen with the clip or discards a clip that is too short.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class Activity_Short_Video$1 implements View.OnTouchListener {
    final Activity_Short_Video activity;

    Activity_Short_Video$1(Activity_Short_Video video) {
        this.activity = video;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions are ignored, but returning
        // true still consumes them, which keeps the rest of the gesture coming to this listener.
        if (event.getAction() == 0) {
            this.activity.mRecorderView.record(new Activity_Short_Video$1$1(this));
        } else if (event.getAction() == 1) {
            // A clip with a time count of 1 or less has its file deleted, the recorder stopped and
            // a toast shown. Above 1, message 1 goes to the handler, which ends the activity with
            // the file as its result.
            if (this.activity.mRecorderView.getTimeCount() > 1) {
                this.activity.handler.sendEmptyMessage(1);
            } else {
                if (this.activity.mRecorderView.getmRecordFile() != null) {
                    this.activity.mRecorderView.getmRecordFile().delete();
                }
                this.activity.mRecorderView.stop();
                Toast.makeText(this.activity, "视频录制时间太短", 0).show();
            }
        }
        return true;
    }
}
