/*
 * Shows the claim process guide as one image sized to the screen, under a title bar whose back
 * button finishes the activity. onCreate drops the window title, sets the layout, then wires the
 * title and sizes the image.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;

public class OptGuideActivity extends Activity {
	
	private ImageView m_guide_01;
	
	private void initTitle(){
			
		Button btn_top_Back =(Button)findViewById(R.id.btn_top_back);
		btn_top_Back.setVisibility(View.VISIBLE);
		btn_top_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.txt_top_title)).setText("理赔流程介绍");//设置标题文本
		
	}
	
	public void mInitUI(){
		m_guide_01 =(ImageView)findViewById(R.id.img_guide);
		 WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
         // Width is the display width less 20 pixels, and height keeps a 720:1169 ratio. A
         // 740-pixel display gives width 720 and height 1169.
         int width = wm.getDefaultDisplay().getWidth();
         width = width - 20;
         int height = (width*1169)/720;
         
         // The cast holds only while the image's parent in the layout is a RelativeLayout.
         RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) m_guide_01.getLayoutParams(); 
			linearParams.height = height;
			linearParams.width = width;
			m_guide_01.setLayoutParams(linearParams); 
	}
	
	@Override
	public void onBackPressed() {
		 super.onBackPressed();
	}
	
	@Override    
   protected void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);   
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.opt_guide);		
        this.initTitle();
        this.mInitUI();
   }   
}
