/*
 * Shows a map with the device's location and a list of repair shops returned by a web server, and
 * drops a marker for whichever shop the user taps. At startup it asks for shops near the current
 * GPS position. A typed address takes two requests: request code 102 has the server resolve the
 * address, and on success request code 101 fetches shops for the resolved place and coordinates.
 * Background request threads report back through mHandler, which routes each message by request
 * code to the matching parse method. Those methods fill m_place_list and the adapter-backed
 * m_xiuli_list.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.pelderio.smartvideophone.dadi.adapter.HK_RepairShopAdapter;
import com.pelderio.smartvideophone.dadi.bean.HK_CheckPlace;
import com.pelderio.smartvideophone.dadi.bean.HK_RepairshopQuery;
import com.pelderio.smartvideophone.dadi.bean.HK_XiuLiPos_Info;
import com.pelderio.smartvideophone.dadi.bean.HK_repairshop;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修理厂查询
 */
public class XiuliChangActivity extends Activity implements LocationSource,
		AMapLocationListener {

	/**
	 * Map obtained from mMapView in mInitUI; it stays null until then, so setUpMap and addMarker
	 * depend on mInitUI having run.
	 */
	private AMap aMap;

	private MapView mMapView = null;

	private ListView m_pos_list;

	private TextView m_txt_info;

	private EditText m_edt_pos;

	private ImageView m_img_search;

	private HK_RepairShopAdapter adapter;

	/**
	 * Display rows for the adapter, built in the same order as m_place_list so a list position
	 * indexes both.
	 */
	private List<HK_XiuLiPos_Info> m_xiuli_list = new ArrayList<HK_XiuLiPos_Info>();

	/**
	 * Raw shop records from the last successful query, replaced wholesale on each result; the
	 * item-click handler reads coordinates from here.
	 */
	List<HK_repairshop> m_place_list = new ArrayList<HK_repairshop>();

	/**
	 * At most one loading dialog exists at a time: every show first dismisses and clears the
	 * previous one.
	 */
	private ProgressDialog pd = null;

	/**
	 * Callback supplied by the map's location layer in activate and cleared in deactivate; fixes
	 * are forwarded only while it is set.
	 */
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.a_layout_xiulichang);

		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写

		// mInitUI must follow mMapView.onCreate because it calls getMap, and mPolicyCheck runs
		// last so the list and adapter exist before any result arrives.
		initTitle();
		mInitUI();
		mPolicyCheck();
	}

	// 标题栏设置
	private void initTitle() {
		TextView title = (TextView) this.findViewById(R.id.txt_title);
		title.setText("附近修理厂");

		Button btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XiuliChangActivity.this.finish();
			}
		});

		Button btn_ring = (Button) this.findViewById(R.id.btn_ring);
		btn_ring.setBackgroundColor(Color.TRANSPARENT);
		btn_ring.setVisibility(View.GONE);
		btn_ring.setText("取消");
		btn_ring.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShowAbortDlg();

			}
		});
	}

	/**
	 * 初始化
	 */
	private void setUpMap() {
		// Zoom level 16 matches the zoom addMarker uses, so jumping to a shop keeps the same
		// scale.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.pos));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity as the location source makes the map call activate when the
		// location layer is enabled on the next lines and deactivate when it is turned off.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view needs each lifecycle event forwarded, as in onResume, onPause and
		// onSaveInstanceState. The location client is destroyed too, because deactivate may not
		// have run.
		mMapView.onDestroy();
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only fixes with error code 0 reach the map to draw the location dot. Failed fixes are
		// logged, and fixes arriving after deactivate are dropped because mListener is null.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The client is created and started only once. A repeated activate just swaps the
		// listener, while deactivate nulls the client so the next activate builds a fresh one.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener first means a late fix from the stopping client is ignored by
		// onLocationChanged.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 添加标记点，并将地图移动到该点
	 */
	public void addMarker(String strName, String strPos, String strLatitude,
			String strLongitude) {
		// 定义图标点
		LatLng latLng = new LatLng(Double.valueOf(strLatitude),
				Double.valueOf(strLongitude));

		// The coordinate strings parsed above must be numeric. Double.valueOf throws on null or
		// non-numeric text such as an empty field, so a malformed server record fails here before
		// any marker is added.
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.title(strName).snippet(strPos);
		markerOption.draggable(false);// 是否允许拖动
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(this.getResources(), R.drawable.pos_end)));
		markerOption.visible(true);// 控制开始时是否显示图标

		// Earlier markers are never removed, so each tapped shop adds another pin. The info window
		// opens at once and the camera centres on the pin at zoom 16.
		Marker marker = aMap.addMarker(markerOption);
		marker.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

	}

	/**
	 * 初始化界面
	 */
	public void mInitUI() {
		m_pos_list = (ListView) this.findViewById(R.id.lst_pos);
		m_txt_info = (TextView) this.findViewById(R.id.txt_info);
		m_edt_pos = (EditText) this.findViewById(R.id.edt_pos);
		m_img_search = (ImageView) this.findViewById(R.id.img_search);
		// The adapter holds the same list instance that mParaPlaceInfos clears and refills, so
		// refreshing only needs notifyDataSetChanged.
		adapter = new HK_RepairShopAdapter(this, m_xiuli_list);
		m_pos_list.setAdapter(adapter);
		m_pos_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight into m_place_list because both lists are filled in one
				// loop in the same order.
				HK_repairshop place = m_place_list.get(position);
				addMarker(place.getRepairerName(), place.getAddress(),
						place.getLatitude(), place.getLongitude());

			}
		});
		
		m_img_search.setOnClickListener(new mOnSearchClickListener());


		// The guard keeps the map style and location source from being set up twice if mInitUI is
		// called again.
		if (aMap == null) {
			aMap = mMapView.getMap();

			setUpMap();
		}
	}

	/**
	 * 查询
	 */
	public void searchPos() {
		// Empty input stops here with a toast, so no request is sent with a blank address.
		if (TextUtils.isEmpty(m_edt_pos.getText().toString())) {
			mShowMsg("请输入要查询的地址");
		} else {
			mCheckPlaceInfo();
		}

	}

	// 处理修理厂查询结果
	public void mParaPlaceInfos(int flag, String info) {
		// State 1 shows the loading dialog, state 2 dismisses it, and state 3 carries the response
		// body in info.
		switch (flag) {
		case 1:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(this, "加载", "正在加载数据……");

			break;
		case 2:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}

			break;

		case 3:

			// An empty body is treated like a server failure and resets the count text to zero.
			if (!TextUtils.isEmpty(info)) {
				HK_RepairshopQuery place = mGetPolicyJsonInfo(info);
				// The literal comes first, so a null success flag reads as failure instead of
				// throwing.
				if ("1".equals(place.getIssuccess())) {
					m_xiuli_list.clear();

					m_place_list = place.getM_RepairShopList();
					m_txt_info.setText("    共找到" + m_place_list.size() + "条结果");
					for (int i = 0; i < m_place_list.size(); i++) {
						HK_XiuLiPos_Info info1 = new HK_XiuLiPos_Info();
						info1.setCom(m_place_list.get(i).getRepairerName());
						info1.setPos(m_place_list.get(i).getAddress());
						// Each row gets the shop name, the address and the contact phone, the last
						// stored through setDistance.
						info1.setDistance(m_place_list.get(i).getContactPhone());

						m_xiuli_list.add(info1);
						adapter.mSetData(m_xiuli_list);
						adapter.notifyDataSetChanged();
					}
					// Hiding the keyboard after a successful search leaves the refreshed list
					// visible.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(m_edt_pos.getWindowToken(), 0); // 强制隐藏键盘
				} else {
					m_txt_info.setText("    共找到0条结果");
					if (!TextUtils.isEmpty(place.getErrorMessage())) {
						mShowMsg(place.getErrorMessage());
					} else {
						mShowMsg("查询失败");
					}
				}
			} else {

				m_txt_info.setText("    共找到0条结果");
				mShowMsg("查询失败");
			}
			break;

		}
	}

	// 处理指定地址查询结果
	public void mParaCheckPlaceInfos(int flag, String info) {
		switch (flag) {
		case 1:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(this, "加载", "正在加载数据……");

			break;
		case 2:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}

			break;

		case 3:

			if (!TextUtils.isEmpty(info)) {
				HK_CheckPlace place = mGetPlaceJsonInfo(info);
				if ("1".equals(place.getIssuccess())) {
					// A resolved address goes on to the shop query with code 101, so its results
					// arrive in mParaPlaceInfos, not here.
					mPolicyCheck(place);
				} else {

					if (!TextUtils.isEmpty(place.getErrorMessage())) {
						mShowMsg(place.getErrorMessage());
					} else {
						mShowMsg("查询失败");
					}
				}
			} else {
				mShowMsg("查询失败");
			}
			break;

		}
	}

	/**
	 * 自动定位本地修理厂
	 */
	public void mPolicyCheck() {
		// Builds the shop query from the device's GPS address and coordinates.
		SrvPrefs srvPrefs = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String web_ip = srvPrefs.getWebIp();
		int web_port = srvPrefs.getWebPort();
		
		String url = "http://IP:PORT/AxatpServer/repairshopQuery?AddressInfo=x&Longitude=x&Latitude=x";
		url = url.replace("IP:", web_ip + ":");
		url = url.replace(":PORT", ":" + web_port);
		// The address is URL-encoded so spaces and non-ASCII text fit in the query string.
		// Longitude and latitude are appended as they are.
		url = url.replace("AddressInfo=x", "AddressInfo="
				+ URLEncoder.encode(HK_NetGPS.getInstance(getApplicationContext()).getM_addr()));
		url = url.replace("Longitude=x", "Longitude="
				+ HK_NetGPS.getInstance(getApplicationContext()).mGetLongtitude());
		url = url.replace("Latitude=x", "Latitude="
				+ HK_NetGPS.getInstance(getApplicationContext()).mGetLatitude());

		// The handler is created on the main thread, so handleMessage runs there and may touch
		// views and dialogs. Code 101 selects mParaPlaceInfos.
		new Thread(new HK_Web_URL_Thread(url, 101, new mHandler())).start();

	}

	/**
	 * 获取修理厂
	 */
	public HK_RepairshopQuery mGetPolicyJsonInfo(String info) {

		// The result object is returned even when parsing fails part way, keeping whatever fields
		// were set before the exception.
		HK_RepairshopQuery place = new HK_RepairshopQuery();
		try {
			JSONObject jsonObject = new JSONObject(info);
			// getString throws when a key is missing, which skips all later fields. For example, a
			// response without errorMessage never reaches the shop array.
			place.setIssuccess(jsonObject.getString("issuccess"));
			place.setErrorMessage(jsonObject.getString("errorMessage"));
			String repairshop = jsonObject.getString("repairshop");
			List<HK_repairshop> listPlacegrade = new ArrayList<HK_repairshop>();
			// The repairshop value is read as a string and parsed again as an array; each element
			// needs all five keys or the loop stops at that element.
			JSONArray jsonarr = new JSONArray(repairshop);
			for (int i = 0; i < jsonarr.length(); i++) {
				HK_repairshop repairs = new HK_repairshop();
				repairs.setContactPhone(jsonarr.getJSONObject(i).getString(
						"ContactPhone"));// 电话
				repairs.setRepairerName(jsonarr.getJSONObject(i).getString(
						"RepairerName"));// 名字
				repairs.setLatitude(jsonarr.getJSONObject(i).getString(
						"Latitude"));// 纬度
				repairs.setLongitude(jsonarr.getJSONObject(i).getString(
						"Longitude"));//经度
				repairs.setAddress(jsonarr.getJSONObject(i).getString(
						"Address"));// 地址

				listPlacegrade.add(repairs);
			}
			place.setM_RepairShopList(listPlacegrade);
		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo",
					e.toString());
		}
		return place;
	}

	/**
	 * 指定地址查询 
	 */
	public void mCheckPlaceInfo() {
		// 获取输入的地址
		String loss_place = m_edt_pos.getText().toString();
		// 获取服务器地址
		SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		String web_ip = srvPrefs.getWebIp();
		int web_port = srvPrefs.getWebPort();

		// 指定地址状态查询		
		String url = "http://IP:PORT/AxatpServer/CheckPlace?LossPlace=xxx";
		url = url.replace("IP:", web_ip + ":");
		url = url.replace(":PORT", ":" + web_port);
		url = url.replace("LossPlace=xxx", "LossPlace="
				+ URLEncoder.encode(loss_place));
		// Code 102 routes the reply to mParaCheckPlaceInfos, which starts the second, shop-query
		// request on success.
		new Thread(new HK_Web_URL_Thread(url,
				102, new mHandler())).start();
	}
	
	/**
	 * 指定地址修理厂查询 
	 */
	public void mPolicyCheck(HK_CheckPlace place) {
		SrvPrefs srvPrefs = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String web_ip = srvPrefs.getWebIp();
		int web_port = srvPrefs.getWebPort();

		String url = "http://IP:PORT/AxatpServer/repairshopQuery?AddressInfo=x&Longitude=x&Latitude=x";
		url = url.replace("IP:", web_ip + ":");
		url = url.replace(":PORT", ":" + web_port);
		// Unlike the startup query, the address and coordinates come from the server's resolution
		// of the typed text, not from the device's GPS.
		url = url.replace("AddressInfo=x", "AddressInfo="
				+ URLEncoder.encode(place.getPlace()));
		url = url.replace("Longitude=x", "Longitude="
				+ place.getLongitude());
		url = url.replace("Latitude=x", "Latitude="
				+ place.getLatitude());


		new Thread(new HK_Web_URL_Thread(url, 101, new mHandler())).start();

	}
	
	/**
	 * 指定地址修理状态查询 
	 */
	public HK_CheckPlace mGetPlaceJsonInfo(String info) {

		// As with the shop parser, a missing key stops the remaining fields from being set, and
		// the partly filled object is still returned.
		HK_CheckPlace place = new HK_CheckPlace();
		try {
			JSONObject jsonObject = new JSONObject(info);
			place.setIssuccess(jsonObject.getString("issuccess"));
			place.setErrorMessage(jsonObject.getString("errorMessage"));
			place.setCounty(jsonObject.getString("County"));
			place.setState(jsonObject.getString("State"));
			place.setLongitude(jsonObject.getString("Longitude"));
			place.setLatitude(jsonObject.getString("Latitude"));
			place.setCity(jsonObject.getString("City"));
			place.setPlace(jsonObject.getString("Place"));
		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo",
					e.toString());
		}
		return place;
	}
	
	/**
	 * 弹框
	 */
	public void mShowAbortDlg() {
		// The dialog is built from an inflated layout with its own yes and no buttons rather than
		// a standard alert.
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View showAlert = factory
				.inflate(R.layout.popwin_home_reset_yes_no, null);
		final Dialog progressDialog= new Dialog(this, R.style.dialog);
		Button btnYes = (Button) showAlert.findViewById(R.id.btn_yes);
		Button btnNo = (Button) showAlert.findViewById(R.id.btn_no);
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The dialog is dismissed before the activity finishes so it is not left attached
				// to a closing window.
				progressDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(XiuliChangActivity.this, UI_Home.class);
				startActivity(intent);
				// The cancel request runs on its own thread and is started before finish, so
				// closing the activity does not stop it.
				mCancelReport();
				XiuliChangActivity.this.finish();
			}
		});
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog.dismiss();
			}
		});

		progressDialog.setContentView(showAlert);
		progressDialog.show();
	}
	
	/**
	 * 取消报案通知
	 */
	public void mCancelReport() {

		SrvPrefs srvPrefs = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String web_ip = srvPrefs.getWebIp();
		int web_port = srvPrefs.getWebPort();

		HK_SP_Base_Util util = new HK_SP_Base_Util(getApplicationContext());
		// Missing policy numbers default to empty text and are sent as empty query values.
		String voluntaryPolicyNumber = util.mGetStringValue("PolicyInfo_voluntaryPolicyNumber", "");
		String ctplPolicyNumber = util.mGetStringValue("PolicyInfo_ctplPolicyNumber", "");

		String url = "http://IP:PORT/AxatpServer/CancelReport?voluntaryPolicyNumber=xx&ctplPolicyNumber=xx";
		url = url.replace("IP:", web_ip + ":");
		url = url.replace(":PORT", ":" + web_port);
		url = url.replace("voluntaryPolicyNumber=xx", "voluntaryPolicyNumber="
				+ voluntaryPolicyNumber);
		url = url.replace("ctplPolicyNumber=xx", "ctplPolicyNumber="
				+ ctplPolicyNumber);
		
		// No handler is passed, so nothing in this activity reacts to the cancel result.
		new Thread(new HK_Web_URL_Thread(url, 615, null)).start();
	}
	
	/**
	 * 提示信息
	 */
	public void mShowMsg(String info) {
		// The application context is used so the toast keeps no reference to this activity.
		Toast.makeText(this.getApplicationContext(), info, Toast.LENGTH_SHORT)
				.show();

	}

	// 网络请求回调：arg1 为请求码，arg2 为请求状态
	class mHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// arg1 selects the parser and arg2 is the state passed on as its flag; msg.obj must be
			// a String or null for the cast to succeed.
			int flag = msg.arg1;
			int state = msg.arg2;
			switch (flag) {
			case 101:
				mParaPlaceInfos(state, (String) msg.obj);
				break;

			case 102:
				mParaCheckPlaceInfos(state, (String) msg.obj);
				break;

			default:
				break;
			}
		}
	}

	// 搜索按钮点击
	public class mOnSearchClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Delegates to searchPos, which checks for empty input before any request starts.
			searchPos();

		}
	}
}
