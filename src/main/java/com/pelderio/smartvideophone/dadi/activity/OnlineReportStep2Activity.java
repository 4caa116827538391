/*
 * Collects an accident report's vehicle, reporter, other-party, place, time and cause details,
 * prefilled from the stored report data, and sends them to a web service in two chained requests.
 * Next validates the fields, writes them back to the report store and starts the policy query. Its
 * reply reaches mHandler as type 101 and, on success, starts the place query as type 102. A
 * successful place reply stores the place and opens step 5. Both queries report in steps that show
 * the shared progress dialog, dismiss it and then deliver the reply text. A wheel picker sets the
 * time, an OCR screen can fill the vehicle codes, and the cause dialog's choices depend on the
 * stored accident type.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_CheckPlace;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyCheck_Info;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线报案第二步，对报案基本信息查询
 */
public class OnlineReportStep2Activity extends Activity {
	
	/**
	 * Location, next and OCR buttons are hidden while the time wheels are open and shown again
	 * when the wheels close.
	 */
	private Button m_btn_location = null;
	private Button m_btn_next = null;
	private Button m_btn_ocr = null;
	
	/**
	 * Bound in mInitUI and read by the Next handler and mPolicyCheck; the other-party fields only
	 * take part in validation for two-vehicle reports.
	 */
	EditText m_edt_carnum;
	EditText m_edt_chejia;
	EditText m_edt_fdj;
	EditText m_edt_other_carnum;
	EditText m_edt_other_name;
	EditText m_edt_other_phone;
	EditText m_edt_pos;
	EditText m_edt_usephone;
	EditText m_edt_username;
	/**
	 * Time and cause are plain TextViews set by click handlers: time by the wheel picker's OK
	 * button, cause by the choice dialog.
	 */
	TextView m_edt_time;
	TextView m_edt_reason;
	
	/**
	 * Set from the IS_SINGLE extra, true when the extra is absent; false shows the other-party
	 * block and turns on the other-party check in Next.
	 */
	boolean m_isSingle = true;
	private LayoutInflater inflater = null;
	private View view = null;
	private RelativeLayout rl_other = null;
	/**
	 * One progress dialog shared by both query flows; each step 1 dismisses any existing one
	 * before showing a new one, so at most one is referenced at a time.
	 */
	private ProgressDialog pd = null;
	
	// 时间日历控件
	WheelView year;
	WheelView month;
	WheelView day;
	WheelView hour;
	WheelView min;
	// 当前时间
	int norYear;
	/**
	 * Filled once by getDataPick from the clock; norYear anchors the two-entry year wheel and the
	 * others set the initial wheel positions.
	 */
	int curYear;
	int curMonth;
	int curDate;
	int curMin;
	int curHour;

	// 点击时间日历以后的时间
	int n_year;
	/**
	 * Picker selection, seeded with the current time and recomputed after every wheel scroll; the
	 * OK button writes it into the time field.
	 */
	int n_month;
	int n_day;
	int n_min;
	int n_Hour;
	// 时间容器
	LinearLayout ll;
	/**
	 * Day adapter, replaced by initDay whenever the year or month changes the number of days.
	 */
	private NumericWheelAdapter numericWheelAdapter;
	private TextView mText_ok, mText_cancel;
	
