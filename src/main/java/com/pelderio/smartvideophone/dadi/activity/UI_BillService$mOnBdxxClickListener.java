/*
 * Click listener for the billservice_bdryxx view that opens a web page listing the bound policy.
 * It needs both the stored user ID and the insurance number. It then builds a WebPolicyListQuery
 * URL with Source=1 from the server address held in SrvPrefs. The title and URL go to
 * UI_User_Web_Bdlb as the WEB_VIEW_TITLE and WEB_VIEW_URL extras.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;

public class UI_BillService$mOnBdxxClickListener implements
		android.view.View.OnClickListener {
	public UI_BillService$mOnBdxxClickListener(UI_BillService owner) {
		activity = owner;
	}

	public void onClick(View v) {
		HK_SP_Base_Util mSpSe = new HK_SP_Base_Util(
				activity.getApplicationContext());
		String bdUserId = mSpSe.mGetStringValue("USER_BDBD_USERID", "");
		String bdInsureNo = mSpSe.mGetStringValue("USER_BDBD_INSURENO", "");
		if (TextUtils.isEmpty(bdUserId) || TextUtils.isEmpty(bdInsureNo)) {
			activity.mShowUserTip();
		} else {
			// Build the policy list URL from the configured web server address
			SrvPrefs prefs = SharedPrefsFactory.getSrvPrefs(activity
					.getApplicationContext());
			String ip = prefs.getWebIp();
			String mValSignOriginal = "http://IP:PORT/OnlineCorrection/WebPolicyListQuery?PolicyNumber=xxx&CertificateNo=xxx&Source=1";
			String mValSignNew = "";
			if (FileUtil.isIP(prefs.getWebIp())) {
				int port = prefs.getWebPort();
				mValSignNew = mValSignOriginal.replace("IP:", ip + ":")
						.replace(":PORT", ":" + port);
			} else {
				mValSignNew = "http://IP/OnlineCorrection/WebPolicyListQuery?PolicyNumber=xxx&CertificateNo=xxx&Source=1"
						.replace("IP", ip);
			}
			// Both xxx placeholders are replaced with URL-encoded values, so an & or a space
			// inside the stored numbers cannot break the query string.
			String new_url = mValSignNew.replace("PolicyNumber=xxx",
					"PolicyNumber=" + URLEncoder.encode(bdInsureNo)).replace(
					"CertificateNo=xxx",
					"CertificateNo=" + URLEncoder.encode(bdUserId));
			Intent _intent = new Intent();
			_intent.setClass(
					activity,
					com.pelderio.smartvideophone.dadi.activity.UI_User_Web_Bdlb.class);
			_intent.putExtra("WEB_VIEW_TITLE", "保单列表");
			_intent.putExtra("WEB_VIEW_URL", new_url);
			activity.startActivity(_intent);
		}
	}

	final UI_BillService activity;
}
