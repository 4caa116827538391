/*
 * Binds a policy to the user. The certificate and policy numbers are prefilled from the last
 * binding, checked for blanks, and sent as a GET to the PolicyBinding service, with the stored
 * phone number as pushSign. mHandler routes the request's phases: phase 1 opens a progress dialog,
 * phase 2 closes it, and phase 3 hands the reply to mParaBinding. On success it stores the binding
 * and closes the screen; otherwise it shows the error text.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.bean.HK_JsonResult;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 绑定保单: the user's certificate number and a policy number, checked by the policy server; a
 * binding is kept as USER_BDBD_USERID / USER_BDBD_INSURENO / USER_BDBD_IS_NEWCAR.
 */
public class UI_User_Bdbd extends Activity {
	private EditText m_edt_cardid;
	private EditText m_edt_insure;
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_bill_bdbd);
		((TextView) findViewById(R.id.tv_bdbd_title)).setText("绑定保单");
		findViewById(R.id.btn_bdbd_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		HK_SP_Base_Util sp = new HK_SP_Base_Util(getApplicationContext());
		m_edt_cardid = (EditText) findViewById(R.id.edt_bdbd_cardid);
		m_edt_insure = (EditText) findViewById(R.id.edt_bdbd_insure);
		// Prefilled from the last successful binding, and empty the first time.
		m_edt_cardid.setText(sp.mGetStringValue("USER_BDBD_USERID", ""));
		m_edt_insure.setText(sp.mGetStringValue("USER_BDBD_INSURENO", ""));
		findViewById(R.id.btn_bdbd_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBinding();
			}
		});
	}

	void mBinding() {
		String cardid = m_edt_cardid.getText().toString().trim();
		String insure = m_edt_insure.getText().toString().trim();
		// Both fields are required; a field that is blank after trimming stops here with a toast
		// and no request.
		if (TextUtils.isEmpty(cardid) || TextUtils.isEmpty(insure)) {
			mShowMsg("请输入证件号码和保单号");
			return;
		}
		SrvPrefs prefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		String ip = prefs.getWebIp();
		String url = "http://" + ip + (FileUtil.isIP(ip) ? ":" + prefs.getWebPort() : "")
				+ "/OnLineCorrectionServer/PolicyBinding?policyNumber=" + URLEncoder.encode(insure) + "&certificateNo="
				+ URLEncoder.encode(cardid) + "&pushSign="
				+ URLEncoder.encode(SharedPrefsFactory.getAppPrefs(getApplicationContext()).getPhoneNum());
		new Thread(new HK_Web_URL_Thread(url, 102, mHandler)).start();
	}

	/** The binding answer: issuccess, errorMessage, isnewCar ("1" a new car without plate). */
	void mParaBinding(String json) {
		HK_JsonResult result = new HK_JsonResult();
		try {
			JSONObject js = new JSONObject(json);
			result.setIssuccess(js.getString("issuccess"));
			result.setErrorMessage(js.optString("errorMessage"));
			result.setIsnewCar(js.optString("isnewCar"));
		} catch (Exception e) {
			// Any parse error counts as failure. errorMessage and isnewCar use optString, so a
			// missing one reads as an empty string.
			result.setIssuccess("");
		}
		if ("1".equals(result.getIssuccess())) {
			HK_SP_Base_Util sp = new HK_SP_Base_Util(getApplicationContext());
			// The stored numbers are the fields' trimmed text at the moment the reply is handled.
			sp.mStoreStringValue("USER_BDBD_USERID", m_edt_cardid.getText().toString().trim());
			sp.mStoreStringValue("USER_BDBD_INSURENO", m_edt_insure.getText().toString().trim());
			sp.mStoreStringValue("USER_BDBD_IS_NEWCAR", result.getIsnewCar());
			mShowMsg("绑定成功");
			finish();
		} else {
			mShowMsg(TextUtils.isEmpty(result.getErrorMessage()) ? "绑定失败" : result.getErrorMessage());
		}
	}

	public void mShowMsg(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only this screen's request code 102 is handled.
			if (msg.arg1 != 102) {
				return;
			}
			// A reply leaves the dialog open; only phases other than 3 close it, and phase 1 then
			// opens a fresh one.
			if (msg.arg2 == 3) {
				mParaBinding((String) msg.obj);
			} else if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			if (msg.arg2 == 1) {
				pd = ProgressDialog.show(UI_User_Bdbd.this, "加载", "正在绑定保单……");
			}
		}
	};
}
