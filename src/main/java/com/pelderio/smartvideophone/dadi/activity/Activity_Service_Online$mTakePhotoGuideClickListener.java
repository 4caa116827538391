/*
 * Click handler that sets show_chat_or_photo_or_dingsundan to "photo" and hands that field to
 * showUi, so the activity switches to its photo view.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mTakePhotoGuideClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    Activity_Service_Online$mTakePhotoGuideClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        this.activity.show_chat_or_photo_or_dingsundan = "photo";
        this.activity.showUi(this.activity.show_chat_or_photo_or_dingsundan);
    }
}
