/*
 * Starts a new online report by clearing the stored report parameters. It then records the
 * accident type and lets the user pick a reason on the step-4 screen before going to step 2.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;

/**
 * 在线报案第一步：选择事故类型（1 单车，默认；2 两车）与事故原因（第四步），再进入第二步填写基本信息。
 * 新的报案从空的报案参数开始。
 */
public class OnlineReportStep1Activity extends Activity {

	HK_SP_Report_Util m_report;
	TextView m_txt_reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_online_report_step01);
		m_report = new HK_SP_Report_Util(getApplicationContext());
		// Clears what an earlier report left, then stores type 1 so the default matches the
		// untouched radio group.
		m_report.mRemoveAll();
		m_report.mSetAccidentType(1);
		((TextView) findViewById(R.id.txt_title)).setText("在线报案");
		findViewById(R.id.btn_back).setOnClickListener(v -> finish());
		((RadioGroup) findViewById(R.id.rg1_type)).setOnCheckedChangeListener(
				(group, id) -> m_report.mSetAccidentType(id == R.id.rb1_single ? 1 : 2));
		m_txt_reason = (TextView) findViewById(R.id.txt1_reason);
		m_txt_reason.setOnClickListener(v -> startActivity(new Intent(this, OnlineReportStep4Activity.class)
				.putExtra("SELECT_REASON", m_report.mGetReportReason())));
		// Step 2 gets IS_SINGLE true only when the stored type is 1.
		findViewById(R.id.btn1_next).setOnClickListener(v -> startActivity(new Intent(this, OnlineReportStep2Activity.class)
				.putExtra("IS_SINGLE", m_report.mGetAccidentType() == 1)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a reason stored while another screen was on top shows here;
		// an empty reason shows the prompt text.
		String reason = m_report.mGetReportReason();
		m_txt_reason.setText(reason.isEmpty() ? "请选择" : reason);
	}
}
