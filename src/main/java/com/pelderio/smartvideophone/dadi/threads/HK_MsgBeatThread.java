/*
 * Sends a heartbeat built from type 9 and the IMEI on the shared message socket about every 6.4
 * seconds, for as long as HK_MsgRecThread.m_bMsgRecFlag is set.
 */
package com.pelderio.smartvideophone.dadi.threads;

import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class HK_MsgBeatThread extends Thread {

	private Socket m_MsgBeatSocket = null;
	private String IMEI = null;

	public HK_MsgBeatThread(String phone_imei) {
		IMEI = phone_imei;
	}
    @Override
    public void run() {
    	int mTimes = 0; 
    	while(HK_MsgRecThread.m_bMsgRecFlag){
    		// The socket is fetched again each round so it follows reconnects made by
    		// HK_MsgRecThread. When it is null, the send is skipped but the wait still happens.
    		m_MsgBeatSocket = HK_Message_XS_Util.getMsgSocket();
    		if (m_MsgBeatSocket != null) {
				try {
					DataOutputStream m_Outdata = new DataOutputStream(m_MsgBeatSocket.getOutputStream());
					m_Outdata.write(HK_Message_XS_Util.getInstance().mGetByteFromPara((byte)9, IMEI));
					m_Outdata.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

    		mTimes = 0;
    		// Eight sleeps of 800 ms make the 6.4 s interval. Because the flag is checked between
    		// sleeps, clearing it ends the thread within about 800 ms.
    		while(HK_MsgRecThread.m_bMsgRecFlag && ((++mTimes) <= 8)){
    			try {
    				Thread.sleep(800);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }
}
