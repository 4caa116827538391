/*
 * Shows a swipeable, multi-page guide titled 保单服务. onCreate inflates the layout, then initGuide
 * sizes the guide images and wires the page-indicator dots, initTitle sets up the back button and
 * title, and mShowUserGuide shows or hides a tip overlay. The scroll layout reports page changes
 * to OnViewChange, which moves the disabled dot through setcurrentPoint. count, imgs and
 * pointLLayout are shared by initGuide and setcurrentPoint, so initGuide must run before any page
 * change arrives. The tip's visibility follows UI_USER_GUIDE_FLAG, which a touch on the tip sets
 * to false.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.views.HK_ScrollLayout;
import com.pelderio.smartvideophone.dadi.views.OnViewChangeListener;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

public class UI_UserGuide_BaoDanFuwu extends Activity implements
		OnViewChangeListener {
	private HK_ScrollLayout mScrollLayout;
	private LinearLayout pointLLayout;
	private int count;
	private int currentItem;
	/**
	 * One indicator dot per page of mScrollLayout, with index i matching page i; the disabled dot
	 * marks the current page.
	 */
	private ImageView[] imgs;
	private ImageView m_guide_05;
	private ImageView m_guide_06;
	private ImageView m_guide_07;
	private ImageView m_guide_08;
	private ImageView m_guide_09;
	ImageView m_img_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bay_uiguide_baodanfuwa);

		// initGuide must run first: it looks up m_img_tip, which mShowUserGuide dereferences.
		initGuide();
		initTitle();

		mShowUserGuide(); // 保单服务引导
	}

	/**
	 * 保单服务引导显示屏
	 */
	private void initGuide() {
		m_img_tip = (ImageView) findViewById(R.id.bay_uiguide_img_tip);
		m_guide_05 = (ImageView) this
				.findViewById(R.id.myuiguide_scroll_05_img);
		m_guide_06 = (ImageView) this
				.findViewById(R.id.myuiguide_scroll_06_img);
		m_guide_07 = (ImageView) this
				.findViewById(R.id.myuiguide_scroll_07_img);
		m_guide_08 = (ImageView) this
				.findViewById(R.id.myuiguide_scroll_08_img);
		m_guide_09 = (ImageView) this
				.findViewById(R.id.myuiguide_scroll_09_img);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int i_width = display.getWidth();
		// Each guide image becomes a square of screen width minus 20 pixels; for example, a
		// 480-pixel-wide display gives 460×460.
		i_width = i_width - 20;
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) m_guide_05
				.getLayoutParams();
		mLayoutParams.height = i_width;
		mLayoutParams.width = i_width;
		m_guide_05.setLayoutParams(mLayoutParams);

		mLayoutParams = (RelativeLayout.LayoutParams) m_guide_06
				.getLayoutParams();
		mLayoutParams.height = i_width;
		mLayoutParams.width = i_width;
		m_guide_06.setLayoutParams(mLayoutParams);

		mLayoutParams = (RelativeLayout.LayoutParams) m_guide_07
				.getLayoutParams();
		mLayoutParams.height = i_width;
		mLayoutParams.width = i_width;
		m_guide_07.setLayoutParams(mLayoutParams);

		mLayoutParams = (RelativeLayout.LayoutParams) m_guide_08
				.getLayoutParams();
		mLayoutParams.height = i_width;
		mLayoutParams.width = i_width;
		m_guide_08.setLayoutParams(mLayoutParams);

		mLayoutParams = (RelativeLayout.LayoutParams) m_guide_09
				.getLayoutParams();
		mLayoutParams.height = i_width;
		mLayoutParams.width = i_width;
		m_guide_09.setLayoutParams(mLayoutParams);

		mScrollLayout = (HK_ScrollLayout) findViewById(R.id.ScrollLayout);
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);

		// Dots are paired by index with the pages, so pointLLayout needs at least this many
		// ImageView children; with zero pages, indexing element 0 below throws.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];

		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(Integer.valueOf(i));
		}

		// Page 0 starts as current, so its dot is the one disabled.
		currentItem = 0;
		imgs[currentItem].setEnabled(false);

		// Registers this activity so page changes reach OnViewChange.
		mScrollLayout.SetOnViewChangeListener(this);
	}

	/**
	 * 标题栏
	 */
	private void initTitle() {
		Button btn_back = (Button) findViewById(R.id.show_title_img_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.show_title_tv_title);
		tv_title.setText("保单服务");
	}

	public void OnViewChange(int view) {
		setcurrentPoint(view);
	}

	/**
	 * 保单服务引导显示屏
	 */
	public void mShowUserGuide() {
		HK_SP_Base_Util mSP = new HK_SP_Base_Util(getApplicationContext());
		boolean mDisplayFlag = mSP.mGetBooleanValue("UI_USER_GUIDE_FLAG", true); // 显示引导首次进入
		if (mDisplayFlag) {
			final ImageView m_guide = m_img_tip;
			m_guide.setVisibility(View.VISIBLE);
		} else {
			final ImageView m_guide = m_img_tip;
			m_guide.setVisibility(View.GONE);
		}
		// Any touch on the tip stores false under the flag and hides the tip; returning true
		// consumes the event so it doesn't reach the views underneath.
		m_img_tip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				HK_SP_Base_Util sp_util = new HK_SP_Base_Util(
						getApplicationContext());
				sp_util.mStoreBooleanValue("UI_USER_GUIDE_FLAG", false);
				final ImageView m_guide = m_img_tip;
				m_guide.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/**
	 * 底部图片
	 * 
	 * @param position
	 */
	public void setcurrentPoint(int position) {
		count = mScrollLayout.getChildCount();
		// Out-of-range positions are ignored and leave the dots unchanged; with 5 pages, -1 or 5
		// return here.
		if (position < 0 || position > count - 1) {
			return;
		}
		// Re-enables every dot, re-reading each one from pointLLayout, then disables only the dot
		// for position; for example, position 2 leaves dots 0, 1, 3 and 4 enabled.
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(Integer.valueOf(i));
		}
		imgs[position].setEnabled(false);
	}
}
