/*
 * Shows a web page named by intent extras in a WebView and, for one fixed title, downloads a
 * policy image. PageClient and the download handlers share the pd dialog field, and each writer
 * dismisses it before replacing it. The download runs two background steps in order. First
 * mGetURLInfo asks the server for an image URL and mParaBaodanURLInfos handles the reply by
 * calling mGetWebFile. Then mParaBaodanJPGInfos reports the saved file, and both replies arrive
 * through UI_User_Web_Bdlb$mHandler.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.bean.HK_JsonResult;
import com.pelderio.smartvideophone.dadi.threads.HK_Get_WebFiles_Thread;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UI_User_Web_Bdlb extends Activity {

    private WebView m_webview;
    /**
     * Loading dialog shared with PageClient, its timeout runnables and the download handlers; it
     * is null whenever nothing is showing.
     */
    ProgressDialog pd = null;
    /**
     * Created on the UI thread, so the 8-second dialog timeout that PageClient posts runs there.
     */
    final Handler m_handler = new Handler();
    private String m_str_title;
    private String m_str_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
        m_str_title = getIntent().getStringExtra("WEB_VIEW_TITLE");
        m_str_url = getIntent().getStringExtra("WEB_VIEW_URL");
        setContentView(R.layout.ui_user_web);
        initTitle();
        mInitUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a screen opened by the script bridge shows
        // fresh content.
        m_webview.reload();
    }

    private void initTitle() {
        //返回按钮
        Button btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setVisibility(View.VISIBLE);
        btn_finish.setOnClickListener(new UI_User_Web_Bdlb$FinishListener(this));
        //右上角按钮
        Button btn_title_back = (Button) findViewById(R.id.btn_title_back);
        btn_title_back.setVisibility(View.INVISIBLE);
        //如果是电子保单，则显示下载按钮
        if("电子保单".equals(m_str_title)){
            btn_title_back.setVisibility(View.VISIBLE);
            btn_title_back.setText("下载保单");
            btn_title_back.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            btn_title_back.setOnClickListener(new UI_User_Web_Bdlb$GetUrlInfoListener(this));
        }
        //标题
        TextView textView = (TextView) findViewById(R.id.tv_title_text);
        textView.setText(""+m_str_title);
    }

    public void mShowMsg(String mMsg) {
        Toast toast = Toast.makeText(getApplicationContext(), mMsg, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * 下载电子保单
     */
    public void mGetURLInfo() {
        // Both query parameters must be in the page URL. For example,
        // ...?policyNumber=P1&certificateNo=C1 gives P1 and C1, while a URL missing either one
        // stops here with a toast.
        String mPolicyNumber = Uri.parse(m_str_url).getQueryParameter("policyNumber");
        String mCertificateNo = Uri.parse(m_str_url).getQueryParameter("certificateNo");
        if (mPolicyNumber == null || mCertificateNo == null) {
            mShowMsg("加载失败");
            return;
        }
        //拼写url
        String strUrl;//参数请进行转码处理
        SrvPrefs db = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String mIp = db.getWebIp();
        if (FileUtil.isIP(db.getWebIp())) {
            int mport = db.getWebPort();
            strUrl = "http://IP:PORT/OnLineCorrectionServer/ElectronicPolicyQuery?policyNumber=xxx&certificateNo=xxx";
            strUrl = strUrl.replace("IP:", mIp + ":");
            strUrl = strUrl.replace(":PORT", ":" + mport);
        } else {
            strUrl = "http://IP/OnLineCorrectionServer/ElectronicPolicyQuery?policyNumber=xxx&certificateNo=xxx";
            strUrl = strUrl.replace("IP", mIp);
        }
        // Values are form-encoded before they are inserted, so a space becomes + and & becomes %26
        // and neither can split the query.
        strUrl = strUrl.replace("policyNumber=xxx", "policyNumber=" + URLEncoder.encode(mPolicyNumber));
        strUrl = strUrl.replace("certificateNo=xxx", "certificateNo=" + URLEncoder.encode(mCertificateNo));
        // Replies come back with arg1 102 and reach mParaBaodanURLInfos on this UI thread.
        new Thread(new HK_Web_URL_Thread(strUrl, 102, new UI_User_Web_Bdlb$mHandler(this))).start();
    }

    /**
     * 将json格式字符串转json对象并保存到临时对象中，方便取数
     *
     * @param strResult
     * @return
     */
    public HK_JsonResult mGetURLJsonInfo(String strResult) {
        // The result is returned even after a JSON error. Fields set before the missing or bad key
        // are kept and later ones keep the bean's defaults, so callers check getIssuccess.
        // issuccess and urlElectronicPolicy are required by getString, while errorMessage falls
        // back to an empty string.
        HK_JsonResult mTmpInfo = new HK_JsonResult();
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            mTmpInfo.setIssuccess(jsonObject.getString("issuccess"));
            mTmpInfo.setErrorMessage(jsonObject.optString("errorMessage"));
            mTmpInfo.setIsnewCar(jsonObject.getString("urlElectronicPolicy"));
        } catch (JSONException e) {
            HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
        }
        return mTmpInfo;
    }

    /***
     * 根据URL下载JPG文件到本地
     *
     * @param targeturl 文件的下载地址
     */
    public void mGetWebFile(String targeturl) {
        // File names are the current time to the second plus .jpg, fourteen digits in all, so two
        // downloads within one second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String m_str_time = format.format(new Date());
        String m_str_FilePath = m_str_time + ".jpg";
        // mCreateBillFile turns the name into a full path or returns null, and null ends the
        // download here with a toast.
        m_str_FilePath = HK_File_util.getInstance().mCreateBillFile(m_str_FilePath);
        if (m_str_FilePath == null) {
            mShowMsg("文件无法存储，请确认是否有SD存储卡");
        } else {
            // Replies come back with arg1 103 and reach mParaBaodanJPGInfos; the thread is given
            // the path created above.
            new Thread(new HK_Get_WebFiles_Thread(targeturl, 103, new UI_User_Web_Bdlb$mHandler(this), m_str_FilePath)).start();
        }
    }

    /**
     * 初始化webview加载网页
     */
    public void mInitUI() {
        m_webview = (WebView) findViewById(R.id.web_view);
        //支持JS脚本
        m_webview.setWebViewClient(new UI_User_Web_Bdlb$PageClient(this));
        WebSettings setting = m_webview.getSettings();
        setting.setJavaScriptEnabled(true);
        m_webview.getSettings().setLoadWithOverviewMode(true);
        m_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_webview.getSettings().setAllowFileAccess(true);
        //PluginState插件状态
        // Enable processing of flash plugin
        m_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        m_webview.getSettings().setSupportZoom(true);
        m_webview.getSettings().setBuiltInZoomControls(true);
        m_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        m_webview.getSettings().setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);

        // Registered before loadUrl, so script on the first page can already call window.pelderio.
        m_webview.addJavascriptInterface(new UI_User_Web_Bdlb$mPelderioJavaScript(this), "pelderio");
        m_webview.loadUrl(m_str_url);
    }

    /**
     * 取得电子保单的web页面启动参数信息数据，进行处理
     *
     * @param iMsgType 数据类型
     * @param iMsg     数据
     */
    public void mParaBaodanURLInfos(int iMsgType, String iMsg) {
        // Step codes arrive in arg2: 1 shows the loading dialog, 2 dismisses it, and 3 carries the
        // server reply text; any other code does nothing.
        switch (iMsgType) {
            case 1:
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                }
                pd = ProgressDialog.show(UI_User_Web_Bdlb.this, "加载", "正在加载数据……");
                break;
            case 2:
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                }
                break;
            case 3:
                // The reply's issuccess value picks the branch: "1" downloads from the returned
                // URL, "0" shows the server's errorMessage, and any other value shows a generic
                // failure toast.
                if (!TextUtils.isEmpty(iMsg)) {
                    HK_JsonResult mTmp = mGetURLJsonInfo(iMsg);
                    if ("1".equals(mTmp.getIssuccess())) {
                        mGetWebFile(mTmp.getIsnewCar());
                    } else if ("0".equals(mTmp.getIssuccess())) {
                        mShowMsg("" + mTmp.getErrorMessage());
                    } else {
                        mShowMsg("加载失败");
                    }
                } else {
                    mShowMsg("加载失败");
                }
                break;
        }
    }

    /**
     * 取得电子保单下载的路径信息数据，进行处理
     *
     * @param iMsgType 数据类型
     * @param iMsg     数据
     */
    public void mParaBaodanJPGInfos(int iMsgType, String iMsg) {
        // Codes 1 and 2 work as in mParaBaodanURLInfos; 3 carries the saved file path and 4
        // reports a failed download.
        switch (iMsgType) {
            case 1:
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                }
                pd = ProgressDialog.show(UI_User_Web_Bdlb.this, "加载", "正在加载数据……");
                break;
            case 2:
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                }
                break;
            case 3:
                // After the toast, a non-empty path is sent to the media scanner so gallery apps
                // can list the new image.
                mShowMsg("下载成功，文件路径：" + iMsg);
                /**发送广播通知图片增加了*/
                if (!TextUtils.isEmpty(iMsg))
                    UI_User_Web_Bdlb.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(iMsg))));
                break;
            case 4:
                mShowMsg("加载失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending 8-second hide so it cannot touch the dialog after destroy, then
        // dismisses a showing dialog so its window is not leaked.
        m_handler.removeCallbacksAndMessages(null);
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }
}
