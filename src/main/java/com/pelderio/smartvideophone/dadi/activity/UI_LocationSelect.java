/*
 * Lets the user pick an incident location for a report, save it as a text address through
 * HK_SP_Report_Util, and close the screen. There are two ways to save one: tap a row from a server
 * address search typed by the user, or tap the map to have that point reverse-geocoded by the AMap
 * search service. A one-shot device location fix only places a marker and centres the map. The
 * search runs on a background HK_Web_URL_Thread and reports back through mHandler, which also
 * drives the loading dialog. The location client lives between activate and deactivate, which the
 * map calls because this class is its location source.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelderio.smartvideophone.dadi.adapter.HK_PlaceAdapter;
import com.pelderio.smartvideophone.dadi.bean.HK_PlaceInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_Place_Result;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UI_LocationSelect extends Activity implements AMapLocationListener,
		  AMap.OnMapClickListener,LocationSource{
	private MapView mapView=null;
	AMap aMap=null;
	private TextView m_txt_info;
	private EditText m_edt_pos;
	private ImageView m_img_search;
	private ListView m_pos_list;
	/**
	 * Backing list for the search results; the adapter is built on it and gets each replacement
	 * list through mSetData, so the row-click handler reads the same rows the adapter shows.
	 */
	List<HK_PlaceInfo> m_xiuli_list=new ArrayList<HK_PlaceInfo>();
	private HK_PlaceAdapter adapter;
	/**
	 * Loading dialog while a search runs; null when none is showing, so each new show first
	 * dismisses any leftover one.
	 */
	private ProgressDialog pd = null;
	/** 定位监听 **/
	private OnLocationChangedListener mListener;
	/**
	 * Created in activate, destroyed and nulled in deactivate, so null means no location updates
	 * are running.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private GeocodeSearch geocoderSearch;
	/**
	 * Latest address text, from the location fix or from the map tap's reverse geocode; only the
	 * tap path saves it.
	 */
	String m_position_result;
	String city;
	double longitude;
	double latitude;
	
	/**
	 * MapView.onCreate gets the saved state before mInitUI calls getMap, because the map view
	 * needs its creation call before the map is used.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hk_baodan_03);

		mapView = (MapView)findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mInitUI();
		initTitle();
	}
	
	//初始化标题栏
	private void initTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_share_title);
		tv_title.setText("出险地点");
		Button theRepairServiceFour_hk_baodan_title_btn_return = (Button) findViewById(R.id.title_btn_return);
		theRepairServiceFour_hk_baodan_title_btn_return.setVisibility(View.VISIBLE);
		theRepairServiceFour_hk_baodan_title_btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	
	
	/**
	 * Guarded on aMap so the map is set up and given its tap listener only once. Tapping a result
	 * row with a non-empty address saves it as the report position and closes the screen; a row
	 * with an empty address leaves the screen open.
	 */
	@SuppressWarnings("deprecation")
	private void mInitUI() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			//设置地图监听，当点击地图时触发
			aMap.setOnMapClickListener(UI_LocationSelect.this);
		}
		m_txt_info=(TextView)findViewById(R.id.txt_info);
		m_edt_pos=(EditText)findViewById(R.id.edt_address);
		m_img_search=(ImageView)findViewById(R.id.img_btn_search);
		m_pos_list=(ListView)findViewById(R.id.pos_list);
		m_img_search.setOnClickListener(new mOnSearchClickListener(this));
		adapter=new HK_PlaceAdapter(this, m_xiuli_list);
		m_pos_list.setAdapter(adapter);
		m_pos_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HK_SP_Report_Util report_util = new HK_SP_Report_Util(getApplicationContext());
				String strPos = m_xiuli_list.get(position).getPlace();
				if(!TextUtils.isEmpty(strPos)){
					report_util.mSetReportPos(strPos);
					finish();
				}
			}
			
		});
	}
	
	
	
	/**
	 * Registering this class as location source and then enabling the location layer is what makes
	 * the map call activate, which starts the location client.
	 */
	private void setUpMap() {
		aMap.getUiSettings().setCompassEnabled(false);
		//设置缩放等级
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		// 设置定位监听
		aMap.setLocationSource(this);
		// 不显示默认的定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// 可触发定位并显示定位层
		aMap.setMyLocationEnabled(true);
	}
	
	public static class mOnSearchClickListener implements OnClickListener {
		final UI_LocationSelect activity;

		public mOnSearchClickListener(UI_LocationSelect activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			  activity.searchPos();
		}

	}
	
	/**
	 * Only a truly empty query is rejected with a toast; text of spaces alone still starts a
	 * request.
	 */
	public void searchPos(){
		if (TextUtils.isEmpty(m_edt_pos.getText().toString())) {
			mShowMsg("请输入要查询的地址");
			return;
		}else{
			mCheckPlaceInfo();
		}
		
	}
	
	public void mCheckPlaceInfo(){
		String strSearchPos=m_edt_pos.getText().toString();
		SrvPrefs pref = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		String strIP=pref.getWebIp();
		int iPort=pref.getWebPort();
		
		String strUrl = "http://IP:PORT/AxatpServer/QueryAddressList?addrname=xxx";
				strUrl =strUrl.replace("IP:", strIP+":");
				strUrl=strUrl.replace(":PORT", ":"+iPort);
				strUrl=strUrl.replace("addrname=xxx","addrname="+URLEncoder.encode(strSearchPos));
		Runnable r = new HK_Web_URL_Thread(strUrl, 102, new mHandler(this));
		Thread tt = new Thread(r);
		tt.start();
	}
	
	/**
	 * Passes messages whose arg1 is 102, the id given to HK_Web_URL_Thread, to
	 * mParaCheckPlaceInfos with arg2 as the stage and obj as the response text; other ids are
	 * ignored.
	 */
	static class mHandler extends Handler {
		final UI_LocationSelect activity;

		mHandler(UI_LocationSelect activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			int key = msg.arg1;
			int para = msg.arg2;
			switch (key) {
			case 102:
				activity.mParaCheckPlaceInfos(para, (String) msg.obj); 
				break;
			}
		}

	}
	
	/**
	 * Stage 1 shows the loading dialog, stage 2 dismisses it, and stage 3 carries the response
	 * body; any other stage does nothing.
	 */
	public void mParaCheckPlaceInfos(int key,String para){
		switch (key) {
		case 1: // URL开始读取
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
			//隐藏键盘
			InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
			inputmanger.hideSoftInputFromWindow(m_edt_pos.getWindowToken(), 0);
			
			// Only issuccess equal to "1" swaps in the new list and updates the count line, such
			// as "共找到3条结果" for three rows. Otherwise the server's errorMessage or a generic
			// failure toast is shown and the old list stays.
			if (!TextUtils.isEmpty(para)) {
				HK_Place_Result place_result= mGetPlaceJsonInfo(para);
				if("1".equals(place_result.getIssuccess())){
					m_xiuli_list.clear();
					m_xiuli_list=place_result.getPlaceList();
					adapter.mSetData(m_xiuli_list);
					adapter.notifyDataSetChanged();
					m_txt_info.setText("    共找到"+m_xiuli_list.size()+"条结果");
				}else{
					if(!TextUtils.isEmpty(place_result.getErrorMessage())){
						mShowMsg(place_result.getErrorMessage());
						return;
					}else{
						mShowMsg("查询失败");
						return;
					}
				}
			}else{
				mShowMsg("查询失败");
				return;
			}
			break;
		}
	}
	
	/**
	 * Maps the County, State, Longitude, Latitude, City and Address keys of each addrlist entry
	 * onto an HK_PlaceInfo. A JSONException is logged, not thrown, and fields set before it stay;
	 * the place list is set only once every entry has parsed.
	 */
	public HK_Place_Result mGetPlaceJsonInfo(String strJson) {
		HK_Place_Result place_result=new HK_Place_Result();
		List<HK_PlaceInfo> arrayPlaceList=new ArrayList<HK_PlaceInfo>();
		try {
			JSONObject jsonobject = new JSONObject(strJson);
			place_result.setIssuccess(jsonobject.getString("issuccess"));
			place_result.setErrorMessage(jsonobject.getString("errorMessage"));
			JSONArray jsArry = jsonobject.getJSONArray("addrlist");
			for(int i=0;i<jsArry.length();i++){
				HK_PlaceInfo placeInfo=new HK_PlaceInfo();
				placeInfo.setCounty(jsArry.getJSONObject(i).getString("County"));
				placeInfo.setState(jsArry.getJSONObject(i).getString("State"));
				placeInfo.setLongitude(jsArry.getJSONObject(i).getString("Longitude"));
				placeInfo.setLatitude(jsArry.getJSONObject(i).getString("Latitude"));
				placeInfo.setCity(jsArry.getJSONObject(i).getString("City"));
				placeInfo.setPlace(jsArry.getJSONObject(i).getString("Address"));
				arrayPlaceList.add(placeInfo);
			}
			place_result.setPlaceList(arrayPlaceList);
		} catch (JSONException e) {
			//获取异常，
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo",
					e.toString());
		}
		return place_result;
	}

	public void mShowMsg(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Each lifecycle callback here is passed on to the map view, which needs them to manage its
	 * own state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if(mlocationClient != null){
			mlocationClient.onDestroy();
		}
	}

	/**
	 * Acts only while activated (mListener set) and on error code 0. The first good fix stops
	 * further updates, records coordinates and address, and adds a marker with the address as
	 * snippet; it does not save a report position.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				Log.e("DWlatlog", "" + amapLocation.getLatitude());
				latitude=amapLocation.getLatitude();
				longitude=amapLocation.getLongitude();
				city=null;
				m_position_result=null;
				city=amapLocation.getCity();				
				m_position_result=amapLocation.getAddress();
				mlocationClient.stopLocation();
				MarkerOptions options = new MarkerOptions();
				options.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.pos_small));
				LatLng latLng3 = new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				options.position(latLng3);
				options.snippet(m_position_result );
				aMap.addMarker(options);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng3));
			}
		}
	}
	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The client is built only when none exists. High-accuracy mode with address lookup makes
		// fixes carry the address used for the marker snippet.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			// 设置为是取地址数据
			mLocationOption.setNeedAddress(true);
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
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Nulling the client lets the next activate build and start a fresh one.
		mlocationClient = null;
	}
	
	
	
	/**
	 * Clearing the map removes earlier markers, including the location marker. Each tap makes a
	 * new GeocodeSearch and queries it asynchronously within 200 metres in AMap coordinates. On
	 * result code 1000 the formatted address is marked, saved and, if non-empty, the screen
	 * closes; any other code shows a toast and leaves the screen open.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		aMap.clear();
		latitude=latLng.latitude;
		longitude=latLng.longitude;
		geocoderSearch=new GeocodeSearch(getApplicationContext());
		geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if (rCode != 1000) {

					mShowMsg("未能获取到地址");
				} else {
					m_position_result=result.getRegeocodeAddress().getFormatAddress();
					MarkerOptions options = new MarkerOptions();
					options.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.pos_small));
					options.position(latLng);
					options.snippet(m_position_result);
					aMap.addMarker(options);
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
					HK_SP_Report_Util report_util = new HK_SP_Report_Util(getApplicationContext());
					if(!TextUtils.isEmpty(m_position_result)){
						report_util.mSetReportPos(m_position_result);
						finish();
					}
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

			}
		});
		LatLonPoint latLonPoint=new LatLonPoint(latitude, longitude);
		RegeocodeQuery regeocodeQuery=new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(regeocodeQuery);
	}
	
}
