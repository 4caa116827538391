/*
 * Guide screen titled 使用指南 with layout bay_uiguide_dingsun, following the same flow as the other
 * guide activities but with three guide images (02 to 04). initGuide squares those images to
 * screen width minus 20 and creates the page-indicator dots, initTitle wires the back button to
 * finish, and mShowUserGuide looks up the tip overlay and shows or hides it from
 * UI_USER_GUIDE_FLAG. Page changes from the scroll layout reach OnViewChange, which moves the
 * disabled dot through setcurrentPoint.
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

public class UI_UserGuide_Dingsun extends Activity implements OnViewChangeListener {
    private int count;
    private int currentItem;
    private ImageView[] imgs;
    private ImageView m_guide_02;
    private ImageView m_guide_03;
    private ImageView m_guide_04;
    ImageView m_img_tip;
    private HK_ScrollLayout mScrollLayout;
    private LinearLayout pointLLayout;

    private void initGuide() {
        this.m_guide_02 = (ImageView) findViewById(R.id.myuiguide_scroll_02_img);
        this.m_guide_03 = (ImageView) findViewById(R.id.myuiguide_scroll_03_img);
        this.m_guide_04 = (ImageView) findViewById(R.id.myuiguide_scroll_04_img);
        // With a 1080-pixel-wide display, i_width is 1060, set as both the width and the height of
        // images 02, 03 and 04.
        int i_width = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() - 20;
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_02.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_02.setLayoutParams(mLayoutParams);
        mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_03.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_03.setLayoutParams(mLayoutParams);
        mLayoutParams = (RelativeLayout.LayoutParams) this.m_guide_04.getLayoutParams();
        mLayoutParams.height = i_width;
        mLayoutParams.width = i_width;
        this.m_guide_04.setLayoutParams(mLayoutParams);
        this.mScrollLayout = (HK_ScrollLayout) findViewById(R.id.ScrollLayout);
        this.pointLLayout = (LinearLayout) findViewById(R.id.llayout);
        // One dot per page, matched by index in pointLLayout, which must hold at least count
        // ImageView children; zero pages makes the access to element 0 below throw.
        this.count = this.mScrollLayout.getChildCount();
        this.imgs = new ImageView[this.count];
        for (int i = 0; i < this.count; i++) {
            this.imgs[i] = (ImageView) this.pointLLayout.getChildAt(i);
            this.imgs[i].setEnabled(true);
            this.imgs[i].setTag(Integer.valueOf(i));
        }
        // The first page starts as current, marked by its disabled dot.
        this.currentItem = 0;
        this.imgs[this.currentItem].setEnabled(false);
        // Page switches from the scroll layout are delivered to OnViewChange from here on.
        this.mScrollLayout.SetOnViewChangeListener(this);
    }

    private void initTitle() {
        Button btn_back = (Button) findViewById(R.id.show_title_img_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UI_UserGuide_Dingsun.this.finish();
            }
        });
        ((TextView) findViewById(R.id.show_title_tv_title)).setText("使用指南");
    }

    public void OnViewChange(int view) {
        setcurrentPoint(view);
    }

    public void mShowUserGuide() {
        // Unlike the sibling screens, the tip is looked up here, so this method doesn't rely on
        // initGuide to set m_img_tip.
        this.m_img_tip = (ImageView) findViewById(R.id.bay_uiguide_img_tip);
        // Shows the tip (0 is View.VISIBLE) while the flag reads true, otherwise removes it from
        // layout (8 is View.GONE).
        if (new HK_SP_Base_Util(getApplicationContext()).mGetBooleanValue("UI_USER_GUIDE_FLAG", true)) {
            this.m_img_tip.setVisibility(0);
        } else {
            this.m_img_tip.setVisibility(8);
        }
        this.m_img_tip.setOnTouchListener(new View.OnTouchListener() {
            // A touch saves false under the shared key and hides the tip, so later visits keep it
            // hidden as long as that stored value is read back; returning true consumes the touch.
            public boolean onTouch(View arg0, MotionEvent arg1) {
                new HK_SP_Base_Util(UI_UserGuide_Dingsun.this.getApplicationContext()).mStoreBooleanValue("UI_USER_GUIDE_FLAG", false);
                UI_UserGuide_Dingsun.this.m_img_tip.setVisibility(8);
                return true;
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests FEATURE_NO_TITLE (1) before setContentView, as Android requires.
        requestWindowFeature(1);
        setContentView(R.layout.bay_uiguide_dingsun);
        initGuide();
        initTitle();
        mShowUserGuide();
    }

    public void setcurrentPoint(int position) {
        this.count = this.mScrollLayout.getChildCount();
        // Out-of-range positions, such as 3 with three pages, change nothing; in range, every dot
        // is re-enabled and only the dot at position is disabled.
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
