/*
 * Tap handler for one photo tile: stores the key "jiashizhengxingshizheng" in WhichImgClick, which
 * later picks the tile to fill and names the camera file, then opens the chooser.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

/**
 * 拍照的点击
 */
class Activity_Upload_Photo$mJiashizhengXingshizhengOkClickListener implements View.OnClickListener {
    final Activity_Upload_Photo activity;

    Activity_Upload_Photo$mJiashizhengXingshizhengOkClickListener(Activity_Upload_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.WhichImgClick = "jiashizhengxingshizheng";
        activity.choosePhotoInWhere();

    }
}
