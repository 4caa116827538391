/*
 * Shows a fixed user guide: a title bar with a back button and eight guide images, each resized at
 * startup into a square that matches the screen width. onCreate removes the window title and
 * inflates the layout before initTitle and mInitUI look up views, since findViewById needs the
 * inflated content.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UserGuideActivity extends Activity {

	private ImageView m_guide_02;
	private ImageView m_guide_03;
	private ImageView m_guide_04;
	private ImageView m_guide_05;
	private ImageView m_guide_06;
	private ImageView m_guide_07;
	private ImageView m_guide_08;
	private ImageView m_guide_09;

	private void initTitle() {
		Button btnBack = (Button) findViewById(R.id.btn_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView textTitle = (TextView) findViewById(R.id.photo_title_text_middle);
		// The title is a literal here rather than a string resource, so it does not follow the
		// device language.
		textTitle.setText("使用指南");
	}

	public void mInitUI() {
		m_guide_02 = (ImageView) findViewById(R.id.guide_02);
		m_guide_03 = (ImageView) findViewById(R.id.guide_03);
		m_guide_04 = (ImageView) findViewById(R.id.guide_04);
		m_guide_05 = (ImageView) findViewById(R.id.guide_05);
		m_guide_06 = (ImageView) findViewById(R.id.guide_06);
		m_guide_07 = (ImageView) findViewById(R.id.guide_07);
		m_guide_08 = (ImageView) findViewById(R.id.guide_08);
		m_guide_09 = (ImageView) findViewById(R.id.guide_09);

		// each guide image is a square as wide as the screen minus 20 px
		int ScreenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// For a display 1080 px wide, every image becomes 1060 × 1060 px.
		ScreenWidth -= 20;
		// The cast requires each guide image to sit directly in a RelativeLayout in user_guide;
		// any other parent type would throw ClassCastException here.
		RelativeLayout.LayoutParams RLP = (RelativeLayout.LayoutParams) m_guide_02
				.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		// Setting the params back makes the view request a new layout with the changed size.
		m_guide_02.setLayoutParams(RLP);

		RLP = (RelativeLayout.LayoutParams) m_guide_03.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		m_guide_03.setLayoutParams(RLP);

		RLP = (RelativeLayout.LayoutParams) m_guide_04.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		m_guide_04.setLayoutParams(RLP);

		RLP = (RelativeLayout.LayoutParams) m_guide_05.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		m_guide_05.setLayoutParams(RLP);

		RLP = (RelativeLayout.LayoutParams) m_guide_06.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		m_guide_06.setLayoutParams(RLP);

		RLP = (RelativeLayout.LayoutParams) m_guide_07.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		m_guide_07.setLayoutParams(RLP);

		RLP = (RelativeLayout.LayoutParams) m_guide_08.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		m_guide_08.setLayoutParams(RLP);

		RLP = (RelativeLayout.LayoutParams) m_guide_09.getLayoutParams();
		RLP.height = ScreenWidth;
		RLP.width = ScreenWidth;
		m_guide_09.setLayoutParams(RLP);

	}

	/**
	 * This only delegates, so Back closes the screen just as the title bar button does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_guide);
		initTitle();
		mInitUI();
	}
}
