/*
 * Shows the mediation agreement page for one case in a WebView, collects signatures and sends a
 * rendered image of the agreement screen to a forwarding server. onCreate reads the case number
 * and amount extras, and then mInitUI loads the agreement URL built from the stored web host. Each
 * sign button records in m_sign_type which signature is wanted and opens SignatureActivity;
 * onActivityResult puts the returned bitmap into the matching image. The submit button runs
 * userLogin. If no forwarding IP or photo port is stored yet, it logs in first so that
 * mParaLogInfo can save them, and then calls uploadSignature. Handler callbacks route step codes
 * to mPara_XP_Log and mPara_Photo_Upload.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.CMsgPacket;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone.dadi.widget.CustomToast;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone05.threads.HK_UploadDocFileThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 * AgreementActivity
 *
 * UI: agreement
 * </pre>
 */
public class AgreementActivity extends Activity {

    /**
     * Server settings: read for the login address, web host and forwarding IP and ports, and
     * written by mParaLogInfo after a login reply. Assigned in onCreate before any method uses it.
     */
    private SrvPrefs srvPrefs = null;
    /**
     * App settings that supply the phone number and registration number placed in the login and
     * upload messages.
     */
    private AppPrefs appPrefs = null;

    /**
     * Dialog shown while the signature file uploads. Step code 1 in mPara_Photo_Upload opens it,
     * and code 2 closes and clears it.
     */
    private ProgressDialog uploadDialog = null;
    private ProgressDialog loginDialog = null;
    /**
     * This view's rendered content, not the stored signature bitmaps, is what uploadSignature
     * saves and sends.
     */
    private ScrollView m_scrollView = null;

    private ImageView m_img_selfSign;
    private ImageView m_img_otherSign;

    private WebView m_webview;

    private Button m_btn_selfSign;
    private Button m_btn_otherSign;
    /**
     * Set from SignatureActivity in onActivityResult. Only m_self_sign is checked before
     * submitting.
     */
    private Bitmap m_other_sign;
    private Bitmap m_self_sign;

    private String m_caseNum;

    /**
     * Chooses where the next returned signature goes: 0 for self, 1 for the other party. The
     * initial -1 matches neither branch in onActivityResult, so a result arriving with it is
     * ignored.
     */
    int m_sign_type = -1;

    /**
     * Loading dialog for the WebView, shared by the page callbacks, the eight-second timeout and
     * onDestroy. Each of them dismisses it and sets it to null, so a later check finds nothing to
     * close.
     */
    ProgressDialog progressDialog = null;
    /**
     * Created on the main thread and used only to post the page-loading timeout, so that onDestroy
     * can cancel it.
     */
    private final Handler m_pageHandler = new Handler();

    /**
     * Sent as a query parameter in the agreement URL. onCreate overwrites this default with the
     * OTHER_LOSS_NUM extra before mInitUI builds the URL.
     */
    private String thirdapprovedAmountInsuredVehicle = "0";

