/*
 * Shutter handler that starts a capture on the camera surface; the picture later arrives in the
 * camera callback's photodata.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

class UI_TakePhoto$mTakePhotoClickListener
  implements View.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$mTakePhotoClickListener(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    boolean supported = HK_Accelerometer.getInstance().mIsSupport();
    // If mIsSupport returns false, no capture starts; the blinking failure tip and warning sound
    // are shown instead.
    if (supported)
    {
      this.activity.hk_surface.mStartTakePhoto();
      return;
    }
    this.activity.mShowPhotoFailedTip();
  }
}
