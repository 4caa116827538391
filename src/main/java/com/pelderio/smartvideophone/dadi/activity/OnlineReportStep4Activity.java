/*
 * Step-4 screen where the user picks an accident reason from a list of buttons, each paired with a
 * marker icon. onCreate sets the layout, then initTitle wires the title buttons and mInitUI binds
 * the six reason buttons. mInitUI then shows either a five-item or a two-item list, depending on
 * the stored accident type, and marks the button whose label equals the SELECT_REASON extra. A tap
 * on a reason goes to an mOn listener, which saves the choice and finishes. The cancel button
 * leads through mShowAbortDlg to mCancelReport.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

public class OnlineReportStep4Activity extends Activity{

	
	/**
	 * Filled by mInitUI and read by the mOn listeners. m_btn_001 shows only when the accident type
	 * is not 1, m_btn_01 to m_btn_04 only when it is 1, and m_btn_05 in both cases.
	 */
	Button m_btn_001 = null;
	Button m_btn_01 = null;
	Button m_btn_02 = null;
	Button m_btn_03 = null;
	Button m_btn_04 = null;
	Button m_btn_05 = null;
	
	
	/**
	 * Each icon pairs with the button of the same suffix. Every code path hides all icons before
	 * showing one, so at most one is visible.
	 */
	ImageView m_img_001 = null;
	ImageView m_img_01 = null;
	ImageView m_img_02 = null;
	ImageView m_img_03 = null;
	ImageView m_img_04 = null;
	ImageView m_img_05 = null;
	
	

	/**
	 * Must run after setContentView, since every lookup here reads the title bar of the current
	 * layout.
	 */
	private void initTitle(){
		TextView title_text = (TextView)this.findViewById(R.id.title);					
		title_text.setText("事故情况");
			
		
		Button button_title_back = (Button)this.findViewById(R.id.btn_back);
		button_title_back.setVisibility(View.VISIBLE);
		button_title_back.setOnClickListener(new FinishClickListener(this));
		
			
		Button button_title_cancel = (Button)this.findViewById(R.id.btn_cancel);
		
		button_title_cancel.setBackgroundColor(Color.TRANSPARENT);
		
		button_title_cancel.setVisibility(View.VISIBLE);
		button_title_cancel.setText("取消");
		button_title_cancel.setOnClickListener(new ShowAbortDialogClickListener(this));
	}
	
	//弹出中断报案的对话框
	public void mShowAbortDlg(){
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(UI_Home.LAYOUT_INFLATER_SERVICE);
		// The dialog is created before the buttons are wired so that both listeners can hold it
		// and dismiss it.
		Dialog dialog = new Dialog(this,R.style.DialogTheme);
		View dialogView = inflater.inflate(
				R.layout.tips_reports_cancel, null);
	
		Button button_dialog_cancel = (Button)dialogView.findViewById(R.id.btn_dialog_cancel);
		Button button_dialog_ok = (Button)dialogView.findViewById(R.id.btn_ok);
		
		button_dialog_ok.setOnClickListener(new ConfirmAbortClickListener(this, dialog));
		button_dialog_cancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
		
		
		dialog.setContentView(dialogView);				
		dialog.show();
	}
	
	//取消补偿申请:此处需要从服务器取消该次报案
	public void mCancelReport(){
		// The host and port come from SrvPrefs, and the two policy numbers come from
		// HK_SP_Base_Util.
		SrvPrefs sp = SharedPrefsFactory.getSrvPrefs(getApplicationContext());

		String ip = sp.getWebIp();
		int port = sp.getWebPort();
		
		// 读取保单号
		HK_SP_Base_Util sp_base = new HK_SP_Base_Util(getApplicationContext());
		String PolicyInfo_voluntaryPolicyNumber = sp_base.mGetStringValue(
				"PolicyInfo_voluntaryPolicyNumber",
				"");
		String PolicyInfo_ctplPolicyNumber = sp_base.mGetStringValue(
				"PolicyInfo_ctplPolicyNumber",
				"");

		// 放弃补偿申请
		String httpUrl = "http://IP:PORT/AxatpServer/CancelReport?voluntaryPolicyNumber=xx&ctplPolicyNumber=xx"
				.replace("IP:", ip + ":")
				.replace(":PORT", ":" + port)
				.replace("voluntaryPolicyNumber=xx",
						"voluntaryPolicyNumber="
								+ PolicyInfo_voluntaryPolicyNumber)
				.replace("ctplPolicyNumber=xx",
						"ctplPolicyNumber=" + PolicyInfo_ctplPolicyNumber);
		
		Thread getThread = new Thread(new HK_Web_URL_Thread(httpUrl,
				615, null));
		getThread.start();		
		
	}
	
	//全部列表,绑定按钮事件监听
	public void mInitUI(){
		// Needs the layout from onCreate, because all twelve views must be found before any
		// listener or visibility call uses them.
		m_btn_001 = (Button)findViewById(R.id.btn_001);
		
		m_btn_01 = (Button)findViewById(R.id.btn_01);
		m_btn_02 = (Button)findViewById(R.id.btn_02);
		m_btn_03 = (Button)findViewById(R.id.btn_03);
		m_btn_04 = (Button)findViewById(R.id.btn_04);
		m_btn_05 = (Button)findViewById(R.id.btn_05);
		
		m_img_001 = (ImageView)findViewById(R.id.icon_001);
		
		m_img_01 = (ImageView)findViewById(R.id.icon_01);
		m_img_02 = (ImageView)findViewById(R.id.icon_02);
		m_img_03 = (ImageView)findViewById(R.id.icon_03);
		m_img_04 = (ImageView)findViewById(R.id.icon_04);
		m_img_05 = (ImageView)findViewById(R.id.icon_05);
	
		m_btn_001.setOnClickListener(new mOn001ClickListener((this)));
		
		m_btn_01.setOnClickListener(new mOn01ClickListener((this)));
		m_btn_02.setOnClickListener(new mOn02ClickListener((this)));
		m_btn_03.setOnClickListener(new mOn03ClickListener((this)));
		m_btn_04.setOnClickListener(new mOn04ClickListener((this)));
		m_btn_05.setOnClickListener(new mOn05ClickListener((this)));

		// Every icon starts hidden, so at most one is shown by the matching below.
		mHideArrow();
		
		HK_SP_Report_Util sp = new HK_SP_Report_Util(
				getApplicationContext());
		
		// 获取事故类型
		int iReportType = sp.mGetAccidentType();
		
		
		// 回显当前界面的事故原因
		Intent intent = getIntent();
		// If the extra is absent this is null; equals(null) is then false for every label, so no
		// icon is shown.
		String str = intent.getStringExtra("SELECT_REASON");
		
		//此界面为全部列表	
		if (iReportType == 1) {
			
			// Type 1 shows the full list and hides m_btn_001. Labels are compared in order, and
			// only the first match gets its icon.
			m_btn_001.setVisibility(android.view.View.GONE);
			m_img_001.setVisibility(android.view.View.GONE);
			
			if(m_btn_01.getText().toString().equals(str)){
				m_img_01.setVisibility(android.view.View.VISIBLE);
			}else if(m_btn_02.getText().toString().equals(str)){
				m_img_02.setVisibility(android.view.View.VISIBLE);
			}else if(m_btn_03.getText().toString().equals(str)){
				m_img_03.setVisibility(android.view.View.VISIBLE);
			}else if(m_btn_04.getText().toString().equals(str)){
				m_img_04.setVisibility(android.view.View.VISIBLE);
			}else if(m_btn_05.getText().toString().equals(str)){
				m_img_05.setVisibility(android.view.View.VISIBLE);
			}
		}else{
			
			// 非全部列表时设置界面隐藏			 
			m_btn_01.setVisibility(android.view.View.GONE);
			m_img_01.setVisibility(android.view.View.GONE);
			
			m_btn_02.setVisibility(android.view.View.GONE);
			m_img_02.setVisibility(android.view.View.GONE);
			
			m_btn_03.setVisibility(android.view.View.GONE);
			m_img_03.setVisibility(android.view.View.GONE);
			
			m_btn_04.setVisibility(android.view.View.GONE);
			m_img_04.setVisibility(android.view.View.GONE);

			// Only m_btn_001 and m_btn_05 remain for other types, so only their labels are
			// checked.
			if (m_btn_001.getText().toString().equals(str)) {
				m_img_001.setVisibility(android.view.View.VISIBLE);
			} else if (m_btn_05.getText().toString().equals(str)) {
				m_img_05.setVisibility(android.view.View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	public void mShowMsg(String sMsg){
		Toast toast = Toast.makeText(getApplicationContext(),
				sMsg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	//该界面全部图标均不可见
	public void mHideArrow(){
		// Every mOn listener calls this before showing its own icon.
		m_img_001.setVisibility(android.view.View.GONE);
		
		m_img_01.setVisibility(android.view.View.GONE);
		m_img_02.setVisibility(android.view.View.GONE);
		m_img_03.setVisibility(android.view.View.GONE);
		m_img_04.setVisibility(android.view.View.GONE);
		m_img_05.setVisibility(android.view.View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.auto_damage_reports_accident_4);
		
		initTitle();
		mInitUI();

	}

}
