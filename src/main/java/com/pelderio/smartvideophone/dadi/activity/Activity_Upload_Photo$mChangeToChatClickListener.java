/*
 * Asks for confirmation before leaving the photo upload screen for Activity_Service_Online. OK
 * starts that activity and finishes this screen, so going back does not return to it. Cancel only
 * closes the dialog.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * 切换到在线服务的点击
 */
class Activity_Upload_Photo$mChangeToChatClickListener implements View.OnClickListener {
    final Activity_Upload_Photo activity;

    Activity_Upload_Photo$mChangeToChatClickListener(Activity_Upload_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        new AlertDialog.Builder(activity)
                .setMessage("确定要跳转吗，考虑下哦")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, Activity_Service_Online.class));
                        // Finishing here drops the upload activity together with any tiles already
                        // filled in.
                        activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();

    }
}
