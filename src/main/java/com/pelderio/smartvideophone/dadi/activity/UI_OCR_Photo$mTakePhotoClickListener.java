/*
 * Starts a capture when the shoot button is tapped, but only while the accelerometer singleton
 * reports support. Otherwise the activity shows its blinking tip and plays its voice prompt.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

class UI_OCR_Photo$mTakePhotoClickListener implements View.OnClickListener {
    final UI_OCR_Photo activity;

    UI_OCR_Photo$mTakePhotoClickListener(UI_OCR_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The accelerometer is started in onResume and stopped in onPause, so this check reflects
        // the current foreground session.
        if (HK_Accelerometer.getInstance().mIsSupport()) {
            this.activity.hk_surface.mStartTakePhoto();
        } else {
            this.activity.mShowPhotoFailedTip();
        }
    }
}
