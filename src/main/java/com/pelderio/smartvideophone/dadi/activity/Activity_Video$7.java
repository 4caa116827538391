/*
 * Accept handler for a video request from the device string given at construction. It closes
 * m_videoDlg, calls mOnVideoDlgClosed, and replies with the device plus "#askvideo#ok".
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.DialogInterface;

class Activity_Video$7 implements DialogInterface.OnClickListener {
    final String device;
    final Activity_Video activity;

    Activity_Video$7(Activity_Video video, String str) {
        this.activity = video;
        this.device = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.m_videoDlg.dismiss();
        this.activity.mOnVideoDlgClosed();
        Activity_Video activity_Video = this.activity;
        activity_Video.mSendData(false, (byte) 26, this.device + "#askvideo#ok", "");
    }
}
