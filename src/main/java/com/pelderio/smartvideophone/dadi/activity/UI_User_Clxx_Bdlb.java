/*
 * Shows the user's insurance policies, fetched from a web service, and lets the user pick one to
 * open in UI_User_Clxx_bd. onCreate finds the views and binds an adapter to the shared
 * SourceDateList, then mGetBdlbInfo builds the query URL from stored preferences and runs
 * HK_Web_URL_Thread with a Handler. Handler messages tagged 102 pass their stage code to
 * mParaBaodanBangDingInfos, which shows or dismisses a progress dialog or parses the JSON reply.
 * The parsed groups are flattened into SourceDateList, and the submit button maps the adapter's
 * selected index back into that list.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.adapter.HK_BaodanListAdapter;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyAdapterInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyListInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyList_Result;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_LOG;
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
 * 选择保单进行资料完善
 */
public class UI_User_Clxx_Bdlb extends Activity {
    private Button m_btn_submit;
    HK_BaodanListAdapter adapter;
    private ListView sortListView;
    /**
     * One list instance is shared by the adapter and the parser; stage 3 clears and refills it, so
     * adapter positions equal indexes into this list.
     */
    List<HK_PolicyAdapterInfo> SourceDateList = new ArrayList<HK_PolicyAdapterInfo>();
    /**
     * Holds at most one dialog: it is dismissed and nulled before a new one is shown or when
     * loading ends.
     */
    private ProgressDialog pd = null;

    
    /**
     * Must run after initView, since sortListView is assigned there; the adapter starts over the
     * still-empty list.
     */
    private void initData() {
        adapter = new HK_BaodanListAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
    }

