/*
 * Click handler that opens the short-video screen through jumpShortVideo. It does so only when
 * microphone, camera and storage permissions are all held and the device runs API 21 or later.
 * Otherwise it shows a short toast and does not request the permissions itself.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.tool.FileUtil;

class Activity_Service_Online$mXiaoshipinClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mXiaoshipinClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if(FileUtil.lacksPermissions(this.activity, permissions)) {
            Toast.makeText(this.activity, "相机、麦克风或存储空间权限尚未开启", 0).show();
        } else if(Build.VERSION.SDK_INT >= 21) {
            this.activity.jumpShortVideo();
        } else {
            Toast.makeText(this.activity, "系统版本过低，暂不支持小视频功能", 0).show();
        }

    }
}
