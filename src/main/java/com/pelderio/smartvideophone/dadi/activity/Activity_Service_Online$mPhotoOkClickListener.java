/*
 * Click handler that checks the activity's WhichImgClick field. While it still holds "-1", no slot
 * has been picked, so a short toast asks the user to take a photo first. Any other value shows a
 * short success toast instead.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;
import android.widget.Toast;

class Activity_Service_Online$mPhotoOkClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mPhotoOkClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        if ("-1".equals(this.activity.WhichImgClick)) {
            Toast.makeText(this.activity, "请优先拍摄照片", 0).show();
        } else {
            Toast.makeText(this.activity, "照片上传成功", 0).show();
        }

    }
}
