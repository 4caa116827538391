/*
 * Timeout task that PageClient posts to the activity's m_handler 8000 ms after a page starts; when
 * it fires, it hands the dismissal to HideOnUiRunnable through runOnUiThread.
 */
package com.pelderio.smartvideophone.dadi.activity;

class UI_User_Web_Bdlb$PageClient$HideRunnable implements Runnable {
    final UI_User_Web_Bdlb$PageClient client;

    UI_User_Web_Bdlb$PageClient$HideRunnable(UI_User_Web_Bdlb$PageClient c) {
        this.client = c;
    }

    @Override
    public void run() {
        this.client.activity.runOnUiThread(new UI_User_Web_Bdlb$PageClient$HideOnUiRunnable(this));
    }
}
