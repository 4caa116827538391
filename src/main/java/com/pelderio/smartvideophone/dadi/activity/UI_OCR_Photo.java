/*
 * Full-screen camera screen that photographs one document side, picked by the PHOTO_TYPE extra,
 * and sends it for OCR. The camera callback shows the preview and calls mSubmitOcrInfo, which
 * Base64-encodes the JPEG and posts it to the configured web server on a new thread. The thread's
 * status messages come back through UI_OCR_Photo$mHandler to mParaBaodanBangDingInfos, which shows
 * or hides a progress dialog and parses the reply. On success it stores the recognised fields or
 * flags in shared preferences, sets result 101 and finishes. On failure it shows a toast,
 * switching to a fixed message from the third submission onward.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyInfoQuery;
import com.pelderio.smartvideophone.dadi.bean.HK_XSZ_Info;
import com.pelderio.smartvideophone.dadi.threads.HK_Post_Files_Thread;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.util.ArrayList;
import java.util.List;

import lib.pelderio.smartvideophone.pkg.camera.HK_FocusImageView;
import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;
import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UI_OCR_Photo extends Activity {

    HK_SurfaceView hk_surface;
    private ImageButton m_btnPhoto;
    ImageButton m_btnFlash;
    private HK_FocusImageView focus_img;
    private TextView m_txt_ocr_title;
    private ImageView m_img_photo_normal_tip;
    private ImageView m_img_photo_failed_tip;
    private TextView m_txt_photo_tip;
    /**
     * Defaults only; onCreate overwrites both from the Photopixel preference before any photo can
     * arrive.
     */
    int m_iPhotoWidth = 1280;
    int m_iPhotoHeight = 720;
    ImageView m_img_photo;
    Button m_btn_ok;
    Button m_btn_retake;
    Button m_btn_cancel;
    private ImageButton m_btnHome;
    /**
     * Document side code. From the titles set in onCreate: "1" is the ID card front, "2" the
     * vehicle licence original, "3" the ID card back, "4" the vehicle licence duplicate. Any other
     * value, including null from a missing extra, gets no title and no result handling.
     */
    String m_strOcr_type = "1";
    /**
     * Destination for the JPEG. Null or empty means the camera callback does not save a file.
     */
    String m_strOcr_FilePath = "";
    /**
     * Counts submissions made by this activity instance. It is incremented before each upload, so
     * the third failed reply already sees 3 and shows the fixed help message.
     */
    private int m_ocr_num = 0;

    /**
     * Progress dialog shown for status 1 and dismissed for status 2. Kept so a new dialog never
     * stacks on an old one.
     */
    private ProgressDialog pd = null;

    /**
     * Player for the voice prompt. It is null whenever nothing is playing, and a new one is
     * created for every prompt.
     */
    private MediaPlayer m_photo_media;

    private void GetPara() {
        switch (HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("Photopixel", 0)) {
            case 0:
                m_iPhotoWidth = 1280;
                m_iPhotoHeight = 720;
                break;
            case 1:
                m_iPhotoWidth = 800;
                m_iPhotoHeight = 600;
                break;
            case 2:
                m_iPhotoWidth = 640;
                m_iPhotoHeight = 480;
                break;
            default:
                m_iPhotoWidth = 1280;
                m_iPhotoHeight = 720;
                break;
        }
    }

    private void InitUI() {
        HK_SP_Base_Util mSP = new HK_SP_Base_Util(getApplicationContext());
        mSP.mStoreStringValue("PHOTO_OCR_CHEPAI_ID", "");
        mSP.mStoreStringValue("PHOTO_OCR_CHEJIA_ID", "");
        mSP.mStoreStringValue("PHOTO_OCR_FDJ_ID", "");
        mSP.mStoreStringValue("PHOTO_OCR_NAME_VALUE", "");
        mSP.mStoreStringValue("PHOTO_OCR_ID_VALUE", "");
        mSP.mStoreStringValue("PHOTO_OCR_NAME_VALUE", "");

        m_txt_ocr_title = (TextView)this.findViewById(R.id.ocr_title);
        m_txt_photo_tip = (TextView)this.findViewById(R.id.photo_tip);
        m_img_photo_normal_tip = (ImageView)this.findViewById(R.id.img_photo_normal_tip);
        m_img_photo_failed_tip = (ImageView)this.findViewById(R.id.img_photo_failed_tip);

        m_btnPhoto = (ImageButton) findViewById(R.id.myCar_btnShoot);
        m_btnHome = (ImageButton) this.findViewById(R.id.myCar_btnBack);
        m_btnFlash = (ImageButton) this.findViewById(R.id.btnLight);
        hk_surface = (HK_SurfaceView) findViewById(R.id.camera);
        focus_img = (HK_FocusImageView) findViewById(R.id.focus_img);
        focus_img.setFocusImg(R.drawable.ring, R.drawable.aim,
                R.drawable.aim_error);
        hk_surface.mSetFocusImg(focus_img);
        hk_surface.mSetDataCallback(new UI_OCR_Photo$mCameraCallback(this));
        hk_surface.mSetMaxVideoSize();
        m_btnPhoto.setOnClickListener(new UI_OCR_Photo$mTakePhotoClickListener(this));
        m_btnFlash.setOnClickListener(new UI_OCR_Photo$mLightClickListener(this));
        m_btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_img_photo = (ImageView)this.findViewById(R.id.myCar_tempDemo);
        m_btn_ok = (Button)this.findViewById(R.id.BtnPhotoOK);
        m_btn_retake = (Button)this.findViewById(R.id.BtnPhotoRetake);
        m_btn_cancel = (Button)this.findViewById(R.id.BtnPhotoCancel);
        m_btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_btn_ok.setOnClickListener(new UI_OCR_Photo$mOKClickListener(this));
        m_btn_retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_img_photo.setVisibility(View.INVISIBLE);
                m_btn_ok.setVisibility(View.INVISIBLE);
                m_btn_retake.setVisibility(View.INVISIBLE);
                m_btn_cancel.setVisibility(View.INVISIBLE);
            }
        });

        /*****获得配置参数****/
        HK_SP_Base_Util mspbase = HK_SP_Base_Util
                .getinstance(getApplicationContext());
        int iVideoPhotoSize = 0;

        iVideoPhotoSize = mspbase.mGetIntValue("Photopixel",
                0);

        switch (iVideoPhotoSize) {
            case 0:
                m_iPhotoWidth = 1280;
                m_iPhotoHeight = 720;
                break;
            case 1:
                m_iPhotoWidth = 800;
                m_iPhotoHeight = 600;
                break;
            case 2:
                m_iPhotoWidth = 640;
                m_iPhotoHeight = 480;
                break;
            default:
                m_iPhotoWidth = 1280;
                m_iPhotoHeight = 720;
                break;

        }
    }

    /**
     * Back asks for confirmation through ExitVideo instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        ExitVideo();
    }

    /**
     * Two-button confirmation dialog. Confirm dismisses it and finishes the activity; cancel only
     * dismisses it.
     */
    public void ExitVideo() {
        HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(this);
        builder.setMessage("是否确认退出？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /*************************************
     * 提交OCR识别图片
     *******************************************/
    public void mSubmitOcrInfo(byte[] bOcrImage) {
        //获取服务器地址与端口
        SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(this.getApplicationContext());
        // Server host and port come from the shared server preferences, read fresh on every
        // submission.
        String strWebIp = srvPrefs.getWebIp();
        int iWebPort = srvPrefs.getWebPort();

        // NO_WRAP keeps the Base64 text on one line so it can travel as a single form value.
        String photoBase64 = Base64.encodeToString(bOcrImage, Base64.NO_WRAP);

        String urlString = "http://IP:PORT/SampleOcr/GetOcrInfo".replace("IP:",
                strWebIp + ":");
        urlString = urlString.replace(":PORT", ":" + iWebPort);

        // Form body has two fields: the document type code and the Base64 image, under the key
        // names the server reads.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Ocrtype", m_strOcr_type));
        nameValuePairs.add(new BasicNameValuePair("ImgaeParam", photoBase64));

        // Counted before the thread starts, so the reply for the first upload already sees 1.
        m_ocr_num++;
        // Each submission gets its own thread and handler. Replies are tagged with id 102, the
        // only id the handler acts on.
        new Thread(
                new HK_Post_Files_Thread(urlString,
                        102, new UI_OCR_Photo$mHandler(this),
                        nameValuePairs)).start();
    }

    /**
     * 处理OCR提交线程的状态与返回结果
     *
     * @param status
     * @param strReturn
     */
    public void mParaBaodanBangDingInfos(int status, String strReturn) {
        // Status 1 means a progress dialog should appear, 2 that it should close, and 3 that the
        // reply text in strReturn is ready. Other values are ignored.
        switch (status) {
            case 1:
                // Dismiss any existing dialog first so repeated status 1 messages leave exactly
                // one on screen.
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
                // An empty or null reply always gives the generic failure toast, whatever the
                // type.
                if (!TextUtils.isEmpty(strReturn)) {
                    if ("1".equals(m_strOcr_type)) {
                        // Type 1 reads the ID card front. On success, mGetPolicyJsonInfo has put
                        // the ID number into errorMessage, which is why that field is saved as the
                        // ID value below.
                        HK_PolicyInfoQuery vPolicyInfo = mGetPolicyJsonInfo(strReturn);
                        if ("1".equals(vPolicyInfo.getIssuccess())) {
                            Intent intent = new Intent();
                            intent.putExtra("PHOTO_TYPE", m_strOcr_type);
                            intent.putExtra("PHOTO_PATH", m_strOcr_FilePath);
                            setResult(101, intent);

                            HK_SP_Base_Util mSP = new HK_SP_Base_Util(getApplicationContext());

                            mSP.mStoreStringValue("PHOTO_OCR_ID_VALUE",vPolicyInfo.getErrorMessage());

                            mSP.mStoreStringValue("PHOTO_OCR_NAME_VALUE",vPolicyInfo.getVehicleOwnerName());


                            this.finish();
                        } else {
                            // From the third submission on, the server's own error text is
                            // replaced by the fixed help message.
                            if (m_ocr_num >= 3) {
                                mShowMsg("您的证件未正确识别或登记，请致电99999咨询");
                            } else {
                                if (!TextUtils.isEmpty(vPolicyInfo.getErrorMessage())) {
                                    mShowMsg(vPolicyInfo.getErrorMessage());
                                } else {
                                    mShowMsg("提交失败");
                                }
                            }
                        }
                    } else if ("2".equals(m_strOcr_type)) {
                        //行驶证正本，保存OCR识别出来的内容
                        HK_XSZ_Info vXSZInfo = mGetXSZInfo(strReturn);
                        // Type 2 is the only side whose recognised fields are saved. The XSZ_ZM
                        // flag marks it done until the OK button resets it.
                        if ("1".equals(vXSZInfo.getIssuccess())) {
                            Intent intent = new Intent();
                            intent.putExtra("PHOTO_TYPE", m_strOcr_type);
                            intent.putExtra("PHOTO_PATH", m_strOcr_FilePath);
                            setResult(101, intent);

                            HK_SP_Base_Util mSP = new HK_SP_Base_Util(this.getApplicationContext());
                            mSP.mStoreStringValue("PHOTO_OCR_CHEPAI_ID", vXSZInfo.getCarno());
                            mSP.mStoreStringValue("PHOTO_OCR_CHEJIA_ID", vXSZInfo.getCjh_id());
                            mSP.mStoreStringValue("PHOTO_OCR_FDJ_ID", vXSZInfo.getFdj_id());
                            mSP.mStoreStringValue("PHOTO_OCR_NAME_VALUE", vXSZInfo.getUser());

                            mSP.mStoreBooleanValue("PHOTO_OCR_XSZ_ZM_FLAG", true);

                            this.finish();
                        } else {
                            if (m_ocr_num >= 3) {
                                mShowMsg("您的证件未正确识别或登记，请致电99999咨询");
                            } else {
                                if (!TextUtils.isEmpty(vXSZInfo.getErrorMessage())) {
                                    mShowMsg(vXSZInfo.getErrorMessage());
                                } else {
                                    mShowMsg("提交失败");
                                }
                            }
                        }
                    } else if ("3".equals(m_strOcr_type)) {
                        //身份证反面,不需要保存OCR识别提取出来的内容
                        HK_XSZ_Info vXSZInfo = mGetXSZInfo(strReturn);
                        // Type 3 only records a success flag; no parsed fields are kept.
                        if ("1".equals(vXSZInfo.getIssuccess())) {
                            Intent intent = new Intent();
                            intent.putExtra("PHOTO_TYPE", m_strOcr_type);
                            intent.putExtra("PHOTO_PATH", m_strOcr_FilePath);
                            setResult(101, intent);

                            HK_SP_Base_Util mSP = new HK_SP_Base_Util(this.getApplicationContext());

                            mSP.mStoreBooleanValue("PHOTO_OCR_SFZ_FM_FLAG", true);

                            this.finish();
                        } else {
                            if (m_ocr_num >= 3) {
                                mShowMsg("您的证件未正确识别或登记，请致电99999咨询");
                            } else {
                                if (!TextUtils.isEmpty(vXSZInfo.getErrorMessage())) {
                                    mShowMsg(vXSZInfo.getErrorMessage());
                                } else {
                                    mShowMsg("提交失败");
                                }
                            }
                        }
                    } else if ("4".equals(m_strOcr_type)) {
                        //行驶证反面，不需要保存OCR识别出来的内容
                        HK_XSZ_Info vXSZInfo = mGetXSZInfo(strReturn);
                        // Type 4 likewise only records its success flag.
                        if ("1".equals(vXSZInfo.getIssuccess())) {
                            Intent intent = new Intent();
                            intent.putExtra("PHOTO_TYPE", m_strOcr_type);
                            intent.putExtra("PHOTO_PATH", m_strOcr_FilePath);
                            setResult(101, intent);

                            HK_SP_Base_Util mSP = new HK_SP_Base_Util(this.getApplicationContext());

                            mSP.mStoreBooleanValue("PHOTO_OCR_XSZ_FM_FLAG", true);

                            this.finish();
                        } else {
                            if (m_ocr_num >= 3) {
                                mShowMsg("您的证件未正确识别或登记，请致电99999咨询");
                            } else {
                                if (!TextUtils.isEmpty(vXSZInfo.getErrorMessage())) {
                                    mShowMsg(vXSZInfo.getErrorMessage());
                                } else {
                                    mShowMsg("提交失败");
                                }
                            }
                        }
                    }

                } else {
                    mShowMsg("提交失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Short toast on the application context, so it still shows after the activity finishes.
     */
    public void mShowMsg(String strMsg) {
        Toast.makeText(getApplicationContext(), strMsg,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads a reply nested three levels deep. The top object holds issuccess, errorMessage and
     * returnJson. returnJson holds words_result, whose 公民身份号码 (ID number) and 姓名 (name) entries
     * are objects with a "words" text. For example, issuccess "1" with words "Li" under 姓名 gives
     * owner name "Li" and errorMessage set to the ID number.
     */
    public HK_PolicyInfoQuery mGetPolicyJsonInfo(String strResultJson) {
        HK_PolicyInfoQuery result = new HK_PolicyInfoQuery();
        String strToken = "";
        String returnJson = "";
        try {

            JSONObject jso = new JSONObject(strResultJson);
            result.setIssuccess(jso.getString("issuccess"));
            result.setErrorMessage(jso.getString("errorMessage"));

            returnJson = jso.getString("returnJson");

            jso = new JSONObject(returnJson);
            returnJson = jso.getString("words_result");

            JSONObject jsoWords = new JSONObject(returnJson);

            // 身份证号码存入errorMessage字段
            strToken = jsoWords.getString("公民身份号码");
            jso = new JSONObject(strToken);
            String strIdNumber = jso.getString("words");

            strToken = jsoWords.getString("姓名");
            jso = new JSONObject(strToken);
            result.setVehicleOwnerName(jso.getString("words"));

            // The ID number replaces errorMessage only on success, so a failed reply keeps the
            // server's error text for the toast.
            if ("1".equals(result.getIssuccess())) {
                result.setErrorMessage(strIdNumber);
            }

        } catch (JSONException ex) {
            // Any missing key or bad JSON clears issuccess, so the caller treats the reply as a
            // failure. errorMessage is still shown if it was read before the error.
            HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", ex.toString());
            result.setIssuccess("");
        }

        return result;
    }

    /**
     * Same nesting as mGetPolicyJsonInfo, but reads four licence fields from words_result: 车辆识别代号
     * (vehicle identification number), 号牌号码 (plate number), 发动机号码 (engine number) and 所有人 (owner).
     */
    public HK_XSZ_Info mGetXSZInfo(String strResultJson) {
        HK_XSZ_Info result = new HK_XSZ_Info();
        String strToken = "";
        String returnJson = "";
        try {

            JSONObject jso = new JSONObject(strResultJson);
            result.setIssuccess(jso.getString("issuccess"));
            result.setErrorMessage(jso.getString("errorMessage"));

            returnJson = jso.getString("returnJson");

            jso = new JSONObject(returnJson);
            returnJson = jso.getString("words_result");

            JSONObject jsoWords = new JSONObject(returnJson);
            //车辆识别代号
            strToken = jsoWords.getString("车辆识别代号");
            jso = new JSONObject(strToken);
            result.setCjh_id(jso.getString("words"));
            //号牌号码
            strToken = jsoWords.getString("号牌号码");
            jso = new JSONObject(strToken);
            result.setCarno(jso.getString("words"));
            //发动机号码
            strToken = jsoWords.getString("发动机号码");
            jso = new JSONObject(strToken);
            result.setFdj_id(jso.getString("words"));
            //所有人
            strToken = jsoWords.getString("所有人");
            jso = new JSONObject(strToken);
            result.setUser(jso.getString("words"));

        } catch (JSONException ex) {
            HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", ex.toString());
            // Only type 2 turns a parse error into a failure. For types 3 and 4, issuccess keeps
            // whatever value was read before the error, so a reply without licence fields can
            // still count as success for those sides.
            if ("2".equals(m_strOcr_type)) {
                result.setIssuccess("");
            }
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.ocr_photo);

        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent. The "1".equals checks and
        // TextUtils.isEmpty then treat the type as unknown and the path as empty.
        m_strOcr_type = intent.getStringExtra("PHOTO_TYPE");
        m_strOcr_FilePath = intent.getStringExtra("PHOTO_PATH");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Clears the recognised values from any earlier run, so a caller never reads stale fields
        // after this screen.
        HK_SP_Base_Util mSP = new HK_SP_Base_Util(getApplicationContext());
        mSP.mStoreStringValue("PHOTO_OCR_CHEPAI_ID", "");
        mSP.mStoreStringValue("PHOTO_OCR_CHEJIA_ID", "");
        mSP.mStoreStringValue("PHOTO_OCR_FDJ_ID", "");
        mSP.mStoreStringValue("PHOTO_OCR_NAME_VALUE", "");
        mSP.mStoreStringValue("PHOTO_OCR_ID_VALUE", "");
        mSP.mStoreStringValue("PHOTO_OCR_NAME_VALUE", "");

        m_txt_ocr_title = (TextView)this.findViewById(R.id.ocr_title);
        m_txt_photo_tip = (TextView)this.findViewById(R.id.photo_tip);
        m_img_photo_normal_tip = (ImageView)this.findViewById(R.id.img_photo_normal_tip);
        m_img_photo_failed_tip = (ImageView)this.findViewById(R.id.img_photo_failed_tip);

        m_btnPhoto = (ImageButton) findViewById(R.id.myCar_btnShoot);
        m_btnHome = (ImageButton) this.findViewById(R.id.myCar_btnBack);
        m_btnFlash = (ImageButton) this.findViewById(R.id.btnLight);
        hk_surface = (HK_SurfaceView) findViewById(R.id.camera);
        focus_img = (HK_FocusImageView) findViewById(R.id.focus_img);
        focus_img.setFocusImg(R.drawable.ring, R.drawable.aim,
                R.drawable.aim_error);
        hk_surface.mSetFocusImg(focus_img);
        // Registers the callback that receives each captured photo; the take-photo listener
        // triggers it through mStartTakePhoto.
        hk_surface.mSetDataCallback(new UI_OCR_Photo$mCameraCallback(this));
        hk_surface.mSetMaxVideoSize();
        m_btnPhoto.setOnClickListener(new UI_OCR_Photo$mTakePhotoClickListener(this));
        m_btnFlash.setOnClickListener(new UI_OCR_Photo$mLightClickListener(this));
        m_btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_img_photo = (ImageView)this.findViewById(R.id.myCar_tempDemo);
        m_btn_ok = (Button)this.findViewById(R.id.BtnPhotoOK);
        m_btn_retake = (Button)this.findViewById(R.id.BtnPhotoRetake);
        m_btn_cancel = (Button)this.findViewById(R.id.BtnPhotoCancel);
        m_btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_btn_ok.setOnClickListener(new UI_OCR_Photo$mOKClickListener(this));
        m_btn_retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_img_photo.setVisibility(View.INVISIBLE);
                m_btn_ok.setVisibility(View.INVISIBLE);
                m_btn_retake.setVisibility(View.INVISIBLE);
                m_btn_cancel.setVisibility(View.INVISIBLE);
            }
        });

        /*****获得配置参数****/
        HK_SP_Base_Util mspbase = HK_SP_Base_Util
                .getinstance(getApplicationContext());
        int iVideoPhotoSize = 0;

        iVideoPhotoSize = mspbase.mGetIntValue("Photopixel",
                0);

        // Photopixel maps to the photo size: 0 is 1280x720, 1 is 800x600, 2 is 640x480, and any
        // other value falls back to 1280x720.
        switch (iVideoPhotoSize) {
            case 0:
                m_iPhotoWidth = 1280;
                m_iPhotoHeight = 720;
                break;
            case 1:
                m_iPhotoWidth = 800;
                m_iPhotoHeight = 600;
                break;
            case 2:
                m_iPhotoWidth = 640;
                m_iPhotoHeight = 480;
                break;
            default:
                m_iPhotoWidth = 1280;
                m_iPhotoHeight = 720;
                break;

        }

        if ("1".equals(m_strOcr_type)) {
            m_txt_ocr_title.setText("请拍摄被保险人身份证正面");
        } else if ("2".equals(m_strOcr_type)) {
            m_txt_ocr_title.setText("请拍摄行驶证正本");
        } else if ("3".equals(m_strOcr_type)) {
            m_txt_ocr_title.setText("请拍摄被保险人身份证反面");
        } else if ("4".equals(m_strOcr_type)) {
            m_txt_ocr_title.setText("请拍摄行驶证副本");
        }
    }

    @Override
    protected void onResume() {
        // Started here and stopped in onPause, so the take-photo check only sees the sensor while
        // the screen is in front.
        HK_Accelerometer.getInstance().mInit(getApplicationContext());

        super.onResume();
    }

    @Override
    protected void onPause() {
        HK_Accelerometer.getInstance().mStop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops GPS and releases any prompt still playing when the screen is destroyed.
        HK_NetGPS.getInstance(getApplicationContext()).mStopGPS();

        mStopPhotoMedia();

        HK_LOG.getInstance().mLogInfo("UI_TakePhoto", "onDestroy");

    }

    //隐藏照片不清晰提示信息
    public void mHidePhotoFailedTip() {
        // Clearing animations first stops an unfinished blink from fighting the GONE visibility.
        m_img_photo_normal_tip.clearAnimation();
        m_img_photo_failed_tip.clearAnimation();

        m_txt_photo_tip.setVisibility(View.GONE);
        m_img_photo_normal_tip.setVisibility(View.GONE);
        m_img_photo_failed_tip.setVisibility(View.GONE);
    }
    //显示照片不清晰提示
    public void mShowPhotoFailedTip() {
        // The tip views must be visible before the animations start, or nothing would blink.
        m_txt_photo_tip.setVisibility(View.VISIBLE);
        m_img_photo_normal_tip.setVisibility(View.VISIBLE);
        m_img_photo_failed_tip.setVisibility(View.VISIBLE);

        m_img_photo_normal_tip.clearAnimation();
        m_img_photo_failed_tip.clearAnimation();

        // The normal image fades out while the failed image fades in, so the two alternate. With
        // 1000 ms per run and 5 repeats, each plays 6 times, about 6 seconds in all.
        AlphaAnimation animationNormal = new AlphaAnimation(1.0f, 0.0f);
        animationNormal.setDuration(1000);
        animationNormal.setRepeatCount(5);
        animationNormal.setRepeatMode(Animation.RESTART);

        AlphaAnimation animationFailed = new AlphaAnimation(0.0f, 1.0f);
        animationFailed.setDuration(1000);
        animationFailed.setRepeatCount(5);
        animationFailed.setRepeatMode(Animation.RESTART);
        // Only the failed animation carries a listener. Both last equally long, so its end hides
        // the whole tip, including the text.
        animationFailed.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHidePhotoFailedTip();

            }
        });

        //开始播放音频
        mStartPhotoMudeia();

        m_img_photo_normal_tip.startAnimation(animationNormal);
        m_img_photo_failed_tip.startAnimation(animationFailed);

    }
    public void mStartPhotoMudeia() {
        // Stopping first always leaves m_photo_media null, so each call plays the prompt from the
        // start on a new player.
        mStopPhotoMedia();

        if (m_photo_media == null) {
            HK_LOG.getInstance().mLogInfo("UI_Video", "mStartPhotoMudeia");
            // MediaPlayer.create returns null if the resource cannot be prepared. The
            // NullPointerException from start is then caught and logged, and no sound plays.
            m_photo_media = MediaPlayer.create(this, R.raw.photo_pls);

            try {
                m_photo_media.start();
            } catch (IllegalStateException ex) {
                HK_LOG.getInstance().mLogInfo("UI_Video",
                        "mStartPhotoMudeia:" + ex.toString());
            } catch (NullPointerException e) {
                HK_LOG.getInstance().mLogInfo("UI_Video",
                        "mStartPhotoMudeia:" + e.toString());
            }
        }

    }

    public void mStopPhotoMedia() {
        if (m_photo_media != null) {
            try {
                HK_LOG.getInstance().mLogInfo("UI_Video", "mStopPhotoMedia");
                // stop throws IllegalStateException in states where stopping is not allowed. That
                // is caught so release below still runs.
                m_photo_media.stop();
            } catch (IllegalStateException ex) {
                HK_LOG.getInstance().mLogInfo("UI_Video",
                        "mStopPhotoMedia:" + ex.toString());
            } catch (NullPointerException en) {
                HK_LOG.getInstance().mLogInfo("UI_Video",
                        "mStopPhotoMedia:" + en.toString());
            }

            try {
                m_photo_media.release();
            } catch (NullPointerException e) {
                HK_LOG.getInstance().mLogInfo("UI_Video",
                        "mStopPhotoMedia:" + e.toString());
            }
            // Reset to null so the next mStartPhotoMudeia creates a new player instead of reusing
            // a released one.
            m_photo_media = null;
        }
    }
}
