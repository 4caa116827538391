/*
 * Runs a full-screen camera screen that streams live video, takes photos, runs two-way voice and
 * exchanges group files with remote servers, acting on commands that arrive as strings. onCreate
 * loads server and app preferences, then InitUI finds views, starts the message receive and
 * heartbeat threads once per process, and starts GPS and camera setup. chatCreate then opens the
 * database and resolves the group for the current case. Public m-prefixed methods take parsed
 * command strings or result codes, act on hk_surface, hk_uploadVideo and HK_Audio_Tool, and reply
 * through mSendData, which starts one HK_SendMsgThread per message on the shared message socket.
 * Static flags on worker classes, such as HK_MsgRecThread.m_bMsgRecFlag and
 * HK_StoreRecdFileThread.m_bStoreFileFlag, are shared state that ExitVideo and onDestroy clear to
 * stop those threads.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chattest.MsgHandle;
import com.example.chattest.bean.Group;
import com.example.chattest.bean.Info;
import com.example.chattest.bean.Member;
import com.example.chattest.database.MyDatabaseHelper;
import com.example.chattest.utils.FileUtils;
import com.pelderio.smartvideophone.dadi.BounceListView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.mPhotoGallery;
import com.pelderio.smartvideophone.dadi.mSingleApp;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgBeatThread;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgRecThread;
import com.pelderio.smartvideophone.dadi.threads.HK_PhoneStatusThread;
import com.pelderio.smartvideophone.dadi.threads.HK_SendMsgThread;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone.dadi.xml.HK_DomAudioXmlParser;
import com.pelderio.smartvideophone05.audio.HK_AudioPara;
import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.bean.HK_FailedFileInfo;
import com.pelderio.smartvideophone05.threads.HK_DownLoadFileThread;
import com.pelderio.smartvideophone05.threads.HK_StoreFileThread;
import com.pelderio.smartvideophone05.threads.HK_StoreRecdFileThread;
import com.pelderio.smartvideophone05.threads.HK_UploadPhotoThread;
import com.pelderio.smartvideophone05.threads.HK_UploadVideoThread;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.pelderio.smartvideophone.pkg.camera.HK_CameraPara;
import lib.pelderio.smartvideophone.pkg.camera.HK_FocusImageView;
import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;
import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView.FlashMode;
import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Video extends BaseActivity {
	/**
	 * One instance is reused for every start. mStartRealVideo checks mIsRun and mIsCanStart before
	 * wrapping it in a new Thread, mParaTranferMsgByDev calls mReset before a restart, and the
	 * stop paths call mStopThread.
	 */
	public HK_UploadVideoThread hk_uploadVideo = new HK_UploadVideoThread(); // 视频上传线程
	private ProgressBar m_net_pb = null;
	/**
	 * Direction arrows that mShowDirect blinks and then hides again.
	 */
	ImageView m_img_up, m_img_down, m_img_left, m_img_right; // 箭头图标
	private TextView m_txt_photo_tip; // 拍照失败的提示
	private ImageView m_img_photo_normal_tip; // 拍照失败的提示
	private ImageView m_img_photo_failed_tip; // 拍照失败的提示
	HK_SurfaceView hk_surface;
	mPhotoGallery gallery;
	private ImageButton m_btnPhoto;
	ImageButton m_btnFlash;
	private ImageButton m_img_file;
	private ImageButton m_btn_home; // 返回键
	private ImageView m_img_guide;
	private HK_FocusImageView focus_img;
	private BounceListView m_list_icon;
	private TelephonyManager m_TelMan;
	/**
	 * Loaded from appPrefs in InitUI, and set to false in ExitVideo and onDestroy.
	 */
	String m_str_cartype = "1"; // 车辆类型
	boolean m_bSendGPSFlag = true; // gps发送标志

	/**
	 * Loaded from appPrefs in InitUI. mStartStoreVideo switches it off for the rest of the session
	 * when no recording path can be created.
	 */
	private boolean m_bVideoStoreFlag = false; // 视频文件保存标志
	/**
	 * Gates whether mParaUploadPhoto writes a local copy of each photo.
	 */
	boolean m_bPhotoStoreFlag = true; // 照片文件保存标志
	/**
	 * Filled from the "quality" preference. Code 0 gives 85, code 1 gives 70, and any other code
	 * gives 60.
	 */
	private int m_iQuality = 30; // 视频质量
	/**
	 * This port and the download port below are parsed in mStartVoiceFun, and both must be above
	 * zero before talk starts.
	 */
	private int m_UploadPort = 0; // 语音上传端口
	private int m_DownloadPort = 0; // 语音下载端口
	private String m_VoiceServer = null; // 语音服务器地址
	/**
	 * Sent in the 200 or 201 voice reply. If parsing fails, the last value, or "0", is what goes
	 * out.
	 */
	String m_VoiceDev = "0"; // 语音设备
	int m_iPhotoWidth = 1280; // 照片宽度
	int m_iPhotoHeight = 720; // 照片高度
	/**
	 * Video width and height come from the "pixel" preference and default to 0 until GetPara or
	 * InitUI runs.
	 */
	private int m_iWidth = 0; // 视频宽度
	private int m_iHeight = 0; // 视频高度
	private MediaPlayer m_photo_media; // 播放拍照音乐
	/**
	 * Kept so that mShowDialog never stacks a second dialog over one that is still showing.
	 */
	AlertDialog LogDialog = null; // 显示警告对话框
	/**
	 * Case number, read from prefs in onCreate and replaced by the third field of an askvideo
	 * command. It prefixes stored file names and ends the group-info URL.
	 */
	String str_anjian = null; // 案件编号
	String str_shebei = null; // 上传号
	String m_username;
	String strImgPath;
	/**
	 * Registered for signal strengths in onResume and unregistered in onPause.
	 */
	private Activity_Video$mStrenghtListener m_strenghtLis = new Activity_Video$mStrenghtListener(this); // 信号强度监听类变量
	int m_SignalValue = -120; // 信号强度
	/**
	 * Set only by mOnPhoneOnlineSent.
	 */
	boolean isSendupline = false;
	int m_user_type = 1; // 用户所属平台
	/**
	 * IP and port of the forward server, filled by GetPara and InitUI. mStartRealVideo uses them
	 * for the upload, and mResumePhone puts the IP in front of the voice parameters.
	 */
	private String m_strServerIP = null; // 服务器IP
	private int videoPort = 9105;
	/**
	 * Both preference objects are set in onCreate before InitUI and chatCreate, which read them
	 * without null checks.
	 */
	SrvPrefs srvPrefs = null;
	AppPrefs appPrefs = null;
	private int m_iFrame;
	private IntentFilter intentFilter;
	MyDatabaseHelper dbHelper;
	/**
	 * Database group row for the current case, or -1 when no case number is known. It is used in
	 * the upload header and as the download directory name.
	 */
	int groupId = -1; // 添加群组后的群组ID
	/**
	 * Chooses between the direct exit and the confirmation dialog in ExitVideo. Only
	 * mCloseVideoActivity sets it.
	 */
	boolean isCaseFinish = false; // 案件本地是否已结束
	private TextView textViewPermission; // 用于存放权限不足时通知主页面显示的信息
	private View animView, animViewLeft;
	private Animation animationRotate;
	// 拍照时图片朝向
	int m_newOrientation = 270;
	private Activity_Video$AlbumOrientationEventListener mAlbumOrientationEventListener;

	/**
	 * Passed to the worker threads (message receive, uploads, downloads, web requests, storage) as
	 * their callback target.
	 */
	private Activity_Video$UI_Video_Handler m_handler = new Activity_Video$UI_Video_Handler(this); // 消息处理句柄
	/**
	 * mMsgStartPhoto clears it when the server, rather than the user, starts a shot.
	 */
	boolean m_bUserPhotoFlag = true; // 是否是启动拍照的标志，用来判断是定时拍照还是客服人员要求的拍照
	/**
	 * The video-request dialog that is showing. mShowRequestVideoDlg, its buttons and
	 * mOnVideoDlgClosed reset it.
	 */
	HK_CustomDialog m_videoDlg = null;

	/**
	 * Maps the stored preference codes to pixel and quality values and pushes them into the
	 * camera. For example, the defaults pixel=1, Photopixel=0 and quality=2 give 320x240 video,
	 * 1280x720 photos and quality 60. hk_surface and srvPrefs must already be set.
	 */
	private void GetPara() {
		// 1.读取参数信息
		m_iFrame = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("framenum", 5);
		int iquality = 0;
		int ivideosize = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("pixel", 1);
		int iphotosize = 0;
		iquality = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("quality", 2);
		iphotosize = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("Photopixel", 0);
		m_strServerIP = srvPrefs.getForwardIp();
		videoPort = srvPrefs.getForwardVideoPort();
		// Unknown video codes fall back to the smallest size, 176x144.
		switch (ivideosize) {
		case 0: // 640*480
			m_iWidth = 640;
			m_iHeight = 480;
			break;
		case 1: // 320*240
			m_iWidth = 320;
			m_iHeight = 240;
			break;
		case 2: // 176*144
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		default:
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		}
		// Unknown photo codes fall back to the largest size, 1280x720.
		switch (iphotosize) {
		case 0:
			m_iPhotoWidth = 1280;
			m_iPhotoHeight = 720;
			break;
		case 1:
			m_iPhotoWidth = 800;
			m_iPhotoHeight = 600;
			break;
		case 2:
			m_iPhotoWidth = 640;
			m_iPhotoHeight = 480;
			break;
		default:
			m_iPhotoWidth = 1280;
			m_iPhotoHeight = 720;
			break;
		}
		switch (iquality) {
		case 0:
			m_iQuality = 85;
			break;
		case 1:
			m_iQuality = 70;
			break;
		case 2:
			m_iQuality = 60;
			break;
		default:
			m_iQuality = 60;
			break;
		}
		// 2.配置Camera
		HK_CameraPara cameraPara = hk_surface.mGetCameraInfo();
		cameraPara.setM_Frame_N(m_iFrame);
		cameraPara.setM_Video_Q(m_iQuality);
		cameraPara.setM_Video_H(m_iHeight);
		cameraPara.setM_Video_W(m_iWidth);
		hk_surface.mSetCameraInfo(cameraPara);
	}

	/**
	 * Must run after setContentView and after srvPrefs and appPrefs are loaded, because it finds
	 * views and reads server settings. It ends with the same preference-to-camera mapping as
	 * GetPara.
	 */
	private void InitUI() {
		// 1.初始化UI变量
		m_net_pb = (ProgressBar) findViewById(R.id.pb_net);
		m_img_up = (ImageView) findViewById(R.id.img_up);
		m_img_down = (ImageView) findViewById(R.id.img_down);
		m_img_left = (ImageView) findViewById(R.id.img_left);
		m_img_right = (ImageView) findViewById(R.id.img_right);
		m_txt_photo_tip = (TextView) findViewById(R.id.txt_photo_tip);
		m_img_photo_normal_tip = (ImageView) findViewById(R.id.img_photo_tip_normal);
		m_img_photo_failed_tip = (ImageView) findViewById(R.id.img_photo_tip_failed);

		hk_surface = (HK_SurfaceView) findViewById(R.id.camera_preview);
		m_btnPhoto = (ImageButton) findViewById(R.id.btn_photo);
		m_btnFlash = (ImageButton) findViewById(R.id.btn_light);
		m_img_file = (ImageButton) findViewById(R.id.img_photo);
		m_btn_home = (ImageButton) findViewById(R.id.img_home);
		m_img_guide = (ImageView) findViewById(R.id.btn_guide);
		// 聚焦
		focus_img = (HK_FocusImageView) findViewById(R.id.img_camera_focus);
		focus_img.setFocusImg(R.drawable.focus_focusing,
				R.drawable.focus_success, R.drawable.focus_failed);
		// The surface drives the focus indicator through these three drawables (focusing, success,
		// failed).
		hk_surface.mSetFocusImg(focus_img);
		// 照片相关
		m_btnPhoto.setOnClickListener(new Activity_Video$mTakePhotoClickListener(
				this));
		m_btnFlash.setOnClickListener(new Activity_Video$mLightClickListener(this));
		m_img_file.setOnClickListener(new Activity_Video$mOpenFileClickListener(this));
		m_btn_home.setOnClickListener(new Activity_Video$mOnHomeClickListener(this));
		gallery = (mPhotoGallery) findViewById(R.id.id_mGallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		// 用于显示权限不足的情况
		textViewPermission = (TextView) findViewById(R.id.textViewPermission);
		getIntent().getStringExtra("IS_PHOTO");
		// 消息接收相关
		String strMsgIP = srvPrefs.getMsgIp();
		int iMsgPort = srvPrefs.getMsgPort();
		// The static flag is shared across activity instances, so the receive and heartbeat
		// threads start only once. It is set before the threads start, and ExitVideo and onDestroy
		// reset it so that a later InitUI can start them again.
		if (!HK_MsgRecThread.m_bMsgRecFlag) {
			HK_MsgRecThread.m_bMsgRecFlag = true;
			new Thread(new HK_MsgRecThread(m_handler, strMsgIP, iMsgPort,
					m_username)).start();
			new Thread(new HK_MsgBeatThread(m_username)).start();
		}
		// 存储相关
		m_bSendGPSFlag = appPrefs.isGpsOpen();
		m_bVideoStoreFlag = appPrefs.isVideoStore();
		m_bPhotoStoreFlag = appPrefs.isPhotoStore();
		HK_LOG.getInstance().mLogInfo(
				"VideoUI",
				"GPS state:" + m_bSendGPSFlag + "   VIDEO state:"
						+ m_bVideoStoreFlag + "PHOTO state:" + m_bPhotoStoreFlag);
		new Thread(new Activity_Video$mSendGpsThread(this)).start();
		HK_NetGPS.getInstance(getApplicationContext()).mInitGps();
		// Camera相关
		hk_surface.mSetDataCallback(new Activity_Video$mCameraCallback(this));
		// Same mapping as GetPara. For example, pixel=0 gives 640x480 video, and Photopixel=2
		// gives 640x480 photos.
		m_iFrame = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("framenum", 5);
		int iquality = 0;
		int ivideosize = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("pixel", 1);
		int iphotosize = 0;
		iquality = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("quality", 2);
		iphotosize = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("Photopixel", 0);
		m_strServerIP = srvPrefs.getForwardIp();
		videoPort = srvPrefs.getForwardVideoPort();
		switch (ivideosize) {
		case 0: // 640*480
			m_iWidth = 640;
			m_iHeight = 480;
			break;
		case 1: // 320*240
			m_iWidth = 320;
			m_iHeight = 240;
			break;
		case 2: // 176*144
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		default:
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		}
		switch (iphotosize) {
		case 0:
			m_iPhotoWidth = 1280;
			m_iPhotoHeight = 720;
			break;
		case 1:
			m_iPhotoWidth = 800;
			m_iPhotoHeight = 600;
			break;
		case 2:
			m_iPhotoWidth = 640;
			m_iPhotoHeight = 480;
			break;
		default:
			m_iPhotoWidth = 1280;
			m_iPhotoHeight = 720;
			break;
		}
		switch (iquality) {
		case 0:
			m_iQuality = 85;
			break;
		case 1:
			m_iQuality = 70;
			break;
		case 2:
			m_iQuality = 60;
			break;
		default:
			m_iQuality = 60;
			break;
		}
		// 2.配置Camera
		HK_CameraPara cameraPara = hk_surface.mGetCameraInfo();
		cameraPara.setM_Frame_N(m_iFrame);
		cameraPara.setM_Video_Q(m_iQuality);
		cameraPara.setM_Video_H(m_iHeight);
		cameraPara.setM_Video_W(m_iWidth);
		hk_surface.mSetCameraInfo(cameraPara);
	}

	/**
	 * initSQLite has to come before initGroupId because the lookup uses dbHelper. When no case
	 * number was passed in, the one saved in prefs is used.
	 */
	private void chatCreate() {
		FileUtils.getPicDirAdd();
		intentFilter = new IntentFilter();
		intentFilter.addAction("COM_PELDERIO_CREATE_GROUP"); // 添加群组
		intentFilter.addAction("COM_PELDERIO_DELETE_GROUP"); // 删除群组
		intentFilter.addAction("COM_PELDERIO_FORWARD"); // 转发
		initSQLite();
		if (str_anjian == null) {
			str_anjian = appPrefs.getCaseNum();
		}
		groupId = initGroupId(str_anjian);
	}

	/**
	 * Names the local file by the current time in milliseconds, with .jpg when the type is "pic"
	 * (any case) and .wav otherwise. The file goes in a directory named by groupId. The request
	 * payload is "phone:detail", framed with loc 3. If the file cannot be created, no download
	 * starts.
	 */
	private void downloadFile(Info fileInfo) {
		fileInfo.getFileType();
		boolean isPic = fileInfo.getFileType().equalsIgnoreCase("pic");
		String fileName = System.currentTimeMillis() + (isPic ? ".jpg" : ".wav");
		String tmpPath = HK_File_util.getInstance().mCreateFile(fileName,
				String.valueOf(groupId));
		if (tmpPath != null) {
			String path = appPrefs.getPhoneNum() + ":" + fileInfo.getDetail();
			byte[] data = HK_Message_XS_Util.getInstance().mGetByteFromPara(
					(byte) 3, path);
			HK_DownLoadFileThread downLoadFileThread = new HK_DownLoadFileThread();
			downLoadFileThread.mSetData(srvPrefs.getForwardIp(),
					srvPrefs.getForwardPhotoPortDown(), data, m_handler,
					tmpPath, fileInfo.getId());
			downLoadFileThread.start();
		}
	}

	/**
	 * Code 1 shows a microphone-failure dialog and also writes the message into the main window.
	 * Code 2 shows a toast. Other codes do nothing.
	 */
	final void handleAudio(int netStatus) {
		switch (netStatus) {
		case 1:
			mShowDialog("提示", "语音对讲启动失败，请开启麦克风权限或重启手机");
			textViewPermission.setText("语音对讲启动失败，请开启麦克风权限或重启手机"); // 将该提示同时在主窗口中显示
			break;
		case 2:
			mShowMsg("语音已启动");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns -1 without touching the database when caseNum is null.
	 */
	private int initGroupId(String caseNum) {
		int id = -1;
		if (caseNum != null) {
			id = dbHelper.queryGroupByCaseNum(caseNum);
			HK_LOG.getInstance().mLogInfo("chatCreate", "groupId : " + id);
		}
		return id;
	}

	private void initSQLite() {
		dbHelper = MyDatabaseHelper.getInstance(this);
		// Opens, or creates, the database now, so later queries do not pay that cost.
		dbHelper.getWritableDatabase();
	}

	/**
	 * Little-endian, low byte first. For example, 258 (0x0102) gives {0x02, 0x01}, and -1 gives
	 * {0xFF, 0xFF}, because the int is sign-extended but only two bytes are kept.
	 */
	public static byte[] shortToByte(short number) { // short类型转为字节数组
		int temp = number;
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			b[i] = new Integer(temp & 0xff).byteValue();
			temp = temp >> 8;
		}
		return b;
	}

	/**
	 * Stops compression, voice talk, the recording flag and the upload thread, in that order.
	 */
	private void stopAV() {
		hk_surface.mStopVideoCompress();
		HK_Audio_Tool.getInstance().mStopIlbcTalk();
		HK_StoreRecdFileThread.m_bStoreFileFlag = false;
		hk_uploadVideo.mStopThread();
	}

	/**
	 * Header fields are sender, sender, group and byte length, each ending in '#'. For example,
	 * phone "138", group 5 and a 2048-byte file give "138#138#5#2048#". With isUI set, the upload
	 * reports to m_handler; otherwise it reports to no one.
	 */
	private void uploadGroupFile(String filePath, boolean isUI) {
		try {
			String senderPhone = appPrefs.getPhoneNum();
			String hhs_ip = srvPrefs.getForwardIp();
			int hhs_port = srvPrefs.getForwardPhotoPortUp();
			File file = new File(filePath);
			byte[] data = FileUtils.getData(filePath);
			String head = senderPhone + "#" + senderPhone + "#" + groupId + "#"
					+ file.length() + "#";
			byte[] bHead = HK_Message_XP_Util.getInstance().mUpGroupFile(head,
					isUI);
			if (isUI) {
				new Thread(new HK_UploadPhotoThread(hhs_ip, hhs_port, data,
						bHead, m_handler)).start();
			} else {
				new Thread(new HK_UploadPhotoThread(hhs_ip, hhs_port, data,
						bHead, null)).start();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Both branches clear the receive and GPS flags, stop upload and compression, send command 9
	 * with the username, and finish. Only the finished-case branch first sends the
	 * "dev#phoneoffline#user" notice with command 26. mSendData only starts a thread, so the
	 * messages may still be in flight when finish runs.
	 */
	public void ExitVideo() {
		if (isCaseFinish) {
			str_shebei = appPrefs.getWebDev();
			mSendData(
					false,
					(byte) 26,
					(str_shebei + "#phoneoffline#" + m_username), "");
			HK_MsgRecThread.m_bMsgRecFlag = false;
			m_bSendGPSFlag = false;
			hk_uploadVideo.mStopThread();
			hk_surface.mStopVideoCompress();
			mSendData(false, (byte) 9, m_username, "");
			finish();
		} else {
			HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(
					Activity_Video.this);
			builder.setMessage("当前正在理赔，是否确认退出？");
			builder.setTitle("警告");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HK_MsgRecThread.m_bMsgRecFlag = false;
							m_bSendGPSFlag = false;
							hk_uploadVideo.mStopThread();
							hk_surface.mStopVideoCompress();
							mSendData(false, (byte) 9, m_username,
									"");
							finish();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	// 启动拍照
	protected final boolean takePhoto() {
		return hk_surface.mStartTakePhoto();
	}

	// 案件查勘完成后关闭视频界面
	public void mCloseVideoActivity() {
		isCaseFinish = true;
		// isCaseFinish is set first so that ExitVideo skips the confirmation dialog.
		ExitVideo();
	}

	/**
	 * Frame layout: byte 0 is 64, byte 1 is loc, bytes 2-3 are 1 and 0, bytes 4-5 are the payload
	 * length (low byte first), then the GB2312 payload. For example, loc 2 with "AB" gives {64, 2,
	 * 1, 0, 2, 0, 'A', 'B'}. An empty string gives the 6-byte header with length 0. A null para
	 * throws. The length field keeps only 16 bits.
	 */
	public byte[] mGetByteFromPara(byte loc, String para) {
		byte[] data = null;
		if (!para.equals("")) {
			try {
				byte[] tempBt;
				tempBt = para.getBytes("GB2312");
				byte[] strByte = tempBt;
				int iStrLen = strByte.length;
				data = new byte[iStrLen + 6];
				data[0] = 64;
				data[1] = loc;
				data[2] = 0x01;
				data[3] = 0x00;
				byte[] len0 = shortToByte((short) iStrLen);
				data[4] = len0[0];
				data[5] = len0[1];
				for (int i = 0; i < iStrLen; i++) {
					data[i + 6] = strByte[i];
				}
			} catch (UnsupportedEncodingException e) {
				// If GB2312 is unsupported, data stays null and null is returned.
				e.printStackTrace();
			}
		} else {
			data = new byte[6];
			data[0] = 64;
			data[1] = loc;
			data[2] = 0x01;
			data[3] = 0x00;
			byte[] len0 = shortToByte((short) 0);
			data[4] = len0[0];
			data[5] = len0[1];
		}
		return data;
	}

	/**
	 * Each JSON key is optional. A JSONException returns the Group with whatever fields were set
	 * before the failure. logic_name is split on commas into one Member per name; for example,
	 * "a,b" gives two members. An empty string leaves the members unset.
	 */
	public Group mGetGroupInfos(String str) {
		Group group = new Group();
		try {
			JSONObject allIn = new JSONObject(str);
			if (allIn.has("group_num")) {
				group.setGroupId(Integer.valueOf(allIn.getString("group_num")));
			}
			if (allIn.has("group_name")) {
				group.setGroupNum(allIn.getString("group_name"));
			}
			if (allIn.has("succeed")) {
				group.setSuccess(allIn.getString("succeed"));
			}
			if (allIn.has("logic_name")) {
				String members = allIn.getString("logic_name");
				if (!("".equals(members) || null == members)) {
					List<Member> listGroup = new ArrayList<Member>();
					String[] listMembers = members.split(",");
					for (int i = 0; i < listMembers.length; i++) {
						Member groupMember = new Member();
						groupMember.setName(listMembers[i]);
						listGroup.add(groupMember);
					}
					group.setMembers(listGroup);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return group;
	}

	/**
	 * Reverses mShowPhotoFailedTip. It stops both animations and hides the text and both images.
	 */
	public void mHidePhotoFailedTip() {
		m_img_photo_normal_tip.clearAnimation();
		m_img_photo_failed_tip.clearAnimation();
		m_txt_photo_tip.setVisibility(View.GONE);
		m_img_photo_normal_tip.setVisibility(View.GONE);
		m_img_photo_failed_tip.setVisibility(View.GONE);
	}

	// 启动语音命令
	public void mMsgStartAudio() {
		// Every server command handled here is answered with command 13 and a fixed reply string.
		// For the light and photo commands, the reply changes between OK and NG on the result.
		mSendData(false, (byte) 13, "MCTS0OK1$", "");
	}

	// 启动关闭照明命令
	public void mMsgStartLightOff() {
		// The reply reports the actual flash result, so the server learns whether the torch really
		// went off.
		if (mSetLightFlashMode(false)) {
			mSendData(false, (byte) 13, "MCVL1OK1$", ""); // 关闭照明结果成功
		} else {
			mSendData(false, (byte) 13, "MCVL1NG1$", ""); // 关闭照明结果失败
		}
	}

	// 启动打开照明命令
	public void mMsgStartLightOn() {
		if (mSetLightFlashMode(true)) {
			mSendData(false, (byte) 13, "MCVL0OK1$", ""); // 开启照明回复成功
		} else {
			mSendData(false, (byte) 13, "MCVL0NG1$", ""); // 开启照明回复失败
		}
	}

	public void mMsgStartPhoto() {
		// Photos are attempted only when the accelerometer is supported. Otherwise the failure
		// tip, with its sound, is shown, and NG is sent without trying.
		if (HK_Accelerometer.getInstance().mIsSupport()) {
			if (takePhoto()) { // 启动拍照
				m_bUserPhotoFlag = false;
				mSendData(false, (byte) 13, "MCPS0OK1$", "");
			} else {
				mSendData(false, (byte) 13, "MCPS0NG1$", "");
			}
		} else {
			mShowPhotoFailedTip();
			mSendData(false, (byte) 13, "MCPS0NG1$", "");
		}
	}

	/**
	 * Unlike mStartRealVideo, this only starts camera compression. It does not start the upload
	 * thread or local recording.
	 */
	public void mMsgStartRealVideo() {
		// 启动上传视频
		hk_surface.mStartVideoCompress();
		mSendData(false, (byte) 13, "MCVS0OK1$", "");
		HK_LOG.getInstance().mLogInfo("mParaParSe", "启动视频");
	}

	// 关闭语音命令
	public void mMsgStopAudio() {
		mSendData(false, (byte) 13, "MCTS1OK1$", "");
	}

	/**
	 * The reply is queued before compression stops.
	 */
	public void mMsgStopRealVideo() {
		mSendData(false, (byte) 13, "MCVS1OK1$", "");
		HK_LOG.getInstance().mLogInfo("mParaParSe", "关闭视频");
		hk_surface.mStopVideoCompress();
	}

	// 上线通知已发送
	public void mOnPhoneOnlineSent() {
		isSendupline = true;
	}

	// 视频请求对话框关闭后复位
	public void mOnVideoDlgClosed() {
		m_videoDlg = null;
	}

	public void mParaLocalPhoto(int iretcode) {
		// 1.配置UI信息，显示提示信息
		switch (iretcode) {
		case 29:
			mShowMsg("SD卡不存在，文件存储失败!");
			break;
		case 30:
			mShowMsg("高清文件读写失败");
			break;
		default:
			break;
		}
	}

	public void mParaNetStatus(int iretcode) {
		switch (iretcode) {
		case 3:
			// The null check covers calls that come before InitUI has found the progress bar.
			if (m_net_pb != null) {
				m_net_pb.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			if (m_net_pb != null) {
				m_net_pb.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public void mParaOther(int iretcode, String str) {
		// 其他返回
		MsgHandle.getInstance().parser(this, iretcode, str);
	}

	// 解析自定义数方法
	public void mParaSelfPara(String str) {
		if (null != str) {
			HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:" + str);
			// 1.判断是启动还是关闭命令
			if (str.contains("CMPS001$")) { // 启动拍照
				mMsgStartPhoto();
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:开启拍照");
			} else if ("CMVL001$".equals(str)) { // 启动照明
				mMsgStartLightOn();
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:开启照明");
			} else if ("CMVL101$".equals(str)) { // 停止照明
				mMsgStartLightOff();
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:关闭照明");
			} else if (str.startsWith("CMM00")
					&& str.endsWith("1$")) { // 显示消息
				// Shows the text between the five-character prefix and the two-character suffix.
				// For example, "CMM00hello1$" shows "hello".
				mShowMsg(str.substring(5, str.length() - 2));
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:显示消息-" + str);
			} else if (str.startsWith("CMOS001$")) {

			} else if (str.startsWith("CMVS001$")) { // 启动视频
				mMsgStartRealVideo();
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:启动视频上传");
			} else if (str.startsWith("CMVS101$")) { // 停止视频
				mMsgStopRealVideo();
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:停止视频上传");
			} else if (str.startsWith("CMTS001$")) { // 启动音频
				mMsgStartAudio();
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:启动音频上传");
			} else if (str.startsWith("CMTS101$")) { // 停止音频采集
				mMsgStopAudio();
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:停止音频上传");
			} else if (str.startsWith("CMCASENO")) { // 表示客服设备返回的案件编号

			} else if (str.contains("controlL")) { // 左移动
				mShowDirect("l");
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:左边移动");
			} else if (str.contains("controlR")) { // 右移动
				mShowDirect("r");
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:左边移动");
			} else if (str.contains("controlU")) { // 上移动
				mShowDirect("u");
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:左边移动");
			} else if (str.contains("controlD")) { // 下移动
				mShowDirect("d");
				HK_LOG.getInstance().mLogInfo("mParaSelfPara", "CMD:左边移动");
			} else if (str.contains("CMVFBL")) {
				HK_LOG.getInstance().mLogInfo("mParaSelfPara",
						"CMD:设置质量和分辨率");
				// Trace: "xCMVFBL2#3" becomes "CMVFBL2#3" after the substring, "CMVFBL#2#3" after
				// the replace, and ["CMVFBL", "2", "3"] after the split, so quality "2" selects
				// 320x240. The rate value is only logged. A string that is too short throws
				// IndexOutOfBoundsException, which is caught.
				String aa = str.substring(str
						.indexOf("CMVFBL"));
				try {
					aa = aa.replace("CMVFBL",
							"CMVFBL" + "#");
					String[] quarr = aa.split("#");
					String quality = quarr[1];
					String rate = quarr[2];
					HK_LOG.getInstance().mLogInfo("mParaSelfPara",
							"质量和分辨率:" + quality + "--" + rate);
					if ("1".equals(quality)) {
						mSetVideoPixel(640, 480);
						HK_LOG.getInstance().mLogInfo("mParaSelfPara", "640,480");
					} else if ("2".equals(quality)) {
						mSetVideoPixel(320, 240);
						HK_LOG.getInstance().mLogInfo("mParaSelfPara", "320, 240");
					} else if ("3".equals(quality)) {
						mSetVideoPixel(176, 144);
						HK_LOG.getInstance().mLogInfo("mParaSelfPara", "176,144");
					}
				} catch (IndexOutOfBoundsException e) {
					HK_LOG.getInstance().mLogInfo("quality",
							"IndexOutOfBoundsException:" + e.toString());
				} catch (NumberFormatException e) {
					HK_LOG.getInstance().mLogInfo("quality",
							"NumberFormatException:" + e.toString());
				}

			}
		}
	}

	// 相关消息中转到控制台指令
	public void mParaTranferMsgByDev(int ircode, String str) {
		if (!TextUtils.isEmpty(str) && str.contains("#")) {
			String[] tempStr = str.split("#");
			try {
				if ("startvideoup".equals(tempStr[1])) {
					hk_uploadVideo.mReset();
					mStartRealVideo();
					byte[] data = HK_Message_XS_Util
							.getInstance()
							.mGetByteFromPara((byte) ircode,
									tempStr[0] + "#startvideouprun");
					HK_Message_XS_Util.getInstance().mSendMsgData(data);
					HK_LOG.getInstance().mLogInfo("mParaTranferMsgByDev",
							"startvideoup");
				} else if ("startaudioup".equals(tempStr[1])) {
					HK_Audio_Tool.getInstance().mReset();
					byte[] data = HK_Message_XS_Util
							.getInstance()
							.mGetByteFromPara((byte) ircode,
									tempStr[0] + "#startaudiouprun");
					HK_Message_XS_Util.getInstance().mSendMsgData(data);
					HK_LOG.getInstance().mLogInfo("mParaTranferMsgByDev",
							"startaudioup");
				} else if ("askvideo".equals(tempStr[1])) { // 请求视频
					if (hk_uploadVideo.mIsRun()) { // 如果当前视频正在上传
						// For example, "dev1#askvideo#A100" saves case A100 in both prefs and
						// str_anjian before replying or asking the user.
						appPrefs.setCaseNum(str_anjian = tempStr[2]); // 保存获取到的案件编号
						mSendData(false, (byte) 26,
								tempStr[0] + "#askvideo#ok", "");
					} else {
						appPrefs.setCaseNum(str_anjian = tempStr[2]); // 保存获取到的案件编号
						// 弹出框发送请求
						mShowRequestVideoDlg(tempStr[0]);
					}
				}
			} catch (IndexOutOfBoundsException e) {
				HK_LOG.getInstance().mLogInfo("mParaTranferMsgByDev",
						str + e.toString());
			}
		}
	}

	/**
	 * Codes 3 and 4 carry an HK_FailedFileInfo and are saved as .png, and the stored path is
	 * written back into that object. Code 5 carries raw bytes and is saved as .jpg. The file name
	 * is the case number, a hyphen and a yyyyMMddHHmmss timestamp; a null case number gives the
	 * prefix "null". Nothing is stored when m_bPhotoStoreFlag is off.
	 */
	public void mParaUploadPhoto(int iretcode, Object obj) {
		switch (iretcode) {
		case 3:
			if (m_bPhotoStoreFlag) { // 保存图片在本地
				String time = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date());
				String filename = str_anjian + "-" + time + ".png";
				String path = HK_File_util.getInstance().mCreatePicFile(
						filename);
				HK_LOG.getInstance().mLogInfo("mParaUploadPhoto",
						"store path:" + path);
				HK_FailedFileInfo fileInfo = (HK_FailedFileInfo) obj;
				byte[] bData = fileInfo.getData();
				fileInfo.setPath(path);
				new Thread(new HK_StoreFileThread(path, bData, m_handler))
						.start();
			}
			break;
		case 4:
			if (m_bPhotoStoreFlag) { // 保存图片在本地
				String time = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date());
				String filename = str_anjian + "-" + time + ".png";
				String path = HK_File_util.getInstance().mCreatePicFile(
						filename);
				HK_LOG.getInstance().mLogInfo("mParaUploadPhoto",
						"store path:" + path);
				HK_FailedFileInfo fileInfo = (HK_FailedFileInfo) obj;
				byte[] bData = fileInfo.getData();
				fileInfo.setPath(path);
				new Thread(new HK_StoreFileThread(path, bData, m_handler))
						.start();

			}
			break;
		case 5:
			if (m_bPhotoStoreFlag) { // 保存图片在本地
				String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
				String filename = str_anjian + "-" + time + ".jpg";
				String path = HK_File_util.getInstance().mCreatePicFile(filename);
				HK_LOG.getInstance().mLogInfo("mParaUploadPhoto", "store path:" + path);
				new Thread(new HK_StoreFileThread(path, (byte[]) obj, m_handler)).start();
			}
			break;
		default:
			break;
		}
	}

	// 视频上传消息解析
	public void mParaUploadVideo(int iretcode, Object obj) {
		switch (iretcode) {
		// 视频上传失败
		case 102:
			// Clears the same shared recording flag that mStartStoreVideo checks before starting a
			// recorder.
			HK_StoreRecdFileThread.m_bStoreFileFlag = false;

			break;
		default:
			break;
		}
	}

	/**
	 * Only status "1" starts the phone status thread.
	 */
	public void mParaWebCaseStatus(String strStatus) {
		if ("1".equals(strStatus)) {
			mStartStatus();
		}
	}

	// 网络恢复的时候
	public void mResumePhone(String str) {
		// Looks for two status tags separately, so video and voice can both be restored from one
		// string. Any exception while parsing voice parameters is caught, and voice then stays
		// off.
		if (str != null) {
			HK_LOG.getInstance().mLogInfo("mResumePhone", str);
			if (str.contains("<VideoStatus>200</VideoStatus>")) { // 启动视频
				mStartRealVideo();
				HK_LOG.getInstance().mLogInfo("mResumePhone", "mStartRealVideo");
			}
			if (str.contains("<AudioStatus>200</AudioStatus>")) {
				try { // 启动语音
					HK_DomAudioXmlParser parser = new HK_DomAudioXmlParser();
					HK_AudioPara audioPara = parser.Parser(str);
					String strUport = audioPara.getUport();
					String strDport = audioPara.getDport();
					String strDev = audioPara.getDev();
					// Builds the four-field "ip#up#down#dev" string that mStartVoiceFun requires.
					// mStartVoiceFun ignores the IP field and uses the forward IP from prefs
					// instead.
					mStartVoiceFun(m_strServerIP + "#" + strUport + "#"
							+ strDport + "#" + strDev);
					HK_LOG.getInstance().mLogInfo("mResumePhone",
							"mStartRealAudio");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 发送给服务器端数据
	public boolean mSendData(Boolean bMsg, byte commid, String data,
			String msg) {
		Socket so = HK_Message_XS_Util.getMsgSocket();
		if (so != null && data != null) {
			new Thread(new HK_SendMsgThread(so, commid, data)).start();
			return true;
		}
		if (bMsg) {
			mShowMsg(msg);
		}
		HK_LOG.getInstance().mLogInfo("mSendData",
				"socket is null : " + commid + ":" + data);
		return false;
	}

	/**
	 * Message.what stays 0 here, so onDestroy's removeMessages(0) also drops any of these still
	 * queued.
	 */
	public void mSendMsg(int arg1, int arg2) {
		Message msg = new Message();
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		m_handler.sendMessage(msg);
	}

	// 发送下线通知
	public void mSendOffline() {
		str_shebei = appPrefs.getWebDev();
		mSendData(false, (byte) 26, str_shebei + "#phoneoffline#" + m_username, "");
	}

	// 启动和关闭照明
	public boolean mSetLightFlashMode(boolean bIsOpen) {
		// The button image changes only when the surface accepts the mode. On false, the button
		// stays as it was.
		if (bIsOpen) { // 开启照明
			HK_LOG.getInstance().mLogInfo("m_camera", "mSetLightFlashMode : flash on");
			if (hk_surface.mSetFlashMode(FlashMode.TORCH)) {
				m_btnFlash.setBackgroundResource(R.drawable.flash_auto_selector);
			} else {
				return false;
			}
		} else {
			HK_LOG.getInstance().mLogInfo("m_camera", "mSetLightFlashMode : flash off");
			if (hk_surface.mSetFlashMode(FlashMode.OFF)) {
				m_btnFlash.setBackgroundResource(R.drawable.flash_on_selector);
			} else {
				return false;
			}
		}
		return true;
	}

	// 设置相机的分辨率：640*480，320*240，176*144
	public boolean mSetVideoPixel(int iWidth, int iHeight) {
		return hk_surface.setVideoSize(iWidth, iHeight);
	}

	public void mShowDialog(String title, String msg) {
		// If a dialog is already showing, the new title and message are dropped rather than
		// queued.
		if (LogDialog != null) {
			if (LogDialog.isShowing()) {
				return;
			}
			LogDialog = null;
		}
		LogDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		LogDialog.show();
	}

	// 显示方向箭头。"r"、"l"、"u"、"d"
	public void mShowDirect(String str) {
		m_img_down.clearAnimation();
		m_img_left.clearAnimation();
		m_img_right.clearAnimation();
		m_img_up.clearAnimation();
		AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);
		alp.setDuration(1000);
		alp.setRepeatCount(4);
		alp.setRepeatMode(Animation.RESTART);
		alp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				m_img_down.setVisibility(View.GONE);
				m_img_left.setVisibility(View.GONE);
				m_img_right.setVisibility(View.GONE);
				m_img_up.setVisibility(View.GONE);
			}
		});
		if ("r".equals(str)) {
			m_img_right.setVisibility(View.VISIBLE);
			m_img_right.startAnimation(alp);
		} else if ("l".equals(str)) {
			m_img_left.setVisibility(View.VISIBLE);
			m_img_left.startAnimation(alp);
		} else if ("u".equals(str)) {
			m_img_up.setVisibility(View.VISIBLE);
			m_img_up.startAnimation(alp);
		} else if ("d".equals(str)) {
			m_img_down.setVisibility(View.VISIBLE);
			m_img_down.startAnimation(alp);
		}
	}

	// Toast
	public void mShowMsg(String strText) {
		View view = getLayoutInflater().inflate(R.layout.toastlayout, null);
		TextView txt = (TextView) view.findViewById(R.id.tv_title);
		txt.setText(strText);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 显示拍摄失败提示信息
	public void mShowPhotoFailedTip() {
		m_txt_photo_tip.setVisibility(View.VISIBLE);
		m_img_photo_normal_tip.setVisibility(View.VISIBLE);
		m_img_photo_failed_tip.setVisibility(View.VISIBLE);
		m_img_photo_normal_tip.clearAnimation();
		m_img_photo_failed_tip.clearAnimation();
		AlphaAnimation alpOut = new AlphaAnimation(1.0f, 0.0f);
		alpOut.setDuration(1000);
		alpOut.setRepeatCount(5);
		alpOut.setRepeatMode(Animation.RESTART);
		AlphaAnimation alpIn = new AlphaAnimation(0.0f, 1.0f);
		alpIn.setDuration(1000);
		alpIn.setRepeatCount(5);
		alpIn.setRepeatMode(Animation.RESTART);
		alpIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				m_txt_photo_tip.setVisibility(View.GONE);
				m_img_photo_normal_tip.setVisibility(View.GONE);
				m_img_photo_failed_tip.setVisibility(View.GONE);
			}
		});
		mStartPhotoMudeia();
		m_img_photo_normal_tip.startAnimation(alpOut);
		m_img_photo_failed_tip.startAnimation(alpIn);
	}

	/**
	 * Any earlier request dialog is dismissed first, so only one is open. The positive button
	 * refuses and the negative button agrees, and each sends "sender#askvideo#no" or "#ok" with
	 * command 26 to the requester.
	 */
	public void mShowRequestVideoDlg(String strSender) {
		if (m_videoDlg != null) {
			m_videoDlg.dismiss();
			m_videoDlg = null;
		}
		HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(Activity_Video.this);
		builder.setMessage("客服人员请求视频查看现场情况，是否同意？");
		builder.setTitle("提示");
		builder.setPositiveButton("拒绝", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_videoDlg.dismiss();
				m_videoDlg = null;
				mSendData(false, (byte) 26,
						strSender + "#askvideo#no", "");
			}
		});
		builder.setNegativeButton("同意", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_videoDlg.dismiss();
				m_videoDlg = null;
				mSendData(false, (byte) 26,
						strSender + "#askvideo#ok", "");
			}
		});
		m_videoDlg = builder.create();
		m_videoDlg.show();
	}

	// 传入当前案件编号和手机号
	public void mStartCaseStatus() {
		String strUrl = getString(R.string.webCaseInfos, srvPrefs.getWebIp(), srvPrefs.getWebPort(),
				appPrefs.getCaseNum(), appPrefs.getPhoneNum());
		HK_LOG.getInstance().mLogInfo("mStartCaseStatus", strUrl);
		Thread thread = new Thread(new HK_Web_URL_Thread(strUrl, 98, m_handler));
		thread.start();
	}

	// 获取群组成员信息
	public void mStartGetGroupInfos() {
		// A local copy of the prefs is used here, not the srvPrefs field.
		SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		String mIP = srvPrefs.getWebIp();
		int mPort = srvPrefs.getWebPort();
		String sUrl = "http://IP:PORT/AxatpServer/GetGroupInfo?casenumber=";
		sUrl = sUrl.replace("IP:", mIP + ":");
		sUrl = sUrl.replace(":PORT", ":" + mPort);
		sUrl += str_anjian;
		Thread th = new Thread(new HK_Web_URL_Thread(sUrl, 360, m_handler));
		th.start();
	}

	// 启动拍照音乐
	public void mStartPhotoMudeia() {
		// Any earlier player is stopped and released first, so the null check below always passes
		// and a fresh player is created. MediaPlayer.create returns null on failure, which is why
		// NullPointerException is caught.
		mStopPhotoMedia();
		if (m_photo_media == null) {
			HK_LOG.getInstance().mLogInfo("UI_Video", "mStartPhotoMudeia");
			m_photo_media = MediaPlayer.create(this, R.raw.photo_ok);
			try {
				m_photo_media.start();
			} catch (IllegalStateException ex) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStartPhotoMudeia:" + ex.toString());
			} catch (NullPointerException ex2) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStartPhotoMudeia:" + ex2.toString());
			}
		}
	}

	// 启动实时视频
	public void mStartRealVideo() {
		// Three outcomes, each answered with command 21. Not running and able to start begins the
		// upload thread, camera compression and recording, then replies 200. Already running and
		// not startable replies 200 as well. Every other combination replies 201.
		if (!hk_uploadVideo.mIsRun() && hk_uploadVideo.mIsCanStart()) {
			String videoHead = m_username + "#" + m_username + "#";
			byte[] bHead = HK_Message_XP_Util.getInstance().mUpRealVideo(videoHead);
			hk_uploadVideo.mSetPara(m_strServerIP, videoPort, bHead, m_handler);
			Thread th = new Thread(hk_uploadVideo);
			th.start();
			hk_surface.mStartVideoCompress(); // 启动相机视频数据采集
			mSendData(false, (byte) 21, "200", "");
			HK_LOG.getInstance().mLogInfo("mStartRealVideo", "Start");
			mStartStoreVideo(); // 启用视频存储
		} else if (hk_uploadVideo.mIsRun() && !hk_uploadVideo.mIsCanStart()) {
			HK_LOG.getInstance().mLogInfo("mStartRealVideo", "Start RealVideo Existed");
			mSendData(false, (byte) 21, "200", "");
		} else {
			HK_LOG.getInstance().mLogInfo("mStartRealVideo", "Start RealVideo failed ");
			mSendData(false, (byte) 21, "201", "");
		}
	}

	public void mStartStatus() {
		String strMsgIP = srvPrefs.getMsgIp();
		int iMsgPort = srvPrefs.getMsgPort();
		byte[] bPhoneData = HK_Message_XS_Util.getInstance().mGetStatusPhoneData(m_username);
		Thread thread = new Thread(new HK_PhoneStatusThread(m_handler,
				strMsgIP, iMsgPort, bPhoneData));
		thread.start();
	}

	// 启动保存视频
	public void mStartStoreVideo() {
		// A null path means no storage location was found, so storing is disabled for the session
		// and the user is told. The static flag ensures only one recorder thread runs at a time.
		if (m_bVideoStoreFlag) { // 保存音视频文件
			// 新建文件
			if (str_anjian == null) {
				str_anjian = appPrefs.getCaseNum();
			}
			String time = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String filename = str_anjian + "-" + time;
			String path = HK_File_util.getInstance().mGetRecdVideoFile(
					filename);
			if (path == null) {
				m_bVideoStoreFlag = false;
				mShowMsg("视频存储失败，无SD卡");
			} else {
				if (!HK_StoreRecdFileThread.m_bStoreFileFlag) {
					HK_StoreRecdFileThread.m_bStoreFileFlag = true;
					Thread thread = new Thread(new HK_StoreRecdFileThread(path,
							null));
					thread.start();
				}
			}
		}
	}

	// 启动音频
	public boolean mStartVoiceFun(String str) {
		boolean bIsSucc = false;
		String[] str1 = str.split("#");
		if (str1.length == 4) {
			m_VoiceServer = srvPrefs.getForwardIp();
			m_UploadPort = Integer.parseInt(str1[1]);
			m_DownloadPort = Integer.parseInt(str1[2]);
			m_VoiceDev = str1[3];
			HK_LOG.getInstance().mLogInfo("mStartVoiceFun",
					"m_VoiceServer:" + m_VoiceServer);
			HK_LOG.getInstance()
					.mLogInfo("mStartVoiceFun", "m_UploadPort:" + m_UploadPort);
			HK_LOG.getInstance().mLogInfo("mStartVoiceFun",
					"m_DownloadPort:" + m_DownloadPort);
			HK_LOG.getInstance().mLogInfo("mStartVoiceFun",
					"m_VoiceDev:" + m_VoiceDev);
			if (m_DownloadPort > 0 && m_UploadPort > 0) {
				String aa = m_username + "#" + m_username + "#";
				byte[] bUp = HK_Message_XP_Util.getInstance()
						.mUpILBCRealAudio(aa);
				byte[] bDown = mGetByteFromPara((byte) 2, m_VoiceDev);
				if (HK_Audio_Tool.getInstance().mStartIlbcTalk(m_VoiceServer,
						m_UploadPort, bUp, m_VoiceServer, m_DownloadPort, bDown,
						m_handler, m_VoiceDev) == 1) { // 音频启动成功
					mSendData(false, (byte) 2, "200#" + m_VoiceDev, "");
					handleAudio(2);
				}
				bIsSucc = true;
			}
		}
		if (!bIsSucc) {
			mSendData(false, (byte) 2, "201#" + m_VoiceDev, "");
		}
		return bIsSucc;
	}

	/**
	 * stop and release are in separate try blocks so release still runs when stop throws. The
	 * field is then nulled so mStartPhotoMudeia creates a new player.
	 */
	public void mStopPhotoMedia() {
		if (m_photo_media != null) {
			try {
				HK_LOG.getInstance().mLogInfo("UI_Video", "mStopPhotoMedia");
				m_photo_media.stop();
			} catch (IllegalStateException ex) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStopPhotoMedia:" + ex.toString());
			} catch (NullPointerException ex2) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStopPhotoMedia:" + ex2.toString());
			}
			try {
				m_photo_media.release();
			} catch (NullPointerException ex) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStopPhotoMedia:" + ex.toString());
			}

			m_photo_media = null;
		}
	}

	public void mStopRealVideo(String str) {
		HK_LOG.getInstance().mLogInfo("Video", "Stop");
		// Acknowledges with command 22 before the upload and compression stop.
		mSendData(false, (byte) 22, "200", "");
		hk_uploadVideo.mStopThread();
		hk_surface.mStopVideoCompress(); // 停止视频数据采集
	}

	// 停止语音对讲
	public void mStopTalkThread() {
		HK_Audio_Tool.getInstance().mStopIlbcTalk();
	}

	@Override
	public void onBackPressed() {
		// Routes Back through ExitVideo so an open case asks for confirmation first.
		ExitVideo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1.设置全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 2.从sharedpreference中读取数据
		srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());
		m_username = appPrefs.getPhoneNum();
		str_anjian = appPrefs.getCaseNum();
		// 3.判断横竖屏状态
		mAlbumOrientationEventListener = new Activity_Video$AlbumOrientationEventListener(this, this,
				SensorManager.SENSOR_DELAY_NORMAL);
		if (mAlbumOrientationEventListener.canDetectOrientation()) {
			mAlbumOrientationEventListener.enable();
		} else {
			HK_LOG.getInstance().mLogInfo("Orientation",
					"Can't Detect Orientation");
		}
		// 4.初始化UI变量
		InitUI();
		// 5.聊天相关
		chatCreate();
		// 6.获取案件信息
		if (!"photo".equals(getIntent().getStringExtra("IS_PHOTO"))) {
			mStartGetGroupInfos();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static flags and the shared socket are cleared here so that a new instance of this
		// screen starts its threads again. The listener's disable call is wrapped because the
		// listener may be null.
		if (m_handler != null) {
			m_handler.removeMessages(0);
		}
		HK_PhoneStatusThread.run_flag = false;
		hk_surface.mStopVideoCompress();
		HK_MsgRecThread.m_bMsgRecFlag = false;
		HK_Message_XS_Util.setMsgSocket(null);
		m_bSendGPSFlag = false;
		HK_NetGPS.getInstance(getApplicationContext()).mStopGPS();
		((mSingleApp) getApplication()).mSetSocket(null);
		stopAV();
		mStopPhotoMedia();
		HK_LOG.getInstance().mLogInfo("VideoUI", "Landscape onDestroy");
		try {
			mAlbumOrientationEventListener.disable();
		} catch (NullPointerException e) {

		}
	}

	@Override
	protected void onPause() {
		// m_TelMan is assigned in onResume, which always runs before onPause.
		HK_Accelerometer.getInstance().mStop();
		m_TelMan.listen(m_strenghtLis, PhoneStateListener.LISTEN_NONE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 判断重力感应器是否支持
		HK_Accelerometer.getInstance().mInit(getApplicationContext());
		m_TelMan = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		m_TelMan.listen(m_strenghtLis, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		mStartCaseStatus();
		super.onResume();
	}

}
