/*
 * Listener that init attaches to the next-step button btn_photo_ok, holding the activity it was
 * created for.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

/**
 * 拍照下一步的点击
 */
class Activity_Upload_Photo$mPhotoOkClickListener implements View.OnClickListener {
    final Activity_Upload_Photo activity;

    Activity_Upload_Photo$mPhotoOkClickListener(Activity_Upload_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
