/*
 * Listens for phone-state changes for Activity_Video and acts only on signal-strength updates;
 * every other callback only passes to PhoneStateListener. On each update it picks a dBm value from
 * the GSM reading, the Wi-Fi RSSI or the CDMA reading, and stores it in the activity's
 * m_SignalValue. It then re-reads the web device name from the activity's preferences. When that
 * name is non-empty, it hands name#signal#value to the activity's mSendData. All state lives in
 * the activity; the listener holds only its reference.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.pelderio.smartvideophone05.utils.HK_LOG;

class Activity_Video$mStrenghtListener extends PhoneStateListener
{
    /**
     * Owning activity; every field this listener reads or writes belongs to it.
     */
    final Activity_Video videoActivity;

    Activity_Video$mStrenghtListener(Activity_Video activity_video)
    {
        super();
        videoActivity = activity_video;
    }

    /**
     * The overrides from here through onSignalStrengthChanged only delegate to the base class and
     * add no behaviour.
     */
    @Override
    public void onCallForwardingIndicatorChanged(boolean flag)
    {
        super.onCallForwardingIndicatorChanged(flag);
    }

    @Override
    public void onCallStateChanged(int i, String s)
    {
        super.onCallStateChanged(i, s);
    }

    @Override
    public void onCellLocationChanged(CellLocation celllocation)
    {
        super.onCellLocationChanged(celllocation);
    }

    @Override
    public void onDataActivity(int i)
    {
        super.onDataActivity(i);
    }

    @Override
    public void onDataConnectionStateChanged(int i)
    {
        super.onDataConnectionStateChanged(i);
    }

    @Override
    public void onDataConnectionStateChanged(int i, int j)
    {
        super.onDataConnectionStateChanged(i, j);
    }

    @Override
    public void onMessageWaitingIndicatorChanged(boolean flag)
    {
        super.onMessageWaitingIndicatorChanged(flag);
    }

    @Override
    public void onServiceStateChanged(ServiceState servicestate)
    {
        super.onServiceStateChanged(servicestate);
    }

    @Override
    public void onSignalStrengthChanged(int i)
    {
        super.onSignalStrengthChanged(i);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalstrength)
    {
        super.onSignalStrengthsChanged(signalstrength);
        // GSM signal level (ASU) to dBm
        videoActivity.m_SignalValue = -113 + signalstrength.getGsmSignalStrength() * 2;
        // isGsm picks the source; a non-GSM reading goes straight to the Wi-Fi or CDMA fallback.
        if(signalstrength.isGsm())
        {
            if(signalstrength.getGsmSignalStrength() != 99)
            {
                // For example, an ASU of 20 gives -113 + 2 * 20 = -73 dBm.
                videoActivity.m_SignalValue = -113 + 2 * signalstrength.getGsmSignalStrength();
                HK_LOG.getInstance().mLogInfo("Info", "GSM :" + videoActivity.m_SignalValue);
            } else
            {
                // 99 means unknown: fall back to the Wi-Fi RSSI or the CDMA value
                WifiManager wifimanager = (WifiManager)videoActivity.getApplicationContext().getSystemService("wifi");
                WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                // State 3 is WifiManager.WIFI_STATE_ENABLED, so with Wi-Fi on the RSSI of the
                // current connection is used, otherwise the CDMA dBm.
                if(wifimanager.getWifiState() == 3)
                    videoActivity.m_SignalValue = wifiinfo.getRssi();
                else
                    videoActivity.m_SignalValue = signalstrength.getCdmaDbm();
                HK_LOG.getInstance().mLogInfo("Info", "GSM1 :" + videoActivity.m_SignalValue);
            }
        } else
        {
            // Same Wi-Fi-or-CDMA fallback as the unknown-GSM case, logged under a different label.
            WifiManager wifimanager1 = (WifiManager)videoActivity.getApplicationContext().getSystemService("wifi");
            WifiInfo wifiinfo1 = wifimanager1.getConnectionInfo();
            if(wifimanager1.getWifiState() == 3)
                videoActivity.m_SignalValue = wifiinfo1.getRssi();
            else
                videoActivity.m_SignalValue = signalstrength.getCdmaDbm();
            HK_LOG.getInstance().mLogInfo("Info", "Cdma :" + videoActivity.m_SignalValue);
        }
        // The name is read again on each update, so a changed preference takes effect at the next
        // signal reading.
        videoActivity.str_shebei = videoActivity.appPrefs.getWebDev();
        HK_LOG.getInstance().mLogInfo("shebei", videoActivity.str_shebei + "#signal#" + videoActivity.m_SignalValue);
        // With an empty name nothing is sent, but the value is still stored and logged; otherwise
        // the body is, for example, dev1#signal#-73.
        if(!videoActivity.str_shebei.equals(""))
        {
            HK_LOG.getInstance().mLogInfo("shebei", "senddata:" + videoActivity.str_shebei + "#signal#" + videoActivity.m_SignalValue);
            videoActivity.mSendData(false, (byte)26, videoActivity.str_shebei + "#signal#" + videoActivity.m_SignalValue, "");
        }
    }
}
