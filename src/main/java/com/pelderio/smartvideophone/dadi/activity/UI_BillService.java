/*
 * Activity for the policy service screen. onCreate inflates ui_billservce, mInitUI looks up eight
 * views and gives each one its own listener class holding a back-reference to this activity, and
 * initTitle sets up the title bar. The listeners call back into mShowUserTip when no policy is
 * bound and into mShowMsg for short toasts. Confirming the mShowUserTip dialog opens UI_User_Bdbd,
 * the same screen the bind_policy button opens.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;

public class UI_BillService extends Activity {

	/**
	 * Only this view is a Button; the other seven are TextViews used as tappable rows.
	 */
	private Button m_btn_bdbd;

	private TextView m_btn_bdxx;
	private TextView m_btn_dzbd;
	private TextView m_btn_dzfp;
	private TextView m_btn_pdcx;
	private TextView m_btn_xcsp;
	private TextView m_btn_clxx;
	private TextView m_btn_bdry;

	private void initTitle() {
		((TextView) findViewById(R.id.title_text)).setText("保单服务");
		((Button) findViewById(R.id.title_back_btn)).setVisibility(View.VISIBLE);

		((Button) findViewById(R.id.title_back_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Must run after setContentView, because every findViewById here reads from the inflated
	 * ui_billservce layout. Each listener receives this activity so it can call mShowUserTip,
	 * mShowMsg and startActivity.
	 */
	public void mInitUI() {
		m_btn_bdbd = (Button) findViewById(R.id.bind_policy);
		m_btn_bdxx = (TextView) findViewById(R.id.billservice_bdryxx);
		m_btn_dzbd = (TextView) findViewById(R.id.billservice_dzbd);
		m_btn_dzfp = (TextView) findViewById(R.id.billservice_dzfp);
		m_btn_pdcx = (TextView) findViewById(R.id.billservice_pdcx);
		m_btn_xcsp = (TextView) findViewById(R.id.billservice_xspglc);
		m_btn_clxx = (TextView) findViewById(R.id.billservice_clxx);
		m_btn_bdry = (TextView) findViewById(R.id.billservice_bdry);

		m_btn_bdbd.setOnClickListener(new UI_BillService$mOnBdbdClickListener(this));
		m_btn_bdxx.setOnClickListener(new UI_BillService$mOnBdxxClickListener(this));
		m_btn_dzbd.setOnClickListener(new UI_BillService$mOnDzbdClickListener(this));
		m_btn_dzfp.setOnClickListener(new UI_BillService$mOnDzfpClickListener(this));
		m_btn_pdcx.setOnClickListener(new UI_BillService$mOnPdcxClickListener(this));
		m_btn_xcsp.setOnClickListener(new UI_BillService$mOnXcspClickListener(this));
		m_btn_clxx.setOnClickListener(new UI_BillService$mOnClxxClickListener(this));
		m_btn_bdry.setOnClickListener(new UI_BillService$mOnBdryClickListener(this));
	}

	/**
	 * Short toast shown on the application context; the new-car listener uses it when the stored
	 * flag is not "1".
	 */
	public void mShowMsg(String sMsg) {
		Toast.makeText(getApplicationContext(), sMsg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Shows a confirm/cancel dialog asking whether to bind a policy. Confirming dismisses it and
	 * starts UI_User_Bdbd; cancelling only dismisses it.
	 */
	@SuppressWarnings("deprecation")
	public void mShowUserTip() {
		final HK_CustomDialog$Builder customBuilder = new HK_CustomDialog$Builder(
				UI_BillService.this);
		customBuilder.setMessage("您当前尚未绑定保单，是否绑定保单？");
		customBuilder.setTitle("提示");
		customBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(UI_BillService.this, UI_User_Bdbd.class);
						UI_BillService.this.startActivity(intent);
					}
				});
		customBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customBuilder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_billservce);

		mInitUI();
		initTitle();
	}

}
