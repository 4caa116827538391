/*
 * Cycles the camera flash through three modes on each tap of the light button, and keeps the
 * button's image in step with the mode set on hk_surface.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import com.pelderio.smartvideophone.dadi.R;

import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;

class UI_OCR_Photo$mLightClickListener implements View.OnClickListener {
    final UI_OCR_Photo activity;

    UI_OCR_Photo$mLightClickListener(UI_OCR_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The order is AUTO, then TORCH, then OFF, then back to AUTO. OFF, or any other mode
        // hk_surface reports, falls to the last branch and becomes AUTO.
        HK_SurfaceView.FlashMode flashMode = this.activity.hk_surface.mGetFlashMode();
        if (flashMode == HK_SurfaceView.FlashMode.AUTO) {
            this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.TORCH);
            this.activity.m_btnFlash.setBackgroundResource(R.drawable.btn_light_on);
        } else if (flashMode == HK_SurfaceView.FlashMode.TORCH) {
            this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.OFF);
            this.activity.m_btnFlash.setBackgroundResource(R.drawable.btn_light_off);
        } else {
            this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.AUTO);
            this.activity.m_btnFlash.setBackgroundResource(R.drawable.btn_light_auto);
        }
    }
}
