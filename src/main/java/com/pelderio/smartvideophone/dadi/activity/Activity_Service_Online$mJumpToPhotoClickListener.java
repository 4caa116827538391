/*
 * Click handler that sets the activity's show_chat_or_photo_or_dingsundan field to "photo" and
 * passes that same field to showUi, so the stored mode and the shown view stay the same.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mJumpToPhotoClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mJumpToPhotoClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        this.activity.show_chat_or_photo_or_dingsundan = "photo";
        this.activity.showUi(this.activity.show_chat_or_photo_or_dingsundan);
    }
}
