/*
 * Cycles the camera flash mode each time the flash button is tapped and swaps the button image to
 * match the new mode.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;

class UI_TakePhoto$mLightClickListener
  implements View.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$mLightClickListener(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    HK_SurfaceView.FlashMode flashMode = this.activity.hk_surface.mGetFlashMode();
    // The cycle runs AUTO, then TORCH, then OFF, then AUTO; any mode other than AUTO or TORCH, OFF
    // included, goes back to AUTO.
    if (flashMode == HK_SurfaceView.FlashMode.AUTO)
    {
      this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.TORCH);
      this.activity.m_btnFlash.setBackgroundResource(R.drawable.ibtn_flash_open);
      return;
    }
    if (flashMode == HK_SurfaceView.FlashMode.TORCH)
    {
      this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.OFF);
      this.activity.m_btnFlash.setBackgroundResource(R.drawable.ibtn_flash_close);
      return;
    }
    this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.AUTO);
    this.activity.m_btnFlash.setBackgroundResource(R.drawable.ibtn_flash_auto);
  }
}