    /**
     * 初始化Title
     */
    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("调解协议书");
        Button back = (Button) findViewById(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        Button submit = (Button) findViewById(R.id.btn_title_right);
        submit.setBackgroundColor(Color.TRANSPARENT);
        submit.setTextColor(Color.WHITE);
        submit.setVisibility(View.VISIBLE);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting goes through userLogin, which checks for a signature and a stored
                // forwarding server before uploading.
                userLogin();
            }
        });
    }

    /**
     * 用于签名
     */
    void signature() {
        Intent intent_camra = new Intent();
        intent_camra.setClass(this, SignatureActivity.class);
        // R.id.request_sign serves as the request code so that onActivityResult can match the
        // result. The caller must set m_sign_type first.
        startActivityForResult(intent_camra, R.id.request_sign);
    }

    /**
     * 上传签名证
     */
    private void uploadSignature() {
        String zhannum_Str = appPrefs.getPhoneNum();
        // The file name is the case number, an underscore and a 17-digit timestamp down to
        // milliseconds, then .jpg, so repeated submissions for one case get different names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String fileName = m_caseNum + "_" + simpleDateFormat.format(new Date()) + ".jpg";
        // 创建文件
        String path = HK_File_util.getInstance().mCreateSignatureFile(fileName);
        // The scroll view holding the agreement and the signature images is rendered to a bitmap
        // and written to the new file. The file is then read back as the bytes to send.
        Bitmap bitmap = HK_BMP_Tool.getBitmapByView(m_scrollView);
        HK_BMP_Tool.savePic(bitmap, path);

        byte[] fileBytes = HK_File_util.getInstance().mGetFileByteData(path);
        // A null read means the picture could not be read back, so the upload is abandoned and the
        // user must submit again.
        if (fileBytes == null) {
            mShowMsg("保存失败，请重新提交数据");
            return;
        } else {
            mShowMsg("保存成功，正在提交数据");
        }

        // The header carries the phone number twice, the byte count and the case number. For
        // example, phone P, 2048 bytes and case C1 give P#P#0#2048#6*C1*power_of_attorney*#.
        String msg = zhannum_Str + "#" + zhannum_Str + "#0#" + fileBytes.length + "#6*" + m_caseNum
                + "*power_of_attorney*#";

        HK_LOG.getInstance().mLogInfo("mPara_XP_Log", "msg : " + msg);

        // These are filled by mParaLogInfo after a login. userLogin calls this method directly
        // only when both are already set.
        String forwardIP = srvPrefs.getForwardIp();
        int uploadPort = srvPrefs.getForwardPhotoPortUp();

        // The text header is wrapped with three fixed byte values and passed to the thread
        // together with the file bytes.
        byte[] upload_msg = HK_Message_XP_Util.getInstance().mMsgData(
                (byte) 108,
                (byte) 7,
                (byte) 1,
                msg);
        Thread thread = new Thread(new HK_UploadDocFileThread(
                forwardIP,
                uploadPort,
                fileBytes,
                upload_msg,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int cmd = msg.arg1;
                        int para = msg.arg2;

                        switch (cmd) {
                            /** 登录消息 */
                            case 200:
                            	mPara_XP_Log(para, (String) msg.obj);
                                break;
                            /** 图片消息 */
                            case 125:
                            	mPara_Photo_Upload(para);
                                break;
                        }

                        super.handleMessage(msg);
                    }
                }
        ));
        thread.start();
    }

    /**
     * 登陆
     */
    void userLogin() {
        // A self signature is required; the other party's signature is not checked.
        if (m_self_sign == null) {
            mShowMsg("请先点击签名按钮进行签名");
        } else if (TextUtils.isEmpty(srvPrefs.getForwardIp()) || srvPrefs.getForwardPhotoPortUp() == 0) {
            // Reached when there is no forwarding IP or the photo port is 0. The login runs first,
            // and its reply handler calls uploadSignature; otherwise the upload starts at once.
            String ip = srvPrefs.getLoginIp();
            int port = srvPrefs.getLoginPort();

            HK_XP_UserLogThread.run_flag = true;
            String zhannum_Str = appPrefs.getPhoneNum();
            String companyNum = appPrefs.getRegNum();
            //登陆消息
            String msg = zhannum_Str + "#" + zhannum_Str + "#" + companyNum + "#";
            // Same dispatch as in uploadSignature: code 200 reaches mPara_XP_Log, whose step 2
            // parses the reply and starts the upload.
            Thread thread = new Thread(new HK_XP_UserLogThread(ip, port, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int cmd = msg.arg1;
                    int para = msg.arg2;

                    switch (cmd) {
                        /** 登录消息 */
                        case 200:
                        	mPara_XP_Log(para, (String) msg.obj);
                            break;
                        /** 图片消息 */
                        case 125:
                        	mPara_Photo_Upload(para);
                            break;
                    }

                    super.handleMessage(msg);
                }
            }, msg));
            thread.start();
        } else {
            uploadSignature();
        }
    }

    /**
     * 初始化视图
     */
    public void mInitUI() {
        m_scrollView = (ScrollView) findViewById(R.id.scrollView1);

        m_img_selfSign = (ImageView) findViewById(R.id.image_selfSign);
        m_img_otherSign = (ImageView) findViewById(R.id.image_otherSign);

        m_btn_otherSign = (Button) findViewById(R.id.button_otherSign);
        m_btn_selfSign = (Button) findViewById(R.id.button_mySign);

        m_btn_otherSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The type is set before opening SignatureActivity so that onActivityResult knows
                // which image to fill.
                m_sign_type = 1;
                signature();
            }
        });
        m_btn_selfSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_sign_type = 0;
                signature();
            }
        });

        m_webview = (WebView) findViewById(R.id.webView1);
        m_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {


                // Closes the dialog opened by onPageStarted. The null check covers the case where
                // the timeout or an error has already closed it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    HK_LOG.getInstance().mLogInfo("onPageFinished", "hide the page");
                }

                HK_LOG.getInstance().mLogInfo("onPageFinished", "URL:" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // A dialog left over from an earlier page start is closed before a new one
                // replaces the field, so only one is shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    HK_LOG.getInstance().mLogInfo("onPageStarted", "hide the page");
                }
                try {
                    progressDialog = new ProgressDialog(AgreementActivity.this);
                    progressDialog.setTitle("提示");
                    progressDialog.setMessage("正在加载数据");
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setProgressStyle(2);
                    progressDialog.show();
                    // 8秒后自动关闭加载对话框
                    Runnable runnable = new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                        HK_LOG.getInstance().mLogInfo("onPageStarted", "hide the page");
                                    }
                                }
                            });
                        }
                    };
                    // Clearing every pending callback drops an earlier load's timeout, so only the
                    // newest load's eight-second timer can close the dialog.
                    m_pageHandler.removeCallbacksAndMessages(null);
                    m_pageHandler.postDelayed(runnable, 8000);

                } catch (Exception e) {
                    HK_LOG.getInstance().mLogInfo("onPageStarted", "error:" + e.toString());
                }


                HK_LOG.getInstance().mLogInfo("onPageStarted", "URL:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // An error closes the dialog at once instead of waiting for the timeout, and then
                // tells the user.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    HK_LOG.getInstance().mLogInfo("onReceivedError", "hide the page");
                }

                mShowMsg("数据加载失败");

                HK_LOG.getInstance().mLogInfo("onReceivedError", "URL:" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                HK_LOG.getInstance().mLogInfo("shouldOverrideUrlLoading", "URL:" + url);
                // Returns the default result, so the WebView handles each link itself; the URL is
                // only logged.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        m_webview.getSettings().setJavaScriptEnabled(true);
        m_webview.getSettings().setLoadWithOverviewMode(true);
        m_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_webview.getSettings().setAllowFileAccess(true);
        m_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        SrvPrefs sp = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String ip = sp.getWebIp();
        String url = "";
        if (FileUtil.isIP(sp.getWebIp())) {
            url = "http://" + ip + ":" + sp.getWebPort() + "/AxatpServer/ProtocolServlet?casenumber="
                    + m_caseNum + "&thirdapprovedAmountInsuredVehicle=" + thirdapprovedAmountInsuredVehicle;
        } else {
            url = "http://" + ip + "/AxatpServer/ProtocolServlet?casenumber=" + m_caseNum + "&thirdapprovedAmountInsuredVehicle=" + thirdapprovedAmountInsuredVehicle;
        }

        m_webview.loadUrl(url);
    }

    /**
     * 解析登录返回的服务器信息
     *
     * @param msg
     *
     * @return -1 解析失败，1 以"#1#"结尾，否则 0
     */
    public int mParaLogInfo(String msg) {
        // Parses the '#'-separated login reply. It saves the forwarding IP and ports to srvPrefs
        // and two extended URLs to CMsgPacket.
        int iRet = -1;

        if (TextUtils.isEmpty(msg)) {
            HK_LOG.getInstance().mLogInfo("mParaLoginMsg", "data null");
            return iRet;
        }

        try {
            // At least twelve fields are needed. A short reply throws
            // ArrayIndexOutOfBoundsException and a non-numeric port throws NumberFormatException;
            // both are caught below and return -1. Values written before the failing field stay
            // saved.
            String[] m_ip_para = msg.split("#");
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器外网IP:" + m_ip_para[0]);
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器内网IP:" + m_ip_para[1]);

            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发服务器外网IP:" + m_ip_para[2]);
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发服务器内网IP:" + m_ip_para[3]);
            srvPrefs.setForwardIp(m_ip_para[2]);

            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息端口:" + m_ip_para[4]);
            srvPrefs.setMsgPort(Integer.parseInt(m_ip_para[4]));

            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传视频端口:" + m_ip_para[5]);
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传音频端口:" + m_ip_para[6]);
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传图片端口:" + m_ip_para[7]);
            srvPrefs.setForwardVideoPort(Integer.parseInt(m_ip_para[5]));
            srvPrefs.setForwardVoicePort(Integer.parseInt(m_ip_para[6]));
            srvPrefs.setForwardPhotoPortUp(Integer.parseInt(m_ip_para[7]));

            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载视频端口:" + m_ip_para[8]);
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载音频端口:" + m_ip_para[9]);
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载图片端口:" + m_ip_para[10]);
            srvPrefs.setForwardPhotoPortDown(Integer.parseInt(m_ip_para[10]));

            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "扩展字段:" + m_ip_para[11]);

            // Field 11 holds two '*'-separated prefixes, and each is completed with the phone
            // number.
            String[] ip_ext_para = m_ip_para[11].split("\\*");

            String phoneNum = appPrefs.getPhoneNum();

            CMsgPacket.m_case_num_url = ip_ext_para[0] + phoneNum;
            CMsgPacket.m_case_cancel_url = ip_ext_para[1] + phoneNum;

            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件数:" + ip_ext_para[0]);
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件取消:" + ip_ext_para[1]);
        } catch (Exception ex) {
            HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "data error :" + ex.toString());
            return iRet;
        }

        // For example, a#b#c#d#1#2#3#4#5#6#7#u*v#1# stores forward IP c, photo upload port 4 and
        // download port 7, and sets the URLs to u and v plus the phone number. It returns 1
        // because the reply ends with #1#; any other ending returns 0.
        if (msg.endsWith("#1#")) {
            iRet = 1;
        } else {
            iRet = 0;
        }

        return iRet;
    }

    /**
     * 照片上传
     *
     * @param para 参数
     */
    public void mPara_Photo_Upload(int para) {
        // Step codes from the upload handler: 1 opens the progress dialog, 2 closes it, 3 and 4
        // report failure and 5 reports success. Any other code is ignored.
        switch (para) {
            // 上传中
            case 1:
                uploadDialog = ProgressDialog.show(this, "提交", "正在提交签名文件");
                break;

            // 上传结束
            case 2:
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                uploadDialog = null;
                break;

            case 3:
                CustomToast.mShowMsg(this, null, "签名文件上传失败");
                break;
            // 发送失败
            case 4:
                CustomToast.mShowMsg(this, null, "签名文件上传失败");
                break;

            // 发送成功
            case 5:
                CustomToast.mShowMsg(this, null, "签名文件上传成功");
                break;
        }

    }

    /**
     * 处理登录消息
     *
     * @param para 参数
     */
    public void mPara_XP_Log(int para, String msg) {
        // Step codes arrive in msg.arg2 from a thread handler. Only code 2 uses msg, which holds
        // the reply text.
        switch (para) {
            // 发送中
            case 1:
                loginDialog = ProgressDialog.show(this, "登录", "连接服务器");
                break;

            // 接收中
            case 2:
                // Only a parsed login reply starts the upload; -1 leaves the user on this screen
                // without uploading and says so.
                if (mParaLogInfo(msg) != -1) {
                    uploadSignature();
                } else {
                    CustomToast.mShowMsg(this, null, "登录失败，获取信息失败");
                }
                break;

            case 3:
                CustomToast.mShowMsg(this, null, "登录失败");
                break;

            // 连接失败
            case 4:
                CustomToast.mShowMsg(this, null, "服务器不存在");
                break;

            // 连接超时
            case 5:
                CustomToast.mShowMsg(this, null, "网络超时");
                break;

            // 关闭进度对话框
            case 6:
                // Closes the login dialog from step 1, if one was shown.
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                break;
            // 登录失败
            case 7:
                CustomToast.mShowMsg(this, null, "登录失败，获取信息失败");
                break;

            // 登录验证失败
            case 8:
                CustomToast.mShowMsg(this, null, "验证失败");
                break;
            default:
                break;
        }
    }

    /**
     * 显示消息
     *
     * @param msg void
     */
    public void mShowMsg(String msg) {
        // Short toast through the application context. It is used for local checks such as a
        // missing signature, while server results use CustomToast.
        Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_SHORT).show();
    }


    /**
     * 显示提示
     */
    public void mShowTipDlg() {
        // Both buttons only dismiss the dialog; neither choice triggers any further action.
        HK_CustomDialog$Builder ad_dg_beforeQuit = new HK_CustomDialog$Builder(this);
        ad_dg_beforeQuit.setMessage("请确认您填写的信息是否正确？");
        ad_dg_beforeQuit.setTitle("提示");
        ad_dg_beforeQuit.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad_dg_beforeQuit.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad_dg_beforeQuit.create().show();
    }

    /*
    * (non-Javadoc)
    *
    * @see android.app.Activity#onActivityResult(int, int,
    * android.content.Intent)
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case R.id.request_sign:
                // R.id.request_sign is the request code sent by signature(), and R.id.result_sign is the result
                // code expected back. The bitmap is read from SignatureActivity's static getter,
                // not from the result intent.
                if (resultCode == R.id.result_sign) {
                    Bitmap bitmap = SignatureActivity.getSignature();
                    if (bitmap != null) {
                        // The m_sign_type value set by the clicked button decides which bitmap
                        // field and image the result fills. A null bitmap changes nothing.
                        if (m_sign_type == 0) {
                            m_self_sign = bitmap;
                            this.m_img_selfSign.setImageBitmap(m_self_sign);
                        } else if (m_sign_type == 1) {
                            m_other_sign = bitmap;
                            this.m_img_otherSign.setImageBitmap(m_other_sign);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agreement);

        srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());

        // Read before mInitUI, which puts the case number into the agreement URL. uploadSignature
        // also uses it in the file name and the header.
        m_caseNum = getIntent().getStringExtra("CASE_NUM");

        thirdapprovedAmountInsuredVehicle = getIntent().getStringExtra("OTHER_LOSS_NUM");
        initTitle();
        mInitUI();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending eight-second timeout and closes the loading dialog before the
        // activity goes away, so the timer never runs against a destroyed activity.
        m_pageHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
