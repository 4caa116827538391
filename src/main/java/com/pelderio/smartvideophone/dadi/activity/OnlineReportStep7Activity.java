/*
 * Shows a summary of the stored report. On submit it runs two requests in order: the accident
 * photos in BitmapUtil.drr are uploaded with request code 101, and only when every photo succeeds
 * are the report fields posted with code 102. Both threads report to mHandler by arg1 code and
 * arg2 phase, which drives one progress dialog and, at the end, the result text. A successful
 * reply hides the submit button.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_CaseReport_Info;
import com.pelderio.smartvideophone.dadi.bean.HK_ReportPhoto_Info;
import com.pelderio.smartvideophone.dadi.photo.BitmapUtil;
import com.pelderio.smartvideophone.dadi.threads.HK_PostPhotos_Thread;
import com.pelderio.smartvideophone.dadi.threads.HK_Post_Report_Thread;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线报案第七步：核对报案信息，上传第五步的事故照片（UploadReportPhoto），再提交报案（SubmitReport），
 * 显示案件号和查勘员。
 */
public class OnlineReportStep7Activity extends Activity {

	HK_SP_Report_Util m_report;
	HK_SP_Base_Util m_base;
	TextView m_txt_result;
	ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_online_report_step07);
		((TextView) findViewById(R.id.txt_title)).setText("提交报案");
		findViewById(R.id.btn_back).setOnClickListener(v -> finish());
		m_report = new HK_SP_Report_Util(getApplicationContext());
		m_base = new HK_SP_Base_Util(getApplicationContext());
		((TextView) findViewById(R.id.txt7_info)).setText("车牌号：" + m_report.mGetCarNum() + "\n被保险人："
				+ m_report.mGetReportName() + "\n出险时间：" + m_report.mGetReportTime() + "\n出险地点："
				+ m_report.mGetReportPos() + "\n事故原因：" + m_report.mGetReportReason() + "\n事故照片："
				+ BitmapUtil.drr.size() + "张\n修理厂：" + m_base.mGetStringValue("RepairShopName", ""));
		m_txt_result = (TextView) findViewById(R.id.txt7_result);
		findViewById(R.id.btn7_submit).setOnClickListener(v -> mUploadPhotos());
	}

	String mUrl(String name) {
		SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		return "http://" + srv.getWebIp() + ":" + srv.getWebPort() + "/AxatpServer/" + name;
	}

	String mPolicyNum() {
		String num = m_base.mGetStringValue("PolicyInfo_voluntaryPolicyNumber", "");
		// Prefers the voluntary policy number. When it is empty the ctpl one is used, and when
		// both are empty the result is an empty string.
		return TextUtils.isEmpty(num) ? m_base.mGetStringValue("PolicyInfo_ctplPolicyNumber", "") : num;
	}

	/** 上传事故照片，完成后提交报案 */
	void mUploadPhotos() {
		List<HK_ReportPhoto_Info> list = new ArrayList<HK_ReportPhoto_Info>();
		// The paths are read from BitmapUtil.drr when the button is pressed; this is the same list
		// whose size the summary shows.
		for (String path : BitmapUtil.drr) {
			HK_ReportPhoto_Info info = new HK_ReportPhoto_Info();
			info.setFilepath(path);
			info.setPolicynum(mPolicyNum());
			// Every photo is sent with the same policy number and picture type 1.
			info.setPictype("1");
			list.add(info);
		}
		HK_PostPhotos_Thread thread = new HK_PostPhotos_Thread(mUrl("UploadReportPhoto"), 101, new mHandler(), list);
		thread.mStartUpload();
		thread.start();
	}

	void mSubmitReport() {
		// Each pair is a form field name and its value, taken from the report params or the base
		// prefs. A missing base value is sent as an empty string.
		String[][] paras = { { "voluntaryPolicyNumber", m_base.mGetStringValue("PolicyInfo_voluntaryPolicyNumber", "") },
				{ "ctplPolicyNumber", m_base.mGetStringValue("PolicyInfo_ctplPolicyNumber", "") },
				{ "vehicleLicenceCode", m_report.mGetCarNum() }, { "vehicleFrameCode", m_report.mGetCarId() },
				{ "engineNo", m_report.mGetCarFDJ() }, { "ReportName", m_report.mGetReportName() },
				{ "PrimaryPhone", m_report.mGetReportPhone() }, { "LossDate", m_report.mGetReportTime() },
				{ "LossPlace", m_report.mGetReportPos() }, { "State", m_base.mGetStringValue("CheckPlace_State", "") },
				{ "City", m_base.mGetStringValue("CheckPlace_City", "") }, { "County", m_base.mGetStringValue("CheckPlace_County", "") },
				{ "longitude", m_base.mGetStringValue("CheckPlace_Longitude", "") },
				{ "latitude", m_base.mGetStringValue("CheckPlace_Latitude", "") },
				{ "AccidentType", "" + m_report.mGetAccidentType() }, { "LossReason", m_report.mGetReportReason() },
				{ "LossReasonIndex", m_report.mGetReportReasonINDEX() }, { "ThirdCarNum", m_report.mGetOtherCarnum() },
				{ "ThirdName", m_report.mGetOtherName() }, { "ThirdPhone", m_report.mGetOtherPhone() },
				{ "RepairShopID", m_base.mGetStringValue("RepairShopID", "") } };
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String[] p : paras) {
			params.add(new BasicNameValuePair(p[0], p[1]));
		}
		new HK_Post_Report_Thread(mUrl("SubmitReport"), 102, new mHandler(), params).start();
	}

	void mShowProgress(String msg) {
		if (pd != null) {
			pd.dismiss();
		}
		// Any open dialog is closed first, so at most one shows. A null message only closes it.
		pd = msg == null ? null : ProgressDialog.show(this, "在线报案", msg);
	}

	/** 照片上传（101）与报案提交（102）的回调 */
	class mHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 101 && msg.arg2 == 1) {
				mShowProgress("正在上传事故照片……");
			} else if (msg.arg1 == 101 && msg.arg2 == 3) {
				// Assumes phase 1 of this upload has already set pd.
				pd.setMessage("已上传" + msg.obj + "%");
			} else if (msg.arg1 == 101 && msg.arg2 == 4) {
				mShowProgress(null);
				int failed = 0;
				// The reply object is a list of HK_ReportPhoto_Info whose flag marks an upload
				// that worked. For example, three photos with one unflagged give failed 1, a
				// toast, and no report submission.
				for (Object info : (List<?>) msg.obj) {
					failed += ((HK_ReportPhoto_Info) info).isFlag() ? 0 : 1;
				}
				if (failed == 0) {
					mSubmitReport();
				} else {
					Toast.makeText(getApplicationContext(), failed + "张照片上传失败，请重新提交", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.arg1 == 102 && msg.arg2 == 1) {
				mShowProgress("正在提交报案……");
			} else if (msg.arg1 == 102 && msg.arg2 == 2) {
				// Phase 2 closes the dialog without a result and leaves the summary as it was.
				mShowProgress(null);
			} else if (msg.arg1 == 102 && msg.arg2 == 3) {
				mParaReport((String) msg.obj);
			}
		}
	}

	void mParaReport(String str) {
		HK_CaseReport_Info info = new HK_CaseReport_Info();
		try {
			JSONObject json = new JSONObject(str);
			info.setIssuccess(json.getString("issuccess"));
			info.setErrorMessage(json.getString("errorMessage"));
			info.setCasenumber(json.getString("casenumber"));
			info.setSurveysPeopleName(json.getString("surveysPeopleName"));
			info.setCellPhone(json.getString("cellPhone"));
		} catch (JSONException e) {
			// On a parse failure the error text becomes the retry message; fields read before the
			// failure keep their values.
			info.setErrorMessage("提交失败，请稍后重试");
		}
		if ("1".equals(info.getIssuccess())) {
			m_txt_result.setText("报案成功\n案件号：" + info.getCasenumber() + "\n查勘员：" + info.getSurveysPeopleName()
					+ "  电话：" + info.getCellPhone());
			// Hiding the button after success keeps the same report from being submitted again.
			findViewById(R.id.btn7_submit).setVisibility(View.GONE);
		} else {
			Toast.makeText(getApplicationContext(), info.getErrorMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