	/**
	 * 我出险的说不清、两车碰撞按钮监听
	 */
	private class mOnReasonClickListenern implements View.OnClickListener{
		/**
		 * Picks the dialog layout from the stored accident type: type 1 offers only the
		 * unclear-cause choice, type 2 also offers two-car collision, and a view is built for
		 * these two types only. Choosing a real option writes its text into the cause field and
		 * closes the dialog. Next later rejects the placeholder text.
		 */
		@Override
		public void onClick(View v) {
			HK_SP_Report_Util gethut =new HK_SP_Report_Util(getApplicationContext());
			int gettype = gethut.mGetAccidentType();
			final Dialog dl = new Dialog(OnlineReportStep2Activity.this,R.style.myCornerDialog);
			View view = null;
			if (1 ==gettype) {
				LayoutInflater inflater = (LayoutInflater) OnlineReportStep2Activity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.radiobuttun_car2car, null);
				Button bs= (Button) view.findViewById(R.id.btnOK);
				Button btnClose= (Button) view.findViewById(R.id.btnClose);
				
				btnClose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dl.dismiss();
					}
				});
				
				RadioGroup rg= (RadioGroup) view.findViewById(R.id.rg);
				rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedid) {
						// In the type 1 layout the placeholder row only shows a toast and the
						// dialog stays open.
						if(R.id.rb_please_choose==checkedid){
							mShowMsg("请选择");
						}else if(R.id.rb_my_explain ==checkedid){
							m_edt_reason.setText("我也说不清楚");
							dl.dismiss();
						}
					}
				});
				// OK closes the dialog without touching the cause field.
				bs.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dl.dismiss();
						return;
					}
				});
			}else if(2 ==gettype){
				LayoutInflater inflater = (LayoutInflater) OnlineReportStep2Activity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.radiobuttun_10, null);
				RadioGroup rg= (RadioGroup) view.findViewById(R.id.rg);
				Button btnClose= (Button) view.findViewById(R.id.btnClose);
				btnClose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dl.dismiss();
					}
				});
				rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedid) {
						// Unlike type 1, choosing the placeholder here does nothing at all.
						if(R.id.rb_please_choose==checkedid){
						}else if(R.id.rb_explain ==checkedid){
							m_edt_reason.setText("我也说不清楚");
							dl.dismiss();
						}else if(R.id.rb_car2car ==checkedid){
							m_edt_reason.setText("两车碰撞");
							dl.dismiss();
						}
					}
				});
			}
			dl.setContentView(view);
			dl.show();
		}
	}

	/**
	 * The left button just finishes this screen, while the right button becomes a transparent
	 * cancel button that asks before aborting the report.
	 */
	private void initTitle() {
		TextView mT = (TextView) findViewById(R.id.txt_title);
		mT.setText("在线报案");

		Button mButtonLeft = (Button) findViewById(R.id.btn_mask_left);
		mButtonLeft.setVisibility(View.VISIBLE);
		mButtonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button mButtonCancel = (Button) findViewById(R.id.btn_mask_right);
		mButtonCancel.setBackgroundColor(Color.TRANSPARENT);
		mButtonCancel.setVisibility(View.VISIBLE);
		mButtonCancel.setText("取消");
		mButtonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 弹出具体对话框 
				 */
				mShowAbortDlg();

			}
		});
	}

	/******************** 以下是功能性函数 *****************/

	/**
	 * 取消报案
	 */
	public void mCancelReport() {
		/**
		 * 初始化变量
		 */
		HK_Web_URL_Thread m_WebThread = null;
		String url = "";
		String orgString = "http://IP:PORT/AxatpServer/CancelReport?"
				+ "voluntaryPolicyNumber=xx&ctplPolicyNumber=xx";
		String replaceString = "";

		/**
		 * 生成URL
		 */
		SrvPrefs mSrv = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String webip = mSrv.getWebIp();
		int port = mSrv.getWebPort();
		// 'IP:' is replaced before ':PORT', so the host gets its colon back and the port follows
		// it; a stored port of 8080 turns 'IP:PORT' into the host followed by ':8080'.
		replaceString = orgString.replace("IP:", webip + ":").replace(":PORT",
				":" + port);

		HK_SP_Base_Util mBaseUtil = new HK_SP_Base_Util(
				getApplicationContext());
		// These keys are written by mStorePolicyInfo, so before any successful policy query both
		// parameters go out as empty strings.
		String voluntaryPolicyNumber = mBaseUtil.mGetStringValue(
				"PolicyInfo_voluntaryPolicyNumber", "");
		String ctplPolicyNumber = mBaseUtil.mGetStringValue(
				"PolicyInfo_ctplPolicyNumber", "");

		replaceString = replaceString.replace("voluntaryPolicyNumber=xx",
				"voluntaryPolicyNumber=" + voluntaryPolicyNumber);
		replaceString = replaceString.replace("ctplPolicyNumber=xx",
				"ctplPolicyNumber=" + ctplPolicyNumber);

		url = replaceString;

		/**
		 * url连接
		 */
		Handler mHandler = null;
		// No handler is given and mHandler has no branch for 615, so this screen never reacts to
		// the cancel reply.
		m_WebThread = new HK_Web_URL_Thread(url, 615, mHandler);
		new Thread(m_WebThread).start();
	}
	
	/**
	 * 查询出险地信息接口
	 */
	public void mCheckPlaceInfo() {
		/**
		 * 初始化变量
		 */
		HK_Web_URL_Thread m_WebThread = null;
		String url = "";
		String orgString = "http://IP:PORT/AxatpServer/CheckPlace?"
				+ "LossPlace=xxx";
		String replaceString = "";

		// The place field is read when the policy reply arrives, not when Next was pressed, so
		// edits made while the policy query ran are the ones sent; URLEncoder uses the platform
		// default charset here.
		String str = m_edt_pos.getText().toString();
		String paraStr = URLEncoder.encode(str);

		/**
		 * 生成URL
		 */
		SrvPrefs mSrv = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String webip = mSrv.getWebIp();
		int port = mSrv.getWebPort();
		replaceString = orgString.replace("IP:", webip + ":").replace(":PORT",
				":" + port);

		replaceString = replaceString.replace("LossPlace=xxx", "LossPlace="
				+ paraStr);

		url = replaceString;

		/**
		 * url连接
		 */
		Handler mHandler = new mHandler();
		// Type 102 routes this request's handler messages to mParaCheckPlaceInfos.
		m_WebThread = new HK_Web_URL_Thread(url, 102, mHandler);
		new Thread(m_WebThread).start();
	}
	
	/**
	 * 查询出险地信息接口返回值
	 * 
	 * @param object_str
	 */
	public HK_CheckPlace mGetPlaceJsonInfo(String object_str) {
		// getString throws on the first missing key and the exception is only logged, so setters
		// before that key have run and later ones have not; text that is not JSON returns a bean
		// with nothing set. The caller decides on issuccess alone.
		HK_CheckPlace hk_CheckPlace = new HK_CheckPlace();
		JSONObject object = null;
		try {
			object = new JSONObject(object_str);

			/**
			 * 获得数据
			 */
			hk_CheckPlace.setIssuccess(object.getString("issuccess"));
			hk_CheckPlace.setErrorMessage(object.getString("errorMessage"));
			hk_CheckPlace.setCounty(object.getString("County"));
			hk_CheckPlace.setState(object.getString("State"));
			hk_CheckPlace.setLongitude(object.getString("Longitude"));
			hk_CheckPlace.setLatitude(object.getString("Latitude"));
			hk_CheckPlace.setCity(object.getString("City"));
			hk_CheckPlace.setPlace(object.getString("Place"));

		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
		}

		return hk_CheckPlace;
	}
	
	/**
	 * 查询保单信息接口返回值
	 * 
	 * @param object_str
	 */
	public HK_PolicyCheck_Info mGetPolicyJsonInfo(String object_str) {
		// Same pattern for the policy reply: fields are copied in order until a key is missing or
		// the text fails to parse, and the partly filled bean is still returned.
		HK_PolicyCheck_Info hk_PolicyCheck_Info = new HK_PolicyCheck_Info();
		JSONObject object = null;
		try {
			object = new JSONObject(object_str);

			/**
			 * 获得数据
			 */
			hk_PolicyCheck_Info.setIssuccess(object.getString("issuccess"));
			hk_PolicyCheck_Info.setErrorMessage(object
					.getString("errorMessage"));
			hk_PolicyCheck_Info.setVoluntaryPolicyNumber(object
					.getString("voluntaryPolicyNumber"));
			hk_PolicyCheck_Info.setCtplPolicyNumber(object
					.getString("ctplPolicyNumber"));
			hk_PolicyCheck_Info.setInsuredName(object.getString("insuredName"));
			hk_PolicyCheck_Info.setInsuredBrandModel(object
					.getString("insuredBrandModel"));
			hk_PolicyCheck_Info.setAgentCode(object.getString("agentCode"));
			hk_PolicyCheck_Info.setGoodCustomer(object
					.getString("goodCustomer"));
			hk_PolicyCheck_Info.setIsJoinGoodCustomer(object
					.getString("isJoinGoodCustomer"));
			hk_PolicyCheck_Info.setLocalPeccancyZize(object
					.getString("localPeccancyZize"));

		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
		}

		return hk_PolicyCheck_Info;
	}
	
	/**
	 * 初始化时间日历控件
	 */
	 public void mInitDatePicker() {
			// inflater must be set before getDataPick, which inflates the wheel layout with it;
			// the container also holds the OK and cancel texts that close it.
			inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ll = (LinearLayout) findViewById(R.id.pickerContainer);
			ll.addView(getDataPick());

			mText_ok = (TextView) findViewById(R.id.text_ok);
			mText_cancel = (TextView) findViewById(R.id.text_cancel);
			mText_cancel.setOnClickListener(new mOnCancelTimePickerClickListener());
			mText_ok.setOnClickListener(new mOnOKTimePickerClickListener());

		}
	
	/**
	 * 初始化UI
	 */
	public void mInitUI() {
		/**
		 * UI初始化
		 */
		m_btn_location = (Button) findViewById(R.id.btn2_location);
		// Binds the views, applies the IS_SINGLE layout, prefills from the report store, fills
		// gaps with defaults and wires the listeners. The show-time listener uses ll, which is
		// only set in mInitDatePicker, so onCreate must call both before any click.
		m_edt_carnum = (EditText) findViewById(R.id.edt2_carnum);
		m_edt_chejia = (EditText) findViewById(R.id.edt2_chejia);
		m_edt_fdj = (EditText) findViewById(R.id.edt2_fdj);
		m_edt_username = (EditText) findViewById(R.id.edt2_username);
		m_edt_usephone = (EditText) findViewById(R.id.edt2_usephone);
		m_edt_other_carnum = (EditText) findViewById(R.id.edt2_other_carnum);
		m_edt_other_name = (EditText) findViewById(R.id.edt2_other_name);
		m_edt_other_phone = (EditText) findViewById(R.id.edt2_other_phone);
		m_edt_pos = (EditText) findViewById(R.id.edt2_pos);
		m_edt_time = (TextView) findViewById(R.id.edt2_time);
		m_edt_reason = (TextView) findViewById(R.id.edt2_reason);
		// The phone can't be edited; the value loaded from the report store is replaced further
		// down by the login phone.
		m_edt_usephone.setEnabled(false);
		m_edt_time.setOnClickListener(new mOnShowTimePickerClickListener());
		m_btn_next = (Button) findViewById(R.id.btn2_next);
		m_btn_ocr = (Button) findViewById(R.id.btn2_ocr);

		rl_other = (RelativeLayout) findViewById(R.id.rl2_other);

		/**
		 * 设置单车双车
		 */
		Intent m_intent = getIntent();
		m_isSingle = m_intent.getBooleanExtra("IS_SINGLE", true);
		if (m_isSingle == true) {
			rl_other.setVisibility(View.GONE);
		} else {
			rl_other.setVisibility(View.VISIBLE);
		}

		/**
		 * 填写已经查询到的数据
		 */
		HK_SP_Report_Util mReportUtil = new HK_SP_Report_Util(
				getApplicationContext());
		m_edt_carnum.setText(mReportUtil.mGetCarNum());
		m_edt_chejia.setText(mReportUtil.mGetCarId());
		m_edt_fdj.setText(mReportUtil.mGetCarFDJ());
		m_edt_username.setText(mReportUtil.mGetReportName());
		m_edt_usephone.setText(mReportUtil.mGetReportPhone());
		m_edt_other_carnum.setText(mReportUtil.mGetOtherCarnum());
		m_edt_other_name.setText(mReportUtil.mGetOtherName());
		m_edt_other_phone.setText(mReportUtil.mGetOtherPhone());
		m_edt_time.setText(mReportUtil.mGetReportTime());
		m_edt_pos.setText(mReportUtil.mGetReportPos());

		/**
		 * 出险地址和出险时间可以为空
		 */
		if (TextUtils.isEmpty(m_edt_pos.getText().toString())) {
			// An empty stored position falls back to the address held by HK_NetGPS.
			m_edt_pos.setText(HK_NetGPS.getInstance(getApplicationContext())
					.getM_addr());
		}

		if (TextUtils.isEmpty(m_edt_time.getText().toString())) {
			/**
			 * 获取系统时间
			 */
			SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time_now = mDate.format(new Date());
			m_edt_time.setText(time_now);
		}

		if (TextUtils.isEmpty(m_edt_reason.getText().toString())) {
			// '请选择' is the placeholder that Next rejects and the cause dialog replaces.
			m_edt_reason.setText("请选择");
		}

		/**
		 * 电话默认为登录时的电话
		 */
		AppPrefs mApp = SharedPrefsFactory.getAppPrefs(getApplicationContext());
		// Overrides the report phone loaded above, so after setup this field shows the login
		// phone.
		String phone = mApp.getPhoneNum();
		m_edt_usephone.setText(phone);

		/**
		 * 下一步
		 */
		m_btn_next.setOnClickListener(new mOnNextClickListener());

		/**
		 * 拍照识别
		 */
		m_btn_ocr.setOnClickListener(new mOnOcrClickListener());
		
		m_edt_reason.setOnClickListener(new mOnReasonClickListenern());
		
		/**
		 * 发生地定位
		 */
		m_btn_location.setOnClickListener(new mOnLocationClickListener());
	}
	
	/**
	 * 处理出险地查询接口返回值
	 */
	public void mParaCheckPlaceInfos(int index, String str) {
		// Steps 1 and 2 show and hide the progress dialog, and step 3 handles the reply. Where
		// issuccess is '1', the place is stored and step 5 opens. Where it is '3', a plain alert
		// shows the server message. Any other value, including one from a reply that failed to
		// parse, shows the phone dialog with the server message or a fixed maintenance text.
		HK_CheckPlace place = null;
		switch (index) {
		case 1:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(OnlineReportStep2Activity.this, "加载",
					"正在加载数据……");
			break;

		case 2:

			if (pd != null) {
				pd.dismiss();
				pd = null;
			}

			break;

		case 3:
			if (!TextUtils.isEmpty(str)) {
				place = mGetPlaceJsonInfo(str);
				/**
				 * 报案完成
				 */
				if ("1".equals(place.getIssuccess())) {
					// Storing first also rewrites the place field and the report position, so
					// onPause and onResume keep the server's place.
					mStorePlaceInfo(place);

					/**
					 * 跳转
					 */
					Intent t = new Intent();
					t.setClass(OnlineReportStep2Activity.this, OnlineReportStep5Activity.class);
					startActivity(t);

				}
				/**
				 * 报案终止
				 */
				else if ("3".equals(place.getIssuccess())) {

					mShowAlertDlg("" + place.getErrorMessage() + "");

				}
				/**
				 * 报案失败
				 */
				else {
					if ( !TextUtils.isEmpty(place.getErrorMessage())) {
						mShowPhoneDlg("" + place.getErrorMessage() + "");
					} else {
						mShowPhoneDlg("您好，系统维护中，请拨打安盛天平电话解决");
					}
				}
			} else {
				// An empty reply gets the same maintenance dialog as a failed one.
				mShowPhoneDlg("您好，系统维护中，请拨打安盛天平电话解决");
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 获取到被保险人所有信息
	 */
	public void mParaPolicyCheckInfos(int index, String str) {
		// Same steps as mParaCheckPlaceInfos, with no default branch. On issuccess '1' the place
		// request starts before the policy fields are stored. Its reply can only be handled after
		// this message returns, so the stores finish first.
		HK_PolicyCheck_Info policy = null;
		switch (index) {
		case 1:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(OnlineReportStep2Activity.this, "加载",
					"正在加载数据……");
			break;

		case 2:

			if (pd != null) {
				pd.dismiss();
				pd = null;
			}

			break;

		case 3:
			if (!TextUtils.isEmpty(str)) {
				policy = mGetPolicyJsonInfo(str);

				if ("1".equals(policy.getIssuccess())) {
					/**
					 * 查询出险地点信息
					 */
					mCheckPlaceInfo();
					mStorePolicyInfo(policy);

				} else {
					if (!TextUtils.isEmpty(policy.getErrorMessage())) {
						mShowPhoneDlg("" + policy.getErrorMessage() + "");
					} else {
						mShowPhoneDlg("您好，系统维护中，请拨打安盛天平电话解决");
					}

				}
			} else {
				mShowPhoneDlg("您好，系统维护中，请拨打安盛天平电话解决");
			}
			break;

		}
	}
	
	
	
	/**
	 * 报案前相关件查询
	 */
	public void mPolicyCheck() {
		/**
		 * 初始化变量
		 */
		HK_Web_URL_Thread m_WebThread = null;
		// Fills plate, frame number, engine number, accident time and phone into the template
		// after URL-encoding each. The time is the field's raw text, so in 'HH:mm' the colon
		// becomes %3A and a space becomes '+'.
		String url = "";
		String orgString = "http://IP:PORT/AxatpServer/PolicyCheck?"
				+ "vehicleLicenceCode=xxx&engineNo=xxx&vehicleFrameCode=xxx&LossDate=xxx&PrimaryPhone=xxx";
		String replaceString = "";

		/**
		 * 获取参数值
		 */
		String vehicleLicenceCode = m_edt_carnum.getText().toString();
		vehicleLicenceCode = URLEncoder.encode(vehicleLicenceCode);
		String vehicleFrameCode = m_edt_chejia.getText().toString();
		vehicleFrameCode = URLEncoder.encode(vehicleFrameCode);
		String engineNo = m_edt_fdj.getText().toString();
		engineNo = URLEncoder.encode(engineNo);
		String LossDate = m_edt_time.getText().toString();
		LossDate = URLEncoder.encode(LossDate);
		String PrimaryPhone = m_edt_usephone.getText().toString();
		PrimaryPhone = URLEncoder.encode(PrimaryPhone);

		/**
		 * 生成URL
		 */
		SrvPrefs mSrv = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String webip = mSrv.getWebIp();
		int port = mSrv.getWebPort();
		replaceString = orgString.replace("IP:", webip + ":").replace(":PORT",
				":" + port);

		replaceString = replaceString.replace("vehicleLicenceCode=xxx",
				"vehicleLicenceCode=" + vehicleLicenceCode);
		replaceString = replaceString.replace("engineNo=xxx", "engineNo="
				+ engineNo);
		replaceString = replaceString.replace("vehicleFrameCode=xxx",
				"vehicleFrameCode=" + vehicleFrameCode);
		replaceString = replaceString.replace("LossDate=xxx", "LossDate="
				+ LossDate);
		replaceString = replaceString.replace("PrimaryPhone=xxx",
				"PrimaryPhone=" + PrimaryPhone);

		url = replaceString;

		/**
		 * url连接
		 */
		Handler mHandler = new mHandler();
		// Type 101 routes replies to mParaPolicyCheckInfos. The handler is created here on the UI
		// thread, so its callbacks may touch views.
		m_WebThread = new HK_Web_URL_Thread(url, 101, mHandler);
		new Thread(m_WebThread).start();
	}
	
	/**
	 * 对话框
	 */
	public void mShowAlertDlg(String message) {
		// Both buttons only dismiss, leaving the screen open so the input can be changed.
		LayoutInflater inflaterDl = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Dialog dialog = new Dialog(this, R.style.myCornerDialog);

		View layout = inflaterDl.inflate(R.layout.dialog_alert, null);
		Button btnClose = (Button) layout.findViewById(R.id.btn_close);
		Button btnOK = (Button) layout.findViewById(R.id.btn_OK);
		TextView tText = (TextView) layout.findViewById(R.id.text_content);
		tText.setText(message);

		btnClose.setOnClickListener(new mOnAlertCancelClickListener(dialog));
		btnOK.setOnClickListener(new mOnAlertOKClickListener(dialog));

		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * 取消报案对话框
	 */
	public void mShowAbortDlg() {
		// Close keeps the report; OK cancels it on the server, returns to step 1 and finishes this
		// screen.
		LayoutInflater inflaterDl = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Dialog dialog = new Dialog(this, R.style.myCornerDialog);

		View layout = inflaterDl.inflate(R.layout.dialog_btn_cancel_report,
				null);
		Button btnClose = (Button) layout.findViewById(R.id.btn_close);
		Button btnOK = (Button) layout.findViewById(R.id.btn_OK);

		btnClose.setOnClickListener(new mOnExitCancelClickListener(dialog));
		btnOK.setOnClickListener(new mOnExitOKClickListener(dialog));

		dialog.setContentView(layout);
		dialog.show();
	}
	
	public void mShowMsg(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 对话框
	 */
	public void mShowPhoneDlg(String message) {
		// Of the four buttons, close finishes this screen and OK does nothing. The call button
		// dials a fixed number, and cancel dismisses the dialog.
		LayoutInflater inflaterDl = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Dialog dialog = new Dialog(this, R.style.myCornerDialog);

		View layout = inflaterDl.inflate(R.layout.dialog_alert_phone, null);
		Button btnClose = (Button) layout.findViewById(R.id.btn_close);
		Button btnOK = (Button) layout.findViewById(R.id.btn_OK);
		Button btnPhone = (Button) layout.findViewById(R.id.btn_only_phone);
		Button btnCancel = (Button) layout.findViewById(R.id.btn_phone_cancel);
		TextView tText = (TextView) layout.findViewById(R.id.text_content);
		tText.setText(message);

		btnClose.setOnClickListener(new mOnPhoneAlertCancelClickListener());
		btnOK.setOnClickListener(new mOnPhoneAlertOKClickListener());
		btnPhone.setOnClickListener(new mOnPhoneAlertPhoneClickListener());
		btnCancel.setOnClickListener(new mOnPhoneAlertNoClickListener(dialog));

		dialog.setContentView(layout);
		dialog.show();
	}
	/**
	 * 存储出险地信息
	 * 
	 * @param place
	 */
	public void mStorePlaceInfo(HK_CheckPlace place) {
		// Saves the server's place data under six CheckPlace keys. It also replaces the report
		// position and the place field with the server's place text, so later steps and onResume
		// see that value.
		HK_SP_Base_Util mBaseUtil = new HK_SP_Base_Util(
				getApplicationContext());
		mBaseUtil.mStoreStringValue("CheckPlace_State", place.getState());
		mBaseUtil.mStoreStringValue("CheckPlace_City", place.getCity());
		mBaseUtil.mStoreStringValue("CheckPlace_County", place.getCounty());
		mBaseUtil.mStoreStringValue("CheckPlace_Place", place.getPlace());
		mBaseUtil.mStoreStringValue("CheckPlace_Longitude",
				place.getLongitude());
		mBaseUtil
				.mStoreStringValue("CheckPlace_Latitude", place.getLatitude());

		HK_SP_Report_Util mReportUtil = new HK_SP_Report_Util(
				getApplicationContext());
		/************************************ 设置出险地 ***************************************************/
		mReportUtil.mSetReportPos(place.getPlace());

		m_edt_pos.setText(place.getPlace());
	}
	
	/**
	 * 解析并存储出险人的所有信息
	 * 
	 * @param policy
	 */
	public void mStorePolicyInfo(HK_PolicyCheck_Info policy) {

		// Stores the policy reply under PolicyInfo keys; mCancelReport later reads the two policy
		// numbers back from these keys.
		HK_SP_Base_Util mBaseUtil = new HK_SP_Base_Util(getApplicationContext());
		mBaseUtil.mStoreStringValue("PolicyInfo_voluntaryPolicyNumber",
				policy.getVoluntaryPolicyNumber());
		mBaseUtil.mStoreStringValue("PolicyInfo_ctplPolicyNumber",
				policy.getCtplPolicyNumber());
		mBaseUtil.mStoreStringValue("PolicyInfo_insuredName",
				policy.getInsuredName());
		mBaseUtil.mStoreStringValue("PolicyInfo_insuredBrandModel",
				policy.getInsuredBrandModel());
		mBaseUtil.mStoreStringValue("PolicyInfo_agentCode",
				policy.getAgentCode());
		mBaseUtil.mStoreStringValue("PolicyInfo_goodCustomer",
				policy.getGoodCustomer());
		mBaseUtil.mStoreStringValue("PolicyInfo_isJoinGoodCustomer",
				policy.getIsJoinGoodCustomer());
		mBaseUtil.mStoreStringValue("PolicyInfo_localPeccancyZize",
				policy.getLocalPeccancyZize());

	}
	
	
	
	/**
	 * Keeps the dialog it closes; the null check makes a listener built with null do nothing.
	 */
	private class mOnAlertCancelClickListener implements View.OnClickListener {

		Dialog mDialog = null;

		public mOnAlertCancelClickListener(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

	}

	/**
	 * Identical to the cancel listener: OK on the alert only dismisses it.
	 */
	private class mOnAlertOKClickListener implements View.OnClickListener {

		Dialog mDialog = null;

		public mOnAlertOKClickListener(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

	}
	
	
	/**
	 * 发生地定位
	 */
	private class mOnLocationClickListener implements View.OnClickListener {

		/**
		 * Opens the location screen. onPause saves the place field first, and on return onResume
		 * loads any non-empty stored position into it.
		 */
		@Override
		public void onClick(View v) {
			Intent t = new Intent();
			t.setClass(OnlineReportStep2Activity.this,
					OnlineReportLocationActivity.class);
			startActivity(t);
		}

	}
	
	/**
	 * Hides the wheels and restores the buttons hidden when the picker opened, leaving the time
	 * field unchanged.
	 */
	private class mOnCancelTimePickerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ll.setVisibility(View.GONE);
			m_btn_location.setVisibility(View.VISIBLE);
			m_btn_ocr.setVisibility(View.VISIBLE);
			m_btn_next.setVisibility(View.VISIBLE);

		}
	}
	/**
	 * Writes the selection without zero padding: month 3, day 5, hour 9 and minute 7 give a text
	 * ending in '-3-5 9:7'.
	 */
	private class mOnOKTimePickerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ll.setVisibility(View.GONE);
			m_btn_location.setVisibility(View.VISIBLE);
			m_btn_ocr.setVisibility(View.VISIBLE);
			m_btn_next.setVisibility(View.VISIBLE);
			m_edt_time.setText(n_year + "-" + n_month + "-" + n_day + " "+n_Hour+":"+n_min);

		}
	}
	
	/**
	 * Only closes the abort dialog; the report continues on this screen.
	 */
	private class mOnExitCancelClickListener implements View.OnClickListener {

		Dialog mDialog = null;

		public mOnExitCancelClickListener(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

	}
	
	/**
	 * 确认取消报案
	 */

	private class mOnExitOKClickListener implements View.OnClickListener {

		/**
		 * Dismisses the dialog, sends the cancel request without waiting for a reply, opens step 1
		 * and finishes this screen.
		 */
		Dialog mDialog = null;

		public mOnExitOKClickListener(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mCancelReport();
			/**
			 * 跳转
			 */
			Intent t = new Intent();
			t.setClass(OnlineReportStep2Activity.this,
					OnlineReportStep1Activity.class);
			startActivity(t);

			finish();

		}

	}

	/**
	 * Validates in order, stopping at the first failure with a toast. Plate, frame or engine
	 * number must be non-blank, and so must name and phone. A two-vehicle collision needs one
	 * other-party field, then place, time and a chosen cause. All values are then saved to the
	 * report store and the policy query starts.
	 */
	private class mOnNextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			/**
			 * 
			 *            出险人证件号码 出险人姓名 出险人姓名 //可以为空 出险人电话 //可以为空 出险地 出险时间
			 *            个人单车，可以不需要传 个人两车传入
			 * 
			 */

			String carnum = m_edt_carnum.getText().toString();
			String chejia = m_edt_chejia.getText().toString();
			String fdj = m_edt_fdj.getText().toString();
			String username = m_edt_username.getText().toString();
			String usephone = m_edt_usephone.getText().toString();
			String other_carnum = m_edt_other_carnum.getText().toString();
			String other_username = m_edt_other_name.getText().toString();
			String other_userphone = m_edt_other_phone.getText().toString();
			String pos = m_edt_pos.getText().toString();
			String time = m_edt_time.getText().toString();
			String reason  = m_edt_reason.getText().toString();

			/**
			 * 信息不足无法进行保）查询
			 */
			if ( TextUtils.isEmpty(carnum.trim()) &&
					TextUtils.isEmpty(chejia.trim()) &&
					TextUtils.isEmpty(fdj.trim())){
				Toast.makeText(getApplicationContext(), "出险车的车牌号、车架号、发动机号不能都为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(username.trim())) {
				Toast.makeText(getApplicationContext(), "被保险人姓名不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(usephone.trim())) {
				Toast.makeText(getApplicationContext(), "被保险人电话不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			/**
			 * 判断两车是否为空,只有在两车的时候且为两车出险的时候才进行非空验证
			 */
			if ( !m_isSingle && TextUtils.equals("两车碰撞",reason) ) {
				
				// Rejects only when all three are empty; unlike the owner checks these values are
				// not trimmed, so whitespace alone counts as filled.
				if ( TextUtils.isEmpty(other_carnum)
						&& TextUtils.isEmpty(other_username)
						&& TextUtils.isEmpty(other_userphone)) {
					Toast.makeText(getApplicationContext(), "三方车信息在没有定责之前不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			/**
			 * 出险地
			 */
			if (TextUtils.isEmpty(pos)) {
				Toast.makeText(getApplicationContext(), "出险地不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			/**
			 * 出险时间
			 */
			if (TextUtils.isEmpty(time)) {
				Toast.makeText(getApplicationContext(), "出险时间不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The placeholder counts as no cause, so an untouched cause field fails here.
			if (TextUtils.isEmpty(reason) || "请选择".equals(reason)) {
				Toast.makeText(getApplicationContext(), "事故原因不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			/**
			 * 更新本地数据 存储到SP里面
			 */
			HK_SP_Report_Util mReportUtil = new HK_SP_Report_Util(
					getApplicationContext());
			// Other-party values are saved even for single-vehicle reports, where the block is
			// hidden and keeps whatever was prefilled.
			mReportUtil.mSetCarNum(carnum);
			mReportUtil.mSetCarId(chejia);
			mReportUtil.mSetCarFDJ(fdj);
			mReportUtil.mSetReportName(username);
			mReportUtil.mSetReportPhone(usephone);
			mReportUtil.mSetOtherCarnum(other_carnum);
			mReportUtil.mSetOtherName(other_username);
			mReportUtil.mSetOtherPhone(other_userphone);
			mReportUtil.mSetReportPos(pos);
			mReportUtil.mSetReportTime(time);
			mReportUtil.mSetReportReason(reason);

			/**
			 * 保险信息查询
			 */
			mPolicyCheck();// 进行保险查询

		}

	}

	/**
	 * phone对话框取消
	 */
	private class mOnPhoneAlertCancelClickListener implements
			View.OnClickListener {

		/**
		 * Close on the phone dialog ends this whole screen, not just the dialog.
		 */
		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * phone对话框正常
	 */
	private class mOnPhoneAlertOKClickListener implements
			View.OnClickListener {
		/**
		 * 什么也不做
		 */
		@Override
		public void onClick(View v) {

		}

	}
	/**
	 * 不拨打电话
	 */
	private class mOnPhoneAlertNoClickListener implements
			View.OnClickListener {

		/**
		 * Nulled after dismissing so a second click does nothing.
		 */
		Dialog mDialog;

		public mOnPhoneAlertNoClickListener(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		}

	}
	/**
	 * 拨打电话
	 */
	private class mOnPhoneAlertPhoneClickListener implements
			View.OnClickListener {
		/**
		 * ACTION_CALL starts the call directly instead of opening the dialer, which requires the
		 * call-phone permission.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(
					Intent.ACTION_CALL, Uri.parse("tel:"
							+ "12345678"));
			startActivity(intent);
		}

	}

	/**
	 * Handler 统一处理
	 * 
	 */
	public class mHandler extends Handler {
		/**
		 * arg1 picks the flow, 101 for policy and 102 for place, and any other type is ignored.
		 * Messages run on the UI thread, where these handlers are created.
		 */
		@Override
		public void handleMessage(Message msg) {
			// HK_Web_URL_Thread sends arg1 = type, arg2 = step, obj = reply
			String ret_str = (String) msg.obj;
			if (msg.arg1 == 101) {
				mParaPolicyCheckInfos(msg.arg2, ret_str);
			}
			else if( msg.arg1 == 102){
				/**
				 * 处理出险地查询结果
				 */
				mParaCheckPlaceInfos(msg.arg2, ret_str);
			}
		}
	}
	
	/**
	 * 生成滚轮
	 */
	private View getDataPick() {
		// Reads the clock once, builds five wheels and sets them to now. The year wheel holds last
		// year and this year, so index 1 is the current year. Month and day indices are the value
		// minus one, and hour and minute indices equal their values. The n_* fields are seeded so
		// OK before any scroll writes the current time.
		Calendar c = Calendar.getInstance();
		norYear = c.get(Calendar.YEAR);
		curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		curDate = c.get(Calendar.DATE);
		curHour = c.get(Calendar.HOUR_OF_DAY);
		curMin = c.get(Calendar.MINUTE);

		curYear = norYear;
		view = inflater.inflate(R.layout.date_picker_time_choice, null);
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this, norYear - 1,
				norYear);

		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.addScrollingListener(scrollListener);

		// month
		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				this, 1, 12, "%02d");
		numericWheelAdapter1.setLabel("月");
		month.setViewAdapter(numericWheelAdapter1);
		month.addScrollingListener(scrollListener);

		// day
		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel must be found first, and initDay must run before day.setCurrentItem so an
		// adapter of the right length exists.
		initDay(curYear, curMonth);
		day.addScrollingListener(scrollListener);

		// hour
		hour = (WheelView) view.findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 0, 23, "%02d");
		numericWheelAdapter2.setLabel("时");
		hour.setViewAdapter(numericWheelAdapter2);
		hour.addScrollingListener(scrollListener);

		// min
		min = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
				this, 0, 59, "%02d");
		numericWheelAdapter3.setLabel("分");
		min.setViewAdapter(numericWheelAdapter3);
		min.addScrollingListener(scrollListener);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		min.setVisibleItems(7);

		year.setCurrentItem(1);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		hour.setCurrentItem(curHour);
		min.setCurrentItem(curMin);

		n_year = norYear;
		n_month = curMonth;
		n_day = curDate;
		n_Hour = curHour;
		n_min = curMin;
		return view;
	}
	/*
	 * 计算某月天数
	 */
	private int getDay(int year, int month) {
		// A year divisible by 4 makes month 2 give 29 days, and other Februaries give 28. Months
		// 1, 3, 5, 7, 8, 10 and 12 give 31, and all others 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * 初始化天数
	 */
	final void initDay(int year, int month) {

		// Rebuilds the day wheel as 1..getDay(year, month) and clamps the selection to the last
		// day: with day 31 (index 30) selected, switching to month 4 drops the index to 29.
		numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year,
				month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
		if (day.getCurrentItem() > getDay(year, month) - 1) {
			day.setCurrentItem(getDay(year, month) - 1);
		}
	}

	
	/**
	 * Assigned during construction, before onCreate, so getDataPick can attach it although it is
	 * declared further down. After any wheel stops, the whole selection is recomputed and the day
	 * wheel is rebuilt for the new month.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
			// 年份滚轮从 norYear - 1 开始
			n_year = norYear - 1 + year.getCurrentItem();
			n_month = month.getCurrentItem() + 1;
			n_day = day.getCurrentItem() + 1;
			n_Hour = hour.getCurrentItem();
			n_min = min.getCurrentItem();

			initDay(n_year, n_month);
			// Read again because initDay may have moved the day index while clamping.
			n_day = day.getCurrentItem() + 1;
		}
	};

	
	/**
	 * 时间日历
	 */
	private class mOnShowTimePickerClickListener implements View.OnClickListener {
		/**
		 * Opens the wheels and hides the three buttons until OK or cancel brings them back.
		 */
		@Override
		public void onClick(View v) {
			ll.setVisibility(View.VISIBLE);
			m_btn_location.setVisibility(View.GONE);
			m_btn_ocr.setVisibility(View.GONE);
			m_btn_next.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 拍照识别
	 */
	private class mOnOcrClickListener implements View.OnClickListener {

		/**
		 * Checks the camera permission for this package before opening the photo screen with
		 * request 101. Otherwise the toast shows the check result, which is always 'ca
		 * permission:false' on this branch.
		 */
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(OnlineReportStep2Activity.this,
					PhotoActivity.class);
			PackageManager pm = getPackageManager();
			boolean permission = (PackageManager.PERMISSION_GRANTED == pm
					.checkPermission(
							"android.permission.CAMERA",
							getPackageName()));
			if (permission) {
				startActivityForResult(i, 101);
			} else {
				Toast.makeText(getApplicationContext(), "ca permission:"
						+ permission, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * ocr 拍照结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 101 is handled, and resultCode is not checked; a null intent returns early.
		// With PHOTO_TYPE '2', the OCR values are read from the base store rather than the intent.
		// Each non-empty value replaces its field, and empty ones leave the typed text alone.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 101:
			/**
			 * 直接修改TextView的值
			 */
			try {
				if (data == null) {
					return;
				} else {
					String action = data.getStringExtra("PHOTO_TYPE");
					if ("2".equals(action)) {
						/**
						 * 获取结果
						 */
						HK_SP_Base_Util mUtil = new HK_SP_Base_Util(
								getApplicationContext());
						String chepai = mUtil.mGetStringValue(
								"PHOTO_OCR_CHEPAI_ID", "");
						String chejia = mUtil.mGetStringValue(
								"PHOTO_OCR_CHEJIA_ID", "");
						String fdj = mUtil
								.mGetStringValue("PHOTO_OCR_FDJ_ID", "");

						/**
						 * 设置结果
						 */
						if (!TextUtils.isEmpty(chejia)) {
							m_edt_chejia.setText(chejia);
						}
						if (!TextUtils.isEmpty(fdj)) {
							m_edt_fdj.setText(fdj);
						}
						if (!TextUtils.isEmpty(chepai)) {
							m_edt_carnum.setText(chepai);
						}

					}
				}
			} catch (java.lang.NullPointerException e) {
				e.printStackTrace();
			}

			break;
		}

	}

	/**
	 * The window feature must be requested before setContentView. initTitle and mInitUI need the
	 * inflated views, and mInitDatePicker fills the container the time field's listener shows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_report_step2_activity);

		initTitle();
		/**
		 * 初始化UI
		 */
		mInitUI();
		/**
		 * 初始化时间控件
		 */
		mInitDatePicker();

	}

	/**
	 * Activity 生命周期
	 * 
	 * 出险地写到SharedPreferences
	 */

	@Override
	protected void onPause() {
		// Saves the current place text. When onResume runs on return, it loads this value or a
		// newer stored one rather than an older one.
		super.onPause();

		HK_SP_Report_Util m_ReportUtil = new HK_SP_Report_Util(
				getApplicationContext());
		m_ReportUtil.mSetReportPos(m_edt_pos.getText().toString());

	}
	
	@Override
	protected void onResume() {
		// Closes any progress dialog still shown and reloads a non-empty stored position. The
		// stored cause is restored only when it fits the accident type: type 1 takes any cause
		// except two-car collision, and type 2 only its two offered choices. An empty cause falls
		// back to the placeholder.
		super.onResume();
		
		/**
		 * 关闭进度条
		 */
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		HK_SP_Report_Util m_ReportUtil = new HK_SP_Report_Util(
				getApplicationContext());
		String savedPos = m_ReportUtil.mGetReportPos();
		if (!TextUtils.isEmpty(savedPos)) {
			m_edt_pos.setText(savedPos);
		}
		
		int accidentType =m_ReportUtil.mGetAccidentType();
		if(1 ==accidentType){
			if(!"两车碰撞".equals(m_ReportUtil.mGetReportReason())){
				m_edt_reason.setText(m_ReportUtil.mGetReportReason());
			}
		}else if(2 ==accidentType){
			if("两车碰撞".equals(m_ReportUtil.mGetReportReason())||"我也说不清楚".equals(m_ReportUtil.mGetReportReason())){
				m_edt_reason.setText(m_ReportUtil.mGetReportReason());
			}
		}
		
		if (TextUtils.isEmpty(m_edt_reason.getText().toString())) {
			m_edt_reason.setText("请选择");
		}
		
		
	}
	

}
