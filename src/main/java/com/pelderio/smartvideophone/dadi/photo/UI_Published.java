/*
 * Photo publishing screen for one case number: it shows a grid of picked or taken photos and
 * uploads them one at a time. The photo state lives in static BitmapUtil lists (paths in drr,
 * bitmaps in bmp, type entries removed by path, and the decode index in max), which are shared
 * with the grid adapter and its decode thread. Uploading runs as a chain. The title button starts
 * a login thread, and its replies come to mPara_XP_Log. A parsed login calls uploadPhotos for the
 * first path. Each upload success in mPara_Photo_Upload removes that photo and sends the next one
 * until drr is empty.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.CMsgPacket;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.UI_TakePhoto;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone05.threads.HK_UploadDocFileThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UI_Published extends Activity {

	/**
	 * Case number from the CASE_NUM extra; it prefixes new photo file names and filters the JPG
	 * list in onResume.
	 */
	String m_strAnjian;

	// 共享
	private SrvPrefs srvPrefs = null;
	private AppPrefs appPrefs = null;
	// 上传文件服务器IP和端口
	private String m_Photo_IP;
	/**
	 * The upload server address is filled only by mParaLogInfo from the login reply; uploadPhotos
	 * reads it, so an upload must follow a parsed login.
	 */
	private int m_Photo_Port;

	private List<String> m_fileList = new ArrayList<String>();

	UI_Published$GridAdapter adapter;
	GridView noScrollgridview;

	/**
	 * Shared by the login and upload steps: login opens it on step 1 and closes it on step 6, and
	 * upload opens it on step 1 and closes it on step 2.
	 */
	private ProgressDialog pd01 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_photo_published);
		
		srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());

		initTitle();

		InitUI();
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(this.getString(R.string.publish_title));
		Button button = (Button) findViewById(R.id.left_Btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new UI_Published$1(this));
		Button buttonSet = (Button) findViewById(R.id.right_Btn);
		buttonSet.setBackgroundResource(R.drawable.ibtn_photo_published_upload);
		buttonSet.setVisibility(View.VISIBLE);
		
		buttonSet.setOnClickListener(new UI_Published$mOnUploadPhotoListener(this));
	}

	public void InitUI() {
		
		Intent intent = getIntent();
		m_strAnjian = intent.getStringExtra("CASE_NUM");
		new HK_SP_Base_Util(getApplicationContext()).mStoreStringValue(
				"PHOTO_CASE", m_strAnjian);
		// CLEAR defaults to true, so the shared photo lists and decode index are reset unless the
		// caller passes false to keep the current selection.
		if(intent.getBooleanExtra("CLEAR", true))
		{
			BitmapUtil.bmp.clear();
			BitmapUtil.drr.clear();
			BitmapUtil.type.clear();
			BitmapUtil.max = 0;
		}
		
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new UI_Published$GridAdapter(this, this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new UI_Published$2(this));
	}

	public void mStartUploadImgs() {
		
		// The upload refuses to start with no photos queued, since uploadPhotos reads drr.get(0).
		if(BitmapUtil.drr.size() == 0)
		{
			mShowMsg("请先添加要上传的图片");
			return;
		}
		
		// The static run_flag blocks a second login while one is running; it is set here before
		// the thread starts.
		if (HK_XP_UserLogThread.run_flag == true) {
			return;
		}
		
		String strSvrIp = srvPrefs.getLoginIp();
		int nSvrPort = srvPrefs.getLoginPort();
		
		HK_XP_UserLogThread.run_flag = true;
		String strPhone = appPrefs.getPhoneNum();
		// The login request body is the phone number, the phone number again and the registration
		// number, each followed by '#'.
		String str = strPhone + "#" + strPhone + "#"
				+ appPrefs.getRegNum() + "#";
		HK_XP_UserLogThread mXP_Log = new HK_XP_UserLogThread(strSvrIp,
				nSvrPort, new UI_Published$HK_Published_Handler(this), str);

		new Thread(mXP_Log).start();
	}

	public void mStartImageListUI() {
		
		Intent intent = new Intent();
		intent.setClass(UI_Published.this, UI_Photo_Bucket.class);
		startActivity(intent);
	}

	public void mTakePhoto(String strAnjian) {
		
		String tempfile;     
		
		 // The file name is the case number, a hyphen, a fourteen-digit local timestamp and .jpg,
		 // so it carries the prefix that onResume filters on.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		 String  now  =  sdf.format(new Date());
		 tempfile = strAnjian + "-" + now + ".jpg";
		 
		tempfile = HK_File_util.getInstance().mCreatePublishFile(tempfile);

		// A null from mCreatePublishFile is reported as a missing SD card; otherwise the camera
		// screen receives the path with request code 2.
		if (tempfile == null) {
			mShowMsg("无法启动拍照,无SD卡");
		} else {
			Intent intent = new Intent(this, UI_TakePhoto.class);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempfile);
			startActivityForResult(intent, 2);
		}
	}
	
	@Override
	protected void onResume() {

		// Keeps only JPG files whose names start with the case number, then calls adapter.update()
		// so that any paths in drr past BitmapUtil.max are decoded into the grid.
		m_fileList.clear();
		List<String> mList = HK_File_util.getInstance().mGetJPGFileList();

		for (int i = 0; i < mList.size(); i++) {
			File mFile = new File(mList.get(i));
			String strFileName = mFile.getName();
			if (strFileName.startsWith(m_strAnjian)) {
				m_fileList.add(mList.get(i));
			}
		}

		adapter.update();
		
		super.onResume();
	}

	public void mShowMsg(String str_Msg) {
		Toast.makeText(this, str_Msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上传文件完成后操作
	 * 
	 * @param param
	 */
	public void mPara_Photo_Upload(int param, Object obection) {

		// param is the upload step code from arg2: 1 opens the progress dialog, 2 closes it, 3 and
		// 4 report failure, and 5 is treated as success for the head file.
		switch (param) {
		case 1:
			pd01 = ProgressDialog.show(this, "上传", "上传照片");
			break;
		case 2:
			if (null != pd01) {
				pd01.dismiss();
			}
			pd01 = null;
			break;
		case 3:
			mShowMsg("文件上传失败");
			break;
		case 4:
			mShowMsg("文件上传失败");
			break;
		case 5:
			// On success the head entry is removed from every list; max is decremented together
			// with bmp so the decode index still points at the first undecoded path in drr.
			if(BitmapUtil.drr.size() > 0)
			{
				if (BitmapUtil.bmp.size() > 0) {
					BitmapUtil.bmp.remove(0);
					BitmapUtil.max --;
				}
				// The type entry is removed by its path, so this must run before drr.remove(0)
				// drops that path.
				BitmapUtil.type.remove(BitmapUtil.drr.get(0));
				HK_File_util.getInstance().moveSuccessFile(m_strAnjian,(byte[]) obection);
				BitmapUtil.drr.remove(0);
			}
			
			if(BitmapUtil.drr.size() > 0)
			{
				uploadPhotos();
			}
			else
			{
				mShowAlerDlg("文件上传成功");
				adapter.update();
			}
			
			break;
		default:
			break;
		}
	}

	public void mPara_XP_Log(int wParam, String str_Para) {

		// wParam is the login step from arg2; only step 2 with a parsable reply goes on to upload,
		// and every other code only shows a message or opens or closes the progress dialog.
		switch (wParam) {
		case 1:
			pd01 = ProgressDialog.show(this, "登录", "连接服务器");
			break;
		case 2:
			// Both 0 and 1 from mParaLogInfo count as a pass; only -1 is treated as failure.
			if (-1 != mParaLogInfo(str_Para)) // 验证通过
			{
				if(BitmapUtil.drr.size() > 0)
					uploadPhotos();
			}
			else
				mShowMsg("登录失败，获取信息失败");
			break;
		case 3:
			mShowMsg("登录失败");
			break;
		case 4:
			mShowMsg("服务器不存在");
			break;
		case 5:
			mShowMsg("网络超时");
			break;
		case 7:
			mShowMsg("登录失败，获取信息失败");
			break;
		case 8:
			mShowMsg("验证失败");
			break;
		case 6:
			if (null != pd01) {
				pd01.dismiss();
			}
			break;
		default:
			break;
		}
	}

	public int mParaLogInfo(String str_Log) {
		// Returns -1 for an empty reply or any parse error; otherwise it returns 1 when the reply
		// ends with #1# and 0 when it does not.
		int mRet = -1;

		if (TextUtils.isEmpty(str_Log)) {
			HK_LOG.getInstance().mLogInfo("mParaLoginMsg", "data null");
		} else {
			try {
				// The reply needs at least twelve '#'-separated fields: field 2 is the photo
				// server IP, fields 4 to 7 and 10 are ports stored in srvPrefs (field 7 is also
				// kept as the upload port), and field 11 holds two '*'-separated URL prefixes.
				String[] strLog = str_Log.split("#");
				int nmainLen = 0;

				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"消息服务器外网IP:" + strLog[nmainLen + 0]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"消息服务器内网IP:" + strLog[nmainLen + 1]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发服务器外网IP:" + strLog[nmainLen + 2]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发服务器内网IP:" + strLog[nmainLen + 3]);

				m_Photo_IP = strLog[nmainLen + 2];

				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"消息端口:" + strLog[nmainLen + 4]);

				srvPrefs.setMsgPort(Integer.parseInt(strLog[nmainLen + 4]));
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发上传视频端口:" + strLog[nmainLen + 5]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发上传音频端口:" + strLog[nmainLen + 6]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发上传图片端口:" + strLog[nmainLen + 7]);

				srvPrefs.setForwardVideoPort(Integer.parseInt(strLog[nmainLen + 5]));
				srvPrefs.setForwardVoicePort(Integer.parseInt(strLog[nmainLen + 6]));
				srvPrefs.setForwardPhotoPortUp(Integer.parseInt(strLog[nmainLen + 7]));
				
				m_Photo_Port = Integer.valueOf(strLog[nmainLen + 7]);
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发下载视频端口:" + strLog[nmainLen + 8]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发下载音频端口:" + strLog[nmainLen + 9]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"转发下载图片端口:" + strLog[nmainLen + 10]);

				srvPrefs.setForwardPhotoPortDown(Integer.parseInt(strLog[nmainLen + 10]));
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"扩展字段:" + strLog[nmainLen + 11]);
				String[] strExLog = strLog[nmainLen + 11].split("\\*");
				String strPhone = appPrefs.getPhoneNum();
				// Each prefix gets the phone number appended and is stored in a static CMsgPacket
				// field.
				CMsgPacket.m_case_num_url = strExLog[0] + strPhone; 
				CMsgPacket.m_case_cancel_url = strExLog[1] + strPhone; 
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"案件数:" + strExLog[0]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"案件取消:" + strExLog[1]);
				
				mRet = str_Log.endsWith("#1#") ? 1 : 0;

			} catch (Exception e) {
				// A short reply throws ArrayIndexOutOfBoundsException and a bad port throws
				// NumberFormatException; both land here and leave the result at -1.
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort",
						"data error :" + e.toString());
			}
		}

		return mRet;
	}

	private void uploadPhotos() {
		
		String strTelPhone = appPrefs.getPhoneNum();
		
		// Only the head path is uploaded; the chain in mPara_Photo_Upload calls this method again
		// for the next path.
		String strFileName = BitmapUtil.drr.get(0);
		
		File file = new File(strFileName);
		
		RandomAccessFile raf = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bBuf = null;
		try {
			
			raf = new RandomAccessFile(file, "r");

			raf.seek(0);
			byte[] buffer = new byte[1024];
			int len = -1;
			// The whole file is read into memory in 1024-byte chunks; any read failure shows a
			// toast and stops the chain without sending.
			while ((len = raf.read(buffer)) != -1){
				baos.write(buffer, 0, len);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mShowMsg("文件上传失败");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			mShowMsg("文件上传失败");
			return;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		bBuf = baos.toByteArray();
		
		String [] aFileType = getResources().getStringArray(
				R.array.select_certification_type_value_list);
		
		// BitmapUtil.selectType indexes the certification type value array to pick the file type
		// sent with the photo.
		String strFileType = aFileType[BitmapUtil.selectType];
		
		// Header example: a 2048-byte file for case A1 gives phone#phone#0#2048#6*A1*type*#, where
		// type is the chosen array value.
		String strOut = strTelPhone + "#" + strTelPhone + "#" + 0 + "#"
				+ bBuf.length + "#" + 6 + "*" + m_strAnjian + "*"
				+ strFileType + "*" + "#";
		HK_LOG.getInstance().mLogInfo("mPara_XP_Log", "msg : " + strOut);
		byte[] outBuffer = HK_Message_XP_Util.getInstance().mMsgData(
				(byte) 108, (byte) 0x07, (byte) 1,
				strOut);

		// The upload thread gets the server from the last login parse, the file bytes and the
		// framed header, and reports back through a new handler.
		HK_UploadDocFileThread xp_logThread = new HK_UploadDocFileThread(
				m_Photo_IP, m_Photo_Port, bBuf, outBuffer, 
				new UI_Published$HK_Published_Handler(UI_Published.this));
		new Thread(xp_logThread).start();
		
	}
	
	/**
	 * Shows a notice with a single confirm button that dismisses it; it is used for the final
	 * upload success.
	 */
	public void mShowAlerDlg(String msg){
		
		HK_CustomDialog$Builder customBuilder = new HK_CustomDialog$Builder(this);
		customBuilder.setMessage(msg);
		customBuilder.setTitle("提示");
		customBuilder.setPositiveButton("确定",
				new UI_Published$3(this));

		customBuilder.create().show();
	}
}
