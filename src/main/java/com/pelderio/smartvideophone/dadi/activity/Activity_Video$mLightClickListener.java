/*
 * Each click moves the camera flash from AUTO to TORCH, from TORCH to OFF, and from OFF back to
 * AUTO. It also sets m_btnFlash's background to the matching icon. Any mode other than AUTO or
 * TORCH, including OFF, leads to AUTO.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import com.pelderio.smartvideophone.dadi.R;
import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;

/**
 * 闪光灯控制
 */
class Activity_Video$mLightClickListener implements View.OnClickListener {
    final Activity_Video activity;

    Activity_Video$mLightClickListener(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // 获取闪光灯状态
        HK_SurfaceView.FlashMode mGetFlashMode = this.activity.hk_surface.mGetFlashMode();
        // 当前为自动模式
        if (mGetFlashMode == HK_SurfaceView.FlashMode.AUTO) {
            // 设置为开启模式
            this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.TORCH);
            this.activity.m_btnFlash.setBackgroundResource(R.drawable.ibtn_flash_open);
            // 当前为开启模式
        } else if (mGetFlashMode == HK_SurfaceView.FlashMode.TORCH) {
            // 设置为关闭模式
            this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.OFF);
            this.activity.m_btnFlash.setBackgroundResource(R.drawable.ibtn_flash_close);
        } else {
            // 设置为自动模式
            this.activity.hk_surface.mSetFlashMode(HK_SurfaceView.FlashMode.AUTO);
            this.activity.m_btnFlash.setBackgroundResource(R.drawable.ibtn_flash_auto);
        }
    }
}
