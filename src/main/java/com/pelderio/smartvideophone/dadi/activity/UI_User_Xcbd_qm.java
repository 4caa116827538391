/*
 * Shows a policy's pending vehicle and owner changes, collects a drawn signature, and submits the
 * change through three chained server calls. mInitUI fills the form from values kept in
 * HK_SP_Base_Util preferences, and onActivityResult keeps the bitmap returned by SignatureActivity
 * in m_other_sign. Submitting captures ll_signature as a JPEG and posts it with code 102. A
 * successful reply stores its fileid and calls mEndorseUpdate (103); that reply stores the
 * endorsement number and calls mRelationImagesAndEndorse (104), which opens UI_User_Fwpj on
 * success. Each request runs HK_Post_Files_Thread on its own thread and reports back through a new
 * mHandler, whose arg1 selects the parser and arg2 the stage.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.bean.HK_JsonResult;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyInfoQuery;
import com.pelderio.smartvideophone.dadi.threads.HK_Post_Files_Thread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning raised by the inner, non-static mHandler class.
 */
@SuppressLint("HandlerLeak")
public class UI_User_Xcbd_qm extends Activity {

    private Button m_btn_submit;
    private TextView m_txt_sign;
    private ImageView m_img_sign;
    /**
     * m_edt_before and m_edt_after show the old and new value of the single vehicle field that
     * mInitUI picks as changed.
     */
    private TextView m_edt_before;
    private TextView m_edt_after;
    private EditText m_edt_insure;
    private EditText m_edt_cardid;
    /**
     * Captured whole as a bitmap on submit, so the uploaded image is whatever this layout draws at
     * that moment.
     */
    LinearLayout ll_signature;
    private TextView m_txt_modify_title;
    private LinearLayout m_ll_modify_item;
    private LinearLayout m_ll_modify_title;
    // 车主信息
    private TextView m_edt_chezhu_name;
    /**
     * The plain owner fields show the stored values; the matching _modify fields are filled only
     * where the new value differs.
     */
    private TextView m_edt_chezhu_phone;
    private TextView m_edt_chezhu_mail;
    private TextView m_edt_chezhu_name_modify;
    private TextView m_edt_chezhu_phone_modify;
    private TextView m_edt_chezhu_mail_modify;
    private LinearLayout m_ll_chezhu;

    /**
     * Stays null until onActivityResult receives a non-null signature; the submit listener refuses
     * to upload while it is null.
     */
    Bitmap m_other_sign;

    /**
     * Policy number from the USER_INSURE_NO extra, or null if the extra is absent; it is shown in
     * m_edt_insure and sent as policyNumber or policyNo in all three requests.
     */
    String m_insureno;
    /**
     * The stage handlers dismiss and clear this before showing a new dialog, so only one progress
     * dialog is referenced at a time.
     */
    private ProgressDialog pd = null;

