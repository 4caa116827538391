/*
 * Click handler that starts the camera through the activity's takePhoto, once both camera and
 * external-storage write permissions are granted.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class Activity_Service_Online$mTakePhotoClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mTakePhotoClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        // If either permission is missing, both are requested together under DIBU_TAKE_PHOTO, so
        // that one permission result covers the whole action.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != 0 || ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.activity.DIBU_TAKE_PHOTO);
        } else {
            // If takePhoto throws, the exception is only printed, and the tap has no visible
            // effect.
            try {
                this.activity.takePhoto(this.activity.DIBU_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
