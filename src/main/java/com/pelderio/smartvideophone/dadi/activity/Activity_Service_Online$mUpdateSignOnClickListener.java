/*
 * Click handler that shows a short "上传成功" toast only when the activity's m_other_sign is null. For
 * any other value, the tap does nothing.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;
import android.widget.Toast;

public class Activity_Service_Online$mUpdateSignOnClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    public Activity_Service_Online$mUpdateSignOnClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.m_other_sign == null) {
            Toast.makeText(this.activity, "上传成功", 0).show();
        }

    }
}
