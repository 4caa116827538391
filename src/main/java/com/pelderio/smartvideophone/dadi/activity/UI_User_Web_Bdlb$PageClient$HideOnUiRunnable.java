/*
 * Last step of the 8-second loading-dialog timeout: it dismisses and clears the activity's shared
 * dialog. The null check matters because a finished or failed page may already have dismissed and
 * nulled the same field.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone05.utils.HK_LOG;

class UI_User_Web_Bdlb$PageClient$HideOnUiRunnable implements Runnable {
    final UI_User_Web_Bdlb$PageClient$HideRunnable task;

    UI_User_Web_Bdlb$PageClient$HideOnUiRunnable(UI_User_Web_Bdlb$PageClient$HideRunnable c) {
        this.task = c;
    }

    @Override
    public void run() {
        if(this.task.client.activity.pd != null) {
            this.task.client.activity.pd.dismiss();
            this.task.client.activity.pd = null;
            HK_LOG.getInstance().mLogInfo("onPageStarted", "hide the page");
        }

    }
}
