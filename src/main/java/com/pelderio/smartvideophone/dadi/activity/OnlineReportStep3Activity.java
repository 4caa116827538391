/*
 * Screen titled 事故情况 that sets up only its title bar; the left button and the right 取消 button both
 * close the activity. mInitUI has no body, so no other view in act_online_report_step3 is bound.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.R;

/**
 *  事故情况
 */
public class OnlineReportStep3Activity extends Activity {

	private void initTitle() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("事故情况");
		Button btn_Left = (Button) findViewById(R.id.btn_Left);
		btn_Left.setVisibility(View.VISIBLE);
		btn_Left.setOnClickListener(new OnlineReportStep3Activity$1(this));
		Button btn_Right = (Button) findViewById(R.id.btn_Right);

		btn_Right.setBackgroundColor(Color.TRANSPARENT);
		btn_Right.setTextColor(Color.WHITE);
		btn_Right.setVisibility(View.VISIBLE);
		btn_Right.setText("取消");
		btn_Right.setOnClickListener(new OnlineReportStep3Activity$2(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_online_report_step3);
		
		initTitle();
		mInitUI();
	}
	
	public void mInitUI(){
		
	}

	/**
	 * Shows a short toast through the application context rather than through this activity.
	 */
	public void mShowMsg(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
