/*
 * Shows the claim progress of one case, whose case and car numbers arrive as intent extras, and
 * collects an owner signature for it. onCreate binds the views, fills the gallery and then fetches
 * the case record over HTTP on a worker thread. Replies come back through Handlers that route on
 * msg.arg1: tag 123 goes to the case-info parser, 200 to login handling and 125 to upload
 * feedback, with msg.arg2 carrying the step. The case-info parser fills m_chakan_info and updates
 * the screen. The signature path runs from SignatureActivity to login, then a window screenshot
 * with a stamp, a socket upload and finally local saving of the image.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.CMsgPacket;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.UI_PhotoView;
import com.pelderio.smartvideophone.dadi.UI_VideoPlay;
import com.pelderio.smartvideophone.dadi.adapter.mGalleryAdapter;
import com.pelderio.smartvideophone.dadi.bean.HK_ChaKanInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_MissDocInfos;
import com.pelderio.smartvideophone.dadi.mTextView;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.widget.CustomToast;
import com.pelderio.smartvideophone05.threads.HK_UploadDocFileThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LossMoneyActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "LossMoneyActivity";
	
	/**
	 * Case and car numbers are read from the intent inside init(); both are null until init()
	 * runs, so anything using them must be called after it.
	 */
	String m_str_carnum;
	String m_str_anjian;
	/**
	 * Paths of local photos and videos for this case. The same instance is handed to the gallery
	 * adapter and later refilled in place, so it is never reassigned.
	 */
	List<String> m_fileList = new ArrayList<String>();
	/**
	 * Last successfully parsed case record. It is null until the first query succeeds.
	 */
	private HK_ChaKanInfo m_chakan_info;

	TextView tvSanzheDingsun;
	private TextView tvDingsun,tvPayTime,tvclaimStatus,tvclaimStatusTime,tvisClaimClosed,tvpaymentAmount,tvpaymentStatus;
	private mTextView tvLossMoney;
	private Button btnTitleLeft, m_btnUpload, m_btnAgreement, btnAddUpload,mSignatureButton;
	private ImageView mSignatureView;
	private TextView tv_photo_title;
	private Gallery gallery;
	private mGalleryAdapter adapter;
	private RelativeLayout m_rl_photo;
	/**
	 * Watermarked screenshot from the last signature upload, kept so a successful upload can also
	 * be stored in the device image library.
	 */
	private Bitmap img;

	/**
	 * Set only after SignatureActivity returns a non-null bitmap; userLogin refuses to start
	 * without it.
	 */
	private boolean isSignature = false;
	/**
	 * True only while uploadSignature captures the window; the back key and the title back button
	 * check it so the screen is not closed mid-capture.
	 */
	private boolean isSnapShot = false;
	
	private SrvPrefs srvPrefs = null;
	private AppPrefs appPrefs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lossmoney_layout);

		srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());
		
		// Order matters here: init() binds the gallery and reads the case number, initGallery()
		// needs that gallery, and mGetCaseInfo() needs the case number.
		initTitle();
		init();
		initGallery();
		mGetCaseInfo(m_str_anjian);
	}


	private void initTitle(){
		TextView tvTitleName = (TextView) findViewById(R.id.title_name_id);
		tvTitleName.setText("\u67e5\u770b\u8fdb\u5ea6");
	}
	
	private void init() {

		m_btnUpload = (Button) findViewById(R.id.upload_attorney_btn_id);
		m_btnAgreement = (Button) findViewById(R.id.agreement_btn_id);
		tvDingsun = (TextView) findViewById(R.id.tv_dingsun_id);
		tvPayTime = (TextView) findViewById(R.id.paytime_id);
		tvclaimStatus = (TextView) findViewById(R.id.tv_claimStatus);
		tvclaimStatusTime = (TextView) findViewById(R.id.tv_claimStatusTime);
		tvisClaimClosed = (TextView) findViewById(R.id.tv_isClaimClosed);
		tvpaymentAmount = (TextView) findViewById(R.id.tv_paymentAmount);
		tvpaymentStatus = (TextView) findViewById(R.id.tv_paymentStatus);
		tvLossMoney = (mTextView) findViewById(R.id.tv_lossmoney_id);
		tv_photo_title = (TextView) findViewById(R.id.tv_photo_title_id);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		m_rl_photo = (RelativeLayout) findViewById(R.id.rl_photo_id);
		btnTitleLeft = (Button) findViewById(R.id.title_left_btn_id);
		btnAddUpload = (Button) findViewById(R.id.add_or_upload_id);
		mSignatureButton=(Button)findViewById(R.id.signature_btn_id);
		tvSanzheDingsun = (TextView) findViewById(R.id.tv_sanzheding_sun_id);
		

		btnTitleLeft.setOnClickListener(this);
		btnAddUpload.setOnClickListener(this);
		mSignatureButton.setOnClickListener(this);
		
		// Both document buttons forward the case and car numbers; the agreement screen also
		// receives whatever third-party loss text is shown at click time.
		m_btnUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LossMoneyActivity.this, AttorneyActivity.class);
				intent.putExtra("CASE_NUM", m_str_anjian);
				intent.putExtra("CAR_NUM", m_str_carnum);
				startActivity(intent);
			}
		});
		
		m_btnAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LossMoneyActivity.this, AgreementActivity.class);
				intent.putExtra("CASE_NUM", m_str_anjian);
				intent.putExtra("CAR_NUM", m_str_carnum);
				intent.putExtra("OTHER_LOSS_NUM", tvSanzheDingsun.getText().toString());
				startActivity(intent);
			}
		});
		
		// The signature button and the whole photo section start hidden; mUpdateUI reveals the
		// photo section only when the server reports missing documents.
		mSignatureButton.setVisibility(View.INVISIBLE);
		
		m_str_anjian = getIntent().getStringExtra("ANJIAN");
		m_str_carnum = getIntent().getStringExtra("CAR_NUM");
		
		mSignatureView = (ImageView)findViewById(R.id.signature_view_id);
		// Shows a previously saved signature for this case, using the same index 0 that
		// mPara_Photo_Upload saves under.
		Bitmap bmp = HK_File_util.getInstance().getSignature(m_str_anjian,0);
		if(bmp != null){
			mSignatureView.setImageBitmap(bmp);
		}
		btnAddUpload.setVisibility(View.INVISIBLE);
		gallery.setVisibility(View.INVISIBLE);
		tv_photo_title.setVisibility(View.INVISIBLE);
		m_rl_photo.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * The adapter receives the screen size and the shared file list; the list is empty here and is
	 * filled in onResume, which runs after onCreate.
	 */
	private void initGallery() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		adapter = new mGalleryAdapter(this, m_fileList,w,h,null);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Files ending in .hkv open in the video player; every other path opens in the
				// photo viewer, which also gets the case number.
				if(m_fileList.get(position).endsWith(".hkv")){
					Intent intent = new Intent();
					intent.setClass(LossMoneyActivity.this,UI_VideoPlay.class);
					intent.putExtra("JPG_path", m_fileList.get(position));
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(LossMoneyActivity.this,UI_PhotoView.class);
					intent.putExtra("ANJIAN", m_str_anjian);
					intent.putExtra("JPG_path", m_fileList.get(position));
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 获取图片或视频
	 * @param caseNumber
	 */
	private List<String> getFiles(String caseNumber){
		// Merges the JPG list with the .hkv files under Video, then keeps the entries whose file
		// name starts with the case number. It is a prefix match, so for case "A12" both
		// "A12_1.jpg" and "A123.jpg" pass.
		List<String> files = HK_File_util.getInstance().mGetJPGFileList();
		List<String> resultfiles = new ArrayList<String>();
		files.addAll(HK_File_util.getInstance().mGetFileList("Video", ".hkv"));
		for (String filepath : files) {
			File file = new File(filepath);
			if(file.getName().startsWith(caseNumber)){
				resultfiles.add(filepath);
			}
		}
		return resultfiles;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rescans on every resume, including returns from the viewers and the upload screen, so
		// files added elsewhere show up.
		m_fileList.clear();
		m_fileList.addAll(getFiles(m_str_anjian));
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a snapshot is in progress the key is reported as unhandled and super is skipped,
		// so the default back handling does not run.
		if(!isSnapShot){
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * Only an all-digit string is reformatted with the China locale's currency format, so "1234"
	 * gains a currency sign, grouping and two decimals. Anything else, such as "12.5", is returned
	 * unchanged.
	 */
	private String getMoneyType(String money) {
		String moneyStr = money;
		if (TextUtils.isDigitsOnly(moneyStr)) {
			double value = Double.parseDouble(moneyStr);
			NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.CHINA);
			moneyStr = fmt.format(value);
		}
		return moneyStr;
	}
	
	private void uploadPhoto(){
		// m_chakan_info is non-null here because the button that leads here becomes visible only
		// after mUpdateUI ran on a parsed record with a non-empty missing-document list.
		List<HK_MissDocInfos> missInfoList = m_chakan_info.getMissingDocsInfoList();
		if(missInfoList == null || missInfoList.size() == 0){
			return;
		}
		String typeStr = "";
		// Every category is followed by "#", so categories A and B become "A#B#".
		for(int i = 0;i < missInfoList.size();i ++){
			typeStr += (missInfoList.get(i).getDocCategory() + "#");
		}
		Intent intent = new Intent(LossMoneyActivity.this,UploadTypeActivity.class);
		intent.putExtra("CASE_NUM", m_str_anjian);
		intent.putExtra("TYPE", typeStr);
		startActivity(intent);
	}

	private void signature(){
		Intent intent = new Intent();
		intent.setClass(this, SignatureActivity.class);
		// The request code is a resource id; onActivityResult matches it together with
		// R.id.result_sign.
		startActivityForResult(intent, R.id.request_sign);
	}

	private void uploadSignature(){
		String name = appPrefs.getPhoneNum();
		// The flag is raised around the capture of the decor view's drawing cache, which is the
		// whole window including the signature image.
		isSnapShot = true;
		View cv =  getWindow().getDecorView().getRootView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap save = cv.getDrawingCache();
		isSnapShot = false;
		Resources resources = getResources();		
		Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.zhang);
		// The stamp drawable is scaled to a fixed 120x120 before HK_BMP_Tool merges it and the
		// phone number onto the screenshot.
		int newWidth = 120;
        int newHeight = 120;
        
        Bitmap newbmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        img=HK_BMP_Tool.addSignatureWaterMark(save, newbmp, name);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		// Quality 100 JPEG. The byte length goes into the header text, so the header must be built
		// after compression.
		img.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	    byte[] photoBuf = baos.toByteArray();
	    
		// The header is '#'-separated with a '*'-separated tail. For example, phone "138", a
		// 5000-byte image and case "C1" give "138#138#0#5000#6*C1*1*2*#".
		String uploadMsg = name + "#" + name + "#" + 0
				+ "#" + photoBuf.length
				+ "#6*" + m_str_anjian + "*1*2*#";
		
		HK_LOG.getInstance().mLogInfo("mPara_XP_Log","msg : " + uploadMsg);
		
		// The forward IP and photo upload port used here are the values mParaLogInfo stored from
		// the login reply, so login must succeed first.
		String mPara_XP_IP = srvPrefs.getForwardIp();
		int mPara_XP_port = srvPrefs.getForwardPhotoPortUp();

		byte[] msg = HK_Message_XP_Util.getInstance().mMsgData((byte) 108,
						(byte) 7,(byte) 1, uploadMsg);

		new Thread(new HK_UploadDocFileThread(mPara_XP_IP, mPara_XP_port,
				photoBuf, msg, new android.os.Handler() {
					public void handleMessage(android.os.Message msg) {
						int tag = msg.arg1;
						int state = msg.arg2;

						switch (tag) {
						case 200:
							mPara_XP_Log(state, (String) msg.obj);
							break;
						case 125:
							mPara_Photo_Upload(state);
							break;
						case 123:
							mParaChakanInfos(state, (String) msg.obj);
							break;
						default:
							break;
						}
					};
				})).start();
	}
	
	private void userLogin(){
		// Login is the first step of the signature upload and is blocked until a signature has
		// been drawn.
		if(!isSignature){
			CustomToast.mShowMsg(this, null, getString(R.string.MSG_ERROR_NO_SIGNATURE));
			return;
		}
		String mIP = srvPrefs.getLoginIp();
		int mPort = srvPrefs.getLoginPort();
		HK_XP_UserLogThread.run_flag = true;
		String ic = appPrefs.getPhoneNum();
		String regid = appPrefs.getRegNum();
		// Login payload is phone number, phone number again and registration number, each followed
		// by "#".
		String data = ic + "#" + ic + "#" + regid + "#";
		new Thread(new HK_XP_UserLogThread(mIP,mPort,new Handler(){

			@Override
			public void handleMessage(Message msg) {
				int tag = msg.arg1;
				int state = msg.arg2;

				switch (tag) {
				case 200:
					mPara_XP_Log(state, (String) msg.obj);
					break;
				case 125:
					mPara_Photo_Upload(state);
					break;
				case 123:
					mParaChakanInfos(state, (String) msg.obj);
					break;
				default:
					break;
				}
			}
			
		}, data)).start();
	}
	
	/**
	 * 查询案件信息
	 * @param caseNumb
	 */
	public void mGetCaseInfo(String caseNumb) {
		// The case number is appended to the query string as is. The reply is routed by this
		// handler, and case data is parsed when it arrives as tag 123, state 3.
		String url0 = "http://"+srvPrefs.getWebIp()+":" + srvPrefs.getWebPort() + "/AxatpServer/CaseInfoSearch?casenumber=";
		String url = url0 + caseNumb;
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				int tag = msg.arg1;
				int state = msg.arg2;

				switch (tag) {
				case 200:
					mPara_XP_Log(state, (String) msg.obj);
					break;
				case 125:
					mPara_Photo_Upload(state);
					break;
				case 123:
					mParaChakanInfos(state, (String) msg.obj);
					break;
				default:
					break;
				}
			};
			
		};
		new Thread(new HK_Web_URL_Thread(url,handler)).start();
	}

	/**
	 * 解析案件信息
	 * @param str
	 * @return
	 */
	public HK_ChaKanInfo mGetChakanInfos(String str) {
		// Every key is optional: a missing key leaves that field unset. Any JSONException,
		// including a "missingDocs" object without an "entry" array, makes the whole result null.
		HK_ChaKanInfo info = new HK_ChaKanInfo();
		try {
			JSONObject jsonobj = new JSONObject(str);
			if (jsonobj.has("claimStatus")) {
				info.setClaimStatus(jsonobj.getString("claimStatus"));
			}
			if (jsonobj.has("claimStatusTime")) {
				info.setClaimStatusTime(jsonobj.getString("claimStatusTime"));
			}
			if (jsonobj.has("approvedAmountInsuredVehicle")) {
				info.setApprovedAmount(jsonobj.getString("approvedAmountInsuredVehicle"));
			}
			if (jsonobj.has("thirdapprovedAmountInsuredVehicle")) {
				info.setThirdapprovedAmount(jsonobj.getString("thirdapprovedAmountInsuredVehicle"));
			}
			if (jsonobj.has("isClaimClosed")) {
				info.setIsClaimClosed(jsonobj.getString("isClaimClosed"));
			}
			if (jsonobj.has("missingDocs")) {
				JSONObject entryObj = null;
				// "missingDocs" may be an object or some other value; when it is not an object the
				// missing-document list stays unset, which later counts as no missing documents.
				try {
					entryObj = jsonobj.getJSONObject("missingDocs");
				} catch (Exception e) {
					entryObj = null;
					str = jsonobj.getString("missingDocs");
				}
				if (entryObj != null) {
					JSONArray jsonArray = entryObj.getJSONArray("entry");
					List<HK_MissDocInfos> alldocinfos = new ArrayList<HK_MissDocInfos>();
					// Each array element becomes one HK_MissDocInfos, with absent keys left unset;
					// element order is kept.
					for (int i = 0; i < jsonArray.length(); i++) {
						HK_MissDocInfos docinfos = new HK_MissDocInfos();
						JSONObject alldocmap = (JSONObject) jsonArray.getJSONObject(i);
						if (alldocmap.has("docCategory")) {
							docinfos.setDocCategory(alldocmap.getString("docCategory"));
						}
						if (alldocmap.has("docType")) {
							docinfos.setDocType(alldocmap.getString("docType"));
						}
						if (alldocmap.has("incidentID")) {
							docinfos.setIncidentID(alldocmap.getString("incidentID"));
						}
						alldocinfos.add(docinfos);
					}
					info.setMissingDocsInfoList(alldocinfos);
				}
			}
			if (jsonobj.has("paymentAmount")) {
				info.setPaymentAmount(jsonobj.getString("paymentAmount"));
			}
			if (jsonobj.has("paymentStatus")) {
				info.setPaymentStatus(jsonobj.getString("paymentStatus"));
			}
			if (jsonobj.has("lastPaymentTime")) {
				info.setLastPaymentTime(jsonobj.getString("lastPaymentTime"));
			}
			if (jsonobj.has("succeed")) {
				info.setSucceed(jsonobj.getString("succeed"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return info;
	}
	
	/**
	 * One dialog per flow: pd for case loading, pd01 for login and pd02 for the upload. Each is
	 * shown on state 1 and dismissed on its end state.
	 */
	private ProgressDialog pd = null;
	private ProgressDialog pd01 = null;
	private ProgressDialog pd02 = null;
	
	/**
	 * 解析查询结果
	 * 
	 * @param state
	 * @param data
	 */
	public void mParaChakanInfos(int state, String data) {
		// State 1 opens the loading dialog, 2 closes it, and 3 carries the JSON body. An empty
		// body and an unparsable one both end in the same failure toast and keep the previous
		// record.
		switch (state) {
		case 1:
			pd = ProgressDialog.show(this, "加载", "正在加载数据……");
			break;
		case 2:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			break;
		case 3:
			if(data != null && !data.isEmpty()){
				// m_chakan_info is replaced only on a successful parse, so a failed refresh leaves
				// the earlier data in place.
				HK_ChaKanInfo info = mGetChakanInfos(data);
				if (info != null) {
					m_chakan_info = info;
					mUpdateUI(m_chakan_info);
				} else {
					mShowMsg("查询失败");
				}
			}else{
				mShowMsg("查询失败");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示案件查询结果
	 * 
	 * @param info
	 */
	public void mUpdateUI(HK_ChaKanInfo info) {
		if(info != null){
			// Appending "" turns a null amount into the text "null" rather than throwing.
			tvDingsun.setText(info.getApprovedAmount()+"");
			tvSanzheDingsun.setText(info.getThirdapprovedAmount()+"");
			// Only the exact string "true" counts as paid; any other value or null shows the
			// in-progress text.
			if ("true".equals(info.getPaymentStatus())) {
				HK_SP_Base_Util util = new HK_SP_Base_Util(getApplicationContext());
				// The per-case "<case>_TIP" preference goes from 0 to 1 the first time a paid
				// status is seen and is left as is afterwards.
				int n = util.mGetIntValue(m_str_anjian + "_TIP", 0);
				if (n == 0) {
					util.mStoreIntValue(m_str_anjian + "_TIP", 1);
				}
				tvpaymentStatus.setText("已支付");
				tvLossMoney.setText("￥"+info.getPaymentAmount());
				tvPayTime.setText(info.getLastPaymentTime()+"");
			} else {
				tvLossMoney.setText("您的事故正在处理中，请稍后查询");
				tvpaymentStatus.setText("未支付");
			}
			// The photo title, gallery, upload button and photo panel are shown or hidden
			// together, based only on whether any missing documents were reported.
			if (info.getMissingDocsInfoList() == null || info.getMissingDocsInfoList().size() == 0) {
				tv_photo_title.setVisibility(View.INVISIBLE);
				gallery.setVisibility(View.INVISIBLE);
				btnAddUpload.setVisibility(View.INVISIBLE);
				m_rl_photo.setVisibility(View.INVISIBLE);
			} else {
				tv_photo_title.setVisibility(View.VISIBLE);
				gallery.setVisibility(View.VISIBLE);
				btnAddUpload.setVisibility(View.VISIBLE);
				m_rl_photo.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示服务器返回提示
	 * 
	 * @param msg
	 */
	public void mShowMsg(String msg) {
		Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 解析登录信息
	 * @param data
	 */
	public int mParaLogInfo(String data) {
		int logSuccess = -1;
		if (TextUtils.isEmpty(data)) {
			HK_LOG.getInstance().mLogInfo("mParaLoginMsg", "data null");
		} else {
			try {
				// At least 12 '#'-separated fields are needed: 0-3 are IPs, 4-10 are ports, and 11
				// is an extension field split on '*' into at least two parts.
				String[] datas = data.split("#");
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器外网IP:" + datas[0]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器内网IP:" + datas[1]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发服务器外网IP:" + datas[2]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发服务器内网IP:" + datas[3]);
				// Settings are written while parsing, so if a later field is missing or not a
				// number, the values stored before that point stay saved even though -1 is
				// returned.
				srvPrefs.setForwardIp(datas[2]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息端口:" + datas[4]);
				srvPrefs.setMsgPort(Integer.parseInt(datas[4]));
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传视频端口:" + datas[5]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传音频端口:" + datas[6]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传图片端口:" + datas[7]);
				srvPrefs.setForwardVideoPort(Integer.parseInt(datas[5]));
				srvPrefs.setForwardVoicePort(Integer.parseInt(datas[6]));
				srvPrefs.setForwardPhotoPortUp(Integer.parseInt(datas[7]));
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载视频端口:" + datas[8]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载音频端口:" + datas[9]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载图片端口:" + datas[10]);
				srvPrefs.setForwardPhotoPortDown(Integer.parseInt(datas[10]));
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "扩展字段:" + datas[11]);
				String[] extendStrs = datas[11].split("\\*");
				String ic = appPrefs.getPhoneNum();
				// Each of the two extension parts gets the phone number appended and is stored in
				// static CMsgPacket fields.
				CMsgPacket.m_case_num_url = extendStrs[0] + ic;
				CMsgPacket.m_case_cancel_url = extendStrs[1] + ic;
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件数:"+ extendStrs[0]);
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件取消:"+ extendStrs[1]);
			} catch (Exception e) {
				HK_LOG.getInstance().mLogInfo("mGetIpAndPort","data error :" + e.toString());
				return logSuccess;
			}
			// Checked against the raw reply, so a reply ending "#1#" gives 1 even if the fields
			// before it vary.
			if (data.endsWith("#1#")) {
				logSuccess = 1;
			} else {
				logSuccess = 0;
			}
		}
		return logSuccess;
	}
	
	/**
	 * 登陆服务器，后台信息
	 * 
	 * @param state
	 */
	public void mPara_XP_Log(int state, String data) {
		// States 1 and 6 open and close the login dialog; 3, 4, 5, 7 and 8 only show a message.
		switch (state) {
		case 1:
			pd01 = ProgressDialog.show(this, "登录", "连接服务器");
			break;
		case 6:
			if (pd01 != null) {
				pd01.dismiss();
			}
			break;
		case 2:
			// Any parsed reply, whether it returns 0 or 1, starts the signature upload; only -1
			// stops it with a toast.
			int s = mParaLogInfo(data);
			if (s != -1) {
				uploadSignature();
			} else {
				CustomToast.mShowMsg(this, null, "登录失败，获取信息失败");
			}
			break;
		case 3:
			CustomToast.mShowMsg(this, null, "登录失败");
			break;
		case 4:
			CustomToast.mShowMsg(this, null, "服务器不存在");
			break;
		case 5:
			CustomToast.mShowMsg(this, null, "网络超时");
			break;
		case 7:
			CustomToast.mShowMsg(this, null, "登录失败，获取信息失败");
			break;
		case 8:
			CustomToast.mShowMsg(this, null, "验证失败");
		default:
			break;
		}
	}
	

	/**
	 * 签名上传
	 * @param state
	 */
	public void mPara_Photo_Upload(int state){
		// States 1 and 2 open and close the upload dialog, 3 and 4 share the failure message, and
		// 5 is success.
		switch(state){
		case 1:
			pd02 = ProgressDialog.show(this, "上传", "上传照片");	
			break;
		case 2:
			if (pd02 != null) {
				pd02.dismiss();
			}
			pd02 = null;
			break;
		case 3:
		case 4:
			// 签名上传失败
			CustomToast.mShowMsg(this, null, "签名上传失败");
			break;
		case 5:
			CustomToast.mShowMsg(this, null, "签名上传成功");
			
			if(img != null){
				// On success the watermarked screenshot is added to the device image library and
				// the raw signature is saved for this case at index 0, where init() looks for it
				// next time.
				MediaStore.Images.Media.insertImage(this.getContentResolver(), img, null, null);
			}
			
			HK_File_util.getInstance().saveSignature(SignatureActivity.getSignature(), m_str_anjian,0);
			
			break;
		default:
			break;
		}		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The signature bitmap comes from SignatureActivity's static getter rather than the result
		// intent; a null bitmap leaves isSignature unchanged.
		if(requestCode == R.id.request_sign && resultCode == R.id.result_sign){
			Bitmap bmp = SignatureActivity.getSignature();
			if(bmp != null){
				isSignature = true;
				mSignatureView.setImageBitmap(bmp);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_btn_id:
			// Back in the title bar is ignored while a snapshot is being taken.
			if(!isSnapShot){
				finish();
			}
			break;
		case R.id.add_or_upload_id:
			// The add/upload button leads to the missing-document upload screen; the signature
			// button opens the drawing screen.
			uploadPhoto();
			break;
		case R.id.signature_btn_id:
			signature();
			break;
		default:
			break;
		}
	}
	
}
