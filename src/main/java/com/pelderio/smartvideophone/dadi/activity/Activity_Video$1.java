/*
 * Closes the activity's LogDialog first, then calls mSendOffline on the activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.DialogInterface;

class Activity_Video$1 implements DialogInterface.OnClickListener {
    final Activity_Video activity;

    Activity_Video$1(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.LogDialog.dismiss();
        this.activity.mSendOffline();
    }
}
