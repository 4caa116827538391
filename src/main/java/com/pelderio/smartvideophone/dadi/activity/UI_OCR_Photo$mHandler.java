/*
 * Routes the OCR upload thread's messages back to the activity. A message whose arg1 is 102, the
 * id mSubmitOcrInfo hands to HK_Post_Files_Thread, goes to mParaBaodanBangDingInfos with arg2 as
 * the status and obj as the reply text. Every other id is dropped.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Handler;
import android.os.Message;

class UI_OCR_Photo$mHandler extends Handler {
    final UI_OCR_Photo activity;

    UI_OCR_Photo$mHandler(UI_OCR_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int daid = msg.arg1;
        int status = msg.arg2;
        switch (daid) {
            case 102:
                this.activity.mParaBaodanBangDingInfos(status, (String) msg.obj);
                return;
            default:
                return;
        }
    }
}
