/*
 * Toggles the photo gallery. If it is visible it is hidden; otherwise a GetDataTask loads the
 * matching photos and shows it.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Video$mOpenFileClickListener implements View.OnClickListener {
    final Activity_Video activity;

    Activity_Video$mOpenFileClickListener(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.gallery.getVisibility() == View.VISIBLE) {
            this.activity.gallery.setVisibility(View.INVISIBLE);
        } else {
            // A new task is created on each click because an AsyncTask instance can be executed
            // only once.
            new Activity_Video$GetDataTask(this.activity, (byte) 0).execute(new Void[0]);
        }
    }
}
