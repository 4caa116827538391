/*
 * Loads the case list for the stored phone number from a web service, shows each case's progress,
 * and lets a tap on a case run a second query whose reply can open Activity_Dingsundan. onCreate
 * builds a Retrofit client from the server preferences, runs the list query on an IO thread and
 * handles its String reply on the main thread. There mInitCasesUI refills listCases, the same list
 * instance the adapter draws from. A row tap goes through checkDingsundan to mInitClickDingsundan,
 * which either starts Activity_Dingsundan or shows the server's text. A progress dialog covers the
 * first query, and onDestroy cancels that query and dismisses the dialog.
 */
package com.pelderio.sunshine.caselist;

import com.pelderio.smartvideophone.dadi.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.activity.Activity_Dingsundan;
import com.pelderio.smartvideophone.dadi.activity.BaseActivity;
import com.pelderio.smartvideophone.dadi.bean.HK_CaseInfo;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.sunshine.http.service.SunshineService;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaseListActivity extends BaseActivity {

    static final String TAG=CaseListActivity.class.getSimpleName();
    private AppPrefs appPrefs;
    private SrvPrefs srvPrefs;
    private ListView listViewCases;
    MyCaseListAdapter adapterCases;
    /**
     * Shared with adapterCases by reference, so clearing or filling it here changes the rows once
     * notifyDataSetChanged runs; click positions index straight into it.
     */
    List<HK_CaseInfo> listCases = new ArrayList<HK_CaseInfo>();
    private MyCaseListAdapterTest myCaseListAdapterTest;

    private List<MyCaseBean> myCaseBeanList = new ArrayList<>();

    /**
     * Kept so onDestroy can cancel the case-list query; the query started in checkDingsundan is
     * not stored here.
     */
    private Subscription caseListSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_case_list);
        srvPrefs =  SharedPrefsFactory.getSrvPrefs(this.getApplicationContext());
        appPrefs = SharedPrefsFactory.getAppPrefs(this.getApplicationContext());

        this.initTitle();
        listViewCases = (ListView) this.findViewById(R.id.cases);
        adapterCases = new MyCaseListAdapter(this, listCases);
        listViewCases.setAdapter(adapterCases);
        this.showProgressDialog();

        String ip = srvPrefs.getWebIp();
        int port = srvPrefs.getWebPort();
        String beUrl;
        // A value FileUtil.isIP rejects goes into url_pipe without the port; an accepted address
        // is formatted with the stored port into url_ip.
        if(!FileUtil.isIP(ip)){
            beUrl=getString(R.string.url_pipe, ip);
        }else{
            beUrl=getString(R.string.url_ip, ip, port);
        }

        // The scalars converter delivers each response body as a raw String, which is then parsed
        // by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(beUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())  //支持json字符串 convert
                .build();
        SunshineService service = retrofit.create(SunshineService.class);

        // subscribeOn(io) keeps the HTTP call off the main thread; observeOn(mainThread) is needed
        // because the callbacks touch views, toasts and the adapter.
        caseListSubscription = service.queryCaseListProgress(appPrefs.getPhoneNum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        HK_LOG.getInstance().mLogInfo(TAG, "case list query throws exception : "+e.toString());
                        dismissProgressDialog();
                        mShowMsg("查询失败");
                        // A failed load shows a toast and closes the screen instead of leaving an
                        // empty list.
                        CaseListActivity.this.finish();
                    }

                    @Override
                    public void onNext(String o) {
                        String caseinfo = o;
                        HK_LOG.getInstance().mLogInfo(TAG, "web response : " + caseinfo);
                        // An empty body or the literal "2" counts as no data: it is only logged,
                        // listCases keeps its contents and the adapter is not refreshed.
                        if (TextUtils.isEmpty(caseinfo) || "2".equals(caseinfo)) {
                            HK_LOG.getInstance().mLogInfo(TAG, "case info is null");
                        } else {
                            mInitCasesUI(caseinfo);
                            // mSetData gets the same listCases the adapter already holds, so the
                            // notifyDataSetChanged after it is what redraws the rows.
                            adapterCases.mSetData(listCases);
                            adapterCases.notifyDataSetChanged();
                        }
                    }
                });

        listViewCases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Statuses "1" and "2" only show a toast; any other status, for example "3" or
                // "4", sends that case number to checkDingsundan.
                if ("1".equals(listCases.get(position)
                        .getStatus())
                        || "2".equals(listCases.get(position).getStatus())) {
                    Toast.makeText(
                            getApplicationContext(), "该案件暂无定损单", Toast.LENGTH_SHORT).show();
                } else {
                    checkDingsundan(listCases.get(position).getCasenum());
                }
            }
        });
    }

    /**
     * Rebuilds the same base URL and Retrofit client as onCreate, then queries caseNum; the reply
     * reaches mInitClickDingsundan on the main thread. No progress dialog is shown while this
     * runs.
     */
    final void checkDingsundan(String caseNum) {
        String ip = srvPrefs.getWebIp();
        int port = srvPrefs.getWebPort();
        String beUrl;
        if(!FileUtil.isIP(ip)){
            beUrl=getString(R.string.url_pipe, ip);
        }else{
            beUrl=getString(R.string.url_ip, ip, port);
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(beUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())  //支持json字符串 convert
                .build();
        SunshineService service = retrofit.create(SunshineService.class);

        service.queryDingsundan(caseNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        HK_LOG.getInstance().mLogInfo("checkDingsundan", "checkDingsundan throws exception : "+e.toString());
                        mShowMsg("您的定损正在进行中，请您耐心等待");
                    }

                    @Override
                    public void onNext(String o) {
                        String dingsundan = o;
                        HK_LOG.getInstance().mLogInfo("checkDingsundan", "dingsundan : " + dingsundan);
                        // As with the case list, an empty reply or "2" is only logged and nothing
                        // is shown.
                        if (TextUtils.isEmpty(dingsundan) || "2".equals(dingsundan)) {
                            HK_LOG.getInstance().mLogInfo("checkDingsundan", "dingsundan is null");
                        } else {
					        mInitClickDingsundan(dingsundan);
                        }
                    }
                });

    }
    /**
     * 取消加载对话框
     */
    final void dismissProgressDialog() {
        // The null and isShowing checks let this run from onCompleted, onError and again from
        // onDestroy, and before pd was ever created.
        if (null != pd) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // 标题栏
        TextView title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("我的案件");
        // 返回按钮
        Button btn = (Button) this.findViewById(R.id.btn_back);
        btn.setText("");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private ProgressDialog pd;
    /**
     * 显示加载对话框
     */
    private void showProgressDialog() {
        // pd is created at most once per activity; a later call does nothing even after the dialog
        // was dismissed.
        if (null == pd) {
            pd = ProgressDialog.show(this, "加载", "正在加载数据……");
        }
    }

    /**
     * Clears listCases first, then, when result is "success", adds one HK_CaseInfo per statusList
     * entry, skipping status "5". Both result and errMsg are read with getString, so a reply
     * missing either throws, is caught and leaves the list empty; a malformed entry stops the loop
     * with earlier entries kept. Example:
     * [{"caseNo":"A","caseStatus":"3"},{"caseNo":"B","caseStatus":"5"}] yields one row, A with
     * status "3".
     */
    public void mInitCasesUI(String str) {
        listCases.clear();
        try {
            JSONObject jsonObject = new JSONObject(str);
            String result = jsonObject.getString("result");
            String errMsg = jsonObject.getString("errMsg");
            if ("success".equals(result)) {
                JSONArray jsonArray = jsonObject.getJSONArray("statusList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String caseNo = json.getString("caseNo");
                    String status = json.getString("caseStatus");
                    if (!("5".equals(status))) {
                        HK_CaseInfo info = new HK_CaseInfo();
                        info.setCasenum(caseNo);
                        info.setStatus(status);
                        listCases.add(info);
                    }
                }

            } else {
                // Any result other than "success" shows the server's errMsg and leaves the list
                // empty.
                mShowMsg(errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on responseCode: "200" shows responseBody as a toast and starts Activity_Dingsundan
     * with responseBody in the "dingsundan_uri" extra, "404" only shows responseBody, and any
     * other code does nothing.
     */
    public void mInitClickDingsundan(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // responseCode and responseBody must be present, or the catch is reached and nothing is shown.
            String responseCode = jsonObject.getString("responseCode");
            String responseBody = jsonObject.getString("responseBody");
            String message = jsonObject.optString("message");
            if ("200".equals(responseCode)) {
                mShowMsg(responseBody);
                Intent ii = new Intent();
                ii.setClass(this, Activity_Dingsundan.class);
                ii.putExtra("dingsundan_uri", responseBody);
                startActivity(ii);
            }

            if ("404".equals(responseCode)) {
                mShowMsg(responseBody);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mShowMsg(String message) {
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (caseListSubscription != null) {
            caseListSubscription.unsubscribe();
        }
        // Dismissing here keeps a dialog window from staying attached to the destroyed activity.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        // Redraws the rows from listCases each time the screen comes back to the front, for
        // example after Activity_Dingsundan closes.
        adapterCases.notifyDataSetChanged();
        super.onResume();
    }

}
