/*
 * Dismisses the dialog it is attached to and does nothing else, so the activity's state stays as
 * it was.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.DialogInterface;

class Activity_Video$3 implements DialogInterface.OnClickListener {
    final Activity_Video activity;

    Activity_Video$3(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
