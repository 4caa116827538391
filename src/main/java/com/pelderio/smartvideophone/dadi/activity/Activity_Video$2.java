/*
 * Takes the phone offline and leaves the video screen. It reloads str_shebei from preferences and
 * sends it with "#phoneoffline#" and the user name. It then clears the static receive flag, stops
 * the talk thread, the video upload and the video compression, and sends m_username. Last, it
 * finishes the activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.DialogInterface;

import com.pelderio.smartvideophone.dadi.threads.HK_MsgRecThread;

class Activity_Video$2 implements DialogInterface.OnClickListener {
    final Activity_Video activity;

    Activity_Video$2(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.str_shebei = this.activity.appPrefs.getWebDev();
        String str = this.activity.str_shebei + "#phoneoffline#" + this.activity.m_username;
        this.activity.mSendData(false, (byte) 26, str, "");
        // Clearing this static flag before the stop calls lets HK_MsgRecThread see it while the
        // rest of the shutdown runs.
        HK_MsgRecThread.m_bMsgRecFlag = false;
        this.activity.mStopTalkThread();
        this.activity.hk_uploadVideo.mStopThread();
        this.activity.hk_surface.mStopVideoCompress();
        this.activity.mSendData(false, (byte) 9, this.activity.m_username, "");
        this.activity.finish();
    }
}
