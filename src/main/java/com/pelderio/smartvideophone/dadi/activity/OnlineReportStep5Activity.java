/*
 * Fifth step of the online report: a three-column grid where the user attaches up to eight photos
 * by camera or album before moving on. onCreate resets the shared BitmapUtil state and builds the
 * grid adapter. Each onResume merges the JPG files found on storage into BitmapUtil.drr and has
 * the adapter decode the new ones. The title bar cancel button leads to a confirm dialog that
 * returns home and sends a cancel request on a background thread. A tip shows only for customers
 * flagged in preferences.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.UI_TakePhoto;
import com.pelderio.smartvideophone.dadi.photo.BitmapUtil;
import com.pelderio.smartvideophone.dadi.photo.UI_Photo_Bucket;
import com.pelderio.smartvideophone.dadi.photo.UI_Publish_View;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnlineReportStep5Activity extends Activity {
	
	/**
	 * Files found on storage at the last resume; the whole list is replaced each time.
	 */
	private List<String> m_fileList = new ArrayList<String>();
	
	private Button 		m_btn_next;
	private TextView	m_txt_tip;
	GridView noScrollgridview;
	/**
	 * Package-visible so the adapter's handler can refresh it.
	 */
	OnlineReportStep5Activity$GridAdapter adapter; 
	
	private void initTitle(){
		((TextView)findViewById(R.id.txt_top_title)).setText(getString(R.string.online_report_05_title));//设置标题文本
		Button btn_Back =(Button)findViewById(R.id.btn_top_back);
		btn_Back.setVisibility(View.VISIBLE);
		btn_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_Cancel =(Button)findViewById(R.id.btn_top_right);
		btn_Cancel.setBackgroundColor(Color.TRANSPARENT);
		btn_Cancel.setVisibility(View.VISIBLE);
		btn_Cancel.setText("取消");
		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShowAbortDlg(); 
			}
		});
	} 
		
	public void InitUI(){
		m_txt_tip= (TextView)this.findViewById(R.id.txt_tip);
		
		m_btn_next = (Button)this.findViewById(R.id.btn_next);
		
		m_btn_next.setOnClickListener(new OnlineReportStep5Activity$mOnNextClickListener(this));
		// The shared static lists are cleared so photos from an earlier visit do not carry into
		// this report. max must restart at 0 together with drr, since it indexes the next path to
		// decode.
		BitmapUtil.bmp.clear();
		BitmapUtil.drr.clear();
		BitmapUtil.type.clear();
		BitmapUtil.max = 0;
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		noScrollgridview.setNumColumns(3);
		adapter = new OnlineReportStep5Activity$GridAdapter(this,OnlineReportStep5Activity.this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cell at bmp.size() is the add cell. Taps on it open the picker only while
				// fewer than eight photos exist; any other cell opens the photo viewer at that
				// position.
				if (position==BitmapUtil.bmp.size()) {
					if (position<8) {
						new OnlineReportStep5Activity$PopupWindows(OnlineReportStep5Activity.this, OnlineReportStep5Activity.this,noScrollgridview);
					}
				}else {
					Intent intent = new Intent();
					intent.setClass(OnlineReportStep5Activity.this, UI_Publish_View.class);
					intent.putExtra("Position", position);
					intent.putExtra("IS_ONLINE", true);
					startActivity(intent);
				}
			}
		});
		
		HK_SP_Base_Util spUtil = new HK_SP_Base_Util(getApplicationContext());
		// 检查是否 优选客户
		if("1".equals(spUtil.mGetStringValue("PolicyInfo_goodCustomer", "0"))){
			m_txt_tip.setVisibility(View.VISIBLE);
		}else{
			m_txt_tip.setVisibility(View.GONE);
		}
		
		
	}
	
	
	
	/**
	 * Builds the cancel URL by filling the server address and port from SrvPrefs and both policy
	 * numbers from preferences, then fires it on a new thread. Missing numbers are sent as empty
	 * query values.
	 */
	public void mCancelReport(){
		// http://IP:PORT/AxatpServer/CancelReport?voluntaryPolicyNumber=xx&ctplPolicyNumber=xx
		// 1、获取Ip 和port
		SrvPrefs prefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		String m_strHKIP		= prefs.getWebIp();
		int m_nHKPort			= prefs.getWebPort();
		
		// 2、替换URL.
		String m_strURL = "http://IP:PORT/AxatpServer/CancelReport?voluntaryPolicyNumber=xx&ctplPolicyNumber=xx";	
		
		// Each replacement keeps the single colon between host and port, so the template ends up
		// as host:port.
		m_strURL = m_strURL.replace("IP:", m_strHKIP+":").replace(":PORT", ":"+m_nHKPort);
		
		String voluntaryPolicyNumber = "";
		String ctplPolicyNumber = "";
		
		HK_SP_Base_Util spUtil = new HK_SP_Base_Util(getApplicationContext());
		voluntaryPolicyNumber = spUtil.mGetStringValue("PolicyInfo_voluntaryPolicyNumber", "");
		ctplPolicyNumber = spUtil.mGetStringValue("PolicyInfo_ctplPolicyNumber", "");		
		
		m_strURL = m_strURL.replace("voluntaryPolicyNumber=xx", "voluntaryPolicyNumber="+voluntaryPolicyNumber).replace("ctplPolicyNumber=xx", "ctplPolicyNumber="+ctplPolicyNumber);
		
		//3、开启服务。
		Thread thread = new Thread(new HK_Web_URL_Thread(m_strURL,615,null));
		thread.start();	
	}
	
	
	public void mShowAbortDlg(){
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		final Dialog dialog = new Dialog(OnlineReportStep5Activity.this,
				R.style.dialog_fullscreen);
		
		View view = layoutInflater.inflate(R.layout.sv_termination_of_business_dialog, null);
		
		Button m_btn_queding = (Button) view.findViewById(R.id.btn_cancle_sure);
		
		Button m_btn_quxiao = (Button) view.findViewById(R.id.btn_cancle_sure_canle);
		
		m_btn_queding.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
				// 返回到HOME.
				Intent intent = new Intent();
				intent.setClass(OnlineReportStep5Activity.this, UI_Home.class);
				// Home opens first, the cancel request then runs on its own thread, and finally
				// this screen is finished.
				startActivity(intent);
				// 开启一个线程用来取消报案，调用http://IP:PORT/AxatpServer/CancelReport?voluntaryPolicyNumber=xx&ctplPolicyNumber=xx
				mCancelReport();
				
				finish();
			}
		});
		
		m_btn_quxiao.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();				
			}
		});
		dialog.setContentView(view);
		dialog.show();
		
	}	
	
	/** 显示Tip信息 **/
	public void mShowMsg(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 开启照片选择界面 添加图片
	 */
	public void mStartImageListUI()
	{
		Intent m_itSTartImageList = new Intent();
		m_itSTartImageList.setClass(OnlineReportStep5Activity.this, UI_Photo_Bucket.class);
		m_itSTartImageList.putExtra("IS_ONLINE", true);
		startActivity(m_itSTartImageList);
	}

	/**
	 * 启动拍照 添加图片
	 */
	public void mTakePhoto(String str)
	{
		// The name is the prefix, a dash, a yyyyMMddHHmmss timestamp and .jpg, so captures taken a
		// second apart get distinct files.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
   		String name = formatter.format(curDate);
		name = str+"-"+name + ".jpg";
                 
		String pathPhoto 	= HK_File_util.getInstance().mCreateOnlineReportFile(name);
		// A null path means no file could be created, which is reported as a missing SD card.
		if(pathPhoto == null){
	    	mShowMsg("无法启动拍照,无SD卡");
		}else{
	    	Intent intent = new Intent(OnlineReportStep5Activity.this, UI_TakePhoto.class); //创建Intent。
		    // The output path goes in EXTRA_OUTPUT for the capture screen to write to.
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, pathPhoto);  
		    this.startActivityForResult(intent, 2); 
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_report_step_05);	
		initTitle();
		
		this.InitUI();
	}
	
	@Override
	protected void onResume() {
		
		// 加载已经存在的图片
		// 1、清除list里面的数据
		m_fileList.clear();
		// 2、获取数据
		m_fileList = HK_File_util.getInstance().mGetOnlineReportJPGFileList();
		// 3、判断是否有新增的数据,如果有追加到arraylist里面。
		for(int i=0;i<m_fileList.size();i++){
			String strFilePathName = m_fileList.get(i);
			
			// Paths already queued are skipped, so repeated resumes add only new files. The loop
			// stops once drr holds eight, matching the grid's limit.
			if(BitmapUtil.drr.contains(m_fileList.get(i))){
				continue;
			}
			
			// 判断一下数据大小,当达到8的时候停止.
			if(BitmapUtil.drr.size() >= 8)
				break;
			
			BitmapUtil.drr.add(m_fileList.get(i));
			
		}
		// 4、显示数据
		adapter.update();
		super.onResume();
	}

	/**
	 * Opens step six; this step stays on the back stack.
	 */
	public void startNextUI(){
		Intent intent = new Intent();				
		intent.setClass(OnlineReportStep5Activity.this, OnlineReportStep6Activity.class);				
		this.startActivity(intent);
	}
	
}
