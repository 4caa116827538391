/*
 * Shows the rating screen for one case: it reads the case number and time from the launching
 * intent, asks the server whether the case was already rated, and lets the user submit three star
 * scores plus free-text feedback. Both requests run on HK_Web_URL_Thread with a
 * UI_Pingjia_Handler. Request code 150 routes replies to mParaResult and code 151 routes them to
 * mParaSubmit, while arg2 picks the step: 1 shows progress, 2 hides it, 3 parses the reply. A
 * confirmed rating locks the inputs, hides the submit button and stores 2 under the case number
 * plus "_TIP". Both paths share the progress dialog field pd.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.bean.HK_PingJiaResult;
import com.pelderio.smartvideophone.dadi.bean.HK_PinjiaInfo;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我来评价
 */
public class PingjiaActivity extends BaseActivity {
    /**
     * 服务态度
     */
    private RatingBar mBar_taidu;
    /**
     * 服务速度
     */
    private RatingBar mBar_sudu;
    /**
     * 客户感受
     */
    private RatingBar mBar_ganshou;
    /**
     * 你对我们的建议
     */
    EditText mEdt_other;
    /**
     * 提交
     */
    private Button mBtn_tijiao;

    /**
     * 案件编号
     */
    private TextView mText_caseNumber;
    /**
     * 案件时间
     */
    private TextView mText_caseTime;
    /**
     * 态度评价的分值
     */
    int mInt_taidu = 0;
    /**
     * 速度评价的分值
     */
    int mInt_sudu = 0;
    /**
     * 感受评价的分值
     */
    int mInt_ganshou = 0;
    /**
     * 服务评价页面数据
     */
    private HK_PinjiaInfo mPinjiaInfo;
    //案件编号
    String m_str_casenum;
    //评价网络请求
    /**
     * 评价URL请求
     */
    String m_pingjia_ulr = "http://IP:PORT/AxatpServer/Evaluate?" + "casenumber=xxx&ServiceAttitude=xxx&QualityOfService=xxx&Experience=xxx&additionalFeedBack=xxx";
    /**
     * 是否已经评价过
     */
    private String m_is_pj_ulr = "http://IP:PORT/AxatpServer/IsEvaluate?casenumber=";
    /**
     * 加载进度条
     */
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initTitle and mInitUI, because both look up views by id;
        // mInitUI also starts the "already rated?" request as its last step.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_pingjia_activity);
        initTitle();
        mInitUI();
    }

    /**
     * @方法说明  对Title初始化
     * @不返回值
     */
    private void initTitle() {
        //设置中间部分
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("评价");

        //设置返回按钮
        Button btn_back = (Button) findViewById(R.id.btn_title_back);
        // The back button only finishes this activity; a request already started keeps running on
        // its own thread.
        btn_back.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @方法说明  对初始化界面
     * @不返回值
     */
    private void mInitUI() {
        mText_caseNumber = (TextView) findViewById(R.id.text_case_num);
        mText_caseTime = (TextView) findViewById(R.id.text_case_time);

        mBar_taidu = (RatingBar) findViewById(R.id.bar_taidu);
        mBar_sudu = (RatingBar) findViewById(R.id.bar_sudu);
        mBar_ganshou = (RatingBar) findViewById(R.id.bar_ganshou);
        mEdt_other = (EditText) findViewById(R.id.pj_edit_other);
        mBtn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        //初始化案件信息
        m_str_casenum = getIntent().getStringExtra("Case_No");
        String str_casetime = getIntent().getStringExtra("TIME");
        // Prefixing "" turns a missing Case_No extra into the text "null" instead of passing a
        // null to setText.
        mText_caseNumber.setText("" + m_str_casenum);
        mText_caseTime.setText(str_casetime);


        //获取评价值
        mBar_taidu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar p_RatingBar, float rating,
                                        boolean fromUser) {
                // The float rating is truncated, so a rating of 3.5 would be stored as 3. A value
                // of 0 means "not rated yet", and the submit check depends on that.
                mInt_taidu = (int) p_RatingBar.getRating();
            }
        });
        //获取评价值
        mBar_sudu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar p_RatingBar, float rating,
                                        boolean fromUser) {
                mInt_sudu = (int) p_RatingBar.getRating();
            }
        });
        //获取评价值
        mBar_ganshou.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar p_RatingBar, float rating,
                                        boolean fromUser) {

                mInt_ganshou = (int) p_RatingBar.getRating();
            }
        });
        //提交评价
        mBtn_tijiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in the order attitude, speed, experience. Only the first unrated
                // bar is reported, and no request is sent until all three are non-zero.
                if (mInt_taidu == 0) {
                    mShowMsg("请评价服务态度");
                }
                else if (mInt_sudu == 0) {
                    mShowMsg("请评价服务质量");
                } else if (mInt_ganshou == 0) {
                    mShowMsg("请评价客户体验");
                } else {
                    //获取意见反馈内容
                    String other = mEdt_other.getText().toString();
                    //获取IP地址 和端口
                    SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
                    String ip = srvPrefs.getWebIp();
                    int pro = srvPrefs.getWebPort();
                    String ulr = m_pingjia_ulr.replace("IP:", ip + ":").
                            replace(":PORT", ":" + pro).
                            replace("casenumber=xxx", "casenumber=" + m_str_casenum).
                            replace("ServiceAttitude=xxx", "ServiceAttitude=" + mInt_taidu).
                            replace("QualityOfService=xxx", "QualityOfService=" + mInt_sudu).
                            replace("Experience=xxx", "Experience=" + mInt_ganshou);
                    try {
                        // Only the feedback text is URL-encoded as UTF-8, so spaces and Chinese
                        // characters survive in the query string. If encoding throws, the literal
                        // "xxx" placeholder stays in the URL.
                        ulr = ulr.replace("additionalFeedBack=xxx", "additionalFeedBack=" + URLEncoder.encode(other, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.i("提交：", "ulr" + ulr);
                    //开启线程
                    Thread thread = new Thread(new HK_Web_URL_Thread(ulr, 151, new UI_Pingjia_Handler(PingjiaActivity.this)));
                    thread.start();
                }
            }
        });
        //调用评价网络请求
        mGetPingjiaResult();
    }

    /**
     * @方法说明  调用评价网络请求
     * @不返回值
     */
    public void mGetPingjiaResult() {
        //获取IP地址 和端口
        SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String ip = srvPrefs.getWebIp();
        int pro = srvPrefs.getWebPort();
        // The "IP:" and ":PORT" markers are replaced the same way as in the submit URL, using the
        // web address and port from server preferences.
        String is_pj_ulr = m_is_pj_ulr.replace("IP:", ip + ":").replace(":PORT", ":" + pro);
        // The case number is appended after "casenumber=" without encoding.
        is_pj_ulr = is_pj_ulr + m_str_casenum;
        // Code 150 routes the reply to mParaResult. The handler is created during onCreate on the
        // main thread, so its callbacks run on the UI thread.
        Thread thread = new Thread(new HK_Web_URL_Thread(is_pj_ulr, 150, new UI_Pingjia_Handler(this)));
        thread.start();
    }

    /**
     * @param p_Code
     * @param p_Info 方法说明  对网络请求结果进行处理
     */
    public void mParaResult(int p_Code, String p_Info) {
        switch (p_Code) {
            //启动进度条
            case 1:
                // Any dialog still open is dismissed before a new one is shown, so pd never loses
                // track of a visible dialog.
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                }
                pd = ProgressDialog.show(this, "提示", "加载中");
                break;
            case 2:
                if (pd != null) {
                    //关闭进度条
                    pd.dismiss();
                    pd = null;
                }

                break;

            case 3:
                // The toast does not stop processing: parsing still runs. For an empty string the
                // JSON parse fails, an empty info object comes back, and mUpdateUI leaves the form
                // editable.
                if ("".equals(p_Info) || p_Info == null) {
                    //加载失败
                    mShowMsg("数据加载失败");
                }
                HK_PinjiaInfo mPinjiaInfo = mGetPingJiaInfo(p_Info);
                //更新UI
                mUpdateUI(mPinjiaInfo);
                break;
            default:
                break;
        }
    }

    /**
     * @方法说明  对评价页提交进行处理
     * @不返回值
     */
    public void mParaSubmit(int p_Code, String p_Info) {
        // This follows the same 1/2/3 step codes as mParaResult but handles the reply to a
        // submission.
        switch (p_Code) {
            //启动进度条
            case 1:
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                }
                pd = ProgressDialog.show(this, "提示", "加载中");
                break;
            case 2:
                if (pd != null) {
                    //关闭进度条
                    pd.dismiss();
                    pd = null;
                }

                break;

            case 3:
                if ("".equals(p_Info) || p_Info == null) {
                    //提交失败
                    mShowMsg("数据提交失败");
                }
                HK_PingJiaResult mPingJiaResult = mSubimitPingJia(p_Info);
                // succeed is compared as a string. "true" locks the form, "false" shows the
                // server's message, and any other value falls through to the generic failure
                // toast.
                if ("true".equals(mPingJiaResult.getSucceed())) {
                    // This locks the form the same way mUpdateUI does for a case rated earlier, so
                    // a second submission is not possible from this screen.
                    mBtn_tijiao.setVisibility(View.INVISIBLE);
                    mBar_sudu.setEnabled(false);
                    mBar_taidu.setEnabled(false);
                    mBar_ganshou.setEnabled(false);
                    mEdt_other.setEnabled(false);
                    mShowMsg("评价成功");
                    //将案件标示为已评价过
                    new HK_SP_Base_Util(getApplicationContext()).mStoreIntValue(m_str_casenum + "_TIP", 2);
                } else if ("false".equals(mPingJiaResult.getSucceed())) {
                    // Prefixing "" makes an absent errorMessage show as the text "null".
                    mShowMsg("" + mPingJiaResult.getErrmsg());
                } else {
                    mShowMsg("数据提交失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * @方法说明  提交评价后信息解析
     */
    public HK_PingJiaResult mSubimitPingJia(String str_result) {
        // Each field is set only when its key is present. A JSON parse error is printed and leaves
        // the result with nothing set.
        HK_PingJiaResult mPingJiaResult = new HK_PingJiaResult();
        try {
            JSONObject jsonObject = new JSONObject(str_result);
            if (jsonObject.has("succeed")) {
                mPingJiaResult.setSucceed(jsonObject.getString("succeed"));
            }
            if (jsonObject.has("errorMessage")) {
                mPingJiaResult.setErrmsg(jsonObject.getString("errorMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mPingJiaResult;
    }

    /**
     * @param p_PinjiaInfo 方法说明  更新UI界面
     * @不返回值
     */
    public void mUpdateUI(HK_PinjiaInfo p_PinjiaInfo) {
        //如果已经评价了
        if (p_PinjiaInfo != null && "true".equals(p_PinjiaInfo.getIsevaluate())) {
            // The form is locked only when isevaluate is exactly the string "true"; otherwise the
            // screen stays open for input.
            mBtn_tijiao.setVisibility(View.INVISIBLE);
            //设置评价状态
            try {
                // Scores arrive as strings. A value that is not numeric, or null, throws
                // NumberFormatException and skips the remaining setRating calls in this block, but
                // the feedback text and locking still run. setRating also fires the change
                // listeners, with fromUser false, so the mInt_ fields follow the displayed scores.
                mBar_sudu.setRating(Integer.valueOf(p_PinjiaInfo.getServiceQuality()));
                mBar_taidu.setRating(Integer.valueOf(p_PinjiaInfo.getServiceAttitude()));
                mBar_ganshou.setRating(Integer.valueOf(p_PinjiaInfo.getExperience()));
            } catch (NumberFormatException e) {
                HK_LOG.getInstance().mLogInfo("error", e.toString());
            }

            mEdt_other.setText(p_PinjiaInfo.getFeedback());
            mBar_sudu.setEnabled(false);
            mBar_taidu.setEnabled(false);
            mBar_ganshou.setEnabled(false);
            mEdt_other.setEnabled(false);
            //将案件标示为已评价过
            new HK_SP_Base_Util(getApplicationContext()).mStoreIntValue(m_str_casenum + "_TIP", 2);
        }
    }

    /**
     * @param p_Info
     * @return  方法说明  对网络请求信息进行解析
     */
    public HK_PinjiaInfo mGetPingJiaInfo(String p_Info) {
        // Server keys map to differently named bean fields: qualityOfService goes to
        // ServiceQuality and additionalFeedBack goes to Feedback. A key that is missing leaves its
        // field unset.
        HK_PinjiaInfo m_PinjiaInfo = new HK_PinjiaInfo();
        try {
            JSONObject jsonObject = new JSONObject(p_Info);
            if (jsonObject.has("serviceAttitude")) {
                m_PinjiaInfo.setServiceAttitude(jsonObject.getString("serviceAttitude"));
            }
            if (jsonObject.has("qualityOfService")) {
                m_PinjiaInfo.setServiceQuality(jsonObject.getString("qualityOfService"));
            }
            if (jsonObject.has("experience")) {
                m_PinjiaInfo.setExperience(jsonObject.getString("experience"));
            }
            if (jsonObject.has("additionalFeedBack")) {
                m_PinjiaInfo.setFeedback(jsonObject.getString("additionalFeedBack"));
            }
            if (jsonObject.has("isevaluate")) {
                m_PinjiaInfo.setIsevaluate(jsonObject.getString("isevaluate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m_PinjiaInfo;
    }

    /**
     * @param msg
     * @不返回值
     * 方法说明  对Toast信息提示
     */
    public void mShowMsg(String msg) {
        // The application context lets the toast be shown without holding this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * UI界面Handler
     *
     */
    public class UI_Pingjia_Handler extends Handler {
        /**
         * This is the activity that receives the dispatched results; it is set once in the
         * constructor.
         */
        private final PingjiaActivity activity;

        public UI_Pingjia_Handler(PingjiaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //获取Handler Code
            int Int_Code = msg.arg1;
            //获取Handler 执行类型
            int Int_GotoWhere = msg.arg2;

            // arg1 carries the request code (150 or 151), arg2 carries the step code, and obj is
            // cast to String as the raw reply.
            switch (Int_Code) {
                //网络请求执行方法
                case 150:
                    activity.mParaResult(Int_GotoWhere, (String) msg.obj);
                    break;
                //评价提交
                case 151:
                    activity.mParaSubmit(Int_GotoWhere, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }
}
