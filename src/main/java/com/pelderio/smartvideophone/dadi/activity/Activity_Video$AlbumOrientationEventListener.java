/*
 * Snaps the sensor's orientation angle to 0, 90, 180 or 270 and stores it in the activity's
 * m_newOrientation. A log line is written only when the snapped value changes.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Context;
import android.view.OrientationEventListener;

import com.pelderio.smartvideophone05.utils.HK_LOG;

class Activity_Video$AlbumOrientationEventListener extends OrientationEventListener {
    final Activity_Video activity;

    public Activity_Video$AlbumOrientationEventListener(Activity_Video video, Context context) {
        super(context);
        this.activity = video;
    }

    public Activity_Video$AlbumOrientationEventListener(Activity_Video video, Context context, int rate) {
        super(context, rate);
        this.activity = video;
    }

    @Override // android.view.OrientationEventListener
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, for example when the device lies
        // flat, so the last stored value is kept.
        if (orientation == -1) {
            return;
        }
        // Round to the nearest multiple of 90 degrees
        int rounded = ((orientation + 45) / 90) * 90;
        // Example: 44 gives 0, 46 gives 90, and 330 gives 360, which wraps to 0.
        int newOrientation = rounded >= 360 ? 0 : rounded;
        if (this.activity.m_newOrientation != newOrientation) {
            this.activity.m_newOrientation = newOrientation;
            HK_LOG.getInstance().mLogInfo("orientation", "orientation:" + newOrientation);
        }
    }
}
