/*
 * Shows a user guide menu: a title bar whose back button closes the screen, and three text entries
 * that each open their own guide screen through an explicit Intent. Each entry has a static
 * listener class that holds the activity and starts the matching guide activity from it.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class UI_UserGuide extends Activity {
	private TextView m_txt_baoan;// 报案提交
	private TextView m_txt_dingsun;// 到大定损
	private TextView m_txt_baodanfuwu;// 报单服务

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hk_userguide);
		initTitle();
		mInitUI();
	}

	/**
	 * Adds nothing to the default back handling, which finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 初始化标题栏
	private void initTitle() {
		Button btn_userguide_clicend_return = (Button) findViewById(R.id.title_btn_return);
		btn_userguide_clicend_return.setVisibility(View.VISIBLE);
		btn_userguide_clicend_return
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		TextView tv_title = (TextView) findViewById(R.id.tv_share_title);
		tv_title.setText("使用指南");
	}

	/**
	 * Needs setContentView from onCreate to have run first, since it looks up the three entries in
	 * that layout.
	 */
	public void mInitUI() {
		m_txt_baoan = (TextView) findViewById(R.id.txt_baoan);
		m_txt_dingsun = (TextView) findViewById(R.id.txt_dingsun);
		m_txt_baodanfuwu = (TextView) findViewById(R.id.txt_baodanfuwu);
		m_txt_dingsun.setOnClickListener(new mOnDingsunClickListener(this));
		m_txt_baoan.setOnClickListener(new mOnBaoAnClickListener(this));
		m_txt_baodanfuwu
				.setOnClickListener(new mOnBaoDanFuWuClickListener(this));
	}

	/**
	 * Opens UI_UserGuide_Dingsun on top of this menu, which stays in the back stack to return to.
	 */
	public static class mOnDingsunClickListener implements OnClickListener {
		final UI_UserGuide activity;

		public mOnDingsunClickListener(UI_UserGuide activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent turnActivity = new Intent();
			turnActivity.setClass(activity, UI_UserGuide_Dingsun.class);
			activity.startActivity(turnActivity);
		}

	}

	/**
	 * Opens UI_UserGuide_Baoan the same way, leaving this menu in the back stack.
	 */
	public static class mOnBaoAnClickListener implements OnClickListener {
		final UI_UserGuide activity;

		public mOnBaoAnClickListener(UI_UserGuide activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent turnActivity = new Intent();
			turnActivity.setClass(activity, UI_UserGuide_Baoan.class);
			activity.startActivity(turnActivity);
		}

	}

	/**
	 * Opens UI_UserGuide_BaoDanFuwu the same way, leaving this menu in the back stack.
	 */
	public static class mOnBaoDanFuWuClickListener implements OnClickListener {
		final UI_UserGuide activity;

		public mOnBaoDanFuWuClickListener(UI_UserGuide activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent turnActivity = new Intent();
			turnActivity.setClass(activity, UI_UserGuide_BaoDanFuwu.class);
			activity.startActivity(turnActivity);
		}

	}
}
