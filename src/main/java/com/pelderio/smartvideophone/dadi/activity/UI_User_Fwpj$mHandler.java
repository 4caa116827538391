/*
 * Passes results from the submit request's worker back to the activity: only messages whose arg1
 * is 102, the code the submit listener passes with its request, reach the activity, with arg2 as
 * the stage and obj as the reply text.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class UI_User_Fwpj$mHandler extends Handler {
    final UI_User_Fwpj activity;

    UI_User_Fwpj$mHandler(UI_User_Fwpj activity) {
        // The no-argument constructor binds to the creating thread's Looper; it is built in a
        // click handler, so handleMessage runs on the UI thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int msg_what = msg.arg1;
        int msg_arg2 = msg.arg2;
        if (msg_what != 102) {
            return;
        } else {
            String bData = (String) msg.obj;
            activity.mParaBaodanBangDingInfos(msg_arg2, bData);
            return;
        }
    }
}