    /**
     * Looks up header views in the inflated layout, so it must run after setContentView; the back
     * button only finishes the activity.
     */
    private void initTitle() {
        TextView title = (TextView) (findViewById(R.id.title_title));
        title.setText("电子签名");
        Button btn_back = (Button) (findViewById(R.id.common_title_left));
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xcbd_qm);
        // Read before mInitUI, because mInitUI copies this value into m_edt_insure.
        m_insureno = getIntent().getStringExtra("USER_INSURE_NO");
        mInitUI();
        initTitle();
    }

    /**
     * Uses the view id R.id.qianzi as the request code; onActivityResult matches on that same
     * value.
     */
    public class mOnSignClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 签名
            Intent settingIntent = new Intent();
            settingIntent.setClass(UI_User_Xcbd_qm.this, SignatureActivity.class);
            startActivityForResult(settingIntent, R.id.qianzi);
        }

    }

    /**
     * Starts the chain: without a signature it only shows a toast, otherwise it saves, encodes and
     * uploads the image.
     */
    public class mOnSubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (m_other_sign == null) {
                mShowMsg("请先点击电子签名按钮签名确认");
            } else {
                // 签名图片
                String filename = "signature_"
                        + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date())
                        + ".jpg";

                String path = HK_File_util.getInstance().mCreateSignatureFile(filename);
                // The view is rendered to a bitmap and written to disk, then read back as bytes,
                // so the upload sends the saved JPEG and not the in-memory bitmap.
                Bitmap bitmap = HK_BMP_Tool.getBitmapByView(ll_signature);
                HK_BMP_Tool.savePic(bitmap, path);
                // 提交签名
                SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
                String mWebIp = srvPrefs.getWebIp();
                byte[] bytes = HK_File_util.getInstance().mGetFileByteData(path);
                // Base64.DEFAULT inserts line breaks into long output, and these are sent as part
                // of imgAutograph.
                String base64Str = Base64.encodeToString(bytes, Base64.DEFAULT);
                String path_post_file_to_server;
                if (FileUtil.isIP(srvPrefs.getWebIp())) {
                    int mWebPort = srvPrefs.getWebPort();
                    path_post_file_to_server = "http://IP:PORT/OnLineCorrectionServer/SignatureUpload";
                    path_post_file_to_server = path_post_file_to_server.replace("IP:", mWebIp + ":");
                    path_post_file_to_server = path_post_file_to_server.replace(":PORT", ":" + mWebPort);
                } else {
                    // For a non-IP host no port is added; the template contains "IP" only once, so
                    // only the host placeholder changes.
                    path_post_file_to_server = "http://IP/OnLineCorrectionServer/SignatureUpload".replace("IP", mWebIp);
                }
                List<NameValuePair> m_List_parameter = new ArrayList<NameValuePair>();
                m_List_parameter.add(new BasicNameValuePair("policyNumber", m_insureno));
                m_List_parameter.add(new BasicNameValuePair("imgAutograph", base64Str));
                // The handler is created inside a click callback on the main thread, so its
                // messages, and the follow-up requests they trigger, run on the UI thread; 102
                // routes the reply to mParaBaodanBangDingInfos.
                Thread thread = new Thread(new HK_Post_Files_Thread(path_post_file_to_server,
                        102, new mHandler(),
                        m_List_parameter));
                thread.start();
            }
        }
    }

    /**
     * Fills the form from stored preference values and wires both listeners; missing keys read as
     * empty strings, so the comparisons below never see null.
     */
    public void mInitUI() {

        m_ll_modify_title = (LinearLayout) findViewById(R.id.ll_xcbd_qm_modify_title);
        m_ll_modify_item = (LinearLayout) findViewById(R.id.ll_xcbd_qm_modify_item);

        m_txt_sign = (TextView) findViewById(R.id.txt_xcbd_qm_qianzi);
        m_img_sign = (ImageView) findViewById(R.id.img_xcbd_qm_qianzi);

        ll_signature = (LinearLayout) findViewById(R.id.ll_signature);
        m_btn_submit = (Button) findViewById(R.id.btn_xcbd_qm_submit);

        m_edt_cardid = (EditText) findViewById(R.id.et_xcbd_qm_cardid);
        HK_SP_Base_Util mSharedPreferences = new HK_SP_Base_Util(getApplicationContext());
        String cardid = mSharedPreferences.mGetStringValue("USER_BDBD_USERID", "");
        // The bound card id comes from USER_BDBD_USERID, the same key mEndorseUpdate sends as
        // bandingCertificateNo.
        m_edt_cardid.setText(cardid);
        // 车牌对比
        m_txt_modify_title = (TextView) findViewById(R.id.txt_xcbd_qm_modify_title); /* 车牌号 */
        m_edt_before = (TextView) findViewById(R.id.edt_xcbd_qm_before); /* 变更前内容 */
        m_edt_after = (TextView) findViewById(R.id.edt_xcbd_qm_after); /* 变更后内容 */
        m_edt_insure = (EditText) findViewById(R.id.et_xcbd_qm_insure); /* 保单号 */
        m_edt_insure.setText(m_insureno);
        String temps1 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleLicenceCode", "");
        String temps2 = mSharedPreferences.mGetStringValue("hk_policy_info_engineNo", "");
        String temps3 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleFrameNo", "");
        String temps4 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleLicenceCode", "");
        String temps5 = mSharedPreferences.mGetStringValue("hk_policy_modify_engineNo", "");
        String temps6 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleFrameNo", "");

        // Both rows are made visible first and hidden only when none of the three vehicle values
        // changed.
        m_ll_modify_title.setVisibility(View.VISIBLE);
        m_ll_modify_item.setVisibility(View.VISIBLE);
        // Only the first differing field is shown, in the order licence code, engine number, frame
        // number. If both the licence code and the frame number changed, only the licence code row
        // appears.
        if (!temps1.equals(temps4)) {
            m_txt_modify_title.setText("车牌号");
            m_edt_before.setText(temps1);
            m_edt_after.setText(temps4);
        } else if (!temps2.equals(temps5)) {
            m_txt_modify_title.setText("发动机号");
            m_edt_before.setText(temps2);
            m_edt_after.setText(temps5);
        } else if (!temps3.equals(temps6)) {
            m_txt_modify_title.setText("车架号");
            m_edt_before.setText(temps3);
            m_edt_after.setText(temps6);
        } else {
            m_ll_modify_title.setVisibility(View.GONE);
            m_ll_modify_item.setVisibility(View.GONE);
        }
        // 提交按钮
        m_btn_submit.setOnClickListener(new mOnSubmitClickListener());
        // 点击签字
        m_txt_sign.setOnClickListener(new mOnSignClickListener());
        // 车主信息对比
        m_edt_chezhu_name = (TextView) findViewById(R.id.eet_xcbd_qm_name);
        m_edt_chezhu_phone = (TextView) findViewById(R.id.eet_xcbd_qm_phone);
        m_edt_chezhu_mail = (TextView) findViewById(R.id.eet_xcbd_qm_mail);
        m_ll_chezhu = (LinearLayout) findViewById(R.id.ll_chezhu);
        m_edt_chezhu_name_modify = (TextView) findViewById(R.id.eet_xcbd_qm_name_modify);
        m_edt_chezhu_phone_modify = (TextView) findViewById(R.id.eet_xcbd_qm_phone_modify);
        m_edt_chezhu_mail_modify = (TextView) findViewById(R.id.eet_xcbd_qm_mail_modify);
        String temps7 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleOwnerName", "");
        String temps8 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleOwnerMobile", "");
        String temps9 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleOwneEmail", "");
        String temps10 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleOwnerName", "");
        String temps11 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleOwnerMobile", "");
        String temps12 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleOwneEmail", "");
        // The owner block is hidden only when name, mobile and email all match their modified
        // values.
        if (temps7.equals(temps10) && temps8.equals(temps11) && temps9.equals(temps12)) {
            m_ll_chezhu.setVisibility(View.GONE);
        } else {
            m_ll_chezhu.setVisibility(View.VISIBLE);
            m_edt_chezhu_name.setText(temps7);
            m_edt_chezhu_phone.setText(temps8);
            m_edt_chezhu_mail.setText(temps9);

            // An unchanged value leaves its _modify field as the layout set it, so only real
            // changes are filled in.
            if (!temps7.equals(temps10)) {
                m_edt_chezhu_name_modify.setText(temps10);
            }
            if (!temps8.equals(temps11)) {
                m_edt_chezhu_phone_modify.setText(temps11);
            }
            if (!temps9.equals(temps12)) {
                m_edt_chezhu_mail_modify.setText(temps12);
            }
        }
    }

    /**
     * One instance is created per request, and every instance routes by the code in arg1, so any
     * instance can handle any of the three replies.
     */
    class mHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the request code passed to HK_Post_Files_Thread (102, 103 or 104), arg2
            // the stage, and obj the reply text.
            int what = msg.arg1;
            int state = msg.arg2;
            String result = (String) msg.obj;
            switch (what) {
                case 102:
                    mParaBaodanBangDingInfos(state, result);
                    break;
                case 103:
                    mParaEndorseUpdate(state, result);
                    break;
                case 104:
                    mParaRelationImagesAndEndorse(state, result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the signature upload reply: stage 1 shows a progress dialog, stage 2 dismisses it,
     * and stage 3 parses the reply.
     */
    public void mParaBaodanBangDingInfos(int state, String result) {
        switch (state) {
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
                if (!TextUtils.isEmpty(result)) {
                    HK_PolicyInfoQuery mJsonResult = mGetPolicyJsonInfo(result);
                    // Comparing from the literal avoids a NullPointerException when parsing left
                    // issuccess unset. Success moves the chain on to the endorsement request.
                    if ("1".equals(mJsonResult.getIssuccess())) {
                        // 点击提交商定
                        mEndorseUpdate();
                    } else if (!TextUtils.isEmpty(mJsonResult.getErrorMessage())) {
                        // A non-empty server errorMessage is shown as is; otherwise a generic
                        // failure toast appears.
                        mShowMsg(mJsonResult.getErrorMessage());
                    } else {
                        mShowMsg("提交失败");
                    }
                } else {
                    mShowMsg("提交失败");
                }
                break;
        }
    }

    /* 点击提交保单变更 */
    public void mEndorseUpdate() {
        // Rereads the same preference keys as mInitUI, so the request reflects the stored values,
        // not the on-screen text.
        HK_SP_Base_Util mSharedPreferences = new HK_SP_Base_Util(getApplicationContext());
        String temps1 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleLicenceCode", "");
        String temps2 = mSharedPreferences.mGetStringValue("hk_policy_info_engineNo", "");
        String temps3 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleFrameNo", "");
        String temps4 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleLicenceCode", "");
        String temps5 = mSharedPreferences.mGetStringValue("hk_policy_modify_engineNo", "");
        String temps6 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleFrameNo", "");
        String cardid = mSharedPreferences.mGetStringValue("USER_BDBD_USERID", "");
        // Example: if the licence code and the owner mobile changed, code becomes "04,02". If only
        // the engine number changed, it becomes "05". If only owner data changed, it becomes "02".
        // With no change, it stays empty.
        String code = "";
        if (!temps1.equals(temps4)) {
            code = "04";
        } else if (!temps2.equals(temps5) || !temps3.equals(temps6)) {
            code = "05";
        }
        String temps7 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleOwnerName", "");
        String temps8 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleOwnerMobile", "");
        String temps9 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleOwneEmail", "");
        String temps10 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleOwnerName", "");
        String temps11 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleOwnerMobile", "");
        String temps12 = mSharedPreferences.mGetStringValue("hk_policy_modify_vehicleOwneEmail", "");
        String temps13 = mSharedPreferences.mGetStringValue("hk_policy_info_vehicleOwnerCertificateNo", "");
        if (!temps10.equals(temps7) || !temps11.equals(temps8) || !temps12.equals(temps9)) {
            // "02" is appended after a comma when a vehicle code is already set, and used alone
            // otherwise.
            if (TextUtils.isEmpty(code)) {
                code = "02";
            } else {
                code = code + "," + "02";
            }
        }

        SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String mWebIp = srvPrefs.getWebIp();
        // The phone number from the app preferences is sent as pushSign.
        String deviceID = SharedPrefsFactory.getAppPrefs(getApplicationContext()).getPhoneNum();
        String path;
        if (FileUtil.isIP(srvPrefs.getWebIp())) {
            int mWebPort = srvPrefs.getWebPort();
            path = "http://IP:PORT/OnLineCorrectionServer/EndorseUpdate";
            path = path.replace("IP:", mWebIp + ":");
            path = path.replace(":PORT", ":" + mWebPort);
        } else {
            path = "http://IP/OnLineCorrectionServer/EndorseUpdate".replace("IP", mWebIp);
        }

        try {
            // The modified engine, licence and frame values are sent whether or not they changed;
            // endorseReason tells which ones did.
            JSONObject entity = new JSONObject();
            entity.put("pushSign", deviceID);
            entity.put("policyNo", m_insureno);
            entity.put("bandingCertificateNo", cardid);
            entity.put("endorseReason", code);
            entity.put("engineNo", temps5);
            entity.put("vehicleLicenceCode", temps4);
            entity.put("vehicleFrameNo", temps6);
            JSONArray mJsonArray = new JSONArray();
            // A single personnel entry holds the modified owner data plus the original certificate
            // number, with personneType fixed to "1".
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("personnelName", temps10);
            mJsonObject.put("mobileTelephone", temps11);
            mJsonObject.put("email", temps12);
            mJsonObject.put("certificateNo", temps13);
            mJsonObject.put("personneType", "1");
            mJsonArray.put(mJsonObject);
            entity.put("personnelList", mJsonArray);
            String comment = entity.toString();
            List<NameValuePair> m_List_parameter = new ArrayList<NameValuePair>();
            // The whole JSON object travels as one form field, endorseJson.
            m_List_parameter.add(new BasicNameValuePair("endorseJson", comment));
            Thread thread = new Thread(new HK_Post_Files_Thread(path,
                    103, new mHandler(), m_List_parameter));
            thread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same stage handling as the upload reply. On success it stores the returned endorsement
     * number under USER_ENDORSENO before linking images.
     */
    public void mParaEndorseUpdate(int state, String result) {
        switch (state) {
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
                if (!TextUtils.isEmpty(result)) {
                    HK_JsonResult mJsonResult = mGetPlaceJsonInfo(result);
                    if ("1".equals(mJsonResult.getIssuccess())) {
                        HK_SP_Base_Util mSP_Base_Util = new HK_SP_Base_Util(getApplicationContext());
                        // mGetPlaceJsonInfo puts the reply's endorseNo into the isnewCar field, so
                        // getIsnewCar returns the endorsement number here.
                        mSP_Base_Util.mStoreStringValue("USER_ENDORSENO",
                                mJsonResult.getIsnewCar());
                        // 关联图片与批改单号
                        mRelationImagesAndEndorse();
                    } else if (!TextUtils.isEmpty(mJsonResult.getErrorMessage())) {
                        mShowMsg(mJsonResult.getErrorMessage());
                    } else {
                        mShowMsg("提交失败");
                    }
                } else {
                    mShowMsg("提交失败");
                }
                break;
        }
    }

    /**
     * Sends the stored image ids together with the endorsement number. HK_PHOTO_SIGN_ID comes from
     * the upload reply and USER_ENDORSENO from the update reply; any absent key is sent as an
     * empty string.
     */
    public void mRelationImagesAndEndorse() {
        HK_SP_Base_Util mSP_Base_Util = new HK_SP_Base_Util(getApplicationContext());
        String endorseNo = mSP_Base_Util.mGetStringValue("USER_ENDORSENO", "");
        String sign_fileId = mSP_Base_Util.mGetStringValue("HK_PHOTO_SIGN_ID", "");
        String sfz_fileId_z = mSP_Base_Util.mGetStringValue("HK_PHOTO_SFZ_ZM_ID", "");
        String sfz_fileId_f = mSP_Base_Util.mGetStringValue("HK_PHOTO_SFZ_FM_ID", "");
        String xsz_fileId_z = mSP_Base_Util.mGetStringValue("HK_PHOTO_XSZ_ZM_ID", "");
        String xsz_fileId_f = mSP_Base_Util.mGetStringValue("HK_PHOTO_XSZ_FM_ID", "");

        SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String mWebIp = srvPrefs.getWebIp();
        String path;
        if (FileUtil.isIP(srvPrefs.getWebIp())) {
            int mWebPort = srvPrefs.getWebPort();
            path = "http://IP:PORT/OnLineCorrectionServer/RelationImagesAndEndorse";
            path = path.replace("IP:", mWebIp + ":");
            path = path.replace(":PORT", ":" + mWebPort);
        } else {
            path = "http://IP/OnLineCorrectionServer/RelationImagesAndEndorse".replace("IP", mWebIp);
        }

        // Parameter order is fileid1 and fileid2 for the front and back SFZ photos, fileid3 and
        // fileid4 for the XSZ photos, fileid5 for the signature.
        List<NameValuePair> m_List_parameter = new ArrayList<NameValuePair>();
        m_List_parameter.add(new BasicNameValuePair("fileid1", sfz_fileId_z));
        m_List_parameter.add(new BasicNameValuePair("fileid2", sfz_fileId_f));
        m_List_parameter.add(new BasicNameValuePair("fileid3", xsz_fileId_z));
        m_List_parameter.add(new BasicNameValuePair("fileid4", xsz_fileId_f));
        m_List_parameter.add(new BasicNameValuePair("fileid5", sign_fileId));
        m_List_parameter.add(new BasicNameValuePair("endorseNo", endorseNo));
        m_List_parameter.add(new BasicNameValuePair("policyNo", m_insureno));

        Thread thread = new Thread(new HK_Post_Files_Thread(path,
                104, new mHandler(),
                m_List_parameter));
        thread.start();
    }

    /**
     * Final stage of the chain. Early breaks leave the screen open with a toast, while success
     * opens the next screen.
     */
    public void mParaRelationImagesAndEndorse(int state, String result) {
        switch (state) {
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
                // An empty reply counts as failure and skips parsing.
                if (TextUtils.isEmpty(result)) {
                    mShowMsg("提交失败");
                    break;
                }
                HK_JsonResult mJsonResult = mGetPlaceJsonInfo(result);
                if (!"1".equals(mJsonResult.getIssuccess())) {
                    // The server's errorMessage is preferred; the generic text is used when it is
                    // empty.
                    mShowMsg(!TextUtils.isEmpty(mJsonResult.getErrorMessage())
                            ? mJsonResult.getErrorMessage() : "提交失败");
                    break;
                }
                HK_SP_Base_Util mSP_Base_Util = new HK_SP_Base_Util(getApplicationContext());
                // Reads back the number stored by mParaEndorseUpdate and passes it on as
                // USER_endorseNo.
                String endorseNo = mSP_Base_Util.mGetStringValue("USER_ENDORSENO", "");
                Intent mIntent = new Intent();
                mIntent.setClass(UI_User_Xcbd_qm.this, UI_User_Fwpj.class);
                mIntent.putExtra("USER_endorseNo", endorseNo);
                startActivity(mIntent);
                mShowMsg("批改已提交审核");
                break;
        }
    }

    /**
     * Builds the bean from the reply. getString throws when issuccess or endorseNo is absent,
     * which stops filling at that point, while optString yields an empty string for a missing
     * errorMessage.
     */
    public HK_JsonResult mGetPlaceJsonInfo(String result) {
        HK_JsonResult JsonResult = new HK_JsonResult();
        try {
            JSONObject ja = new JSONObject(result);
            JsonResult.setIssuccess(ja.getString("issuccess"));
            JsonResult.setErrorMessage(ja.optString("errorMessage"));
            // The endorsement number goes into the isnewCar field; callers read it back through
            // getIsnewCar.
            JsonResult.setIsnewCar(ja.getString("endorseNo"));
        } catch (JSONException e) {
            // A malformed reply is only logged, and the partly filled bean is still returned.
            HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
        }
        return JsonResult;
    }
    /**
     * Also stores the uploaded signature's fileid under HK_PHOTO_SIGN_ID for
     * mRelationImagesAndEndorse. If fileid is missing, issuccess and errorMessage are already set
     * but nothing is stored.
     */
    public HK_PolicyInfoQuery mGetPolicyJsonInfo(String result) {
        HK_PolicyInfoQuery mJsonResult = new HK_PolicyInfoQuery();
        try {
            JSONObject ja = new JSONObject(result);

            mJsonResult.setIssuccess(ja.getString("issuccess"));
            mJsonResult.setErrorMessage(ja.optString("errorMessage"));
            String fileid = ja.getString("fileid");
            HK_SP_Base_Util mSP_Base_Util = new HK_SP_Base_Util(getApplicationContext());
            mSP_Base_Util.mStoreStringValue("HK_PHOTO_SIGN_ID",fileid);
        } catch (JSONException e) {
            HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
        }
        return mJsonResult;
    }

    /**
     * Uses the application context, so the toast does not depend on this activity staying alive.
     */
    public void mShowMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: the request code set by the sign listener and R.id.result_sign as
        // the result code.
        if (requestCode == R.id.qianzi && resultCode == R.id.result_sign) {
            // The signature is fetched through SignatureActivity's static getter, not from the
            // returned Intent.
            Bitmap signature = SignatureActivity.getSignature();
            if (signature != null) {
                m_other_sign = signature;
            } else {
                // A null signature keeps any earlier m_other_sign and leaves the preview
                // unchanged.
                return;
            }
            m_img_sign.setImageBitmap(m_other_sign);

        }
    }
}
