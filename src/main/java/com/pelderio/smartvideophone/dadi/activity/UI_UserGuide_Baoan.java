/*
 * Runs the same guide-screen flow, titled 我的报案 and using layout bay_uiguide_baoan, with onCreate
 * calling initGuide, initTitle and mShowUserGuide in that order. initGuide squares five guide
 * images to the screen width and builds one indicator dot per page of the scroll layout. Page
 * changes from the scroll layout then arrive at OnViewChange and move the disabled dot via
 * setcurrentPoint. mShowUserGuide shows the tip overlay according to UI_USER_GUIDE_FLAG, the same
 * key UI_UserGuide_BaoDanFuwu and UI_UserGuide_Dingsun use, so dismissing the tip here stores
 * false under that shared key.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.views.HK_ScrollLayout;
import com.pelderio.smartvideophone.dadi.views.OnViewChangeListener;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

public class UI_UserGuide_Baoan extends Activity implements OnViewChangeListener {
    private int count;
    private int currentItem;
    private ImageView[] imgs;
    private HK_ScrollLayout mScrollLayout;
    private ImageView m_guide_05;
    private ImageView m_guide_06;
    private ImageView m_guide_07;
    private ImageView m_guide_08;
    private ImageView m_guide_09;
    ImageView m_img_tip;
    private LinearLayout pointLLayout;

    private void initGuide() {
        // m_img_tip is looked up here, not in mShowUserGuide, so initGuide must run before
        // mShowUserGuide.
        this.m_img_tip = (ImageView) findViewById(R.id.bay_uiguide_img_tip);
        this.m_guide_05 = (ImageView) findViewById(R.id.myuiguide_scroll_05_img);
        this.m_guide_06 = (ImageView) findViewById(R.id.myuiguide_scroll_06_img);
        this.m_guide_07 = (ImageView) findViewById(R.id.myuiguide_scroll_07_img);
        this.m_guide_08 = (ImageView) findViewById(R.id.myuiguide_scroll_08_img);
        this.m_guide_09 = (ImageView) findViewById(R.id.myuiguide_scroll_09_img);
        // "window" is Context.WINDOW_SERVICE; for example, a 720-pixel-wide display yields 700,
        // used as both the width and the height of each guide image.
        int i_width = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() - 20;
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_05.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_05.setLayoutParams(mLayoutParams);
        mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_06.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_06.setLayoutParams(mLayoutParams);
        mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_07.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_07.setLayoutParams(mLayoutParams);
        mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_08.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_08.setLayoutParams(mLayoutParams);
        mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_09.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_09.setLayoutParams(mLayoutParams);
        this.mScrollLayout = (HK_ScrollLayout) findViewById(R.id.ScrollLayout);
        this.pointLLayout = (LinearLayout) findViewById(R.id.llayout);
        // count comes from the pages, but the dots come from pointLLayout at the same indices, so
        // pointLLayout needs at least count ImageView children; zero pages makes the access to
        // element 0 below throw.
        this.count = this.mScrollLayout.getChildCount();
        this.imgs = new ImageView[this.count];
        for (int i = 0; i < this.count; i++) {
            this.imgs[i] = (ImageView) this.pointLLayout.getChildAt(i);
            this.imgs[i].setEnabled(true);
            this.imgs[i].setTag(Integer.valueOf(i));
        }
        this.currentItem = 0;
        // Page 0 is current at start, so its dot is the disabled one.
        this.imgs[this.currentItem].setEnabled(false);
        // Hooks this activity up so page switches call OnViewChange.
        this.mScrollLayout.SetOnViewChangeListener(this);
    }

    private void initTitle() {
        Button btn_back = (Button) findViewById(R.id.show_title_img_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UI_UserGuide_Baoan.this.finish();
            }
        });
        ((TextView) findViewById(R.id.show_title_tv_title)).setText("我的报案");
    }

    public void OnViewChange(int view) {
        setcurrentPoint(view);
    }

    public void mShowUserGuide() {
        // 0 is View.VISIBLE and 8 is View.GONE; the tip shows only when the flag reads back true.
        if (new HK_SP_Base_Util(getApplicationContext()).mGetBooleanValue("UI_USER_GUIDE_FLAG", true)) {
            this.m_img_tip.setVisibility(0);
        } else {
            this.m_img_tip.setVisibility(8);
        }
        this.m_img_tip.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Any touch event stores false and hides the tip; returning true consumes the
                // touch so views below don't receive it.
                new HK_SP_Base_Util(UI_UserGuide_Baoan.this.getApplicationContext()).mStoreBooleanValue("UI_USER_GUIDE_FLAG", false);
                UI_UserGuide_Baoan.this.m_img_tip.setVisibility(8);
                return true;
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.bay_uiguide_baoan);
        initGuide();
        // initTitle depends on setContentView having run, since it looks up the back button and
        // title views in the inflated layout.
        initTitle();
        mShowUserGuide();
    }

    public void setcurrentPoint(int position) {
        this.count = this.mScrollLayout.getChildCount();
        // Positions outside 0..count-1 do nothing; with 3 pages, OnViewChange(1) enables dots 0
        // and 2 and disables dot 1.
        if (position >= 0 && position < this.count) {
            for (int i = 0; i < this.count; i++) {
                this.imgs[i] = (ImageView) this.pointLLayout.getChildAt(i);
                this.imgs[i].setEnabled(true);
                this.imgs[i].setTag(Integer.valueOf(i));
            }
            this.imgs[position].setEnabled(false);
        }
    }
}
