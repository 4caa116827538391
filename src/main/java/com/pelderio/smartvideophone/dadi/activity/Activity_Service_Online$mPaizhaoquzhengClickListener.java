/*
 * Click handler that switches the activity to the "chat" mode by storing it in
 * show_chat_or_photo_or_dingsundan and passing that field to showUi.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mPaizhaoquzhengClickListener implements View.OnClickListener {
    Activity_Service_Online activity;

    @Override
    public void onClick(View v) {
        this.activity.show_chat_or_photo_or_dingsundan = "chat";
        this.activity.showUi(this.activity.show_chat_or_photo_or_dingsundan);
    }
}
