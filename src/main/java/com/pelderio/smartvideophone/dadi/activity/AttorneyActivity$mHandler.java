/*
 * Routes progress messages from the login and upload threads back to AttorneyActivity: arg1 picks
 * the stream (200 login, 125 upload), arg2 the step code.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Handler;
import android.os.Message;

class AttorneyActivity$mHandler extends Handler
{
    final AttorneyActivity activity;

    AttorneyActivity$mHandler(AttorneyActivity activity)
    {
        // The no-argument constructor binds to the current thread's Looper; instances are built on
        // the UI thread, so handleMessage can touch views.
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        int iCmd = msg.arg1;
        int arg2 = msg.arg2;
        switch(iCmd)
        {
        case 200:
            activity.mPara_XP_Log(arg2, (String)msg.obj);
            break;
        case 125:
            activity.mPara_Photo_Upload(arg2);
            break;
        }
    }
}
