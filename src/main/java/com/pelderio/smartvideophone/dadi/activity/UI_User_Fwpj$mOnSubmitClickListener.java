/*
 * On submit, builds the assessment GET URL from the stored web server address, the endorsement
 * number, the three answer codes and the remark text. It then runs the request on a new thread
 * with code 102 and a fresh handler, so the reply comes back to the activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;

public class UI_User_Fwpj$mOnSubmitClickListener implements
		View.OnClickListener {
	final UI_User_Fwpj activity;

	@Override
	public void onClick(View v) {
		String mess = activity.m_edt_info.getText().toString();
			SrvPrefs sp = SharedPrefsFactory.getSrvPrefs(activity.getApplicationContext());
		String m_ip = sp.getWebIp();
		int m_port = sp.getWebPort();
		String param = "http://IP:PORT/OnLineCorrectionServer/AssessmentAppraise?batchNo=xxx&question1=xxx&question2=xxx&question3=xxx&remarks=xxx";
			param = param.replace("IP:", m_ip + ":").replace(":PORT", ":" + m_port);
			param = param.replace("batchNo=xxx", "batchNo=" + activity.m_endorseNo);
			param = param.replace("question1=xxx", "question1=" + activity.q_info_01);
			param = param.replace("question2=xxx", "question2=" + activity.q_info_02);
			param = param.replace("question3=xxx", "question3=" + activity.q_info_03);
			// Only the remark is URL-encoded, and the one-argument encode uses the platform
			// default charset; the answer codes are always "01" or "02", and batchNo is inserted
			// as it is.
			param = param.replace("remarks=xxx", "remarks="
				+ URLEncoder.encode(mess));
			
		// Each tap starts another thread and handler, so repeated taps send repeated requests.
		Thread mThread = new Thread(new HK_Web_URL_Thread(param, 102, new UI_User_Fwpj$mHandler(activity)));
		mThread.start();
	}

    public UI_User_Fwpj$mOnSubmitClickListener(UI_User_Fwpj activity) {
        this.activity = activity;
    }
}
