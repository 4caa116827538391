/*
 * Runs the app's home screen: it asks for the device's phone number, registers and logs in with
 * the registration servers on background threads, and opens the video, online-service, case-list
 * and settings screens from its buttons. Most worker threads are given a MainHandler, which calls
 * the m... methods here on the UI thread with a message type and a sub-code. Those callbacks show
 * or close one shared ProgressDialog, save server addresses and ports in srvPrefs and appPrefs,
 * and start the next thread or screen. The videoOrChat and isLink fields carry the user's pending
 * choice across these asynchronous steps until a login or case reply uses them. It also checks for
 * an update, checks a downloaded package's signer and hands it to the installer.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.CMsgPacket;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.UI_Config;
import com.pelderio.smartvideophone.dadi.UI_UserSet;
import com.pelderio.smartvideophone.dadi.bean.HK_ResultInfo;
import com.pelderio.smartvideophone.dadi.threads.HK_CaseNumThread;
import com.pelderio.smartvideophone.dadi.threads.HK_GetSoftLastFilesThread;
import com.pelderio.smartvideophone.dadi.threads.HK_GetSoftLastInfosThread;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgRecThread;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.threads.Web_ReportThread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone.dadi.tool.HK_CrashHandler;
import com.pelderio.smartvideophone.dadi.widget.CustomDialog;
import com.pelderio.smartvideophone.dadi.widget.CustomDialog$Builder;
import com.pelderio.smartvideophone.dadi.widget.CustomDialog$Builder$OnConfirmListener;
import com.pelderio.smartvideophone.dadi.widget.CustomToast;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageComUI;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageService;
import com.pelderio.smartvideophone05.threads.HK_WF_GetRegnumThread;
import com.pelderio.smartvideophone05.threads.HK_WF_UserLogThread;
import com.pelderio.smartvideophone05.threads.HK_WF_UserRegThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;
import com.pelderio.sunshine.caselist.CaseListActivity;
import com.pelderio.sunshine.http.service.SunshineService;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Activity_Main extends BaseActivity implements OnClickListener {
	private static final String TAG = "MainActivity";
	
	/**
	 * Message type passed to the sequence-query thread; MainHandler routes type 333 to
	 * initUIBySequence.
	 */
	private static final int MSG_TYPE_URL = 333;
	/**
	 * Type bytes handed to the login thread (TYPE_1) and the registration thread (TYPE_2).
	 */
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;
	private ViewGroup rootView;
	private Button btn_video;
	private LinearLayout  lel_my_case, lel_photo_upload, lel_service_online, lel_setting;
	
	/**
	 * Used by the update dialog: it consumes Back key events whose repeat count is 0, so Back
	 * cannot close the dialog; held-key repeats return false and fall through.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
			if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Created when the activity is instantiated on the main thread, so messages that worker
	 * threads send to it are handled on the UI thread.
	 */
	MainHandler handler = new MainHandler(this);
	
	private String 	confirm;
	private String 	cancel;
	private String 	hint;
	private String 	noSim;
	private String 	downloading;
	private String 	errorMessage;
	private String 	loginTitle;
	private String 	loginMessage;
	
	/**
	 * "1" after the last case-list query found an online case, "-1" otherwise or on error; the My
	 * Case click reads it 500 ms after starting the query.
	 */
	String has_case = "-1";
	/**
	 * Makes querySequence skip its first call, which is the onResume that directly follows
	 * onCreate.
	 */
	private boolean isQuery = true;
	/**
	 * Set when linkStart had to ask for the phone number first; while it is set, a type 3 sequence
	 * reply makes initUIBySequence redo the camera/audio check and linkStart.
	 */
	private boolean isLink = false;
	/**
	 * The phone-number dialog, kept so setPhoneNum does not open a second one and so
	 * mShowTipDialog and onDestroy can close it.
	 */
	CustomDialog customDialog = null;
	/**
	 * The one wait dialog all callbacks share; showDialog replaces it and dismissDialog clears it.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Pending action chosen on the home screen: "video", "chat", "photo_upload", or "-1" for none;
	 * a login or case-info reply carries it out and resets it.
	 */
	String videoOrChat = "-1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		HK_CrashHandler.getInstance().init(getApplication());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		HK_LOG.getInstance().mSetLogFlag(appPrefs.isDebug());
		// Asks for storage, phone-state and location permissions under request code 100; the
		// answers only lead to toasts.
		check_permission();

		// With a stored number the login to the registration servers starts at once; without one,
		// onResume prompts for the number instead.
		if (!TextUtils.isEmpty(appPrefs.getPhoneNum())) {
			conRegServ();
		}
		
		// 初始化页面显示所需对象
		initStringValue();
		// rootView must be set before any callback shows a CustomToast anchored to it.
		initView();
		// 初始化应用UI
		initUI();
		// 设置监听
		initTitle();
	}
	
	private void initView() {
		rootView = (ViewGroup) findViewById(R.id.rl_root_view);
	}
	
	/**
	 * Caches the resource strings the callbacks use, including the dial URI that callToReport
	 * reads from uriCall.
	 */
	private void initStringValue() {
		hint 		= getString(R.string.hint);
		confirm 	= getString(R.string.confirm);
		cancel 		= getString(R.string.cancel);
		noSim		= getString(R.string.str_no_sim_card);
		uriCall		= getString(R.string.uri_call);
		
		loginTitle = getString(R.string.loginTitle);
		loginMessage = getString(R.string.loginMessage);
		downloading = getString(R.string.downloading);
		errorMessage = getString(R.string.errorMessage);
	}
	
	/**
	 * Starts the update check with this build's version name and hands the thread the handler;
	 * sub-code 1 in mUI_UpdateSoft opens the update dialog.
	 */
	private void initUI() 
	{
		String verName = getAppVersionName(Activity_Main.this);
		Thread thread = new Thread(new HK_GetSoftLastInfosThread(srvPrefs.getUpdateIp(), srvPrefs.getUpdatePort(), handler, verName));
		thread.start();
	}
	
	/**
	 * Video, online chat and photo upload each record their choice in videoOrChat and then take
	 * the same camera/audio permission check and video login; the choice is acted on only when a
	 * login or case reply arrives.
	 */
	private void initTitle() {
		btn_video = (Button) findViewById(R.id.btn_video);
		btn_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				videoOrChat = "video";
				check_permission_audio_and_camera();
				
			}
		});
		
		lel_setting = (LinearLayout) findViewById(R.id.lel_setting);
		lel_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				enterSettings();
			}
		});
		
		lel_service_online = (LinearLayout) findViewById(R.id.lel_service_online);
		lel_service_online.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				videoOrChat = "chat";
				check_permission_audio_and_camera();	
			}
		});
		
		lel_my_case = (LinearLayout) findViewById(R.id.lel_my_case);
		lel_my_case.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				num_check_case();
				
				// The query runs asynchronously; after 500 ms the runnable reads whatever has_case
				// holds, so a reply slower than that only counts for the next tap.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if ("1".equals(has_case)) {
							enterCaseList();
						} else {
							Toast.makeText(Activity_Main.this, "您当前没有线上案件，如有疑问请拨打客服热线00000咨询", Toast.LENGTH_SHORT).show();
						}
					}
				}, 500);	// 延时500毫秒执行
			}
		});
		
		lel_photo_upload = (LinearLayout) findViewById(R.id.lel_photo_upload);
		lel_photo_upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				videoOrChat = "photo_upload";
				check_permission_audio_and_camera();
			}
		});
	}
	
	/**
	 * 设置本机号码
	 * */
	private void setPhoneNum()
	{
		// A new dialog is built only when none is on screen, so prompts from onResume, linkStart
		// and enterCaseList do not stack.
		if (customDialog == null || !customDialog.isShowing())
		{
			CustomDialog$Builder builder = new CustomDialog$Builder(this, rootView);
			builder.setPositiveButton(new CustomDialog$Builder$OnConfirmListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, EditText editText) {
					String phone = editText.getText().toString().trim();
					// Entering T, in either case, opens the configuration screen instead of saving
					// a number, and the dialog stays open.
					if ("T".equalsIgnoreCase(phone))
					{
						// 输入T显示配置界面
						Intent intent = new Intent();
						intent.setClass(Activity_Main.this, UI_Config.class);
						startActivity(intent);
					}
					else
					{
						if (TextUtils.isEmpty(phone))
						{
							CustomToast.mShowMsg(Activity_Main.this, null, getString(R.string.toast_notnull));
						}
						else if (TextUtils.isDigitsOnly(phone) && phone.length() == 11)
						{
							// Only an exact 11-digit number is accepted. It is saved before
							// regPhoneNum reads it back from appPrefs, and only then is the dialog
							// closed; empty or other input leaves the dialog open with a toast.
							appPrefs.setPhoneNum(phone);
							CustomToast.mShowMsg(Activity_Main.this, null, getString(R.string.reg_start));
							regPhoneNum();
							dialog.dismiss();
						}
						else
						{
							CustomToast.mShowMsg(Activity_Main.this, null, getString(R.string.unmatch));
						}
					}
				}
			});
			
			builder.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setDefaultDrawable();
				}
			});
			// The dialog is pre-filled with the number stored now, which may be empty.
			customDialog = builder.create(appPrefs.getPhoneNum());
			// Not cancelable and Back is swallowed, so the dialog closes only through its two
			// buttons.
			customDialog.setCancelable(false);
			customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
						return true;
					}
					return false;
				}
			});
			
			customDialog.show();
		}
	}
	
	/**
	 * Empty hook, called after failures and when the number dialog is cancelled.
	 */
	final void setDefaultDrawable()
	{
	}
	
	/**
	 * 显示等待框
	 * */
	private void showDialog(String title, String message)
	{
		// Closes any earlier wait dialog first, so progressDialog only ever tracks one.
		dismissDialog();
		progressDialog = ProgressDialog.show(this, title, message);
	}
	
	/**
	 * 终止等待框显示
	 * */
	final void dismissDialog()
	{
		if (progressDialog != null)
		{
			try 
			{
				// 强制置为显示状态，保证dismiss()生效
				Field field = progressDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
			    field.setAccessible(true);
			    field.set(progressDialog, true);
			} 
			catch (Exception e) {e.printStackTrace();}
			
			progressDialog.dismiss();
			// Cleared so later callers treat the dialog as gone.
			progressDialog = null;
		}
	}
	
	/**
	 * 注册本机号码
	 * */
	final void regPhoneNum()
	{
		// Sends two commands built from the stored number and app version: a regnum request with
		// no handler (type 4), then the user registration (TYPE_2), whose thread gets the handler.
		// Both threads get the CMCC and CUCC addresses with the same port.
		String verName 			= HK_Tool.getInstance().mGetAppVersion(getApplicationContext());
		String num 				= appPrefs.getPhoneNum();
		String loginMsg 		= getString(R.string.user_reg_command_num,num,num,num,num,verName);
		String serIP 			= srvPrefs.getRegIPCMCC();
		String title			= getString(R.string.domain);
		
		String serIPCU			= srvPrefs.getRegIPCUCC();
		int serRegPort 			= srvPrefs.getRegPort();
		
		Thread thread = new Thread(new HK_WF_GetRegnumThread(null, serIP, serRegPort, serIPCU, serRegPort, (byte)4, loginMsg, title));
		thread.start();
		
		// Sleeps one second on the calling thread between starting the two requests; every caller
		// in this file runs on the UI thread. An interrupt only ends the wait early.
		try {Thread.sleep(1000);}
		catch (InterruptedException e){}
		String userRegMsg 		= getString(R.string.user_reg_command,num,num,num,num,verName,num);
		Thread thread2 = new Thread(new HK_WF_UserRegThread(handler, serIP, serRegPort, serIPCU, serRegPort, (byte)TYPE_2, userRegMsg, title));
		thread2.start();
		
		// Starts the push-message service after registering; startService on a service that is
		// already running does not create a second instance.
		initPush();
	}
	
	/**
	 * Logs in an already registered number (TYPE_1) against both registration addresses, then
	 * starts the push service; onCreate calls it only when a number is stored.
	 */
	private void conRegServ()
	{
		String verName 		= HK_Tool.getInstance().mGetAppVersion(getApplicationContext());
		String num 			= appPrefs.getPhoneNum();
		String logreg		= getString(R.string.logreg,num,num,num,num,verName);
		String title		= getString(R.string.domain);
		String serIPCM 			= srvPrefs.getRegIPCMCC();
		String serIPCU			= srvPrefs.getRegIPCUCC();
		int serRegPort 		= srvPrefs.getRegPort();
		Thread thread = new Thread(new HK_WF_UserLogThread(handler, serIPCM, serRegPort, serIPCU, serRegPort, (byte)TYPE_1, logreg, title));
		thread.start();
		initPush();
	}
	
	private void initPush()
	{
		Intent intent = new Intent(this, HK_PushMessageService.class);
		startService(intent);
	}
	
	/**
	 * 进入案件列表
	 * */
	final void enterCaseList()
	{
		// A stored phone number is required; without one the number prompt opens and isLink is
		// cleared, so a later sequence reply does not start a video login.
		String caseNumber = appPrefs.getPhoneNum();
		if (TextUtils.isEmpty(caseNumber))
		{
			isLink = false;
			setPhoneNum();
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(this, CaseListActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 进行服务配置
	 * */
	final void enterSettings()
	{
		Intent intent = new Intent();
		intent.setClass(this, UI_UserSet.class);
		startActivity(intent);
	}
	
	/**
	 * 开始视频登录
	 * */
	private void linkStart()
	{
		// isLink is reset on every call and set again only when the number is missing, which lets
		// a later sequence reply come back here.
		isLink = false;
		String caseNumber = appPrefs.getPhoneNum();
		if (TextUtils.isEmpty(caseNumber))
		{
			isLink = true;
			setPhoneNum();
		}
		else
		{
			// The static run_flag stops a second login thread from starting while it is set; it is
			// set here before the thread starts, so two quick taps on the UI thread cannot both
			// pass the check.
			if (!HK_XP_UserLogThread.run_flag)
			{
				// The login message carries the number twice plus the registration number saved
				// earlier.
				String msg = getString(R.string.loginvideo,caseNumber,caseNumber,appPrefs.getRegNum());
				HK_XP_UserLogThread.run_flag = true;
				Thread thread = new Thread(new HK_XP_UserLogThread(srvPrefs.getLoginIp(), srvPrefs.getLoginPort(), handler, msg));
				thread.start();
			}
		}
	}
	
	/**
	 * 获取软件版本信息
	 * */
	public static String getAppVersionName(Context context) 
	{
		// Returns "" when the version name is null, empty or cannot be read.
		String versionName = "";
		try 
		{
		    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		    if (versionName == null || versionName.length() <= 0) {
		        return "";
		    }
		} 
		catch (Exception e) {HK_LOG.getInstance().mLogInfo("VersionInfo", "Exception" + e);}
		
		return versionName;
	}
	
	/**
	 * 序列执行进度
	 */
	final void initUIBySequence(int type, String data)
	{
		// Sub-codes from the sequence-query thread: 1 shows the wait dialog, 2 closes it, 3
		// delivers the reply body.
		switch (type) 
		{
			case 1:
				showDialog(loginTitle, loginMessage);
				break;
			case 2:
				dismissDialog();
				break;
			case 3:
				HK_ResultInfo resultInfo = mGetWebResult(data);
				if (TextUtils.isEmpty(data))
				{
				}
				else
				{
				}
				
				// Resumes a video login that stopped for the phone number: it asks under code 101
				// for any missing camera or audio permission, and a grant there calls linkStart;
				// otherwise it calls linkStart at once.
				if (isLink)
				{
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
							ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 101);
					}
					else
					{
						try {
							linkStart();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onResume() {
		// Each return to the front clears the message-receive flag and socket before anything else
		// runs.
		HK_MsgRecThread.m_bMsgRecFlag = false;
		HK_Message_XS_Util.setMsgSocket(null);
		super.onResume();
		
		// Skipped on the first resume; later resumes query the sequence URL again.
		querySequence();
		// A missing number reopens the prompt on every resume until one is saved.
		if (TextUtils.isEmpty(appPrefs.getPhoneNum()))
		{
			isLink = false;
			setPhoneNum();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the publish file through HK_File_util and closes a number dialog that is still
		// open.
		HK_File_util.getInstance().mDeletePublishFile();
		
		if (customDialog != null && customDialog.isShowing())
		{
			customDialog.dismiss();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent carrying RE_REG=true, delivered to this existing instance, runs registration
		// again with the stored number.
		if (intent.getBooleanExtra("RE_REG", false))
		{
			regPhoneNum();
		}
	}
	
	private void querySequence() // 首次跳过，之后请求序列查询URL
	{
		// The first call only clears the flag, so the onResume after onCreate sends nothing.
		if (isQuery)
		{
			isQuery = false;
		}
		else
		{
			// With no stored number there is nothing to query.
			String phoneNumber = appPrefs.getPhoneNum();
			if (TextUtils.isEmpty(phoneNumber)){
				return;
			}
			String webIp = srvPrefs.getWebIp();
			
			String url = "";
			
			// A bare IP host uses the template with a port and a domain uses the one without; both
			// embed the number.
			if (FileUtil.isIP(webIp)) 
			{
				int webPort = srvPrefs.getWebPort();
				url 	= getString(R.string.ip_ipckp_1, webIp, webPort, phoneNumber);
			} 
			else 
			{
				url 	= getString(R.string.ip_ipckp_2, webIp, phoneNumber);
			}
			
			// Uses a fresh MainHandler for this activity rather than the field; it dispatches the
			// same way, so type 333 still reaches initUIBySequence.
			Thread thread = new Thread(new HK_Web_URL_Thread(url,MSG_TYPE_URL,new MainHandler(this)));
			thread.start();
		}
	}
	
	/**
	 * Reads errorCode and errorMessage from a JSON reply. On invalid JSON, a missing key or null
	 * input the exception is logged and the object comes back with neither field set.
	 */
	public HK_ResultInfo mGetWebResult(String result) 
	{
		HK_ResultInfo resultInfo = new HK_ResultInfo();
		JSONObject json = null;
		try 
		{
			json = new JSONObject(result);
			String status = json.getString("errorCode");
			String message = json.getString("errorMessage");
			
			resultInfo.setMessage(message);
			resultInfo.setStatus(status);
		} 
		catch (JSONException e) {HK_LOG.getInstance().mLogInfo("mGetWebResult", e.toString());}
		catch (NullPointerException e) {HK_LOG.getInstance().mLogInfo("mGetWebResult", e.toString());}
		
		return resultInfo;
	}
	
	/**
	 * 案件（视频）改派人工
	 * */
	public void mParaCaseCancel(int para)
	{
		// Sub-codes from the case-cancel reply (type 221): 2 closes the wait dialog, 3 and 4
		// report success or failure of the transfer, and other codes do nothing.
		switch (para) 
		{
			case 2:
				dismissDialog();
				break;
			case 3:
				CustomToast.mShowMsg(this, rootView, "案件已转人工查勘");
				break;
			case 4:
				CustomToast.mShowMsg(this, rootView, "转人工查勘失败");
				break;
		}
	}
	
	/**
	 * 案件信息
	 * */
	public boolean mParaCaseInfo(String str)
	{
		// Fields are separated by '*': index 1 is the case number, 4 the web device id and 5 the
		// car info. For example "a*C1*b*c*D9*car" stores C1, D9 and car.
		String values[] = str.split("\\*");
		appPrefs.setCaseNum(values[1]);
		try
		{
			// A reply with fewer than six fields still keeps the case number, plus the device id
			// when there are five; the missing index 5 throws and is only logged.
			if (values.length >= 5)
			{
				appPrefs.setWebDev(values[4]);
				HK_LOG.getInstance().mLogInfo("GetIpAndPort", "Dev ID:" + values[4]);
			}
			else
			{
				HK_LOG.getInstance().mLogInfo("GetIpAndPort", "para do not contain web dev");
			}
			new HK_SP_Base_Util(getApplicationContext()).mStoreStringValue("USER_CAR_INFO", values[5]);
			HK_LOG.getInstance().mLogInfo("USER_CAR_INFO", values[5]);
		}
		catch (IndexOutOfBoundsException e) {HK_LOG.getInstance().mLogInfo("GetIpAndPort", "e:" + e.toString());}
		
		// Whenever the method returns, it returns true, so the check in mParaCaseNum case 4 always
		// goes on.
		return true;
	}
	
	
	/**
	 * 案件查询
	 * */
	public void mParaCaseNum(int type, String data)
	{
		// Sub-codes from the case-number thread (type 220): 1 prepares the queue dialog, 2 closes
		// it, 3 updates the queue position, 4 delivers case info, 5 means no case was found.
		switch (type) 
		{
			case 1:
				dismissDialog();
				// The dialog is built but not shown here; it first appears when a type 3 queue
				// update calls show().
				progressDialog = new ProgressDialog(Activity_Main.this);
				
				progressDialog.setTitle(loginTitle);
				progressDialog.setMessage("案件调度中，请稍候...");
				progressDialog.setCancelable(false);
				// Cancel clears HK_CaseNumThread.m_runFlag, the static flag that
				// mStartCaseNumThread sets before starting the thread.
				progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog();
						HK_CaseNumThread.m_runFlag = false;
					}
				});
				
				// The neutral button also clears the flag and opens the video screen with
				// IS_PHOTO="photo".
				progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, "优先拍照", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dismissDialog();
						HK_CaseNumThread.m_runFlag = false;
						Intent intent = new Intent();
						intent.putExtra("IS_PHOTO", "photo");
						intent.setClass(Activity_Main.this, Activity_Video.class);
						startActivity(intent);
					}
				});
				break;
				
			case 2:
				dismissDialog();
				break;
				
			case 3:
				// The queue reply is split on '*': index 1 is the position and 2 the wait in
				// minutes. For example "q*3*5*C7" shows position 3 and 5 minutes, and the fourth
				// field stores C7 as the case number.
				String values[] = data.trim().split("\\*");
				// Updates whichever wait dialog is current; with none, only the case number is
				// stored.
				if (progressDialog != null)
				{
					progressDialog.setTitle("排队信息");
					progressDialog.setMessage("您当前排在第" + values[1] + "位，预计等待时间为" + values[2] + "分钟，请稍候……");
					progressDialog.show();
				}
				
				if (values.length >= 4)
				{
					appPrefs.setCaseNum(values[3]);
				}
				
				break;
				
			case 4:
				// Case info has arrived: the pending choice is carried out and then cleared, so a
				// later reply does not reopen a screen.
				if (mParaCaseInfo(data.trim())) 
				{
					if ("video".equals(videoOrChat)) 
					{
						mStartVideoUI();
					}
					
					if ("chat".equals(videoOrChat) || "photo_upload".equals(videoOrChat)) 
					{
						enterServiceOnline();
					}
					
					videoOrChat = "-1";
				}
				break;

			case 5:				// 未查到案件信息
				CustomToast.mShowMsg(this, rootView, "您当前还没有视频查勘案件，请联系查勘岗");
				break;
				
			default:
				break;
		}
	}

	private void enterServiceOnline() {
		
		String caseNum = appPrefs.getCaseNum();
		// Needs a case number stored by an earlier case reply; an empty value only shows a toast.
		if ("".equals(caseNum)) {
			Toast.makeText(this, "请优先进行视频理赔", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, Activity_Service_Online.class);
			
			// The which_show extra tells Activity_Service_Online which part to show.
			if ("chat".equals(videoOrChat)) {
				intent.putExtra("which_show", "chat");
			}
			if ("photo_upload".equals(videoOrChat)) {
				intent.putExtra("which_show", "photo");
			}
			
			startActivity(intent);
		}
	}
	
	/**
	 * Opens the online service screen at photo directly, without the case-number check.
	 */
	private void enterUploadPhoto() {
		Intent intent = new Intent();
		intent.setClass(this, Activity_Service_Online.class);
		intent.putExtra("which_show", "photo");
		startActivity(intent);
	}
	
	private void callToReport() {
		// A null IMSI from CMsgPacket counts as no SIM card and stops here.
		String imsi = CMsgPacket.getInstance().mGetIMSI(getApplicationContext());
		if (imsi == null)
		{
			CustomToast.mShowMsg(this, rootView, noSim);
			return;
		}
		
		HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(this);
		builder.setMessage(getString(R.string.telman));
		builder.setTitle(hint);
		builder.setPositiveButton(confirm, new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which) 
					{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uriCall));
						// Dials uriCall only when CALL_PHONE is already granted; otherwise the tap
						// does nothing.
						if ( ActivityCompat.checkSelfPermission(Activity_Main.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED )
							startActivity(intent);
					}
				});
		builder.setNegativeButton(cancel,
				new android.content.DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog,int which) 
					{
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	String uriCall;
	
	private void report()
	{
		SrvPrefs prefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		String url;
		// Picks the IP-with-port or the domain report URL, then sends the stored number on a
		// Web_ReportThread.
		if (FileUtil.isIP(prefs.getWebIp()))
		{
			url = getString(R.string.upload_photo_gps, prefs.getWebIp(), prefs.getWebPort());
		}
		else
		{
			url = getString(R.string.re_update_people_domain, prefs.getWebIp());
		}
		String phoneNumber = appPrefs.getPhoneNum();
		new Web_ReportThread(url, phoneNumber).start();
	}
	
	/**
	 * 登录回复
	 * 以#1#结尾返回1，否则返回0，数据异常返回-1
	 * */
	public int mParaLogInfo(String str)
	{
		// Starts at 1 and is lowered below to 0 or -1.
		int iRes = 1;
		String strArgs[] = str.split("#");
		if (str != null && !"".equals(str))
		{
			
			// Fields are separated by '#': 0 the message server IP, 2 the forwarding IP, 4 the
			// message port, 5 to 7 the forwarding upload video, voice and photo ports, 10 the
			// forwarding photo download port, 11 the extension; 1, 3, 8 and 9 are only logged. Any
			// missing field or non-numeric port throws and returns -1, possibly after some values
			// were already saved.
			try
			{
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器外网IP:" + strArgs[0]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器内网IP:" + strArgs[1]);
				srvPrefs.setMsgIp(strArgs[0]);
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "#转发服务器外网IP:" + strArgs[2]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发服务器内网IP:" + strArgs[3]);
				srvPrefs.setForwardIp(strArgs[2]);
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息端口:" + strArgs[4]);
				srvPrefs.setMsgPort(Integer.parseInt(strArgs[4]));
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传视频端口:" + strArgs[5]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传音频端口:" + strArgs[6]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传图片端口:" + strArgs[7]);
				srvPrefs.setForwardVideoPort(Integer.parseInt(strArgs[5]));
				srvPrefs.setForwardVoicePort(Integer.parseInt(strArgs[6]));
				srvPrefs.setForwardPhotoPortUp(Integer.parseInt(strArgs[7]));
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载视频端口:" + strArgs[8]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载音频端口:" + strArgs[9]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载图片端口:" + strArgs[10]);
				
				srvPrefs.setForwardPhotoPortDown(Integer.parseInt(strArgs[10]));
				
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "扩展字段:" + strArgs[11]);
				
				// The extension is split on '*': ext[0] plus the phone number and phone info
				// becomes the case-number URL that mStartCaseNumThread uses, and ext[1] plus the
				// number becomes the case-cancel URL; both are static fields of CMsgPacket.
				String ext[] = strArgs[11].split("\\*");
				String phoneNum = appPrefs.getPhoneNum();
				CMsgPacket.m_case_num_url = ext[0] + phoneNum + "&phoneinfo=" + HK_Tool.getInstance().getPhoneInfo(this);
				CMsgPacket.m_case_cancel_url = ext[1] + phoneNum; 
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件数:" + ext[0]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件取消:" + ext[1]);
			} 
			catch (Exception e) 
			{
				iRes = -1;
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "data error :" + e.toString());
				return iRes;
			}
		}
		else
		{
			iRes = -1;
			HK_LOG.getInstance().mLogInfo("mParaLoginMsg", "data null");
			return iRes;
		}
		
		// A fully parsed reply returns 1 only when it ends with "#1#", otherwise 0; for example
		// "...#ext#1#" gives 1 and "...#ext#0#" gives 0. On 0 mPara_XP_Log starts the case query,
		// and on 1 it opens the chosen screen directly.
		if (!str.endsWith("#1#"))
		{
			iRes = 0;
		}
		
		return iRes;
	}
	
	public void mWF_UserRegFun(int fun, String msg) 
	{
		HK_LOG.getInstance().mLogInfo("mWF_UserRegFun", "fun : " + fun + ", msg : " + msg);
		// Sub-codes from the registration reply (type 101): 1 shows the wait dialog; 3, 4 and 5
		// close it after a failure; 10 carries the server list.
		switch (fun) 
		{
			case 1:
				showDialog(loginTitle, loginMessage);
				break;
			case 3:
				
				CustomToast.mShowMsg(this, rootView, "连接服务器失败，请稍后再试");
				dismissDialog();	
				setDefaultDrawable();
				break;
			case 4:
				CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常");
				dismissDialog();
				setDefaultDrawable();
				break;
			case 5:
				dismissDialog();
				setDefaultDrawable();
				break;
			case 10:
				// Saves the first login and web server, then queries the sequence again so the
				// query uses the new web address.
				mGetComAndIP(msg);
				
				dismissDialog();
				querySequence();
				break;
		}
	}
	
	/**
	 * Parses a server list after skipping its first three characters: each entry is [C][I]
	 * followed by <loginPort><webPort>. Only the first entry's IP and ports are saved, as both the
	 * login server and the web server.
	 */
	public boolean mGetComAndIP(String para)
	{
		boolean bFlag = false;
		// Null input or anything shorter than 5 characters returns false and leaves the prefs
		// alone.
		if (para == null || para.length() < 5) return bFlag;
		String msg = para.substring(3, para.length());
		int cNum = 0;
		boolean bIPFlag = false;
		
		while (msg.length() > 0)
		{
			int Num = msg.indexOf("[");
			int DoNum = msg.indexOf("]", Num);
			if (Num != -1 && DoNum > Num)
			{
				String C = msg.substring(Num + 1, DoNum);
				HK_LOG.getInstance().mLogInfo("UserListThread", "C:" + C);
				
				Num = msg.indexOf("[", DoNum);
				DoNum = msg.indexOf("]", Num);
				
				if (Num != -1 && DoNum > Num) 
				{
					cNum++;
					HK_LOG.getInstance().mLogInfo("Info", "comNum : " + cNum);
					
					String I = msg.substring(Num + 1, DoNum);
					HK_LOG.getInstance().mLogInfo("UserListThread", "I:" + I);
					// The port brackets are searched from the start of the remaining text, not
					// from after I, so the first two <...> pairs left in msg are used.
					int pStart = msg.indexOf("<");
					int pend = msg.indexOf(">");
										
					int pStart2 = msg.indexOf("<",pStart+1);
					int pend2 = msg.indexOf(">",pend+1);
					if (pStart != -1 && pend > pStart && pStart2 != -1 && pend2 > pStart2) 
					{
						String l = msg.substring(pStart+1, pend);
						String w = msg.substring(pStart2+1, pend2);
						
						int wPort = 0;
						int lPort;
						// If either port is not a number, both end up 0: the catch resets lPort,
						// and wPort keeps its initial 0.
						try
						{
							lPort = (int) Integer.valueOf(l);
							wPort = (int) Integer.valueOf(w);
						}
						catch (NumberFormatException e)
						{
							lPort = 0;
						}
						
						// Later entries are parsed and counted but never overwrite the first one.
						if(!bIPFlag)
						{
							srvPrefs.setLoginIp(I);
							srvPrefs.setLoginPort(lPort);
							srvPrefs.setWebIp(I);
							srvPrefs.setWebPort(wPort);
							bIPFlag = true;
						}
					}
					else
					{
						HK_LOG.getInstance().mLogInfo("Info", "return false  inside");
						return bFlag;
					}
					
					HK_LOG.getInstance().mLogInfo("Info", "cNum : " + cNum);
					if(DoNum+1<=msg.length())
					{
						msg = msg.substring(DoNum+1, msg.length());
					}
				} 
				else 
				{
					HK_LOG.getInstance().mLogInfo("Info", "return false  outside");
					return bFlag;
				}
			} 
			else 
			{
				// 剩余内容没有[]时结束解析，避免死循环
				break;
			}
		}
		
		HK_LOG.getInstance().mLogInfo("Info", "return true");
		return true;
	}

	public void mStartVideoUI()
	{
		Intent intent = new Intent();
		intent.setClass(Activity_Main.this, Activity_Video.class);
		startActivity(intent);
	}
	
	/**
	 * 消息序号:200，登录与清除指令，并处理登录返回信息
	 */
	public void mPara_XP_Log(int para, String msg)
	{
		// Sub-codes from the video login thread (type 200): 1 wait dialog, 2 login reply, 3 and 7
		// error, 4 connect failure, 5 timeout, 6 close the wait dialog.
		switch (para) 
		{
			case 1:
				showDialog(loginTitle, loginMessage);
				break;
				
			case 3:
				CustomToast.mShowMsg(this, rootView, errorMessage);
				setDefaultDrawable();
				break;

			case 4:	// 连接服务器失败
				CustomToast.mShowMsg(this, rootView, "连接服务器失败，请稍后再试");
				break;
			
			case 5:	// 连接服务器超时
				CustomToast.mShowMsg(this, rootView, "连接服务器超时，请稍后再试");
				break;
			
			case 2:
				// A result of -1 (bad reply) neither starts the case query nor opens a screen, and
				// videoOrChat stays pending.
				int result = mParaLogInfo(msg);
				if (result == 0) 
				{
					// On 0 the case-number thread starts; it gets the handler, and type 220
					// messages arrive in mParaCaseNum.
					mStartCaseNumThread();
				}
				else if (result == 1) 
				{
					if ("video".equals(videoOrChat)) 
					{
						mStartVideoUI();
					}
					
					if ("chat".equals(videoOrChat) || "photo_upload".equals(videoOrChat)) 
					{
						enterServiceOnline();
					}
					
					videoOrChat = "-1";
				}
				break;
			
			case 6:
				dismissDialog();
				break;
				
			case 7:
				CustomToast.mShowMsg(this, rootView, errorMessage);
				setDefaultDrawable();
				break;
		}
	}
	
	/**
	 * 消息序号:102，登录与清除指令
	 */
	public void mPara_WF_Log(int para, String msg)
	{
		// Sub-codes from the login thread (type 102): 1 and 2 show and close the wait dialog, 10
		// carries the server list as in mWF_UserRegFun, 3 and 4 report errors, 11 asks for a fresh
		// registration.
		switch (para) 
		{
			case 1:	// 开始
				showDialog(loginTitle, loginMessage);
				break;
				
			case 2:
				dismissDialog();
				break;
				
			case 10:	// 处理服务器IP和端口
				mGetComAndIP(msg);
				
				dismissDialog();
				querySequence();
				break;

			case 3:	// 异常
				CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常");
				setDefaultDrawable();
				break;
			
			case 4:	// 连接服务器失败
				CustomToast.mShowMsg(this, rootView, "连接服务器失败，请稍后再试");
				setDefaultDrawable();
				break;
			
			case 11:			// 注册
				regPhoneNum();
				break;

		}
	}
	
	public void mShowSoftUpdateDlg(final String msgStrData)
	{
		final String fileName;
		final Dialog dialog = new Dialog(this,R.style.CustomDialog);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(keyListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final Window window = dialog.getWindow();
		
		// The data is '#'-separated: 0 is "2" for a forced update, 1 is the new version and is
		// also used as the file name, 2 holds the notes.
		String strData[] = msgStrData.split("#");
		String va = getAppVersionName(this);
		
		try
		{
			fileName = strData[1];
			// Turns literal backslash-r-backslash-n text in the notes into real line breaks.
			strData[2] = strData[2].replace("\\r\\n", "\n");
			String strMsg = "当前版本:"+va+"\n"+"最新版本:"+fileName+"\n"+"更新内容:"+"\n"+strData[2];
			
			// "2" gives the one-button layout, so a forced update can only be confirmed; any other
			// value also offers a cancel button.
			if("2".equals(strData[0]))//强制更新
			{
				window.setContentView(R.layout.dialog_common_2);
				final TextView updateConfirmButton = (Button) dialog.findViewById(R.id.dialog_yes);
				final TextView updateContext = (TextView) dialog.findViewById(R.id.txt_msg);
				
				updateContext.setText(strMsg);
				
				updateConfirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) 
						{	
							dialog.dismiss();
						}
						// Downloads the named file on a worker thread that gets the handler; in
						// mUI_UpdateSoft, sub-code 4 installs the path it is given.
						Thread thread = new Thread(new HK_GetSoftLastFilesThread(srvPrefs.getUpdateIp(), srvPrefs.getUpdatePort(), handler, fileName));
						thread.start();
					}
				});
			}
			else//可选更新
			{
				window.setContentView(R.layout.dialog_common);
				final TextView updateConfirmButton = (Button) dialog.findViewById(R.id.dialog_yes);
				final TextView updateCancelButton = (Button) dialog.findViewById(R.id.dialog_no);
				final TextView updateContext = (TextView) dialog.findViewById(R.id.txt_msg);
				
				updateContext.setText(strMsg);
				
				updateCancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) 
						{	
							dialog.dismiss();
						}
					}
				});
				
				updateConfirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) 
						{	
							dialog.dismiss();
						}
						Thread thread = new Thread(new HK_GetSoftLastFilesThread(srvPrefs.getUpdateIp(), srvPrefs.getUpdatePort(), handler, fileName));
						thread.start();
					}
				});
			}
		}
		catch(IndexOutOfBoundsException e)
		{
			// Data with fewer than three fields closes the dialog, which is already shown, and
			// does nothing else.
			dialog.dismiss();
		}
	}
	
	public void mStartPushMsgUI()
	{
		Intent intent = new Intent();
		intent.setClass(Activity_Main.this, HK_PushMessageComUI.class);
		startActivity(intent);
	}
	
	public void mStartSyzn() 
	{
		Intent intent = new Intent();
		intent.setClass(this, UI_UserGuide_Dingsun.class);
		startActivity(intent);
	}
	
	/**
	 * 更新版本
	 */
	public void mUI_UpdateSoft(int para, String msg) {
		// Sub-codes from the update threads: 1 opens the update dialog, 10 and 11 show and close
		// the download wait, 4 installs the given path, and 2, 3 and 12 to 15 only toast a
		// failure.
		switch (para) {
		case 10:
			showDialog(hint, downloading);
			break;
			
		case 11:
			dismissDialog();
			break;
			
		case 3:
			CustomToast.mShowMsg(this, rootView, "更新失败");
			break;
			
		case 2:
			CustomToast.mShowMsg(this, rootView, "更新失败，无SD卡");
			break;
			
		case 1:
			mShowSoftUpdateDlg(msg);
			break;
			
		case 15:
			CustomToast.mShowMsg(this, rootView, "下载安装失败");
			break;
			
		case 4:
			mInstalledPkg(msg);
			break;
			
		case 13:
			CustomToast.mShowMsg(this, rootView, "更新失败，无SD卡");
			break;
			
		case 12:
			CustomToast.mShowMsg(this, rootView, "更新失败");
			break;
			
		case 14:
			CustomToast.mShowMsg(this, rootView, "文件存储失败，内存不足或异常");
			break;
		}
	}
	
	private void mInstalledPkg(String fileStr)
	{
		File file = new File(fileStr);
		// A missing file does nothing; a file from another package or signer only toasts a
		// failure.
		if (file.exists()) 
		{
			if (!mIsSameSigner(file))
			{
				CustomToast.mShowMsg(this, rootView, "下载安装失败");
				return;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW); 
			// From API 24 the file is passed as a content URI through FileProvider, with authority
			// packageName + ".provider" and a read grant; earlier versions pass the file URI
			// directly.
			if (Build.VERSION.SDK_INT >= 24) 
			{
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				String authority = getApplicationContext().getPackageName() + ".provider";
				Uri uri = FileProvider.getUriForFile(this, authority, file);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
			} 
			else 
			{
				Uri uri = Uri.fromFile(file);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
			}
			startActivity(intent);
		}
		
	} 
	
	/**
	 * 安装包须与当前应用包名及签名一致
	 */
	private boolean mIsSameSigner(File file)
	{
		try
		{
			// Any unreadable part fails the check: the archive must parse, carry at least one
			// signature and name this package, and the installed app must have signatures too.
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName))
			{
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0)
			{
				return false;
			}
			// Compares the signatures as sets, so order and duplicates do not matter; any
			// exception is logged and counts as a mismatch.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		}
		catch (Exception e)
		{
			HK_LOG.getInstance().mLogInfo("mIsSameSigner", "Exception" + e);
			return false;
		}
	}
	
	
	/**
	 * Yes registers the stored number again and closes both this dialog and the number dialog; No
	 * only closes this one.
	 */
	public void mShowTipDialog() 
	{
		HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(this);
		builder.setMessage("是否确认输入的信息准确无误？");
		builder.setTitle("警告");
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				CustomToast.mShowMsg(Activity_Main.this, null, getString(R.string.mes_reg));
				regPhoneNum();
				if (customDialog != null)
				{
					customDialog.dismiss();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void mStartCaseNumThread() {
		// The static flag is set before the thread starts; the queue dialog's cancel and photo
		// buttons clear it.
		HK_CaseNumThread.m_runFlag = true;
		Thread thread = new Thread(new HK_CaseNumThread(CMsgPacket.m_case_num_url,handler));
		thread.start();
	}
	
	@Override
	public void onClick(View v) {
		// No view in this file uses the activity itself as its listener, and the switch handles no
		// ids.
		int id = v.getId();
		
		switch (id) {
		default:
			break;
		}
	}

	
	/**
	 * Asks the web server through Retrofit and RxJava whether the stored number has an online
	 * case; the request runs on the io scheduler and has_case is updated on the main thread.
	 */
	public void num_check_case() 
	{
		/**
		 * 查询用户是否有线上案件
		 * */
		String phoneNumber = appPrefs.getPhoneNum();

		String webIp = srvPrefs.getWebIp();
		String url = null;
		// IP hosts use the template with the port, domains the one without.
		if (FileUtil.isIP(webIp)) {
			int webPort = srvPrefs.getWebPort();
			url = getString(R.string.ip_progress_check_1, webIp, webPort);
		}
		else {
			url = getString(R.string.ip_progress_check_2, webIp);
		}
		
		Retrofit retrofit = new Retrofit.Builder()
			.baseUrl(url)
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.addConverterFactory(ScalarsConverterFactory.create())
			.build();
		
		retrofit.create(SunshineService.class)
			.queryCaseListProgress(phoneNumber)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<String>() {
				
				@Override
				public void onCompleted() {}
				
				@Override
				public void onError(Throwable throwable) {
					HK_LOG.getInstance().mLogInfo(TAG, "case list query throws exception : " + throwable.toString());
					has_case = "-1";
				}
				
				@Override
				public void onNext(String response) {
					HK_LOG.getInstance().mLogInfo(TAG, "web response : " + response);
					
					// An empty body or "2" means no case; any other body counts as a case.
					if (TextUtils.isEmpty(response) || "2".equals(response)) 
					{
						HK_LOG.getInstance().mLogInfo(TAG, "case info is null");
						has_case = "-1";
					}
					else
					{
						has_case = "1";
					}
				}
			});
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for the startup request (code 100) only give a toast per denied permission;
		// grantResults[i] != 0 means not granted, since PERMISSION_GRANTED is 0.
		for (int i = 0; i < permissions.length; i++)
		{
			switch (permissions[i])
			{
				case Manifest.permission.READ_PHONE_STATE:
					if (grantResults[i] != 0 )
					{
						CustomToast.mShowMsg(this, rootView, "请在设置中打开电话权限");
					}
					break;
				case Manifest.permission.WRITE_EXTERNAL_STORAGE:
					if (grantResults[i] != 0 )
					{
						CustomToast.mShowMsg(this, rootView, "请在设置中打开存储权限");
					}
					break;
				case Manifest.permission.ACCESS_FINE_LOCATION:
					if (grantResults[i] != 0 )
					{
						CustomToast.mShowMsg(this, rootView, "请在设置中打开定位权限");
					}
					break;
				case Manifest.permission.CAMERA:
					if (grantResults[i] != 0)
					{
					}
					break;
				case Manifest.permission.RECORD_AUDIO:
					if (grantResults[i] != 0)
					{
					}
					break;
				default:
					break;
			}
		}
		
		// Code 101 comes from the camera/audio checks, which ask for one or both permissions. The
		// login starts only when every permission asked for was granted, and an empty result falls
		// through to the toast.
		if (requestCode == 101)
		{
			if (grantResults.length == 2 && grantResults[0] == 0 && grantResults[1] == 0)
			{
				linkStart();
			}
			else if (grantResults.length == 1 && grantResults[0] == 0)
			{
				linkStart();
			}
			else
			{
				Toast.makeText(this, "请在设置中打开麦克风权限和相机权限", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Requests whichever of camera and audio is missing under code 101, whose result handler calls
	 * linkStart; with both already granted it calls linkStart directly.
	 */
	final void check_permission_audio_and_camera()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 101);
		}
		else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
		}
		else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
		}
		else
		{
			try {
				linkStart();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	private void check_permission()
	{
		// Runtime permissions exist from API 23; below that nothing is asked.
		if (Build.VERSION.SDK_INT >= 23)
		{
			List<String> listPermission = new ArrayList<>();
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			{
				listPermission.add(Manifest.permission.READ_PHONE_STATE);
			}
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				listPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			// Only missing permissions are requested, all in one request with code 100.
			if (listPermission.size() > 0)
			{
				ActivityCompat.requestPermissions(this, listPermission.toArray(new String[listPermission.size()]), 100);
			}
		}
	}
}
