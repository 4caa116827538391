/*
 * Shows a compensation agreement for one case, lets one or two parties sign it, then uploads a
 * watermarked screenshot of it. onCreate sends an XML query through Retrofit with RxJava, and
 * initData picks the single-party or two-party sheet from the response type before initView fills
 * it. Each signature comes back through onActivityResult, and once every required signature is
 * present, userLogin starts a login thread whose status codes reach mPara_XP_Log through the
 * handler. A good login reply is parsed by mParaLogInfo into the server preferences, and
 * uploadSignature then sends the snapshot to the stored forward address, with its status reported
 * to mPara_Photo_Upload.
 */
package com.pelderio.sunshine.compensation;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.CMsgPacket;
import com.pelderio.smartvideophone.dadi.activity.SignatureActivity;
import com.pelderio.smartvideophone.dadi.widget.CustomToast;
import com.pelderio.smartvideophone05.threads.HK_UploadDocFileThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.sunshine.http.model.CompensationResponse;
import com.pelderio.sunshine.http.model.StandardCar;
import com.pelderio.sunshine.http.model.ThirdCar;
import com.pelderio.sunshine.http.service.SunshineService;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import com.pelderio.sunshine.xml.RequestPack;

import java.io.ByteArrayOutputStream;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompensationActivity extends Activity
{
    static final String TAG = CompensationActivity.class.getSimpleName();
    /**
     * Request codes passed to SignatureActivity so onActivityResult knows which party signed; 200
     * fills the first party's image, 201 the second's.
     */
    private static final int REQUEST_STANDARD = 200;
    private static final int REQUEST_THIRD = 201;

    private LinearLayout layout;
    private SrvPrefs srvPrefs;
    private AppPrefs appPrefs;

    /**
     * isSingle is true for response type "001". The signed flags are set in onActivityResult and
     * cleared only after a successful upload, and together they decide when userLogin starts.
     */
    private boolean isSingle, isUser1Signed, isUser2Signed;

    /**
     * pd covers the initial query, pd01 the login and pd02 the upload; each is shown and dismissed
     * by its own status codes.
     */
    private ProgressDialog pd;
    private ProgressDialog pd01 = null;
    private ProgressDialog pd02 = null;

    private String caseNo;

    private boolean isSnapShot;//是否截取界面快照

    /**
     * Kept so onDestroy can unsubscribe from the query.
     */
    private Subscription compensationSubscription;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the snapshot flag is set, returning false leaves the key unhandled and skips the
        // superclass handling entirely.
        if (isSnapShot)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }

    // 上传证据（照片）

    public void mPara_Photo_Upload(int iErrorCause)
    {
        // iErrorCause is arg2 from the upload thread's message: 1 shows the upload dialog, 2 hides
        // it, 3 and 4 report failure, 5 reports success, and any other value is ignored.
        switch (iErrorCause)
        {
            case 1:
                // 显示进度条
                pd02 = ProgressDialog.show(this, "上传", "上传照片");
                break;
            case 2:
                // 隐藏进度条
                if (pd02 != null)
                    pd02.dismiss();
                pd02 = null;
                break;
            case 3:
            case 4:
                // 提示上传失败
               CustomToast.mShowMsg(this,null, "闪赔赔偿协议书上传失败");
                break;
            case 5:
               CustomToast.mShowMsg(this,null, "闪赔赔偿协议书上传成功");
                // Clearing both flags means a later return from a signature page does not upload
                // again until every required signature is given again.
                isUser1Signed = false;
                isUser2Signed = false;
                if (img != null) {
                    // Adds the watermarked snapshot kept by uploadSignature to the system image
                    // gallery.
                    MediaStore.Images.Media.insertImage(getContentResolver(), img,null,null);
                }

                ImageView signature1 = (ImageView) findViewById(R.id.iv_user1_signature);
                if (null != signature1)
                {
                    // Renders the signature view into its drawing cache and stores it under caseNo
                    // as slot 1, the same key initView reads with getSignature to restore it when
                    // the case is opened again; the null check skips a layout without this view.
                    signature1.setDrawingCacheEnabled(true);
                    signature1.buildDrawingCache();
                    Bitmap bitmap = signature1.getDrawingCache();
                    HK_File_util.getInstance().saveSignature(bitmap,caseNo, 1);
                    signature1.destroyDrawingCache();
                }

                ImageView signature2 = (ImageView) findViewById(R.id.iv_user2_signature);
                if (null != signature2)
                {
                    // Slot 2 holds the other party's signature and is read back only when the
                    // two-party sheet is shown.
                    signature2.setDrawingCacheEnabled(true);
                    signature2.buildDrawingCache();
                    Bitmap bitmap = signature2.getDrawingCache();
                    HK_File_util.getInstance().saveSignature(bitmap,caseNo, 2);
                    signature2.destroyDrawingCache();
                }

                break;
            default:
                break;
        }
    }

    //用户登录

    public void mPara_XP_Log(int iErrorCause, String strPara)
    {
        // Codes arrive as arg2 from the login thread: 1 shows the login dialog, 2 carries the
        // server reply in strPara, 3 to 5, 7 and 8 show a failure toast, and 6 hides the dialog.
        switch (iErrorCause)
        {
            case 1:
                // 显示进度条
                pd01 = ProgressDialog.show(this, "登录", "连接服务器");
                break;
            case 2:
                // Any result other than -1 leads to the upload, so both 0 and 1 from mParaLogInfo
                // count here.
                if (mParaLogInfo(strPara) != -1)
                {
                    //登录成功 上传证据
                    uploadSignature();
                }
                else
                {
                   CustomToast.mShowMsg(this,null, "登录失败，获取信息失败");
                }
                break;
            case 3:
               CustomToast.mShowMsg(this,null, "登录失败");
                break;
            case 4:
               CustomToast.mShowMsg(this,null, "服务器不存在");
                break;
            case 5:
               CustomToast.mShowMsg(this,null, "网络超时");
                break;
            case 6:
                // 隐藏进度条
                if (pd01 != null)
                    pd01.dismiss();
                break;
            case 7:
               CustomToast.mShowMsg(this,null, "登录失败，获取信息失败");
                break;
            case 8:
                // 验证未通过
               CustomToast.mShowMsg(this,null, "验证失败");
                break;
            default:
                break;
        }
    }

    /**
     * Parses a '#'-separated server reply, stores the forward address and ports in srvPrefs,
     * builds the case URLs from field 11, and returns -1 for empty or malformed input, 1 if the
     * reply ends with "#1#", otherwise 0.
     */
    public int mParaLogInfo(String strLog)
    {
        int iErrLogin = -1;
        if (TextUtils.isEmpty(strLog))
        {
            HK_LOG.getInstance().mLogInfo("mParaLoginMsg", "data null");
        }
        else
        {
            try
            {
                // At least twelve fields are needed; a shorter reply throws an index exception and
                // a non-numeric port a NumberFormatException, both caught below so the result
                // stays -1. Values stored before the failing field are not rolled back. For
                // example "a#b#c#d#5000#6000#6001#6002#7000#7001#7002#q*r#1#" stores forward IP c,
                // message port 5000, upload ports 6000, 6001 and 6002, and download photo port
                // 7002.
                String[] tmp = strLog.split("#");
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器外网IP:" + tmp[0]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息服务器内网IP:" + tmp[1]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发服务器外网IP:" + tmp[2]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发服务器内网IP:" + tmp[3]);
                srvPrefs.setForwardIp(tmp[2]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "消息端口:" + tmp[4]);
                srvPrefs.setMsgPort(Integer.parseInt(tmp[4]));
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传视频端口:" + tmp[5]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传音频端口:" + tmp[6]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发上传图片端口:" + tmp[7]);
                srvPrefs.setForwardVideoPort(Integer.parseInt(tmp[5]));
                srvPrefs.setForwardVoicePort(Integer.parseInt(tmp[6]));
                srvPrefs.setForwardPhotoPortUp(Integer.parseInt(tmp[7]));
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载视频端口:" + tmp[8]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载音频端口:" + tmp[9]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "转发下载图片端口:" + tmp[10]);
                srvPrefs.setForwardPhotoPortDown(Integer.parseInt(tmp[10]));
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "扩展字段:" + tmp[11]);

                // 扩展字段以*分隔
                String[] arr = tmp[11].split("\\*");
                //拼接案件查询和取消的url
                String phoneNo = appPrefs.getPhoneNum();
                // Field 11 needs at least two '*'-separated parts; with "q*r" and phone number P
                // the query URL becomes "qP" and the cancel URL "rP", both assigned to static
                // fields of CMsgPacket.
                CMsgPacket.m_case_num_url = arr[0] + phoneNo;
                CMsgPacket.m_case_cancel_url = arr[1] + phoneNo;
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件数:" + arr[0]);
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "案件取消:" + arr[1]);
                // Checked on the raw string, not the split fields: the example reply above ends
                // with "#1#" and gives 1, while one ending "#0#" gives 0.
                if (strLog.endsWith("#1#"))
                {
                    iErrLogin = 1;
                }
                else
                {
                    iErrLogin = 0;
                }
            }
            catch (Exception e)
            {
                HK_LOG.getInstance().mLogInfo("mGetIpAndPort", "data error :" + e.toString());
            }
        }
        return iErrLogin;
    }

    /**
     * pd is not reset to null here, so showProgressDialog does not create the loading dialog a
     * second time in this activity.
     */
    final void dismissProgressDialog()
    {
        if (null != pd && pd.isShowing())
        {
            pd.dismiss();
        }
    }

    /**
     * Response type "001" selects the single-party sheet and "002" the two-party sheet; a null
     * response or any other type shows a toast and closes the activity.
     */
    final void initData(CompensationResponse response)
    {
        if (null == response || (!"001".equals(response.getResponseType()) && !"002".equals(response.getResponseType())))
        {
            Toast.makeText(this, "闪赔信息查询失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            isSingle = "001".equals(response.getResponseType());
            initView(response, layout, isSingle);
        }
    }

    private void initTitle()
    {
        ((TextView) findViewById(R.id.tv_title_textview)).setText("闪赔赔偿协议书");
        ((Button) findViewById(R.id.btn_title_left)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Inflates the chosen sheet into the container; with attachToRoot true, inflate returns the
     * container itself, so layout.findViewById searches the whole added sheet. Empty values leave
     * the layout's own text in place.
     */
    private void initView(CompensationResponse response, ViewGroup group, boolean isSingle)
    {
        int resId = isSingle ? R.layout.view_confirm_sign_sheet_single : R.layout.view_confirm_sign_sheet;
        View layout = LayoutInflater.from(this).inflate(resId, group, true);

        String value = response.getCaseNo();
        if (!TextUtils.isEmpty(value))
        {
            ((TextView) layout.findViewById(R.id.tv_compensation_accident)).setText(value);
        }
        value = response.getTime();
        if (!TextUtils.isEmpty(value))
        {
            ((TextView) layout.findViewById(R.id.tv_compensation_time)).setText(value);
        }
        value = response.getLocation();
        if (!TextUtils.isEmpty(value))
        {
            ((TextView) layout.findViewById(R.id.tv_compensation_location)).setText(value);
        }
        value = response.getProcess();
        if (!TextUtils.isEmpty(value))
        {
            ((TextView) layout.findViewById(R.id.tv_compensation_case)).setText(value);
        }
        // The reason field is filled only on the two-party sheet.
        if (!isSingle)
        {
            value = response.getReason();
            if (!TextUtils.isEmpty(value))
            {
                ((TextView) layout.findViewById(R.id.tv_compensation_reason)).setText(value);
            }
        }
        // Without a StandardCar, the first party's fields, signing tap and saved signature are
        // left as the layout has them.
        StandardCar sc = response.getStandardCar();
        if (null != sc)
        {
            String tvStr = sc.getName();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user1_name)).setText(tvStr);
            }
            tvStr = sc.getLicenseNo();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user1_drivelicence)).setText(tvStr);
            }
            tvStr = sc.getPlateNo();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user1_carlicence)).setText(tvStr);
            }
            tvStr = sc.getTelephone();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user1_phone)).setText(tvStr);
            }
            tvStr = sc.getResponsibility();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user1_responsibility)).setText(tvStr);
            }
            tvStr = sc.getLossAmount();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user1_payamount)).setText(tvStr);
            }
            //本机签字区
            ((TextView) layout.findViewById(R.id.tv_user1_checkil)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the signature page; its result comes back in onActivityResult under
                    // REQUEST_STANDARD.
                    Intent intent = new Intent();
                    intent.setClass(CompensationActivity.this, SignatureActivity.class);
                    startActivityForResult(intent, REQUEST_STANDARD);
                }
            });

            //签名初始化
            ImageView signature = (ImageView) findViewById(R.id.iv_user1_signature);
            // Restores a signature saved for this case by an earlier successful upload; nothing is
            // shown if none was saved.
            Bitmap bitmap = HK_File_util.getInstance().getSignature(response.getCaseNo(), 1);
            if (null != bitmap)
            {
                signature.setImageBitmap(bitmap);
            }

        }
        List<ThirdCar> thirdCars = response.getThirdCars();
        // Only the first third car is shown, and only on the two-party sheet; a null or empty list
        // leaves the second party's fields as they are.
        if (!isSingle && null != thirdCars && thirdCars.size() > 0)
        {
            ThirdCar tc = thirdCars.get(0);
            String tvStr = tc.getName();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user2_name)).setText(tvStr);
            }
            tvStr = tc.getLicenseNo();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user2_drivelicence)).setText(tvStr);
            }
            tvStr = tc.getPlateNo();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user2_carlicence)).setText(tvStr);
            }
            tvStr = tc.getTelephone();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user2_phone)).setText(tvStr);
            }
            tvStr = tc.getResponsibility();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user2_responsibility)).setText(tvStr);
            }
            tvStr = tc.getLossAmount();
            if (!TextUtils.isEmpty(tvStr))
            {
                ((TextView) layout.findViewById(R.id.tv_user2_payamount)).setText(tvStr);
            }
            //对方签字区
            ((TextView) layout.findViewById(R.id.tv_user2_checkil)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The result returns under REQUEST_THIRD and fills the second party's
                    // signature image.
                    Intent intent = new Intent();
                    intent.setClass(CompensationActivity.this, SignatureActivity.class);
                    startActivityForResult(intent, REQUEST_THIRD);
                }
            });

            //签名初始化
            ImageView signature = (ImageView) findViewById(R.id.iv_user2_signature);
            // Reads back slot 2, the counterpart of the save done in mPara_Photo_Upload on
            // success.
            Bitmap bitmap = HK_File_util.getInstance().getSignature(response.getCaseNo(), 2);
            if (null != bitmap)
            {
                signature.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Shows the loading dialog only if none has been created yet.
     */
    private void showProgressDialog()
    {
        if (null == pd)
        {
            pd = ProgressDialog.show(this, "加载", "正在加载数据……");
        }
    }


    /**
     * Set by uploadSignature and read by mPara_Photo_Upload on success to add the snapshot to the
     * gallery.
     */
    private Bitmap img; //用于上传图片和插入图库

    /**
     * Called from mPara_XP_Log after a good login reply: it captures the whole window, watermarks
     * it, and gives the JPEG bytes and a header to an upload thread whose status goes through a
     * new handler to mPara_Photo_Upload.
     */
    private void uploadSignature()
    {
        //截屏加水印后上传签名
        String serialNo = appPrefs.getPhoneNum();           //手机号
        // The flag is set and cleared within this call, on the same thread, around the capture of
        // the root view's drawing cache.
        isSnapShot = true;                                          //设置快照模式
        View view = getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);                          //允许截屏
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();                     //截屏
        isSnapShot = false;
        // The watermark uses the logo scaled to 120 by 120 pixels and the phone number as text.
        Bitmap newbmp = HK_BMP_Tool.addSignatureWaterMark(bitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signature_waterlogo), 120, 120, true), serialNo);
        img = newbmp;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newbmp.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 以JPEG 100%质量压缩为字节流
        byte[] mPicData = baos.toByteArray();
        // The cache is released only after the bytes are taken, since bitmap comes from that
        // cache.
        view.destroyDrawingCache();                                 //关闭截屏

        // With phone number P, case C and a JPEG of 20480 bytes this is "P#P#0#20480#6*C*1*3*#".
        String strAdditionalInfo = serialNo + "#" + serialNo + "#0#" + mPicData.length + "#6*" + caseNo + "*1*3*#";
        HK_LOG.getInstance().mLogInfo("mPara_XP_Log", "msg : " + strAdditionalInfo);

        // Uses the forward IP and photo upload port that mParaLogInfo stored during the login just
        // before this call.
        String ip = srvPrefs.getForwardIp();
        int port = srvPrefs.getForwardPhotoPortUp();
        byte[] mMsgData = HK_Message_XP_Util.getInstance().mMsgData((byte) 108, (byte) 7, (byte) 1,strAdditionalInfo);
        Thread mUploadDocFileThread = new Thread(new HK_UploadDocFileThread(ip , port, mPicData, mMsgData, new CompensationActivity$mHandler(this)));
        mUploadDocFileThread.start();
    }

    private void userLogin()
    {
        //服务器地址和端口
        String ip = srvPrefs.getLoginIp();
        int port = srvPrefs.getLoginPort();
        // The static run_flag is raised before each new login thread starts.
        HK_XP_UserLogThread.run_flag = true;
        String phoneNo = appPrefs.getPhoneNum();  // 手机号
        // With phone P and registration number R the login payload is "P#P#R#".
        String info = phoneNo + "#" + phoneNo + "#" + appPrefs.getRegNum() + "#";
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread running onActivityResult, so replies reach mPara_XP_Log on that thread.
        Thread mLogThread = new Thread(new HK_XP_UserLogThread(ip, port, new CompensationActivity$mHandler(this), info));
        mLogThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 签名页面返回的结果码
        if (requestCode == REQUEST_STANDARD && resultCode == R.id.result_sign)
        {
            // The bitmap is read from SignatureActivity's static getter; only a non-null one marks
            // the party as signed.
            if (null != SignatureActivity.getSignature())
            {
                ((ImageView) findViewById(R.id.iv_user1_signature)).setImageBitmap(SignatureActivity.getSignature());
                isUser1Signed = true;
            }
        }
        else if (requestCode == REQUEST_THIRD && resultCode == R.id.result_sign)
        {
            if (null != SignatureActivity.getSignature())
            {
                ((ImageView) findViewById(R.id.iv_user2_signature)).setImageBitmap(SignatureActivity.getSignature());
                isUser2Signed = true;
            }
        }
        // This runs after every result, including cancelled ones. The flags are reset once the
        // agreement is uploaded, so a later return uploads again only after all required
        // signatures are given again; after a failed login or upload any return retries.
        if ((isSingle && isUser1Signed) || (!isSingle && isUser1Signed && isUser2Signed))
        {
            //开始连接消息服务器
            userLogin();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compensation);

        initTitle();

        // Container into which initView later inflates the agreement sheet.
        layout = (LinearLayout) findViewById(R.id.ll_compensation_container);

        // caseNo comes from the launching intent's "Case_No" extra and is used for the query, the
        // upload header and the keys of saved signatures.
        caseNo = getIntent().getStringExtra("Case_No");

        appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());
        // appPrefs is loaded first because the request needs the phone number; an empty request
        // closes the activity before any dialog or network call.
        String source = RequestPack.packCompensation(caseNo, appPrefs.getPhoneNum());
        if (TextUtils.isEmpty(source))
        {
            HK_LOG.getInstance().mLogInfo(TAG, "compensation request xml is empty");
            finish();
            return;
        }
        else
        {
            HK_LOG.getInstance().mLogInfo(TAG, "compensation request xml : " + source);
        }

        srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        showProgressDialog();

        // Base URL built from the stored web IP and port through the url_format string.
        String URL_WEBSERVICE = getString(R.string.url_format, srvPrefs.getWebIp(), srvPrefs.getWebPort());

        //采用rxJava的retrofit请求
        Retrofit client = new Retrofit.Builder()
                .baseUrl(URL_WEBSERVICE)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
        SunshineService service = client.create(SunshineService.class);
        // The query runs on the io scheduler and its callbacks on the main thread, so initData,
        // the toasts and the dialog calls run on the UI thread.
        compensationSubscription = service.queryCompensation(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompensationResponse>()
                {
                    @Override
                    public void onCompleted()
                    {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failed query dismisses the loading dialog, shows a toast and closes
                        // the activity.
                        HK_LOG.getInstance().mLogInfo(TAG, "compensation query throws exception : " + e.toString());
                        dismissProgressDialog();
                        Toast.makeText(CompensationActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(CompensationResponse response)
                    {
                        HK_LOG.getInstance().mLogInfo(TAG, "net response : " + response.toString());
                        // initData may close the activity for an unknown response type;
                        // onCompleted still dismisses the dialog afterwards.
                        initData(response);
                    }
                });

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unsubscribing stops further callbacks, so a late response does not reach initData after
        // the activity is destroyed.
        if (compensationSubscription != null) {
            compensationSubscription.unsubscribe();
        }
        // The loading dialog is dismissed here as well, since no callback will do it after the
        // unsubscribe.
        dismissProgressDialog();
    }
}
