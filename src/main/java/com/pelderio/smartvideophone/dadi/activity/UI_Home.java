/*
 * Runs the home screen of a video-phone client: it registers or logs in the stored phone number
 * with the registration servers, checks for a software update, queries a web service for a status
 * that decides which of the call and link buttons is highlighted, and starts a case-dispatch flow
 * that ends in the video screen. Network work runs on worker threads that post Messages to
 * MainHandler. MainHandler dispatches on arg1 to one callback family, passing arg2 as a step code
 * and obj as a String payload. The callbacks share the single progress dialog pd01, the
 * phone-number dialog customDialog, the isQuery and isLink flags, and values written to the app
 * and server preferences and to static fields of CMsgPacket. Login replies must be parsed by
 * mParaLogInfo before mStartCaseNumThread runs, because that parse sets the case URL the thread
 * reads.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.CMsgPacket;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.UI_Config;
import com.pelderio.smartvideophone.dadi.UI_UserSet;
import com.pelderio.smartvideophone.dadi.bean.HK_ResultInfo;
import com.pelderio.smartvideophone.dadi.threads.HK_CaseNumThread;
import com.pelderio.smartvideophone.dadi.threads.HK_GetSoftLastFilesThread;
import com.pelderio.smartvideophone.dadi.threads.HK_GetSoftLastInfosThread;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgRecThread;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.threads.Web_ReportThread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone.dadi.tool.HK_CrashHandler;
import com.pelderio.smartvideophone.dadi.widget.CustomDialog;
import com.pelderio.smartvideophone.dadi.widget.CustomDialog$Builder;
import com.pelderio.smartvideophone.dadi.widget.CustomDialog$Builder$OnConfirmListener;
import com.pelderio.smartvideophone.dadi.widget.CustomToast;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageComUI;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageDB;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageService;
import com.pelderio.smartvideophone05.threads.HK_WF_GetRegnumThread;
import com.pelderio.smartvideophone05.threads.HK_WF_UserLogThread;
import com.pelderio.smartvideophone05.threads.HK_WF_UserRegThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_Tool;
import com.pelderio.sunshine.caselist.CaseListActivity;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the call and link buttons; the title-bar views get their own
 * listeners in initTitle.
 */
