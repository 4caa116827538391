/*
 * Shows a map centred on the device's location and a list of nearby repair shops, lets the user
 * search by address and pick one, and saves the chosen shop to preferences before opening
 * OnlineReportStep7Activity. On create it builds the map, wires the views and at once sends a
 * Groomrepair request built from policy and place values that other screens stored in preferences.
 * A search first sends the typed text to CheckPlace; a successful answer triggers a
 * repairshopQuery with the resolved place. Either list answer replaces m_place_list and rebuilds
 * the display rows in m_xiuli_list that the adapter draws. Every request runs on its own
 * HK_Web_URL_Thread and reports back through an mHandler keyed by a request code. Picking a row
 * moves the camera and drops a marker; the cancel dialog sends CancelReport and returns to
 * UI_Home.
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
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.pelderio.smartvideophone.dadi.adapter.HK_XiuliPosAdapter;
import com.pelderio.smartvideophone.dadi.adapter.HK_XiuliPosAdapter$OnSelectPlaceClickListener;
import com.pelderio.smartvideophone.dadi.bean.HK_CheckPlace;
import com.pelderio.smartvideophone.dadi.bean.HK_Groomrepair_Info;
import com.pelderio.smartvideophone.dadi.bean.HK_RepairshopQuery;
import com.pelderio.smartvideophone.dadi.bean.HK_XiuLiPlace_Info;
import com.pelderio.smartvideophone.dadi.bean.HK_XiuLiPos_Info;
import com.pelderio.smartvideophone.dadi.bean.HK_repairshop;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AMapLocationListener to receive fixes from the location client, and LocationSource so
 * the map's location layer can start and stop that client through activate and deactivate.
 */
public class OnlineReportStep6Activity extends Activity implements AMapLocationListener, LocationSource {

  /**
   * Created lazily in activate, then stopped, destroyed and nulled in deactivate; null means no
   * location is being requested.
   */
  private AMapLocationClient mlocationClient;
  private AMapLocationClientOption mLocationOption;
  /**
   * Callback the map handed over in activate; null after deactivate, so onLocationChanged drops
   * any fix that arrives late.
   */
  private OnLocationChangedListener mListener;
  private MapView mMapView = null;
  /**
   * Set on the first successful fix and never reset, so only that fix reaches the map; later fixes
   * do not move the blue dot.
   */
  private boolean m_location_flag = false;
  /**
   * Fetched once from mMapView in mInitUI; every camera and marker call goes through it.
   */
  AMap aMap;
  
