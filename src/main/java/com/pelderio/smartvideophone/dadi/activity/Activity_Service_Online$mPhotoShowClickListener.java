/*
 * Click handler that opens the photo chooser through the activity's choosePhoto, once write access
 * to external storage is granted.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class Activity_Service_Online$mPhotoShowClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mPhotoShowClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        // A value of 0 means PERMISSION_GRANTED. If access is missing, it is requested with
        // DIBU_CHOOSE_PHOTO as the request code, so the permission result carries the same code as
        // the choose action.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.activity.DIBU_CHOOSE_PHOTO);
        } else {
            this.activity.choosePhoto(this.activity.DIBU_CHOOSE_PHOTO);
        }

    }
}
