/*
 * Handles the take-photo button: if the accelerometer singleton reports no support, it shows the
 * activity's photo-failed tip, then in every case marks the photo as user-requested and asks the
 * activity to take it.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

class Activity_Video$mTakePhotoClickListener
    implements View.OnClickListener
{

    final Activity_Video videoActivity;

    Activity_Video$mTakePhotoClickListener(Activity_Video activity_video)
    {
        videoActivity = activity_video;
    }

    @Override
    public void onClick(View view)
    {
        if(!HK_Accelerometer.getInstance().mIsSupport())
            videoActivity.mShowPhotoFailedTip();
        videoActivity.m_bUserPhotoFlag = true;
        videoActivity.takePhoto();
    }
}