public class UI_Home extends BaseActivity implements OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Matches case 333 in MainHandler, which routes the web status query reply to
     * initUIBySequence.
     */
    private static final int MSG_TYPE_URL = 333;
    /**
     * Selector for setDrawable: TYPE_1 highlights the call button and label, and TYPE_2 highlights
     * the link button and label.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;

    /**
     * Loaded from resources in initStringValue and used as the data of the ACTION_CALL intent.
     */
    String uriCall;
    /**
     * Cached resource strings, filled once by initStringValue and reused by dialogs and toasts.
     */
    private String hint;
    private String confirm;
    private String cancel;
    private String noSim;
    private String loginTitle;
    private String loginMessage;
    private String downloading;
    private String errorMessage;

    private ViewGroup rootView;
    private Button btnCall;
    private Button btnLink;
    private ImageView btnSet;
    private Button btnMsg;

    private ImageView m_img_bg;
    private TextView m_txt_num;
    private TextView m_txt_call;
    private TextView m_txt_link;
    private TextView tvNotify;

    /**
     * Used by the update dialog. Returning true for the first BACK press consumes it, so back
     * cannot close the dialog; every other key falls through to normal handling.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and worker threads can post results here.
     */
    MainHandler handler = new MainHandler(this);

    /**
     * True only until the first querySequence call, which consumes it and returns without
     * querying.
     */
    private boolean isQuery = true;
    /**
     * Marks a link request that was interrupted to ask for a phone number; initUIBySequence case 3
     * checks it and resumes linkStart once registration has led to a status query.
     */
    private boolean isLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both crash handlers are initialised before the layout or any network work starts.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        HK_CrashHandler.getInstance().init(getApplication());
        // 取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_main);

        // Logging is turned on only when the app preferences report debug mode.
        HK_LOG.getInstance().mSetLogFlag(appPrefs.isDebug());
        HK_LOG.getInstance().mSetLogFlag(appPrefs.isDebug());

        // Login starts only if a number is already stored; otherwise onResume opens the number
        // dialog. conRegServ runs before the strings and views are loaded. This works because its
        // results arrive through the handler, which cannot run until onCreate has returned on the
        // main thread.
        if (!TextUtils.isEmpty(appPrefs.getPhoneNum())) {
            conRegServ();
        }

        // The cached strings must be loaded before any dialog or toast uses them.
        initStringValue();
        initView();
        initUI();
        initTitle();
    }

    /**
     * Treats a null IMSI as "no SIM": it shows a toast and stops. Otherwise it asks for
     * confirmation before placing the call.
     */
    private void callToReport() {
        if (CMsgPacket.getInstance().mGetIMSI(getApplicationContext()) == null) {
            CustomToast.mShowMsg(this, rootView, noSim);
            return;
        }
        HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(this);
        builder.setMessage(getString(R.string.call_message));
        builder.setTitle(hint);
        builder.setPositiveButton(confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once, without the dialer's own confirmation, and
                        // needs the CALL_PHONE permission to be granted.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse(uriCall));
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Starts a login with the stored number, then starts the push message service.
     */
    private void conRegServ() {
        String msgVer = HK_Tool.getInstance().mGetAppVersion(
                getApplicationContext());
        String telNum = appPrefs.getPhoneNum();
        // The command format takes the phone number four times, followed by the app version.
        String cmd1 = getString(R.string.user_login_cmd, telNum, telNum, telNum, telNum, msgVer);

        String title = getString(R.string.register_title);

        String serverAddress = srvPrefs.getRegIPCMCC();
        String serverAddressUni = srvPrefs.getRegIPCUCC();
        int serverPort = srvPrefs.getRegPort();

        // Both carrier addresses share the one registration port; the command type byte is 1 here,
        // where registration uses 2 and 4.
        HK_WF_UserLogThread userLogThread = new HK_WF_UserLogThread(handler,
                serverAddress, serverPort, serverAddressUni, serverPort,
                (byte) 1, cmd1, title);
        new Thread(userLogThread).start();
        initPush();
    }

    /**
     * Closes and forgets the shared progress dialog. Because pd01 is nulled, a second call does
     * nothing.
     */
    final void dismissDialog() {
        if (pd01 != null) {
            try {
                // Two superclass steps up from ProgressDialog lead to android.app.Dialog, which
                // declares mShowing. If the lookup or the set fails, the error is only printed and
                // dismiss still runs.
                Field field = pd01.getClass().getSuperclass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为true，确保dismiss能真正关闭对话框
                field.set(pd01, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pd01.dismiss();
            // Clearing the reference lets showDialog and mParaCaseNum create a fresh dialog, and
            // turns later pd01 null checks into no-ops.
            pd01 = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除所有发布文件
        HK_File_util.getInstance().mDeletePublishFile();
        // Dismissing a still-visible dialog here keeps the window from leaking after the activity
        // is destroyed.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * With no stored number, it opens the number dialog with isLink false, so no link flow resumes
     * after registration. Otherwise it opens the case list.
     */
    private void enterCaseList() {
        if (TextUtils.isEmpty(appPrefs.getPhoneNum())) {
            isLink = false;
            setPhoneNum();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CaseListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The RE_REG extra defaults to false; when it is true, the stored number is registered
        // again without a prompt.
        boolean b = intent.getBooleanExtra("RE_REG", false);
        if (b) {
            regPhoneNum();
        }
    }

    final void enterSettings() {
        Intent intent = new Intent();
        intent.setClass(UI_Home.this, UI_UserSet.class);
        startActivity(intent);
    }

    /**
     * Returns the manifest versionName. It returns "" when that name is null or empty, or when the
     * lookup throws; the exception is logged and versionName stays at its initial "".
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            HK_LOG.getInstance()
                    .mLogInfo("VersionInfo", "Exception" + e);
        }
        return versionName;
    }

    private void initPush() {
        // Called after every login and registration; starting a service that is already running
        // delivers another start command to it rather than creating a second instance.
        Intent startIntent = new Intent(this, HK_PushMessageService.class);
        startService(startIntent);
    }

    private void initStringValue() {
        hint = getString(R.string.hint);
        confirm = getString(R.string.confirm);
        cancel = getString(R.string.cancel);
        noSim = getString(R.string.no_sim);
        uriCall = getString(R.string.uri_call);
        loginTitle = getString(R.string.login_title);
        loginMessage = getString(R.string.login_message);
        downloading = getString(R.string.downloading);
        errorMessage = getString(R.string.login_error_message);
    }

    /**
     * Wires the title-bar settings icon, the push-message button and the user-guide button to
     * their screens.
     */
    private void initTitle() {
        btnSet = (ImageView) findViewById(R.id.main_title_set);
        btnSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterSettings();
            }
        });
        btnMsg = (Button) findViewById(R.id.lhh_btn_user_msg);
        btnMsg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartPushMsgUI();
            }
        });
        Button btn = (Button) findViewById(R.id.btnyhzn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartSyzn();
            }
        });
    }

    private void initUI() {
        // Sends the local version to the update-check thread, which posts its reply through
        // handler.
        String localVer = getAppVersionName(this);
        Thread sFiles = new Thread(new HK_GetSoftLastInfosThread(
                srvPrefs.getUpdateIp(),
                srvPrefs.getUpdatePort(), handler, localVer));
        sFiles.start();
    }

    /**
     * Step codes from the web status query: 1 shows the login progress dialog, 2 closes it, and 3
     * carries the JSON reply.
     */
    final void initUIBySequence(int caseInfo, String info) {
        switch (caseInfo) {
            case 1:
                showDialog(loginTitle, loginMessage);
                break;
            case 2:
                dismissDialog();
                break;
            case 3:
                // Parsing happens before the empty check; for empty input mGetWebResult returns a
                // result with no fields set.
                HK_ResultInfo resultInfo = mGetWebResult(info);
                if (TextUtils.isEmpty(info)) {
                    // An empty reply counts as a network failure and leaves the button drawables
                    // unchanged.
                    tvNotify.setText("服务异常，请检查网络是否正常");
                } else {
                    String result = resultInfo.getStatus();
                    // Only errorCode "2" selects TYPE_2. If parsing failed, the status was never
                    // set, and any other value, including none, selects TYPE_1. For example,
                    // {"errorCode":"2",...} highlights the link button.
                    if ("2".equals(result)) {
                        setDrawable(TYPE_2);
                    } else {
                        setDrawable(TYPE_1);
                    }
                }
                // A pending link resumes whatever the status turned out to be.
                if (isLink) {
                    linkStart();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        rootView = (ViewGroup) findViewById(R.id.rootview);
        btnCall = (Button) findViewById(R.id.btnCall);
        btnLink = (Button) findViewById(R.id.btnLink);
        m_txt_call = (TextView) findViewById(R.id.txt_call);
        m_txt_link = (TextView) findViewById(R.id.txt_link);
        tvNotify = (TextView) findViewById(R.id.tv_notify);
        m_txt_num = (TextView) findViewById(R.id.txt_num);
        m_img_bg = (ImageView) findViewById(R.id.img_bg);

        // Both buttons send clicks to this activity's onClick, which tells them apart by view id.
        btnCall.setOnClickListener(this);
        btnLink.setOnClickListener(this);
    }

    /**
     * Starts the forward-server login that leads to case dispatch or the video screen.
     */
    private void linkStart() {
        // Cleared first, so it is true afterwards only when the number prompt had to be shown.
        isLink = false;
        String phoneNum = appPrefs.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            isLink = true;
            setPhoneNum();
        } else if (!HK_XP_UserLogThread.run_flag) {
            // Command arguments: the phone number twice, then the stored registration number.
            String strCmd = getString(R.string.forward_login_message_cmd, phoneNum, phoneNum, appPrefs.getRegNum());
            HK_XP_UserLogThread.run_flag = true;
            Thread xp_thread = new Thread(new HK_XP_UserLogThread(srvPrefs.getLoginIp(), srvPrefs.getLoginPort(), handler, strCmd));
            xp_thread.start();
        }
    }

    /**
     * 安装下载的安装包
     *
     * @param filePath
     */
    private void mInstalledPkg(String filePath) {
        // 安装下载的安装包
        File file = new File(filePath);
        // If the downloaded file is missing, nothing happens and no error is shown.
        if (file.exists()) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= 24) { // 适配Android7
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException unless a FileProvider is
                // configured with exactly this package-based authority.
                Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                Uri data = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Static receive state in other classes is reset each time the home screen comes to the
        // front, before super.onResume runs.
        HK_MsgRecThread.m_bMsgRecFlag = false;
        HK_Message_XS_Util.setMsgSocket(null);
        super.onResume();
        // The first resume after onCreate skips the query. Later resumes refresh the button
        // status.
        querySequence();
        // If no number is stored, the number dialog opens on every resume; setPhoneNum itself
        // prevents stacking.
        if (TextUtils.isEmpty(appPrefs.getPhoneNum())) {
            isLink = false;
            setPhoneNum();
        }

        // The database is opened and closed on each resume to count unread push messages. For
        // example, 3 unread shows the badge with "3", and 0 hides the badge and its background.
        // INVISIBLE keeps their layout space.
        HK_PushMessageDB messageDB = new HK_PushMessageDB(
                getApplicationContext());
        int num = messageDB.mGetNoReadMessageNum();
        messageDB.closeDB();
        if (num != 0) {
            m_txt_num.setVisibility(View.VISIBLE);
            m_img_bg.setVisibility(View.VISIBLE);
            String numStr = String.valueOf(num);
            m_txt_num.setText(numStr);
        } else {
            m_txt_num.setVisibility(View.INVISIBLE);
            m_img_bg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests the binding status for the stored number; the reply comes back as MSG_TYPE_URL and
     * is handled by initUIBySequence.
     */
    private void querySequence() {
        // When a number is stored, the case 10 login and registration callbacks issue the query.
        // Skipping the first resume's query means the first screen makes one request, not two.
        if (isQuery) {
            isQuery = false;
            return;
        }

        String user_num_string = appPrefs.getPhoneNum();
        if (TextUtils.isEmpty(user_num_string)) {
            return;
        }

        String url;
        // An IP address gets the URL form that includes the web port; a domain name gets the form
        // without a port.
        if (FileUtil.isIP(srvPrefs.getWebIp())) {
            url = getString(R.string.url_query_address_ip, srvPrefs.getWebIp(), srvPrefs.getWebPort(), appPrefs.getPhoneNum());
        } else {
            url = getString(R.string.url_query_address_domain, srvPrefs.getWebIp(), appPrefs.getPhoneNum());
        }
        // Passes a new MainHandler rather than the handler field; both dispatch to this same
        // activity.
        HK_Web_URL_Thread mURL = new HK_Web_URL_Thread(url, MSG_TYPE_URL, new MainHandler(this));
        new Thread(mURL).start();
    }

    /**
     * Registers the stored number in two steps: a registration-number request, then a user
     * registration. Neither step checks that the number is non-empty.
     */
    final void regPhoneNum() {
        String msgVer = HK_Tool.getInstance().mGetAppVersion(
                getApplicationContext());
        String telNum = appPrefs.getPhoneNum();
        String strCmd = getString(R.string.user_reg_command_num, telNum, telNum, telNum, telNum, msgVer);

        String serverAddress = srvPrefs.getRegIPCMCC();
        String serverAddressUni = srvPrefs.getRegIPCUCC();
        int serverPort = srvPrefs.getRegPort();
        String title = getString(R.string.register_title);
        // get regNum
        HK_WF_GetRegnumThread getRegnThread = new HK_WF_GetRegnumThread(null,
                serverAddress, serverPort, serverAddressUni, serverPort,
                (byte) 4, strCmd, title);
        new Thread(getRegnThread).start();

        try {
            // Blocks the calling thread for one second, which on the main thread pauses the UI. It
            // only spaces out the two requests and does not wait for the first one to finish; an
            // interrupt just ends the pause early.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }

        // register
        String cmd = getString(R.string.user_reg_command, telNum, telNum, telNum, telNum, msgVer, telNum);

        HK_WF_UserRegThread userRegThread = new HK_WF_UserRegThread(handler,
                serverAddress, serverPort, serverAddressUni, serverPort,
                (byte) 2, cmd, title);
        new Thread(userRegThread).start();
        initPush();
    }

    /**
     * 向服务器上报当前号码
     */
    private void report() {
        SrvPrefs sp = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String url = getString(R.string.url_fwjh_address, sp.getWebIp(), sp.getWebPort());
        String param = appPrefs.getPhoneNum();
        Web_ReportThread thread = new Web_ReportThread(url, param);
        thread.start();
    }

    /**
     * Falls back to the call-highlighted look; used after failures and when the number dialog is
     * cancelled.
     */
    final void setDefaultDrawable() {
        setDrawable(TYPE_1);
    }

    /**
     * Resets both labels to grey, then for 1 or 2 highlights one label in orange, swaps both
     * button backgrounds and sets the status text. Any other value only greys the labels.
     */
    private void setDrawable(int num) {
        m_txt_call.setTextColor(Color.parseColor("#5b5b5b"));
        m_txt_link.setTextColor(Color.parseColor("#5b5b5b"));
        if (num == TYPE_1 || num == TYPE_2) {
            if (num == TYPE_1) {
                m_txt_call.setTextColor(Color.parseColor("#f39722"));
                btnCall.setBackgroundResource(R.drawable.callmomo);
                btnLink.setBackgroundResource(R.drawable.btmomo);
            } else if (num == TYPE_2) {
                m_txt_link.setTextColor(Color.parseColor("#f39722"));
                btnCall.setBackgroundResource(R.drawable.bwmomo);
                btnLink.setBackgroundResource(R.drawable.linkmomo);
            }
            tvNotify.setText(num == TYPE_1 ? getString(R.string.status1) : (num == TYPE_2 ? getString(R.string.status2): getString(R.string.status0)));
        }
    }

    /**
     * The one phone-number dialog; setPhoneNum checks it so repeated resumes do not stack dialogs.
     */
    CustomDialog customDialog = null;

    /**
     * Builds a new dialog only when none is showing.
     */
    private void setPhoneNum() {
        if (customDialog == null || !customDialog.isShowing()) {
            CustomDialog$Builder builder = new CustomDialog$Builder(this, rootView);
            builder.setPositiveButton(new CustomDialog$Builder$OnConfirmListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, EditText et) {
                    // Input is trimmed first. "T" in either case opens the config screen and keeps
                    // the dialog open. Empty input and anything that is not exactly 11 digits show
                    // an error toast and keep the dialog open. For example, "12345678901" is saved
                    // and registered, and "1234" is rejected.
                    String text = et.getText().toString().trim();
                    if ("T".equalsIgnoreCase(text)) {
                        Intent intent = new Intent();
                        intent.setClass(UI_Home.this, UI_Config.class);
                        startActivity(intent);
                    } else if (TextUtils.isEmpty(text)) {
                        CustomToast.mShowMsg(UI_Home.this, null, getString(R.string.mobile_number_err));
                    } else if (TextUtils.isDigitsOnly(text) && text.length() == 11) {
                        appPrefs.setPhoneNum(text);
                        CustomToast.mShowMsg(UI_Home.this, null, getString(R.string.re_register_info));
                        regPhoneNum();
                        // Only a valid number closes the dialog, after registration has been
                        // started.
                        dialog.dismiss();
                    } else {
                        CustomToast.mShowMsg(UI_Home.this, null, getString(R.string.mobile_format_err));
                    }
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setDefaultDrawable();
                }
            });

            // Prefilled with the currently stored number, which may be empty.
            customDialog = builder.create(appPrefs.getPhoneNum());
            // Not cancelable and with BACK swallowed, so only the two buttons can close it.
            customDialog.setCancelable(false);
            customDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
            customDialog.show();
        }
    }

    /**
     * Closes any earlier progress dialog first, so pd01 never holds more than one.
     */
    private void showDialog(String title, String message) {
        dismissDialog();
        pd01 = ProgressDialog.show(this, title, message);
    }

    /**
     * The single progress dialog shared by the login, registration, update and case callbacks;
     * null when none is open.
     */
    private ProgressDialog pd01 = null;

    /**
     * 直接写入到设置
     *
     * @param info
     */
    public boolean mGetComAndIP(String info) {
        // Needs at least 5 characters; the first 3 are dropped before parsing.
        if ((info == null) || (info.length() < 5)) {
            return false;
        }
        // For example, "abc[7][host]<9000><8080>" becomes "[7][host]<9000><8080>". The parse then
        // gives C "7", host "host", login port 9000 and web port 8080.
        info = info.substring(3, info.length());

        String strip = "";
        String sPort = "";
        String webPort = "";

        int compare = 0;

        // 是否取了第一个
        boolean bSet = false;

        compare = info.length();

        // 有效数据计数
        int c = 0;

        while (compare > 0) {

            // 格式: [C号][IP]<登录端口><Web端口>，可重复多组
            int startc = info.indexOf("[");
            int endc = info.indexOf("]", startc);

            // Stops when no further bracketed C value is found, which is the normal way the loop
            // ends, and returns true.
            if ((startc == -1) || (endc <= startc)) {
                break;
            }
            // 取员警C号
            sPort = info.substring(startc + 1, endc);
            HK_LOG.getInstance().mLogInfo(
                    "UserListThread", "C:" + sPort);

            startc = info.indexOf("[", endc);
            endc = info.indexOf("]", startc);

            // A C value with no following bracketed host fails the whole parse.
            if ((startc == -1) || (endc <= startc)) {
                HK_LOG.getInstance().mLogInfo(
                        "Info", "return false  outside");
                return false;
            }

            // 验证通过了有效数据 计数
            c++;
            HK_LOG.getInstance().mLogInfo("Info", "comNum : " + c);

            // 取IP
            strip = info.substring(startc + 1, endc);
            HK_LOG.getInstance().mLogInfo(
                    "UserListThread", "I:" + strip);

            // The angle-bracket search starts at the beginning of the remaining text, not after
            // the host bracket.
            int sPc = info.indexOf("<");
            int ePc = info.indexOf(">");
            int sPc1 = info.indexOf("<", sPc + 1);
            int ePc1 = info.indexOf(">", ePc + 1);

            // Both port pairs must exist in the remaining text, or the method returns false.
            if ((sPc == -1) || (ePc <= sPc) || (sPc1 == -1) || (ePc1 <= sPc1)) {
                HK_LOG.getInstance().mLogInfo(
                        "Info", "return false  inside");
                return false;
            }

            // 取端口
            sPort = info.substring(sPc + 1, ePc);
            webPort = info.substring(sPc1 + 1, ePc1);

            int portWeb = 0;
            int portXP = 0;

            // If either port is not numeric, both ports become 0 rather than failing the parse.
            try {
                portXP = Integer.valueOf(sPort);
                portWeb = Integer.valueOf(webPort);
            } catch (NumberFormatException e) {
                portXP = 0;
                portWeb = 0;
            }

            // 设置第一个IP与端口
            if (!bSet) {
                bSet = true;

                srvPrefs.setLoginIp(strip);
                srvPrefs.setLoginPort(portXP);
                srvPrefs.setWebIp(strip);
                srvPrefs.setWebPort(portWeb);
            }
            HK_LOG.getInstance().mLogInfo("Info", "cNum : " + c);

            int clen = info.length();
            // Keeps only the text after the host bracket, so the next pass searches from there; in
            // the example, "<9000><8080>" is left, no '[' is found, and the loop ends.
            if (endc + 1 <= clen) {
                info = info.substring(endc + 1, clen);
            }

            compare = info.length();
        }

        HK_LOG.getInstance().mLogInfo("Info", "return true");
        return true;
    }

    /**
     * 处理转发服务器登录线程的回调
     */
    public void mPara_XP_Log(int comCommand, String info) {
        // Step codes: 1 shows progress, 6 closes it, 3 and 7 report an error and reset the
        // buttons, 4 and 5 show only a toast, and 2 carries the server reply.
        switch (comCommand) {
            case 7:
                CustomToast.mShowMsg(this, rootView, errorMessage);
                setDefaultDrawable();
                break;
            case 3:
                CustomToast.mShowMsg(this, rootView, errorMessage);
                setDefaultDrawable();
                break;
            case 6:
                dismissDialog();
                break;
            case 1:
                showDialog(loginTitle, loginMessage);
                break;
            case 5:
                CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常    ");
                break;
            case 4:
                CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常  ");
                break;
            case 2:

                // A result of 0 starts case dispatch and 1 opens the video screen directly. -1
                // does nothing here; any open progress dialog is left for step 6 to close.
                int retInt = mParaLogInfo(info);

                if (retInt == 0) {
                    mStartCaseNumThread();
                } else if (retInt == 1) {
                    mStartVideoUI();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 解析登录返回的服务器信息，以#结尾为#1#时返回1，否则返回0，出错返回-1
     */
    public int mParaLogInfo(String info) {

        // Fields are '#'-separated: [0] message IP, [2] forward IP, [4] message port, [5]-[7]
        // upload ports for video, voice and photo, [10] photo download port, [11] extension. [1],
        // [3], [8] and [9] are only logged.
        int sts = 1;

        String strVal = info;
        String[] result = strVal.split("#");

        // Empty input returns -1 without touching the preferences.
        if ((info == null) || ("".equals(info))) {
            HK_LOG.getInstance().mLogInfo(
                    "mParaLoginMsg", "data null");
            sts = -1;
        } else {

            try {
                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "消息服务器外网IP:" + result[0]);
                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "消息服务器内网IP:" + result[1]);

                srvPrefs.setMsgIp(result[0]);

                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "#转发服务器外网IP:" + result[2]);
                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "转发服务器内网IP:" + result[3]);

                srvPrefs.setForwardIp(result[2]);

                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "消息端口:" + result[4]);
                srvPrefs.setMsgPort(Integer.parseInt(result[4]));

                HK_LOG.getInstance()
                        .mLogInfo(
                                "mGetIpAndPort",
                                "转发上传视频端口:"
                                        + result[5]);
                HK_LOG.getInstance()
                        .mLogInfo(
                                "mGetIpAndPort",
                                "转发上传音频端口:"
                                        + result[6]);
                HK_LOG.getInstance()
                        .mLogInfo(
                                "mGetIpAndPort",
                                "转发上传图片端口:"
                                        + result[7]);
                // Each parseInt throws on non-numeric text. The catch below turns this, or a
                // missing index, into -1, but preference values written before the failure stay
                // saved.
                srvPrefs.setForwardVideoPort(Integer.parseInt(result[5]));
                srvPrefs.setForwardVoicePort(Integer.parseInt(result[6]));
                srvPrefs.setForwardPhotoPortUp(Integer.parseInt(result[7]));
                HK_LOG.getInstance()
                        .mLogInfo(
                                "mGetIpAndPort",
                                "转发下载视频端口:"
                                        + result[8]);
                HK_LOG.getInstance()
                        .mLogInfo(
                                "mGetIpAndPort",
                                "转发下载音频端口:"
                                        + result[9]);
                HK_LOG.getInstance()
                        .mLogInfo(
                                "mGetIpAndPort",
                                "转发下载图片端口:"
                                        + result[10]);
                srvPrefs.setForwardPhotoPortDown(Integer.parseInt(result[10]));

                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "扩展字段:" + result[11]);
                // The extension is '*'-separated: [0] is the case-count URL prefix and [1] the
                // cancel URL prefix. The phone number is appended to both, and the case-count URL
                // also gets the phone-info parameter.
                String[] ex = result[11].split("\\*");
                String numCmd1 = appPrefs.getPhoneNum();

                // Stored statically so mStartCaseNumThread can read it; that thread depends on
                // this parse succeeding first.
                CMsgPacket.m_case_num_url = ex[0] + numCmd1 + "&phoneinfo=" + HK_Tool.getInstance().getPhoneInfo(this);

                CMsgPacket.m_case_cancel_url = ex[1] + numCmd1;

                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "案件数:" + ex[0]);
                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort", "案件取消:" + ex[1]);

            } catch (Exception e) {
                HK_LOG.getInstance().mLogInfo(
                        "mGetIpAndPort",
                        "data error :" + e.toString());
                return -1;
            }

            // Checks the whole reply: one ending in "#1#" gives 1, and any other ending, such as
            // "#0#", gives 0.
            if (strVal.endsWith("#1#")) {
                sts = 1;
            } else {
                sts = 0;
            }
        }
        return sts;
    }

    public void mStartVideoUI() {
        Intent intent = new Intent();
        intent.setClass(this, Activity_Video.class);
        startActivity(intent);
    }

    public void mStartPushMsgUI() {
        Intent intent = new Intent();
        intent.setClass(this, HK_PushMessageComUI.class);
        startActivity(intent);
    }

    public void mStartSyzn(){
        Intent intent = new Intent();
        intent.setClass(this, UI_UserGuide_Dingsun.class);
        startActivity(intent);
    }

    /**
     * Raises the static run flag before starting the dispatch thread; the Cancel and photo-first
     * buttons in mParaCaseNum lower it again.
     */
    public void mStartCaseNumThread() {
        HK_CaseNumThread.m_runFlag = true;
        Thread thread = new Thread(new HK_CaseNumThread(CMsgPacket.m_case_num_url,
                handler));
        thread.start();
    }

    /**
     * Asks for confirmation and then registers the number already stored in preferences, closing
     * the number dialog if one exists; it does not read the dialog's edit field.
     */
    public void mShowTipDialog() {
        HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(this);
        builder.setMessage("是否确认输入的信息准确无误？");
        builder.setTitle("警告");
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CustomToast.mShowMsg(UI_Home.this, null, getString(R.string.re_register_info));
                        regPhoneNum();
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog alert = builder.create();
        alert.show();

    }

    /**
     * 返回提示
     *
     * @param ttype
     */
    public void mPara_WF_Log(int ttype, String info) {
        // Step codes: 1 shows progress, 2 closes it, 3 and 4 report an error and reset the
        // buttons, 10 carries the server list, and 11 re-registers.
        switch (ttype) {
            case 3:
                CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常");
                setDefaultDrawable();
                break;
            case 4:
                CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常");
                setDefaultDrawable();
                break;
            case 10:
                // The boolean result is not checked, so the query that follows uses whatever web
                // address is stored after the parse.
                mGetComAndIP(info);
                dismissDialog();

                querySequence();
                break;
            case 2:
                dismissDialog();
                break;
            case 1:
                showDialog(loginTitle, loginMessage);
                break;
            case 11:
                regPhoneNum();
                break;
            default:
                break;
        }
    }

    /**
     * 处理用户注册线程的回调
     *
     * @param comCommand
     */
    public void mWF_UserRegFun(int comCommand, String info) {
        // Step codes: 1 shows progress, 10 stores the server list and queries the status, and 3, 4
        // and 5 close the dialog and reset the buttons; 3 and 4 also show a network toast.
        HK_LOG.getInstance().mLogInfo(
                "mWF_UserRegFun", "fun : " + comCommand + ", msg : " + info);

        switch (comCommand) {
            case 3:
                CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常");
                dismissDialog();
                setDefaultDrawable();
                break;
            case 4:
                CustomToast.mShowMsg(this, rootView, "服务异常，请检查网络是否正常");
                dismissDialog();
                setDefaultDrawable();
                break;
            case 10:
                mGetComAndIP(info);
                dismissDialog();

                querySequence();
                break;
            case 1:
                showDialog(loginTitle, loginMessage);
                break;
            case 5:
                dismissDialog();
                setDefaultDrawable();
                break;
            default:
                break;
        }
    }

    /**
     * 案件取消回调
     *
     * @param result
     */
    public void mParaCaseCancel(int result) {
        // Code 2 closes the progress dialog, and codes 3 and 4 report whether the case was handed
        // over to manual handling.
        switch (result) {
            case 2:
                dismissDialog();
                break;
            case 3:
                CustomToast.mShowMsg(
                        this, rootView, "案件已转人工查勘");
                break;
            case 4:
                CustomToast.mShowMsg(
                        this, rootView, "转人工查勘失败");
                break;
            default:
                break;
        }

    }

    /**
     * 案件调度回调
     *
     * @param result
     * @param info
     */
    public void mParaCaseNum(int result, String info) {
        // Step codes: 1 prepares the dispatch dialog, 3 updates the queue, 4 carries the assigned
        // case, 5 means there is no case, and 2 closes the dialog.
        switch (result) {
            case 2:
                dismissDialog();
                break;
            case 4:
                if (mParaCaseInfo(info.trim())) {
                    mStartVideoUI();
                }
                break;

            case 3: // 排队信息
                // The payload is '*'-separated: [1] queue position, [2] wait in minutes, [3]
                // optional case number. For example, "Q*3*5*C1" shows position 3 with about 5
                // minutes and saves case number C1.
                String strW = info.trim();
                String[] caseW = strW.split("\\*");

                // pd01 is null after Cancel or photo-first, so no dialog appears then, but the
                // case number below is still saved.
                if(pd01 != null) {
                    pd01.setTitle("排队信息");
                    pd01.setMessage("您当前排在第" + caseW[1] + "位，预计等待时间为" + caseW[2] + "分钟，请稍候……");
                    pd01.show();
                }

                if (caseW.length >= 4) {
                    appPrefs.setCaseNum(caseW[3]);
                }
                break;
            case 5:
                CustomToast.mShowMsg(
                        this, rootView, "您当前还没有视频查勘案件，请联系查勘岗");
                break;
            case 1:
                dismissDialog();

                // Case 1 only builds the dialog; it first appears when a case 3 queue update calls
                // show().
                pd01 = new ProgressDialog(this);
                pd01.setTitle(loginTitle);
                pd01.setMessage("案件调度中，请稍候...");
                pd01.setCancelable(false);

                pd01.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dismissDialog();
                                HK_CaseNumThread.m_runFlag = false;
                            }
                        });

                // Stops dispatch in the same way as Cancel, then opens the video screen with
                // IS_PHOTO set to "photo".
                pd01.setButton(DialogInterface.BUTTON_NEUTRAL, "优先拍照",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dismissDialog();
                                HK_CaseNumThread.m_runFlag = false;

                                Intent intent = new Intent();
                                intent.putExtra("IS_PHOTO", "photo");
                                intent.setClass(UI_Home.this, Activity_Video.class);
                                startActivity(intent);
                            }
                        });

                break;

            default:
                break;
        }
    }

    /**
     * 解析案件信息（以*分隔）：第2段为案件号，第5段为设备号，第6段为车型信息
     *
     * @param info
     */

    public boolean mParaCaseInfo(String info) {

        // Uses '*'-separated fields: [1] is required, [4] is stored only when present, and a
        // missing [5] is caught and logged. For example, "a*N1*b*c*D9*CAR" saves N1, D9 and CAR.
        // The method returns true on every path that completes.
        String[] paraInfo = info.split("\\*");

        // 保存案件号
        appPrefs.setCaseNum(paraInfo[1]);

        if (paraInfo.length >= 5) {
            appPrefs.setWebDev(paraInfo[4]);
            HK_LOG.getInstance().mLogInfo(
                    "GetIpAndPort", "Dev ID:" + paraInfo[4]);
        } else {
            HK_LOG.getInstance().mLogInfo(
                    "GetIpAndPort", "para do not contain web dev");
        }
        // 保存车型信息
        try {
            HK_SP_Base_Util hk_SP_Base_Util = new HK_SP_Base_Util(
                    getApplicationContext());
            hk_SP_Base_Util.mStoreStringValue("USER_CAR_INFO",
                    paraInfo[5]);
            HK_LOG.getInstance().mLogInfo(
                    "USER_CAR_INFO", paraInfo[5]);
        } catch (IndexOutOfBoundsException e) {
            HK_LOG.getInstance().mLogInfo(
                    "GetIpAndPort", "e:" + e.toString());
        }

        return true;
    }

    public void mShowSoftUpdateDlg(String result) {
        // Full-screen and closable only through its buttons: it is not cancelable, BACK is
        // consumed, and outside touches are ignored. It is shown before its content view is set.
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final Window window = dialog.getWindow();

        // Reply fields are '#'-separated: [0] "2" selects the forced layout with only an update
        // button, [1] is the remote version, and [2] is the release notes. A missing field closes
        // the dialog through the catch.
        String[] strVal = result.split("#");
        String localVer = getAppVersionName(this);
        try {
            final String remoteVer = strVal[1];

            // Turns the literal backslash-r-backslash-n text in the notes into real newlines. For
            // example, "fix\r\nmore" prints on two lines.
            String sNote = strVal[2].replace("\\r\\n", "\n");

            String content = "当前版本:" + localVer + "\n最新版本:"
                    + remoteVer + "\n更新内容:\n" + sNote;

            if ("2".equals(strVal[0])) {
                window.setContentView(R.layout.lhh_update_dlg_fm_1);
                final Button btn_ok = (Button) dialog.findViewById(R.id.lhh_btn_update);
                TextView tv = (TextView) dialog.findViewById(R.id.txt_bestv);
                tv.setText(content);

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Downloads the announced version; progress and the installer path come
                        // back through handler to mUI_UpdateSoft.
                        Thread sFiles = new Thread(
                                new HK_GetSoftLastFilesThread(
                                        srvPrefs.getUpdateIp(),
                                        srvPrefs.getUpdatePort(), handler,
                                        remoteVer));
                        sFiles.start();
                    }
                });
            } else {
                window.setContentView(R.layout.lhh_update_dlg_1);

                final Button btn_ok = (Button) dialog.findViewById(R.id.lhh_btn_update);
                final Button btn_no = (Button) dialog.findViewById(R.id.ic_btn_update_no);
                TextView tv = (TextView) dialog.findViewById(R.id.txt_bestv);
                tv.setText(content);

                btn_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Thread sFiles = new Thread(
                                new HK_GetSoftLastFilesThread(
                                        srvPrefs.getUpdateIp(),
                                        srvPrefs.getUpdatePort(), handler,
                                        remoteVer));
                        sFiles.start();
                    }
                });
            }
        } catch (IndexOutOfBoundsException e) {
            dialog.dismiss();
        }
    }

    /**
     * 软件更新回调
     *
     * @param comCommand
     * @param info
     */
    public void mUI_UpdateSoft(int comCommand, String info) {
        // Step codes: 1 shows the update prompt, 10 opens the download progress, 11 closes it, 4
        // installs from the given path, and 2, 3 and 12-15 show failure toasts.
        switch (comCommand) {
            case 10:
                showDialog(hint, downloading);
                break;
            case 1:
                mShowSoftUpdateDlg(info);
                break;

            case 3:
                CustomToast.mShowMsg(
                        this, rootView, "更新失败");
                break;
            case 2:
                CustomToast.mShowMsg(
                        this, rootView, "更新失败，无SD卡");
                break;
            case 12:// 下载文件失败
                CustomToast.mShowMsg(
                        this, rootView, "更新失败");
                break;

            case 13:// 无SD卡
                CustomToast.mShowMsg(
                        this, rootView, "更新失败，无SD卡");
                break;
            case 14:// 存储异常
                CustomToast.mShowMsg(this, rootView,
                        "文件存储失败，内存不足或异常");
                break;
            case 15:// 安装失败
                CustomToast.mShowMsg(
                        this, rootView, "下载安装失败");
                break;
            case 11:
                dismissDialog();
                break;
            case 4:
                mInstalledPkg(info);
                break;
            default:
                break;
        }
    }

    // ======================================= //
    // Util

    public HK_ResultInfo mGetWebResult(String sInfo) {

        // Fields stay unset when parsing fails. errorMessage is read before the status is set, so
        // a reply that has errorCode but no errorMessage leaves the status unset.
        HK_ResultInfo resultInfo = new HK_ResultInfo();


        // {"errorCode":"2","errorMessage":"未绑定","errorStackTrace":"","fieldErrors":""}
        try {
            JSONObject jObj = new JSONObject(sInfo);

            String result = jObj.getString("errorCode");
            resultInfo
                    .setMessage(jObj
                            .getString("errorMessage"));
            resultInfo.setStatus(result);

        } catch (JSONException e1) {
            HK_LOG.getInstance().mLogInfo(
                    "mGetWebResult", e1.toString());
        } catch (NullPointerException e) {
            HK_LOG.getInstance().mLogInfo(
                    "mGetWebResult", e.toString());
        }

        return resultInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_set:
                enterSettings();
                break;
            case R.id.btnCall:// 请求服务
                // The report goes out before the SIM check and the confirmation, so it is sent
                // even when the call is cancelled or there is no SIM.
                report();
                callToReport();
                break;
            case R.id.btnLink:
                linkStart();
                break;
        }
    }

    /**
     * Dispatches on arg1, not on what: 15 update, 101 registration, 102 login, 200 forward login,
     * 220 case dispatch, 221 case cancel, 333 status query. For example, arg1 220 with arg2 3
     * becomes a queue update. Every case except 221 casts obj to String.
     */
    static class MainHandler extends Handler {

        /**
         * A strong reference, so messages still queued after the activity finishes are delivered
         * to it.
         */
        final UI_Home home;

        MainHandler(UI_Home home) {
            super();
            this.home = home;
        }

        @Override
        public void handleMessage(Message message) {
            int what = message.arg1;
            int arg2 = message.arg2;
            Object obj = message.obj;
            switch (what) {
                default:
                    break;
                case 15:
                    home.mUI_UpdateSoft(arg2, (String) obj);
                    break;

                case 101:
                    home.mWF_UserRegFun(arg2, (String) obj);
                    break;

                case 102:
                    home.mPara_WF_Log(arg2, (String) obj);
                    break;

                case 200:
                    home.mPara_XP_Log(arg2, (String) obj);
                    break;

                case 220:
                    home.mParaCaseNum(arg2, (String) obj);
                    break;

                case 221:
                    home.mParaCaseCancel(arg2);
                    break;

                case 333:
                    home.initUIBySequence(arg2, (String) obj);
                    break;
            }
        }
    }
}
