/*
 * Routes results from the background download threads back to UI_User_Web_Bdlb. arg1 picks the
 * flow: 102 for the URL query, 103 for the file download. arg2 is passed on as the step code and
 * obj as the text payload, and other arg1 values are ignored. It is built without a Looper
 * argument, so messages run on the thread that created it.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Handler;
import android.os.Message;

class UI_User_Web_Bdlb$mHandler extends Handler {
    final UI_User_Web_Bdlb activity;

    UI_User_Web_Bdlb$mHandler(UI_User_Web_Bdlb activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int m_int_type = msg.arg1;
        int m_int_msg = msg.arg2;
        switch(m_int_type) {
            case 102://电子保单URL链接取得
                this.activity.mParaBaodanURLInfos(m_int_msg, (String)msg.obj);
                break;
            case 103://电子保单下载
                this.activity.mParaBaodanJPGInfos(m_int_msg, (String)msg.obj);
                break;
        }

    }
}