  /**
   * hk contrl
   * */
  private EditText m_edt_pos = null;
  private ImageView m_img_search = null;
  private Button m_btn_next = null;
  /**
   * Shows the rows in m_xiuli_list; case 150 in mHandler scrolls it to the selected row.
   */
  ListView m_pos_list = null;
  private TextView m_txt_info = null;
  /**
   * Draws m_xiuli_list and keeps the selected index that startNextUI and case 150 read; a negative
   * index means no row is selected.
   */
  HK_XiuliPosAdapter adapter = null;
  /**
   * Display rows built from m_place_list in the same order, so a row position is also an index
   * into m_place_list.
   */
  private List<HK_XiuLiPos_Info> m_xiuli_list = new ArrayList<HK_XiuLiPos_Info>();
  /**
   * Full shop records from the last successful list answer; the reference is swapped, not filled,
   * on each answer, and the list stays empty until the first one arrives.
   */
  List<HK_XiuLiPlace_Info> m_place_list = new ArrayList<HK_XiuLiPlace_Info>() ;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_online_report_6);
    // The MapView must get onCreate with the saved state before mInitUI asks it for the map.
    mMapView = (MapView) findViewById(R.id.map);
    mMapView.onCreate(savedInstanceState);
    initTitle();
    mInitUI();
    // Starts the first nearby-shop request as soon as the screen is built, without waiting for a
    // location fix.
    mPolicyCheck();
  }

  /**
   * The back button only closes this screen, while the right-hand "取消" button opens the abort
   * dialog, which also cancels the report on the server.
   */
  private void initTitle() {
    TextView hk_textview_title = (TextView) findViewById(R.id.hk_head_title);
    hk_textview_title.setText("附近修理厂");
    Button hk_btn_back = (Button) findViewById(R.id.hk_head_btn_back);
    hk_btn_back.setVisibility(View.VISIBLE);
    // 添加返回监听处理
    hk_btn_back.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // 返回
        finish();
      }
    });
    Button hk_btn_desc = (Button) findViewById(R.id.hk__btn_desc);
    // A background color of 0 is fully transparent, leaving only the button text visible.
    hk_btn_desc.setBackgroundColor(0);
    hk_btn_desc.setVisibility(View.VISIBLE);
    hk_btn_desc.setText("取消");

    hk_btn_desc.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        mShowAbortDlg();
      }
    });

  }

  /**
   * 设置一些amap的属性
   */
  private void setUpMap() {
    // 定位到当前坐标
    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    MyLocationStyle myLocationStyle = new MyLocationStyle();// 定位小蓝点的样式
    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.hk_330x));// 设置小蓝点的图标
    myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
    // An alpha of 100 out of 255 makes the accuracy circle about 39% opaque.
    myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
    myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
    aMap.setMyLocationStyle(myLocationStyle);
    // Registering this activity as the location source makes the map call activate when the
    // location layer is enabled below, and deactivate when it is disabled.
    aMap.setLocationSource(this);// 设置定位监听
    aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
  }

  /**
   * 定位结果回调函数
   */
  @Override
  public void onLocationChanged(AMapLocation amapLocation) {
    // Fixes arriving after deactivate are ignored because mListener is then null.
    if (mListener != null && amapLocation != null) {
      // An error code of 0 marks a successful fix; any other code is only logged.
      if (amapLocation != null && amapLocation.getErrorCode() == 0) {
        // Only the first good fix is handed to the map, which places the blue dot once.
        if (!m_location_flag) {
          m_location_flag = true;
          mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        }

      } else {
        // Example text: error code 12 with its info gives "定位失败,12: " followed by the library's
        // info message.
        String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
        Log.e("AmapErr", errText);
      }
    }
  }

  /**
   * 激活定位
   */
  @Override
  public void activate(OnLocationChangedListener listener) {
    // The listener is replaced on every call, but the client is only built when none exists, so a
    // repeated activate does not start a second client.
    mListener = listener;
    if (mlocationClient == null) {
      mlocationClient = new AMapLocationClient(this);
      mLocationOption = new AMapLocationClientOption();
      // 设置定位监听
      mlocationClient.setLocationListener(this);
      // 设置为高精度定位模式
      mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
      // 设置定位参数
      mlocationClient.setLocationOption(mLocationOption);
      // 开始定位
      mlocationClient.startLocation();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The MapView needs each activity lifecycle call forwarded to it; these overrides only pass
    // them on.
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Destroys the client only if deactivate has not already released and nulled it.
    mMapView.onDestroy();
    if (mlocationClient != null) {
      mlocationClient.onDestroy();
    }
  }

  /**
   * 停止定位
   */
  @Override
  public void deactivate() {
    // The listener is cleared first, so a fix delivered while the client stops is dropped by
    // onLocationChanged.
    mListener = null;
    if (mlocationClient != null) {
      mlocationClient.stopLocation();
      mlocationClient.onDestroy();
    }
    // Nulling the client lets the next activate build a fresh one.
    mlocationClient = null;
  }

  /**
   * Sends CancelReport with the two policy numbers from preferences; it passes no handler, so no
   * answer is processed and nothing waits for it.
   */
  public void mCancelReport() {
    SrvPrefs srvPref = SharedPrefsFactory.getSrvPrefs(this.getApplicationContext());
    String mIP = srvPref.getWebIp();
    int mPort = srvPref.getWebPort();
    HK_SP_Base_Util shared_pref = new HK_SP_Base_Util(this.getApplicationContext());
    String voluntaryPolicyNumber = shared_pref.mGetStringValue("PolicyInfo_voluntaryPolicyNumber", "");
    String ctplPolicyNumber = shared_pref.mGetStringValue("PolicyInfo_ctplPolicyNumber", "");
    String mUrl = "http://IP:PORT/AxatpServer/CancelReport?voluntaryPolicyNumber=xx&ctplPolicyNumber=xx";
    mUrl = mUrl.replace("IP:", mIP + ":");
    mUrl = mUrl.replace(":PORT", ":" + mPort);
    // The policy numbers go in as stored, without URL encoding; a missing preference gives an
    // empty value.
    mUrl = mUrl.replace("voluntaryPolicyNumber=xx", "voluntaryPolicyNumber=" + voluntaryPolicyNumber);
    mUrl = mUrl.replace("ctplPolicyNumber=xx", "ctplPolicyNumber=" + ctplPolicyNumber);
    Thread thread = new Thread(new HK_Web_URL_Thread(mUrl, 615, null));
    thread.start();
  }

  /****************************************/
  /** hk control */
  /****************************************/
  private ProgressDialog pd = null;

  /**
   * Sends the address typed into m_edt_pos to CheckPlace under code 102; mParaCheckPlaceInfos
   * handles the answer.
   */
  public void mCheckPlaceInfo() {
    
    String mPlace = m_edt_pos.getText().toString();
    
    SrvPrefs srvPref = SharedPrefsFactory.getSrvPrefs(this.getApplicationContext());
    String mIP = srvPref.getWebIp();
    int mPort = srvPref.getWebPort();
    String mUrl = "http://IP:PORT/AxatpServer/CheckPlace?LossPlace=xxx";
    mUrl = mUrl.replace("IP:", mIP + ":");
    mUrl = mUrl.replace(":PORT", ":" + mPort);
    // The one-argument URLEncoder.encode uses the platform default charset, and the toString on
    // its result returns the same string.
    mUrl = mUrl.replace("LossPlace=xxx", "LossPlace=" + (URLEncoder.encode(mPlace)).toString());
    Thread thread = new Thread(new HK_Web_URL_Thread(mUrl, 102, new mHandler()));
    thread.start();
  }

  /**
   * Builds the Groomrepair request from policy values and the CheckPlace_* values in preferences,
   * each defaulting to an empty string, and sends it under code 101 for mParaPlaceInfos.
   */
  public void mPolicyCheck() {
    SrvPrefs srvPref = SharedPrefsFactory.getSrvPrefs(this.getApplicationContext());
    String mIP = srvPref.getWebIp();
    int mPort = srvPref.getWebPort();
    String mUrl = "http://IP:PORT/AxatpServer/Groomrepair?InsurantedName=x&ModelCode=x&AgentCode=x&State=x&City=x&County=x&LossPlace=x&longitude=x&latitude=x";
    mUrl = mUrl.replace("IP:", mIP + ":");
    mUrl = mUrl.replace(":PORT", ":" + mPort);
    HK_SP_Base_Util shared_pref = new HK_SP_Base_Util(this.getApplicationContext());

    // 姓名 String insurantedName
    // 车+品牌型号代码 Stringcar+brand+model
    // 代理人代码 String agentCode
    // 省 String state
    // 市 String city
    // 县 String county
    // 出险地点 String insured Place
    // 经度 String longitude
    // 纬度 String latitude

    String insuredName = shared_pref.mGetStringValue("PolicyInfo_insuredName", "");
    String modelBrand = shared_pref.mGetStringValue("PolicyInfo_insuredBrandModel", "");

    String agentCode = shared_pref.mGetStringValue("PolicyInfo_agentCode", "");
    String state = shared_pref.mGetStringValue("CheckPlace_State", "");
    String city = shared_pref.mGetStringValue("CheckPlace_City", "");
    String county = shared_pref.mGetStringValue("CheckPlace_County", "");
    String place = shared_pref.mGetStringValue("CheckPlace_Place", "");
    String longitude = shared_pref.mGetStringValue("CheckPlace_Longitude", "");
    String latitude = shared_pref.mGetStringValue("CheckPlace_Latitude", "");

    // Text values are URL-encoded, so an inserted "=" becomes %3D and cannot form a "Name=x" token
    // that a later replace would match.
    mUrl = mUrl.replace("InsurantedName=x", "InsurantedName=" + (URLEncoder.encode(insuredName)).toString());
    mUrl = mUrl.replace("ModelCode=x", "ModelCode=" + (URLEncoder.encode(modelBrand)).toString());
    mUrl = mUrl.replace("AgentCode=x", "AgentCode=" + (URLEncoder.encode(agentCode)).toString());
    mUrl = mUrl.replace("State=x", "State=" + (URLEncoder.encode(state)).toString());
    mUrl = mUrl.replace("City=x", "City=" + (URLEncoder.encode(city)).toString());
    mUrl = mUrl.replace("County=x", "County=" + (URLEncoder.encode(county)).toString());
    mUrl = mUrl.replace("LossPlace=x", "LossPlace=" + (URLEncoder.encode(place)).toString());
    // Coordinates go in without encoding, last, after all token replacements that could be
    // affected.
    mUrl = mUrl.replace("longitude=x", "longitude=" + longitude);
    mUrl = mUrl.replace("latitude=x", "latitude=" + latitude);

    Thread thread = new Thread(new HK_Web_URL_Thread(mUrl, 101, new mHandler()));
    thread.start();
  }

  /**
   * Overload taking the place that CheckPlace resolved; it queries repairshopQuery under code 103,
   * and mParaSearchPlaceInfos handles the answer.
   */
  public void mPolicyCheck(HK_CheckPlace hk_checkplace) {
    SrvPrefs srvPref = SharedPrefsFactory.getSrvPrefs(this.getApplicationContext());
    String mIP = srvPref.getWebIp();
    int mPort = srvPref.getWebPort();
    String mUrl = "http://IP:PORT/AxatpServer/repairshopQuery?AddressInfo=x&Longitude=x&Latitude=x&LossPlace=x";
    mUrl = mUrl.replace("IP:", mIP + ":");
    mUrl = mUrl.replace(":PORT", ":" + mPort);
    mUrl = mUrl.replace("AddressInfo=x", "AddressInfo=" + (URLEncoder.encode(hk_checkplace.getPlace())).toString());
    // This URL spells Longitude and Latitude with capitals, so these replacements must keep that
    // case; String.replace is case-sensitive.
    mUrl = mUrl.replace("Longitude=x", "Longitude=" + hk_checkplace.getLongitude());
    mUrl = mUrl.replace("Latitude=x", "Latitude=" + hk_checkplace.getLatitude());
    HK_SP_Report_Util hk_report_util = new HK_SP_Report_Util(this.getApplicationContext());
    // LossPlace comes from the report position kept by HK_SP_Report_Util, not from the typed
    // search text, which is sent as AddressInfo.
    mUrl = mUrl.replace("LossPlace=x", "LossPlace=" + URLEncoder.encode(hk_report_util.mGetReportPos()));

    Thread thread = new Thread(new HK_Web_URL_Thread(mUrl, 103, new mHandler()));
    thread.start();
  }

  /**************************************************/
  /* Msg Resprocess */
  /**************************************************/
  class mHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      String res = null;
      // arg1 is the code given to HK_Web_URL_Thread: 101 initial list, 102 address check, 103 shop
      // search. arg2 is the phase these handlers read: 1 opens the progress dialog, 2 closes it, 3
      // carries the reply in obj. Each mHandler is built on the main thread, so these callbacks
      // touch views there.
      int net = msg.arg1;
      int state = msg.arg2;
      switch (net) {
      case 101:
        res = (String) msg.obj;
        mParaPlaceInfos(state, res);
        break;
      case 102:
        res = (String) msg.obj;
        mParaCheckPlaceInfos(state, res);
        break;
      case 103:
        res = (String) msg.obj;
        mParaSearchPlaceInfos(state, res);
        break;
      // Posted by the row click after notifyDataSetChanged, so the scroll to the selected row
      // comes after the list redraws.
      case 150:
        m_pos_list.setSelection(adapter.mGetSelectIndex());
        break;
      default:
        break;
      }
    }
  }

  /**
   * Parses a Groomrepair reply. RepairList is read as a string and parsed again, which accepts
   * either an embedded array or a string holding array JSON.
   */
  public HK_Groomrepair_Info mGetPolicyJsonInfo(String result) {
    HK_Groomrepair_Info hk_groomrepair_info = new HK_Groomrepair_Info();

    try {
      JSONObject jsonObj = new JSONObject(result);

      hk_groomrepair_info.setIssuccess(jsonObj.getString("issuccess"));
      hk_groomrepair_info.setErrorMessage(jsonObj.getString("errorMessage"));
      String RepairList = jsonObj.getString("RepairList");

      List<HK_XiuLiPlace_Info> repair_list = new ArrayList<HK_XiuLiPlace_Info>();

      JSONArray repair_arry = new JSONArray(RepairList);
      // Each element must have every key read below; one missing key throws, ends the loop, and
      // skips setM_list, so fields set so far are kept and the rest stay at the bean's defaults.
      for (int i = 0; i < repair_arry.length(); i++) {
        HK_XiuLiPlace_Info hk_repair = new HK_XiuLiPlace_Info();
        hk_repair.setRepairShopAddress(repair_arry.getJSONObject(i).getString("RepairShopAddress"));
        hk_repair.setCounty(repair_arry.getJSONObject(i).getString("County"));
        hk_repair.setCity(repair_arry.getJSONObject(i).getString("City"));
        hk_repair.setCounty(repair_arry.getJSONObject(i).getString("County"));
        hk_repair.setRepairShopName(repair_arry.getJSONObject(i).getString("RepairShopName"));
        hk_repair.setRepairShopLongitude(repair_arry.getJSONObject(i).getString("RepairShopLongitude"));
        hk_repair.setRepairShopLatitude(repair_arry.getJSONObject(i).getString("RepairShopLatitude"));
        hk_repair.setRepairShopID(repair_arry.getJSONObject(i).getString("RepairShopID"));
        hk_repair.setDistance(repair_arry.getJSONObject(i).getString("distance"));
        repair_list.add(hk_repair);
      }
      hk_groomrepair_info.setM_list(repair_list);

    } catch (JSONException ex) {
      // 异常处理代码
      HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", ex.toString());
    }

    return hk_groomrepair_info;
  }
  
  /**
   * Parses a CheckPlace reply, a flat object; a missing key stops parsing there and leaves later
   * fields at the bean's defaults.
   */
  public HK_CheckPlace mGetPlaceJsonInfo(String result) {
    HK_CheckPlace hk_place = new HK_CheckPlace() ;
    
    try {
      JSONObject jsonObj = new JSONObject(result);

      hk_place.setIssuccess(jsonObj.getString("issuccess"));
      hk_place.setErrorMessage(jsonObj.getString("errorMessage"));
      hk_place.setCounty(jsonObj.getString("County"));
      hk_place.setState(jsonObj.getString("State"));
      hk_place.setLongitude(jsonObj.getString("Longitude"));
      hk_place.setLatitude(jsonObj.getString("Latitude"));
      hk_place.setCity(jsonObj.getString("City"));
      hk_place.setPlace(jsonObj.getString("Place"));

    } catch (JSONException ex) {
      // 异常处理代码
      HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", ex.toString());
    }

    return hk_place;
    
  }

  /**
   * Parses a repairshopQuery reply into two lists with the same order: HK_repairshop records and
   * HK_XiuLiPlace_Info records shaped like the Groomrepair ones, so both list paths can fill
   * m_place_list the same way.
   */
  public HK_RepairshopQuery mGetRepairshopJsonInfo(String result) {
    HK_RepairshopQuery shop_query = new HK_RepairshopQuery() ; 
    
    try {
      JSONObject jsonObj = new JSONObject(result);

      shop_query.setIssuccess(jsonObj.getString("issuccess"));
      shop_query.setErrorMessage(jsonObj.getString("errorMessage"));
      String Place = jsonObj.getString("repairshop");

      List<HK_repairshop> p_m_RepairShopList = new ArrayList<HK_repairshop>() ; 
      List<HK_XiuLiPlace_Info> p_m_list = new ArrayList<HK_XiuLiPlace_Info>() ; 
      
      JSONArray jsonArray = new JSONArray(Place);
      for (int i = 0; i < jsonArray.length(); i++) {
        HK_XiuLiPlace_Info m_xiuli_info = new HK_XiuLiPlace_Info () ; 
        HK_repairshop m_RepairShop = new HK_repairshop();
        m_RepairShop.setContactPhone(jsonArray.getJSONObject(i).getString("ContactPhone"));
        // RepairerName, Latitude, Longitude, Address and RepairerId from this reply fill the
        // RepairShop* fields that the list and map code read.
        String repairer = jsonArray.getJSONObject(i).getString("RepairerName") ; 
        m_RepairShop.setRepairerName(repairer);
        m_xiuli_info.setRepairShopName(repairer);
        
        String latitude = jsonArray.getJSONObject(i).getString("Latitude") ; 
        m_RepairShop.setLatitude(latitude);
        m_xiuli_info.setRepairShopLatitude(latitude);
        String longitude = jsonArray.getJSONObject(i).getString("Longitude") ; 
        m_RepairShop.setLongitude(longitude);
        m_xiuli_info.setRepairShopLongitude(longitude);
        String Address = jsonArray.getJSONObject(i).getString("Address") ; 
        m_RepairShop.setAddress(Address);
        m_xiuli_info.setRepairShopAddress(Address);
        String RepairerId = jsonArray.getJSONObject(i).getString("RepairerId") ; 
        m_RepairShop.setRepairerId(RepairerId);
        m_xiuli_info.setRepairShopID(RepairerId);
        String county = jsonArray.getJSONObject(i).getString("County") ; 
        m_RepairShop.setCounty(county);
        m_xiuli_info.setCounty(county);
        String City = jsonArray.getJSONObject(i).getString("City") ; 
        m_RepairShop.setCity(City);
        m_xiuli_info.setCity(City);
        String State = jsonArray.getJSONObject(i).getString("State") ; 
        m_RepairShop.setState(State);
        m_xiuli_info.setState(State);
        String distance = jsonArray.getJSONObject(i).getString("distance") ; 
        m_RepairShop.setDistance(distance);
        m_xiuli_info.setDistance(distance);
        
        p_m_RepairShopList.add(m_RepairShop)  ; 
        p_m_list.add(m_xiuli_info) ; 
      }

      shop_query.setM_RepairShopList(p_m_RepairShopList);
      shop_query.setM_list(p_m_list);
      
    } catch (JSONException ex) {
      // 异常处理代码
      HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", ex.toString());
    }

    return shop_query;
    
  }

  /**
   * Finds the views, binds the adapter to m_xiuli_list and gets the map once; the aMap null check
   * keeps setUpMap from running twice.
   */
  public void mInitUI() {

    m_pos_list = (ListView)findViewById(R.id.m_lv_path);
    m_btn_next = (Button) findViewById(R.id.hk_online_report_6_btn_next);
    m_txt_info=(TextView)findViewById(R.id.m_txt_info) ; 
    m_edt_pos = (EditText)findViewById(R.id.hk_online_report_6_edt_pos);
    m_img_search = (ImageView)findViewById(R.id.hk_online_report_6_img_search) ; 
    
    // The adapter gets the same list object that the reply handlers clear and refill.
    adapter = new HK_XiuliPosAdapter(this, m_xiuli_list);
    m_pos_list.setAdapter(adapter);
    adapter.mSetSelectPlaceClickListener(new mOnSetSelectPlaceClickListener());
    m_btn_next.setOnClickListener(new mOnNextClickListener());
    m_img_search.setOnClickListener(new mOnSearchClickListener()) ; 

    /** 初始化地图 */
    if (aMap == null) {
      aMap = mMapView.getMap();
      setUpMap();
    }
    
  }

  public class mOnNextClickListener implements OnClickListener {
    @Override
    public void onClick(View v) {
      startNextUI();
    }
  }

  public class mOnSearchClickListener implements OnClickListener {
    @Override
    public void onClick(View v) {
      searchPos();
    }
  }

  public class mOnSetSelectPlaceClickListener implements HK_XiuliPosAdapter$OnSelectPlaceClickListener {
    @Override
    public void mOnItemClick(int position) {
      // The position indexes m_place_list directly, which works because the rows were built from
      // it in the same order.
      HK_XiuLiPlace_Info place = m_place_list.get(position) ; 
      
      // CameraPosition takes zoom 18, tilt 30 and bearing 0; addMarker then moves the camera again
      // at zoom 16, so the view ends at zoom 16. Coordinates that are not numbers throw
      // NumberFormatException.
      CameraUpdate cameraUpdate = CameraUpdateFactory
          .newCameraPosition(new CameraPosition(new LatLng(Double.valueOf(place.getRepairShopLatitude()), Double
              .valueOf(place.getRepairShopLongitude())), 18, 30, 0));
      aMap.moveCamera(cameraUpdate);
      // Each click adds a new marker and leaves the earlier ones on the map.
      addMarker(place.getRepairShopName(),
          place.getRepairShopAddress(), place.getRepairShopLatitude(), place.getRepairShopLongitude());

      // Redraws the rows, then message 150 scrolls the list to adapter.mGetSelectIndex().
      adapter.notifyDataSetChanged();
      HK_Handler hk_handler = new HK_Handler(new mHandler());
      hk_handler.SendMsg(150, 0);
    }
  }

  /**
   * Writes the selected shop's ID, name and address to preferences for the next step, or empty
   * strings when no row is selected, so values from an earlier pick are overwritten.
   */
  public void startNextUI() {
    int slected_index = adapter.mGetSelectIndex();
    HK_SP_Base_Util shared_pref = new HK_SP_Base_Util(this.getApplicationContext());
    if(slected_index >= 0 ){
      shared_pref.mStoreStringValue("RepairShopID", m_place_list.get(slected_index).getRepairShopID());
      shared_pref.mStoreStringValue("RepairShopName", m_place_list.get(slected_index).getRepairShopName());
      shared_pref.mStoreStringValue("RepairShopAddress", m_place_list.get(slected_index).getRepairShopAddress());
    }else{
      shared_pref.mStoreStringValue("RepairShopID", "");
      shared_pref.mStoreStringValue("RepairShopName", "");
      shared_pref.mStoreStringValue("RepairShopAddress", "");
    }
    
    Intent intent = new Intent();
    intent.setClass(this, OnlineReportStep7Activity.class);
    // This screen is not finished, so pressing back on step 7 returns here with the list intact.
    startActivity(intent);
  }

  public void searchPos() {
    // An empty box shows a prompt and sends no request.
    if(TextUtils.isEmpty(m_edt_pos.getText().toString())){
      this.mShowMsg("请输入要查询的地址");
    }else{
      mCheckPlaceInfo();
    }
  }

  /**
   * Handles the Groomrepair reply. State 1 first closes any open dialog, so a second request does
   * not leave one behind. In state 3, anything except issuccess "1" leaves the list as it was with
   * no message. Example: 3 shops give "共找到3条结果" and 3 rows.
   */
  public void mParaPlaceInfos(int state, String res) {
    switch (state) {
    case 1:
      if (pd != null) {
        pd.dismiss();
        pd = null;
      }
      pd = ProgressDialog.show(OnlineReportStep6Activity.this, "加载", "正在加载数据……");
      break;
    case 2:
      if (pd != null) {
        pd.dismiss();
        pd = null;
      }
      break;
    case 3:
      if (!TextUtils.isEmpty(res)) {
        HK_Groomrepair_Info hk_groomrepair_info = mGetPolicyJsonInfo(res);
        if ("1".equals(hk_groomrepair_info.getIssuccess())) {
          // The old rows are cleared before the new ones are added, so results from an earlier
          // search do not remain.
          m_xiuli_list.clear() ; 
          m_place_list = hk_groomrepair_info.getM_list() ; 
          m_txt_info.setText("    共找到"+m_place_list.size()+"条结果");
          for (int i = 0; i < m_place_list.size(); i++) {
            HK_XiuLiPos_Info xiuliPos_Info = new HK_XiuLiPos_Info();
            xiuliPos_Info.setCom(m_place_list.get(i).getRepairShopName());
            xiuliPos_Info.setPos(m_place_list.get(i).getRepairShopAddress());
            xiuliPos_Info.setDistance(m_place_list.get(i).getDistance());
            m_xiuli_list.add(xiuliPos_Info);
            adapter.mSetData(m_xiuli_list);
            adapter.notifyDataSetChanged();
            HK_LOG.getInstance().mLogInfo("mParaPlaceInfos", "" + m_place_list.get(i).getRepairShopName());
          }
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * Handles the CheckPlace reply: success chains into the repairshopQuery overload of
   * mPolicyCheck. An empty reply or an empty errorMessage shows "查询失败"; otherwise the server's own
   * message is shown.
   */
  public void mParaCheckPlaceInfos(int state, String res) {
    switch (state) {
    case 1:
      if (pd != null) {
        pd.dismiss();
        pd = null;
      }
      pd = ProgressDialog.show(OnlineReportStep6Activity.this, "加载", "正在加载数据……");
      break;
    case 2:
      if (pd != null) {
        pd.dismiss();
        pd = null;
      }
      break;
    case 3:
      if (TextUtils.isEmpty(res)) {
        mShowMsg("查询失败");
      } else {
        HK_CheckPlace hk_checkplace = mGetPlaceJsonInfo(res);
        if ("1".equals(hk_checkplace.getIssuccess())) {
          mPolicyCheck(hk_checkplace);
        } else if (TextUtils.isEmpty(hk_checkplace.getErrorMessage())) {
          mShowMsg("查询失败");
        } else {
          mShowMsg(hk_checkplace.getErrorMessage());
        }
      }
      break;
    default:
      break;
    }

  }
  
  /**
   * Same flow as mParaPlaceInfos for the repairshopQuery reply, and it also hides the keyboard
   * after a successful search.
   */
  public void mParaSearchPlaceInfos(int state, String res) {
    switch (state) {
    case 1:
      if (pd != null) {
        pd.dismiss();
        pd = null;
      }
      pd = ProgressDialog.show(OnlineReportStep6Activity.this, "加载", "正在加载数据……");
      break;
    case 2:
      if (pd != null) {
        pd.dismiss();
        pd = null;
      }
      break;
    case 3:
      if (!TextUtils.isEmpty(res)) {
        HK_RepairshopQuery hk_repairshopquery_info = mGetRepairshopJsonInfo(res);
        if ("1".equals(hk_repairshopquery_info.getIssuccess())) {
          m_xiuli_list.clear() ; 
          m_place_list = hk_repairshopquery_info.getM_list() ; 
          m_txt_info.setText("    共找到"+m_place_list.size()+"条结果");
          for (int i = 0; i < m_place_list.size(); i++) {
            HK_XiuLiPos_Info xiuliPos_Info = new HK_XiuLiPos_Info();
            xiuliPos_Info.setCom(m_place_list.get(i).getRepairShopName());
            xiuliPos_Info.setPos(m_place_list.get(i).getRepairShopAddress());
            xiuliPos_Info.setDistance(m_place_list.get(i).getDistance());
            m_xiuli_list.add(xiuliPos_Info);
            adapter.mSetData(m_xiuli_list);
            adapter.notifyDataSetChanged();
            HK_LOG.getInstance().mLogInfo("mParaPlaceInfos", "" + m_place_list.get(i).getRepairShopName());
          }
          // The keyboard is hidden only on success, so after a failed search the user can keep
          // typing.
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
          imm.hideSoftInputFromWindow(m_edt_pos.getWindowToken(), 0); // 隐藏键盘
        }
      }
      break;
    default:
      break;
    }

  }

  public void mShowMsg(String msg) {
    // Uses the application context, so the toast does not hold a reference to this activity.
    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
  }
  
  
  /**
   * Builds the abort dialog; "ok" closes it, opens UI_Home, sends the cancel request on its own
   * thread and then finishes this screen.
   */
  public void mShowAbortDlg() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
    View layout = inflater.inflate(R.layout.hk_abort_dlg_custom, null);

    Button alert_cancel = (Button) layout.findViewById(R.id.hk_abort_dlg_btn_cancel);
    alert_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    Button alert_ok = (Button) layout.findViewById(R.id.hk_abort_dlg_btn_ok);
    alert_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(OnlineReportStep6Activity.this, UI_Home.class);
        startActivity(intent);
        // 取消报案
        mCancelReport();
        OnlineReportStep6Activity.this.finish();
      }
    });

    dialog.setContentView(layout);
    dialog.show();
  }
  
  /**
   * 在地图上添加marker
   */
  public void addMarker(String title,String snippet,String latitude,String longitude) {
    // Latitude and longitude arrive as strings and must parse as doubles; otherwise Double.valueOf
    // throws before any marker is added.
    LatLng latlng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
    MarkerOptions options = new MarkerOptions();
    options.position(latlng);
    options.title(title).snippet(snippet);
    options.draggable(false);
    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.service_detail_destination)));
    options.visible(true);
    Marker markers = aMap.addMarker(options);
    // Opens the info window at once, showing the shop name as title and its address as snippet.
    markers.showInfoWindow();
    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
  }
}