    @SuppressLint("NewApi")
	private void initTitle() {
        //设置标题
        TextView tv_title = (TextView) this.findViewById(R.id.tv_menu_title);
        tv_title.setText("选择保单");
        //加载返回按钮
        Button btn_back = (Button) findViewById(R.id.btn_menu_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });

    }

    private void initView() {
    	
        sortListView = (ListView) this.findViewById(R.id.country_lvcountry);
        
        
        m_btn_submit = (Button) this.findViewById(R.id.clxx_bd_submit);
        m_btn_submit.setOnClickListener(new mOnSubmitClickListener());


    }

    public class mOnSubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        	// A selection of -1 means nothing is chosen, so no screen is opened.
        	if(adapter.mGetCurrentSelect() == -1){
    			mShowMsg("请选择需要修改的保单");
    		}else{
    			Intent mIntent = new Intent();
        		mIntent.setClass(UI_User_Clxx_Bdlb.this, UI_User_Clxx_bd.class);
        		// The adapter's selected position is used directly as an index into
        		// SourceDateList, which only works while both follow the same order.
        		mIntent.putExtra("USER_INSURE_NO", SourceDateList.get(adapter.mGetCurrentSelect()).getPolicyNumber());
                //开启activity
        		startActivity(mIntent);
    		}
        }
    }


    
    
    ////////////////   保单网络请求参数   //////////////////
    public void mGetBdlbInfo() {
    	Context mContext = getApplicationContext();
    	HK_SP_Base_Util mSpUtil = new HK_SP_Base_Util(mContext);
    	// Both values come from shared preferences with an empty-string default and are
    	// URL-encoded into the query below.
    	String USER_ID = mSpUtil.mGetStringValue("USER_BDBD_USERID", "");
    	String POLICY_NO = mSpUtil.mGetStringValue("USER_BDBD_INSURENO", "");
    	
    	SrvPrefs mSrvPrefs = SharedPrefsFactory.getSrvPrefs(mContext);
        String ip = mSrvPrefs.getWebIp();
    	String web_url = "http://IP:PORT/OnLineCorrectionServer/PolicyListQuery?policyNumber=xxx&certificateNo=xxx";
    	if (FileUtil.isIP(mSrvPrefs.getWebIp())) {
            int port = mSrvPrefs.getWebPort();
            web_url=web_url.replace("IP:", ip+":");
			web_url=web_url.replace(":PORT", ":"+port);
        }else{
        	// 非 IP 地址时不带端口
        	web_url = "http://IP/OnLineCorrectionServer/PolicyListQuery?policyNumber=xxx&certificateNo=xxx";
        	web_url=web_url.replace("IP", ip);
        }
    	
    	
    	// The placeholders are filled only after the host is set; the one-argument
    	// URLEncoder.encode uses the platform default charset.
    	web_url=web_url.replace("policyNumber=xxx", "policyNumber="+ URLEncoder.encode(POLICY_NO));
    	web_url=web_url.replace("certificateNo=xxx", "certificateNo="+URLEncoder.encode(USER_ID));
    	// The no-argument Handler binds to the looper of the calling thread, here the main thread
    	// from onCreate, so handleMessage may touch the dialog and list.
    	Handler Bdbd_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 carries the request code given to the thread, and arg2 the stage code read
				// by mParaBaodanBangDingInfos.
				int _what = msg.arg1;
				int _arg = msg.arg2;
				switch (_what) {
				case 102:
					String _result = (String)msg.obj;
					mParaBaodanBangDingInfos(_arg,_result);
					break;
				default:
					break;
				}
			}
    	};
    	
    	// The code 102 must match the case checked in the handler, or replies are ignored.
    	Thread mThread = new Thread(new HK_Web_URL_Thread(web_url,
    			102, Bdbd_Handler));

    	mThread.start();
    	
    }
    
    
    
    
    
    
    
    
    
	/**
	 * 保单列表查询解析
	 */
	public HK_PolicyList_Result mGetPolicyLisJsonInfo(String json) {
		HK_PolicyList_Result policyList_info = new HK_PolicyList_Result();

		// If the top level fails, for example when issuccess or policyListAll is missing, the
		// error is logged and the result returns with only the fields set before the failure.
		try {
			JSONObject jsonObject = new JSONObject(json);
			policyList_info.setIssuccess(jsonObject.getString("issuccess"));
			policyList_info.setErrorMessage(jsonObject.optString("errorMessage"));
			// The array is read as text and parsed again; the expected shape is policyListAll:
			// [{policyState, policyList: [{validityPeriod, policyNumber, policyType}]}].
			String policyListAll = jsonObject.getString("policyListAll");
			JSONArray policyListAllArray = new JSONArray(policyListAll);

			List<HK_PolicyListInfo> policyList = new ArrayList<HK_PolicyListInfo>();
			for (int i = 0; i < policyListAllArray.length(); i++) {
				// A malformed group is logged and skipped, while the other groups are still added.
				try {
					String policyList_vonder = policyListAllArray
							.getJSONObject(i).getString("policyList");

					String policyState = policyListAllArray.getJSONObject(i)
							.getString("policyState");
					HK_PolicyListInfo policy_vonder_info = new HK_PolicyListInfo();
					policy_vonder_info.setPolicyState(policyState);
					JSONArray policyListArray = new JSONArray(policyList_vonder);
					List<HK_PolicyInfo> policyLists = new ArrayList<HK_PolicyInfo>();
					for (int j = 0; j < policyListArray.length(); j++) {
						// A policy missing any of its three keys is dropped on its own; the rest
						// of its group is kept.
						try {
							String validityPeriod = policyListArray
									.getJSONObject(j)
									.getString("validityPeriod");
							String policyNumber = policyListArray
									.getJSONObject(j).getString("policyNumber");
							String policyType = policyListArray
									.getJSONObject(j).getString("policyType");

							HK_PolicyInfo policyInfo = new HK_PolicyInfo();
							policyInfo.setPolicyNumber(policyNumber);
							policyInfo.setValidityPeriod(validityPeriod);
							policyInfo.setPolicyType(policyType);
							policyLists.add(policyInfo);
						} catch (JSONException e) {
							HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e
									.toString());
						}
					}
					policy_vonder_info.setPolicylist(policyLists);
					policyList.add(policy_vonder_info);
				} catch (JSONException e) {
					HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e
							.toString());
				}
			}
			policyList_info.setList(policyList);

		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
		}

		return policyList_info;
	}
    
    
    
	public void mParaBaodanBangDingInfos(int _arg,String _result){
		
		// Stage 1 opens the loading dialog, stage 2 closes it, and stage 3 carries the response
		// body.
		switch(_arg){
			case 1:
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				pd = ProgressDialog.show(UI_User_Clxx_Bdlb.this, "加载", "正在加载数据……");
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				break;
			case 3:
				if(!TextUtils.isEmpty(_result)){
					
					// Cleared before parsing, so a repeated result replaces the rows instead of
					// adding duplicates.
					SourceDateList.clear();
					HK_PolicyList_Result mDailyResult = mGetPolicyLisJsonInfo(_result);
					// Only the string "1" counts as success; anything else shows the server
					// message, or a generic one, and closes the screen.
					if("1".equals(mDailyResult.getIssuccess())){
						
						List<HK_PolicyListInfo> mPolicyList = mDailyResult.getList();
						for(int i =0; i<mPolicyList.size();i++){
							
							HK_PolicyAdapterInfo mPolicyInfo = null;
							// Each group adds one entry with empty fields and flag true, then one
							// entry per policy with flag false. Group A with two policies and
							// group B with one give five rows: A, A1, A2, B, B1.
							mPolicyInfo = new HK_PolicyAdapterInfo(mPolicyList.get(i).getPolicyState(), "", "", "", true);
							SourceDateList.add(mPolicyInfo);
							
							List<HK_PolicyInfo> mList = mPolicyList.get(i).getPolicylist();
							for(int j =0; j<mList.size(); j++){
								
								HK_PolicyAdapterInfo mPolicyListInfo = null;
								mPolicyListInfo = new HK_PolicyAdapterInfo(mPolicyList.get(i).getPolicyState(),
										mList.get(j).getValidityPeriod(),
										mList.get(j).getPolicyNumber(),
										mList.get(j).getPolicyType(), 
										false);
								
								SourceDateList.add(mPolicyListInfo);
								
							}
						}
						
						// A new adapter is created over the refilled list, which also resets its
						// selection.
						adapter = new HK_BaodanListAdapter(this, SourceDateList);
					    sortListView.setAdapter(adapter);
					}else{
						String mErrorMessage = mDailyResult.getErrorMessage();
						if(TextUtils.isEmpty(mErrorMessage)){
							mShowMsg("加载失败");
						}else{
							mShowMsg(mDailyResult.getErrorMessage());
						}
						finish();
					}
					
				}else{
					mShowMsg("加载失败");
					finish();
				}
				break;
		}
	}
    
    
    
    
    
    
    
    
    public void mShowMsg(final String _msg){
		 // The application context lets the toast stay visible after finish() closes this
		 // activity.
		 Toast.makeText(getApplicationContext(), _msg, Toast.LENGTH_SHORT).show();
	 }
    

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views in it.
        setContentView(R.layout.d_ac_clxx_xzbd);
        
        // Views come first, then the adapter that needs sortListView, then the title, and the
        // network request last so its reply finds the list ready.
        initView();
        initData();
        initTitle(); 
        
        mGetBdlbInfo();
        
    }
}
