/*
 * Shows the service-evaluation screen for the endorsement number in the launching Intent: three
 * two-button questions whose listeners set q_info_01..03 to "01" or "02", plus a free-text remark.
 * Submitting sends these off the UI thread, and the handler feeds stage codes into
 * mParaBaodanBangDingInfos. That method shows or dismisses a progress dialog, or parses the JSON
 * reply and, on success, returns to UI_BillService. The back button also goes to UI_BillService
 * and finishes this activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.bean.HK_PolicyInfoQuery;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class UI_User_Fwpj extends Activity {
	/**
	 * This is null if the Intent has no USER_endorseNo, and string concatenation then puts the
	 * text "null" into batchNo.
	 */
	String m_endorseNo;
	/**
	 * The answer codes sent as question1 to question3 start at "01" and change only through the
	 * button listeners, which write these fields directly.
	 */
	String q_info_01 = "01";
	String q_info_02 = "01";
	String q_info_03 = "01";
	Button m_btn_lcbj_bmy, m_btn_lcbj_my;
	// 客户体验
	Button m_btn_khty_bmy, m_btn_khty_my;
	Button m_btn_czfb_bmy, m_btn_czfb_my;
	// 意见
	EditText m_edt_info;
	private Button m_btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.srv_user_fwpj_layout);
		m_endorseNo = getIntent().getStringExtra("USER_endorseNo");
		// Both calls look up views by id, so they need the layout set just above.
		mInitUI();
		initTitle();
	}

	private void initTitle() {
			TextView mUser_back_text = (TextView) findViewById(R.id.menu_content_text);
			mUser_back_text.setText("服务评价");
			Button mUser_back_button = (Button) findViewById(R.id.menu_back_btn);
			mUser_back_button.setVisibility(View.VISIBLE);
			// Back starts UI_BillService and finishes this activity, discarding any answers not
			// yet submitted.
			mUser_back_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(UI_User_Fwpj.this,UI_BillService.class);
					startActivity(intent);
					finish();
				}
			});
		}
	
	public void mInitUI() {
		m_btn_submit=(Button) findViewById(R.id.btn_save);
		m_btn_lcbj_bmy=(Button) findViewById(R.id.lcbj_bmy_btn);
		m_btn_lcbj_my=(Button) findViewById(R.id.lcbj_my_btn);
		m_btn_khty_my=(Button) findViewById(R.id.khty_my_btn);
		m_btn_khty_bmy=(Button) findViewById(R.id.khty_bmy_btn);
		m_btn_czfb_my=(Button) findViewById(R.id.czfb_my_btn);
		m_btn_czfb_bmy=(Button) findViewById(R.id.czfb_bmy_btn);
		m_edt_info=(EditText) findViewById(R.id.fwpj_mess_tet);
		// Each listener keeps a reference to this activity and reads or writes its package-private
		// fields.
		m_btn_submit.setOnClickListener(new UI_User_Fwpj$mOnSubmitClickListener(this));
		m_btn_lcbj_my.setOnClickListener(new UI_User_Fwpj$mOnlcMYClickListener(this));
		m_btn_lcbj_bmy.setOnClickListener(new UI_User_Fwpj$mOnlcBMYClickListener(this));
		m_btn_khty_my.setOnClickListener(new UI_User_Fwpj$mOnKhMYClickListener(this));
		m_btn_khty_bmy.setOnClickListener(new UI_User_Fwpj$mOnKhBMYClickListener(this));
		m_btn_czfb_my.setOnClickListener(new UI_User_Fwpj$mOnCzMYClickListener(this));
		m_btn_czfb_bmy.setOnClickListener(new UI_User_Fwpj$mOnCzBMYClickListener(this));
	}

	/**
	 * This must run on the UI thread because it shows dialogs and toasts; it is reached through
	 * the handler's message.
	 */
	public void mParaBaodanBangDingInfos(int para_type, String json_para) {// 处理评价提交结果: 1 开始, 2 结束, 3 返回数据
		switch (para_type) {
		case 1:
			// Any dialog still open from an earlier start is dismissed first, so only one dialog
			// shows and none is left without a reference.
			if(pd!=null){
				pd.dismiss();
				pd=null;
			}
			pd=ProgressDialog.show(UI_User_Fwpj.this, "加载", "正在加载数据……");
			break;
		case 2:
			if(pd!=null){
				pd.dismiss();
				pd=null;
			}
			break;
		case 3:
			// An empty reply, or a failure without error text, falls through to the generic
			// failure toast; for example, {"issuccess":"0","errorMessage":"x"} shows only "x".
			if (!TextUtils.isEmpty(json_para)) {
				HK_PolicyInfoQuery infoQueryInfo = mGetPolicyJsonInfo(json_para);
				// mGetPolicyJsonInfo always returns an object, and the "1".equals form copes with
				// a null issuccess.
				if ("1".equals(infoQueryInfo.getIssuccess())) {
					mShowMsg("评价成功");
					Intent intent=new Intent();
					intent.setClass(UI_User_Fwpj.this, UI_BillService.class);
					startActivity(intent);
					finish();
					break;
				}else{
					if(!TextUtils.isEmpty(infoQueryInfo.getErrorMessage())){
						mShowMsg(infoQueryInfo.getErrorMessage());
						break;
					}
				}
			}
			mShowMsg("评价失败");
			break;
		}
	}

	/**
	 * getString throws on a missing key, so the order matters: {"issuccess":"1"} still sets
	 * issuccess before the exception for errorMessage is logged, and the success path is taken.
	 */
	public HK_PolicyInfoQuery mGetPolicyJsonInfo(String json_obj) {// 解析评价结果
		HK_PolicyInfoQuery mPolicyInfoQuery = new HK_PolicyInfoQuery();
		try {
			JSONObject jb = new JSONObject(json_obj);
			mPolicyInfoQuery.setIssuccess(jb.getString("issuccess"));
			mPolicyInfoQuery.setErrorMessage(jb.getString("errorMessage"));
		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
		}
		return mPolicyInfoQuery;
	}

	/**
	 * The application context is used, and the toast stays visible after the finish() that follows
	 * a successful submit.
	 */
	public void mShowMsg(String content) {
		Toast toast = Toast.makeText(this.getApplicationContext(), content,
				Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Holds the dialog shown at stage 1; it is null whenever no dialog is showing.
	 */
	private ProgressDialog pd=null;
}
