package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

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

        // finish() closes this screen, so pressing Back on the online service screen does not
        // return here.
        activity.startActivity(new Intent(activity, Activity_Service_Online.class));
        activity.finish();

        Toast.makeText(activity,"确定要跳转吗，考虑下哦",Toast.LENGTH_SHORT).show();

    }
}
