/*
 * Background loop that runs while the activity's m_bSendGPSFlag stays true. Each round sends the
 * location if it has not been sent yet. It then reloads str_shebei and, when that is non-empty,
 * sends it with "#signal#" and m_SignalValue. Between rounds it waits about 24 seconds.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;

/**
 * 发送GPS线程
 */
class Activity_Video$mSendGpsThread extends Thread {
    final Activity_Video activity;
    /**
     * Set after the first successful location send, so later rounds skip that send. A failed send
     * leaves it false, and the send is tried again next round.
     */
    private boolean gpsSentFlag = false;

    Activity_Video$mSendGpsThread(Activity_Video video) {
        this.activity = video;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        while (this.activity.m_bSendGPSFlag) {
            String mGetBDLocation = HK_NetGPS.getInstance(this.activity.getApplicationContext()).mGetBDLocation();
            // A null location or the string "0,0" is not sent.
            if (mGetBDLocation != null && !"0,0".equals(mGetBDLocation) && !this.gpsSentFlag && this.activity.mSendData(false, (byte) 5, mGetBDLocation, "")) {
                this.gpsSentFlag = true;
            }
            this.activity.str_shebei = this.activity.appPrefs.getWebDev();
            HK_LOG.getInstance().mLogInfo("shebei", this.activity.str_shebei + "#signal#" + this.activity.m_SignalValue);
            if (!this.activity.str_shebei.equals("")) {
                HK_LOG.getInstance().mLogInfo("shebei", "senddata:" + this.activity.str_shebei + "#signal#" + this.activity.m_SignalValue);
                this.activity.mSendData(false, (byte) 26, this.activity.str_shebei + "#signal#" + this.activity.m_SignalValue, "");
            }
            // Sleeping in 30 steps of 800 ms (24 s in all) rechecks m_bSendGPSFlag between steps.
            // Clearing the flag therefore ends the thread after at most one more step.
            int i = 0;
            while (this.activity.m_bSendGPSFlag) {
                i++;
                if (i > 30) {
                    break;
                }
                try {
                    Thread.sleep(800L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
