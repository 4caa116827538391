/*
 * Shows a list of service branches near the device or in a chosen city, and opens a detail screen
 * for a tapped branch. onCreate sets up the list, then queries with the GPS helper's province,
 * city and address. onResume queries by city alone when a city name is stored under
 * SELECT_CITY_NAME. Each query fills a URL template from the stored server IP and port and runs
 * HK_Web_URL_Thread on a new thread. A main-thread Handler passes the thread's messages to
 * mParaServiceNoteInfos, which shows or hides a progress dialog and parses the JSON into
 * m_listinfo and the adapter.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.adapter.HK_ServicePlacePosAdapter;
import com.pelderio.smartvideophone.dadi.bean.HK_Service_Note_Info;
import com.pelderio.smartvideophone.dadi.bean.HK_Service_Note_Result;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageView;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageView.PushMessageListViewListener;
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

public class ServiceNoteListActivity extends Activity implements PushMessageListViewListener {
    /**
     * Backing list for the adapter and for item-click lookups; it is replaced whole on each
     * successful query, so it and the adapter data must change together.
     */
    List<HK_Service_Note_Info> m_listinfo = new ArrayList<>();
    private Button m_btn_city;
    private HK_PushMessageView m_listview;
    private HK_ServicePlacePosAdapter m_msgadapter;
    /**
     * Loading dialog for the request in flight; null while none is showing.
     */
    private ProgressDialog pd = null;

    private void initTitle() {
        ((TextView) findViewById(R.id.topview_name_tv)).setText("服务网点");
        Button backButton = (Button) findViewById(R.id.topview_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Parses a branch-query reply: issuccess and errorMessage at the top level, and brachlist
     * holding objects with Branch_address, Branche_name and Servicecontent. On a JSONException the
     * error is logged and the result is returned with only the fields set before the failure; for
     * example, a missing brachlist leaves the two status fields set but no list.
     */
    public HK_Service_Note_Result mGetPlaceJsonInfo(String response) {
        HK_Service_Note_Result result = new HK_Service_Note_Result();
        try {
            JSONObject jsonObject = new JSONObject(response);

            result.setIssuccess(jsonObject.getString("issuccess"));
            result.setErrorMessage(jsonObject.getString("errorMessage"));

            // The list is read as a string and then parsed again into a JSONArray.
            String str1 = jsonObject.getString("brachlist");
            JSONArray ja = new JSONArray(str1);
            List<HK_Service_Note_Info> infos = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                HK_Service_Note_Info info = new HK_Service_Note_Info();

                info.setAddress(ja.getJSONObject(i).getString("Branch_address"));
                info.setName(ja.getJSONObject(i).getString("Branche_name"));
                info.setInfo(ja.getJSONObject(i).getString("Servicecontent"));

                infos.add(info);
            }

            result.setM_listinfo(infos);
        } catch (JSONException e) {
            HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
        }
        return result;
    }

    public void mInitUI() {
        // GPS is initialised here, before onCreate reads the province, city and address from the
        // same helper.
        HK_NetGPS.getInstance(getApplicationContext()).mInitGps();
        m_btn_city = (Button) findViewById(R.id.service_place_cityinfo_bt);
        m_listview = (HK_PushMessageView) findViewById(R.id.service_place_msg_lv);
        m_listview.stopRefresh();
        m_listview.stopLoadMore();

        m_msgadapter = new HK_ServicePlacePosAdapter(this, m_listinfo);
        m_listview.setAdapter(m_msgadapter);
        m_listview.setPullLoadEnable(false);
        m_listview.setPushMessageListViewListener(this);
        m_listview.setSelection(0);
        m_btn_city.setOnClickListener(new mOnCitySelectClickListener());
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                Intent intent = new Intent();
                // List positions run one ahead of m_listinfo indices, so position 1 opens the
                // first branch; only the branch name is passed to the detail screen.
                String result_name = m_listinfo.get(position - 1).getName();
                intent.setClass(ServiceNoteListActivity.this, ServiceNoteInfoActivity.class);
                intent.putExtra("SERVICE_NOTE_NAME", result_name);
                startActivity(intent);
            }
        });

    }

    /**
     * Handles the request thread's stages: 1 opens a loading dialog, 2 closes it, and 3 carries
     * the response body to parse. Any other value is ignored.
     */
    public void mParaServiceNoteInfos(int result, String response) {
        switch (result) {
            case 1:
                // An earlier dialog is dismissed first, so a second request cannot leave one
                // stranded on screen.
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
                if (!TextUtils.isEmpty(response)) {
                    HK_Service_Note_Result translationResult = mGetPlaceJsonInfo(response);

                    // Only an issuccess of exactly "1" counts as success. Otherwise the server's
                    // errorMessage is shown, or a generic failure toast when that message is
                    // empty.
                    if ("1".equals(translationResult.getIssuccess())) {

                        // The field is reassigned as well as the adapter data, so item clicks
                        // index the same list that is on screen.
                        m_listinfo = translationResult.getM_listinfo();
                        m_msgadapter.mSetData(m_listinfo);
                    } else if (!TextUtils.isEmpty(translationResult.getErrorMessage()))
                        mShowMsg(translationResult.getErrorMessage());
                    else
                        mShowMsg("查询失败");
                } else
                    mShowMsg("查询失败");
                break;
        }
    }

    /**
     * Builds the query URL from a template and starts the request on a new thread. Call this from
     * a thread with a Looper, normally the main thread, because the Handler binds to the calling
     * thread's looper and delivers results there.
     */
    public void mServiceNoteRequest(String state, String city, String couty, String address) {
        SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String ip = srvPrefs.getWebIp();
        int port = srvPrefs.getWebPort();

        String werbcallURL = "http://IP:PORT/AxatpServer/branchQuery?State=xxx&Couty=xxx&Address=xxx&City=xxx";

        String param = "";

        param = werbcallURL.replace("IP:", ip + ":");
        param = param.replace(":PORT", ":" + port);
        param = param.replace("State=xxx", "State=" + URLEncoder.encode(state));
        param = param.replace("City=xxx", "City=" + URLEncoder.encode(city));
        param = param.replace("Couty=xxx", "Couty=" + URLEncoder.encode(couty));
        param = param.replace("Address=xxx", "Address=" + URLEncoder.encode(address));


        // Request code passed to the thread and echoed back in arg1; the handler reacts only to
        // this value.
        int PlaceCode = 101;
        new Thread(new HK_Web_URL_Thread(param, PlaceCode, new Handler() {
            public void handleMessage(Message msg) {
                // arg1 carries the request code and arg2 the stage that mParaServiceNoteInfos
                // switches on.
                int code = msg.arg1;
                int result = msg.arg2;
                switch (code) {
                    case 101:
                        String response = (String) msg.obj;
                        mParaServiceNoteInfos(result, response); //解析网点查询的Json结果
                        break;

                }
            }
        })).start();
    }

    public void mShowMsg(String content) {
        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT)
                .show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        this.requestWindowFeature(1);
        setContentView(R.layout.service_place_position_lv);
        initTitle();
        mInitUI();

        // County is sent empty. The list view and adapter from mInitUI already exist before any
        // response can arrive.
        mServiceNoteRequest(HK_NetGPS.getInstance(getApplicationContext()).getM_province(), HK_NetGPS.getInstance(getApplicationContext()).getM_city(), "", HK_NetGPS.getInstance(getApplicationContext()).getM_addr());

    }

    @Override
    public void onLoadMore() {

        HK_LOG.getInstance().mLogInfo("HK_PushMessageListUI", "onLoadMore");
    }

    @Override
    public void onRefresh() {
        // Refresh only scrolls to the top and ends the refresh state; it does not query the server
        // again.
        m_listview.setSelection(0);
        m_listview.stopRefresh();
        HK_LOG.getInstance().mLogInfo("HK_PushMessageListUI", "onRefresh");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty stored city name starts a query by city alone. The key is then cleared, so
        // later resumes do not repeat the query. This also runs on the first resume after
        // onCreate.
        HK_SP_Base_Util hkSPBaseUtil = new HK_SP_Base_Util(getApplicationContext());
        String name = hkSPBaseUtil.mGetStringValue("SELECT_CITY_NAME", "");
        if (!TextUtils.isEmpty(name)) {
            mServiceNoteRequest("", name, "", "");
            hkSPBaseUtil.mStoreStringValue("SELECT_CITY_NAME", "");
        }
    }

    /**
     * Opens the city list; any city name stored under SELECT_CITY_NAME by the time this activity
     * resumes triggers a new query.
     */
    public class mOnCitySelectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(ServiceNoteListActivity.this, ServiceCityListActivity.class);
            startActivity(intent);
        }
    }

}
