/*
 * Runs a signature-confirmation screen for a policy change and sends it to the server. It compares
 * original and modified "beibao" and "toubao" details read from local preferences and shows only
 * the groups that differ. Once the user returns a signature from SignatureActivity, submit starts
 * a chain of three background POSTs: signature upload (code 102), endorsement update (103) and
 * image relation (104). The response handler of each step starts the next. Replies arrive on
 * mUIHandler, and the steps pass server ids through preferences: HK_PHOTO_SIGN_ID holds the
 * signature file id and USER_ENDORSENO the endorsement number.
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
 * The caller must put the policy number in the USER_INSURE_NO extra, because every request in the
 * chain sends it.
 */
public class UI_User_Bdry_qm extends Activity {

	private EditText m_edt_cardid;
	private EditText m_edt_insure;

	private LinearLayout m_ll_beibao;
	private LinearLayout m_ll_toubao;

	private TextView m_edt_toubao_name;
	private TextView m_edt_toubao_phone;
	private TextView m_edt_toubao_mail;
	private TextView m_edt_beibao_name;
	private TextView m_edt_beibao_phone;
	private TextView m_edt_beibao_mail;
	private TextView m_edt_beibao_addr;

	private TextView m_edt_toubao_name_modify;
	private TextView m_edt_toubao_phone_modify;
	private TextView m_edt_toubao_mail_modify;
	private TextView m_edt_beibao_name_modify;
	private TextView m_edt_beibao_phone_modify;
	private TextView m_edt_beibao_mail_modify;
	private TextView m_edt_beibao_addr_modify;

	private TextView m_txt_sign;

	private ImageView m_img_sign;
	/**
	 * Set only by onActivityResult. The submit button uses it as a gate and refuses to upload
	 * while it is null, but the uploaded image is rendered from ll_signature, not from this
	 * bitmap.
	 */
	Bitmap m_other_sign;
	private Button m_btn_submit;
	/**
	 * The view that is captured as a bitmap and saved as the uploaded signature image.
	 */
	LinearLayout ll_signature;

	/**
	 * Null when the starting intent has no USER_INSURE_NO extra. It is sent as policyNumber in the
	 * upload and as policyNo in the later two requests.
	 */
	String m_insureno;

	/**
	 * One dialog is shared by all three response handlers. Each handler dismisses any open dialog
	 * before showing a new one, so at most one is on screen.
	 */
	private ProgressDialog pd = null;

	/**
	 * The left header button just finishes the activity and sends nothing.
	 */
	private void initTitle() {
		// 标题栏设置
		TextView Tv = (TextView) this.findViewById(R.id.center_text);
		Tv.setText("签名确认");
		Button btnLeft = (Button) findViewById(R.id.left_button);
		btnLeft.setVisibility(View.VISIBLE);
		// 左边按钮
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which is why
		// this line comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_user_bdry_qm);

		// 获取保单号
		Intent it = this.getIntent();
		// The policy number must be read before mInitUI, because mInitUI copies it into the insure
		// field.
		m_insureno = it.getStringExtra("USER_INSURE_NO");
		// 初始化控件
		mInitUI();

		// 设置布局样式
		initTitle();
	}

	/**
	 * Binds the views and wires the submit and sign handlers. It then fills the two comparison
	 * groups from preferences. Every missing key reads as an empty string, so no comparison sees
	 * null.
	 */
	public void mInitUI() {

		m_edt_cardid = (EditText) findViewById(R.id.edt_cardid);
		// 检索本地数据，获得证件号码
		HK_SP_Base_Util SSP = new HK_SP_Base_Util(getApplicationContext());
		// The same USER_BDBD_USERID value is later sent as bandingCertificateNo in the endorsement
		// request.
		String strCodeId = SSP.mGetStringValue("USER_BDBD_USERID", "");
		m_edt_cardid.setText(strCodeId);

		m_edt_insure = (EditText) findViewById(R.id.edt_insure);
		m_edt_insure.setText(m_insureno);

		m_ll_beibao = (LinearLayout) findViewById(R.id.ll_beibao);
		m_ll_toubao = (LinearLayout) findViewById(R.id.ll_toubao);

		m_txt_sign = (TextView) findViewById(R.id.txt_sign);
		m_img_sign = (ImageView) findViewById(R.id.img_sign);
		ll_signature = (LinearLayout) findViewById(R.id.ll_signature);

		m_btn_submit = (Button) findViewById(R.id.btn_submit);

		m_edt_toubao_name = (TextView) findViewById(R.id.edt_toubao_name);
		m_edt_toubao_phone = (TextView) findViewById(R.id.edt_toubao_phone);
		m_edt_toubao_mail = (TextView) findViewById(R.id.edt_toubao_mail);
		m_edt_beibao_name = (TextView) findViewById(R.id.edt_beibao_name);
		m_edt_beibao_phone = (TextView) findViewById(R.id.edt_beibao_phone);
		m_edt_beibao_mail = (TextView) findViewById(R.id.edt_beibao_mail);
		m_edt_beibao_addr = (TextView) findViewById(R.id.edt_beibao_addr);

		m_edt_toubao_name_modify = (TextView) findViewById(R.id.edt_toubao_name_modify);
		m_edt_toubao_phone_modify = (TextView) findViewById(R.id.edt_toubao_phone_modify);
		m_edt_toubao_mail_modify = (TextView) findViewById(R.id.edt_toubao_mail_modify);
		m_edt_beibao_name_modify = (TextView) findViewById(R.id.edt_beibao_name_modify);
		m_edt_beibao_phone_modify = (TextView) findViewById(R.id.edt_beibao_phone_modify);
		m_edt_beibao_mail_modify = (TextView) findViewById(R.id.edt_beibao_mail_modify);
		m_edt_beibao_addr_modify = (TextView) findViewById(R.id.edt_beibao_addr_modify);

		m_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Blocks submission until a signature has come back from SignatureActivity.
				if (m_other_sign == null) {
					mShowMsg("请先点击电子签名按钮签名确认");
				} else {
					// 创建并保存签名
					String strAddPhotoName = "signature_"
							+ new SimpleDateFormat("yyyyMMddHHmmssSSS",
									Locale.getDefault()).format(new Date())
							+ ".jpg";
					String m_strUploadImageFilePath = HK_File_util.getInstance()
							.mCreateSignatureFile(strAddPhotoName);
					// The saved file is read back and encoded. The bytes sent are therefore
					// exactly what was written to disk, not the in-memory bitmap.
					Bitmap bitmap = HK_BMP_Tool.getBitmapByView(ll_signature);
					HK_BMP_Tool.savePic(bitmap, m_strUploadImageFilePath);
					SrvPrefs srvPrefs = SharedPrefsFactory
							.getSrvPrefs(getApplicationContext());
					String webip = srvPrefs.getWebIp();
					int webport = srvPrefs.getWebPort();
					// 获得照片的base64编码
					byte[] byimage = HK_File_util
							.getInstance()
							.mGetFileByteData(m_strUploadImageFilePath);
					// Base64.DEFAULT wraps output lines, so the logged length includes the
					// line-break characters.
					String photobase64 = Base64.encodeToString(byimage,
							Base64.DEFAULT);
					HK_LOG.getInstance()
							.mLogInfo("IMG_LEN", photobase64.length() + "-len");
					String serverip = "http://IP:PORT/OnLineCorrectionServer/SignatureUpload";
					// The literal IP: token becomes the stored web IP plus a colon, and :PORT
					// becomes a colon plus the stored port. For example, port 8080 turns the host
					// part into host:8080.
					serverip = serverip.replace("IP:", webip + ":").replace(
							":PORT", ":" + webport);
					List<NameValuePair> params2 = new ArrayList<NameValuePair>();
					params2.add(new BasicNameValuePair("policyNumber",
							m_insureno));
					params2.add(new BasicNameValuePair("imgAutograph",
							photobase64));
					// Code 102 makes mUIHandler route this request's progress and reply to
					// mParaBaodanBangDingInfos.
					new Thread(new HK_Post_Files_Thread(serverip,
							102, mUIHandler,
							params2)).start();
				}

			}
		});
		m_txt_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(UI_User_Bdry_qm.this, SignatureActivity.class);
				// The layout id R.id.request_sign serves as the request code, and onActivityResult
				// matches on the same value.
				startActivityForResult(in, R.id.request_sign);
			}
		});

		String beibao_name = SSP.mGetStringValue("hk_policy_info_insurerName",
				"");
		String beibao_phone = SSP.mGetStringValue(
				"hk_policy_info_insuranerMobile", "");
		String beibao_mail = SSP.mGetStringValue(
				"hk_policy_info_insuranerEmail", "");
		String beibao_addr = SSP.mGetStringValue(
				"hk_policy_info_insuraneraddress", "");

		String toubao_name = SSP.mGetStringValue(
				"hk_policy_info_applicantName", "");
		String toubao_phone = SSP.mGetStringValue(
				"hk_policy_info_applicantMobile", "");
		String toubao_mail = SSP.mGetStringValue(
				"hk_policy_info_applicantEmail", "");

		String beibao_name_modify = SSP.mGetStringValue(
				"hk_policy_modify_insurerName", "");
		String beibao_phone_modify = SSP.mGetStringValue(
				"hk_policy_modify_insuranerMobile", "");
		String beibao_mail_modify = SSP.mGetStringValue(
				"hk_policy_modify_insuranerEmail", "");
		String beibao_addr_modify = SSP.mGetStringValue(
				"hk_policy_modify_insuraneraddress", "");

		String toubao_name_modify = SSP.mGetStringValue(
				"hk_policy_modify_applicantName", "");
		String toubao_phone_modify = SSP.mGetStringValue(
				"hk_policy_modify_applicantMobile", "");
		String toubao_mail_modify = SSP.mGetStringValue(
				"hk_policy_modify_applicantEmail", "");

		// The group stays hidden only when all four original and modified values are equal.
		if (beibao_name.equals(beibao_name_modify)
				&& beibao_phone.equals(beibao_phone_modify)
				&& beibao_mail.equals(beibao_mail_modify)
				&& beibao_addr.equals(beibao_addr_modify)) {
			m_ll_beibao.setVisibility(View.GONE);
		} else {
			m_ll_beibao.setVisibility(View.VISIBLE);

			m_edt_beibao_name.setText(beibao_name);
			m_edt_beibao_phone.setText(beibao_phone);
			m_edt_beibao_mail.setText(beibao_mail);
			m_edt_beibao_addr.setText(beibao_addr);

			// Only changed values are copied into the modify views. An unchanged field keeps
			// whatever text its modify view already had.
			if (!beibao_name.equals(beibao_name_modify)) {
				m_edt_beibao_name_modify.setText(beibao_name_modify);
			}
			if (!beibao_phone.equals(beibao_phone_modify)) {
				m_edt_beibao_phone_modify.setText(beibao_phone_modify);
			}
			if (!beibao_mail.equals(beibao_mail_modify)) {
				m_edt_beibao_mail_modify.setText(beibao_mail_modify);
			}
			if (!beibao_addr.equals(beibao_addr_modify)) {
				m_edt_beibao_addr_modify.setText(beibao_addr_modify);
			}
		}
		// Same rule as above for the three-field group.
		if (toubao_name.equals(toubao_name_modify)
				&& toubao_phone.equals(toubao_phone_modify)
				&& toubao_mail.equals(toubao_mail_modify)) {
			m_ll_toubao.setVisibility(View.GONE);
		} else {
			m_ll_toubao.setVisibility(View.VISIBLE);
			m_edt_toubao_name.setText(toubao_name);
			m_edt_toubao_phone.setText(toubao_phone);
			m_edt_toubao_mail.setText(toubao_mail);
			if (!toubao_name.equals(toubao_name_modify)) {
				m_edt_toubao_name_modify.setText(toubao_name_modify);
			}
			if (!toubao_phone.equals(toubao_phone_modify)) {
				m_edt_toubao_phone_modify.setText(toubao_phone_modify);
			}
			if (!toubao_mail.equals(toubao_mail_modify)) {
				m_edt_toubao_mail_modify.setText(toubao_mail_modify);
			}
		}

		SSP.mGetStringValue("hk_policy_modify_applicantEmail", "");
		// This toast only warns and does not disable submit. mEndorseUpdate repeats the same
		// comparison later and refuses to send when nothing changed.
		if (toubao_name_modify.equals(toubao_name)
				&& toubao_phone_modify
						.equals(toubao_phone)
				&& toubao_mail_modify
						.equals(toubao_mail)
				&& beibao_name_modify.equals(beibao_name)
				&& beibao_phone_modify
						.equals(beibao_phone)
				&& beibao_mail_modify.equals(beibao_mail)
				&& beibao_addr_modify.equals(beibao_addr)) {
			mShowMsg("请先修改人员信息");
		}
	}

	/**
	 * 处理签名上传结果，成功后提交批改
	 * 
	 * @param type
	 * @param data
	 */
	public void mParaBaodanBangDingInfos(int type, String data) {

		// arg2 from the worker selects the phase. 1 shows the loading dialog, 2 dismisses it, and
		// 3 carries the reply text in data.
		switch (type) {
		case 1:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(UI_User_Bdry_qm.this, "加载", "正在加载数据……");
			break;
		case 2:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(data)) {

				// Json解析
				HK_PolicyInfoQuery result = mGetPolicyJsonInfo(data);

				// Success starts step two, the endorsement update. A reply that has issuccess but
				// lacks fileid still passes here, and HK_PHOTO_SIGN_ID keeps its previous value.
				if ("1".equals(result.getIssuccess())) {
					mEndorseUpdate();
				} else {
					if (!TextUtils.isEmpty(result.getErrorMessage())) {
						mShowMsg(result.getErrorMessage());
					} else {
						mShowMsg("提交失败");
					}
				}
			} else {
				mShowMsg("提交失败");
			}
		default:
			break;
		}
	}

	/**
	 * Builds the endorsement JSON from stored original and modified values and posts it as the
	 * single endorseJson field.
	 */
	public void mEndorseUpdate() {
		HK_SP_Base_Util SSP = new HK_SP_Base_Util(getApplicationContext());
		String carlicence = SSP.mGetStringValue(
				"hk_policy_info_vehicleLicenceCode", "");
		String carjiacheno = SSP.mGetStringValue(
				"hk_policy_info_vehicleFrameNo", "");
		String caremotorno = SSP.mGetStringValue("hk_policy_info_engineNo", "");
		String caroinnername = SSP.mGetStringValue(
				"hk_policy_info_vehicleOwnerName", "");
		String caroinnerphone = SSP.mGetStringValue(
				"hk_policy_info_vehicleOwnerMobile", "");
		String caroinneremail = SSP.mGetStringValue(
				"hk_policy_info_vehicleOwneEmail", "");
		String carbeibaoname = SSP.mGetStringValue(
				"hk_policy_info_insurerName", "");
		String carbeibaophone = SSP.mGetStringValue(
				"hk_policy_info_insuranerMobile", "");
		String carbeibaoemail = SSP.mGetStringValue(
				"hk_policy_info_insuranerEmail", "");
		String carbeibaoadd = SSP.mGetStringValue(
				"hk_policy_info_insuraneraddress", "");
		String cartoubaoname = SSP.mGetStringValue(
				"hk_policy_info_applicantName", "");
		String cartoubaophone = SSP.mGetStringValue(
				"hk_policy_info_applicantMobile", "");
		String cartoubaoemail = SSP.mGetStringValue(
				"hk_policy_info_applicantEmail", "");

		String carbeibaoname_modify = SSP.mGetStringValue(
				"hk_policy_modify_insurerName", "");
		String carbeibaophone_modify = SSP.mGetStringValue(
				"hk_policy_modify_insuranerMobile", "");
		String carbeibaoemail_modify = SSP.mGetStringValue(
				"hk_policy_modify_insuranerEmail", "");
		String carbeibaoadd_modify = SSP.mGetStringValue(
				"hk_policy_modify_insuraneraddress", "");

		String cartoubaoname_modify = SSP.mGetStringValue(
				"hk_policy_modify_applicantName", "");
		String cartoubaophone_modify = SSP.mGetStringValue(
				"hk_policy_modify_applicantMobile", "");
		String cartoubaoemail_modify = SSP.mGetStringValue(
				"hk_policy_modify_applicantEmail", "");
		String idCardtyoe = SSP.mGetStringValue(
				"hk_policy_info_vehicleOwnerCertificateNo", "");
		String idCardtyoe1 = SSP.mGetStringValue(
				"hk_policy_info_insuranerCertificateNo", "");
		String idCardtyoe2 = SSP.mGetStringValue(
				"hk_policy_info_applicantCertificateNo", "");
		String edorsereason = "";

		// Reason "01" is set when any applicant or insurer field changed. With no change the
		// reason stays empty and the request is not sent.
		if ((!cartoubaoname_modify.equals(cartoubaoname))
				|| (!cartoubaophone_modify.equals(cartoubaophone))
				|| (!cartoubaoemail_modify.equals(cartoubaoemail))
				|| (!carbeibaoname_modify.equals(carbeibaoname))
				|| (!carbeibaophone_modify.equals(carbeibaophone))
				|| (!carbeibaoemail_modify.equals(carbeibaoemail))
				|| (!carbeibaoadd_modify.equals(carbeibaoadd))) {
			edorsereason = "01";
		}

		if (TextUtils.isEmpty(edorsereason)) {
			mShowMsg("请先修改人员信息");
		} else {
			SrvPrefs srvPrefs = SharedPrefsFactory
					.getSrvPrefs(getApplicationContext());
			String webip = srvPrefs.getWebIp();
			int webport = srvPrefs.getWebPort();
			// pushSign takes the phone number from app preferences, which are separate from the
			// SrvPrefs used for the host.
			String phonewifi = SharedPrefsFactory
					.getAppPrefs(getApplicationContext()).getPhoneNum();
			String serverip = "http://IP:PORT/OnLineCorrectionServer/EndorseUpdate";
			serverip = serverip.replace("IP:", webip + ":").replace(":PORT",
					":" + webport);
			String strCodeId = SSP.mGetStringValue("USER_BDBD_USERID", "");

			try {
				JSONObject httpjson = new JSONObject();
				httpjson.put("pushSign", phonewifi);
				httpjson.put("policyNo", m_insureno);
				httpjson.put("bandingCertificateNo", strCodeId);
				httpjson.put("endorseReason", edorsereason);
				httpjson.put("engineNo", caremotorno);
				httpjson.put("vehicleLicenceCode", carlicence);
				httpjson.put("vehicleFrameNo", carjiacheno);

				JSONArray jsonAray = new JSONArray();

				// Type 1 always carries the original vehicle-owner values. Type 2 carries the
				// modified "beibao" fields plus address, and type 3 the modified "toubao" fields.
				// Each certificate number comes from the original info keys.
				JSONObject item1 = new JSONObject();
				item1.put("personnelName", caroinnername);
				item1.put("mobileTelephone", caroinnerphone);
				item1.put("email", caroinneremail);
				item1.put("certificateNo", idCardtyoe);
				item1.put("personneType", "1");

				JSONObject item2 = new JSONObject();
				item2.put("personnelName", carbeibaoname_modify);
				item2.put("mobileTelephone", carbeibaophone_modify);
				item2.put("email", carbeibaoemail_modify);
				item2.put("address", carbeibaoadd_modify);
				item2.put("certificateNo", idCardtyoe1);
				item2.put("personneType", "2");

				JSONObject item3 = new JSONObject();
				item3.put("personnelName", cartoubaoname_modify);
				item3.put("mobileTelephone", cartoubaophone_modify);
				item3.put("email", cartoubaoemail_modify);
				item3.put("certificateNo", idCardtyoe2);
				item3.put("personneType", "3");

				jsonAray.put(item1);
				jsonAray.put(item2);
				jsonAray.put(item3);
				httpjson.put("personnelList", jsonAray);
				String jsondata = httpjson.toString();
				HK_LOG.getInstance().mLogInfo("Json", jsondata);
				// 加入参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("endorseJson", jsondata));
				// Code 103 routes the reply to mParaEndorseUpdate.
				new Thread(new HK_Post_Files_Thread(serverip,
						103, mUIHandler, params))
						.start();

			} catch (JSONException e) {
				// A JSON build error is only printed, so no request is made and no dialog or toast
				// appears.
				e.printStackTrace();
			}
		}
	}

	/**
	 * getString throws when issuccess or endorseNo is missing. The exception is logged and the
	 * partly filled object is returned. The endorseNo value is stored through setIsnewCar and read
	 * back with getIsnewCar.
	 */
	public HK_JsonResult mGetPlaceJsonInfo(String jsonstr) {

		HK_JsonResult service_obj = new HK_JsonResult();
		try {
			JSONObject json_pt = new JSONObject(jsonstr);
			// 获得结果
			service_obj.setIssuccess(json_pt.getString("issuccess"));
			// optString gives an empty string for a missing errorMessage, so callers fall back to
			// the generic failure text.
			service_obj.setErrorMessage(json_pt.optString("errorMessage"));
			service_obj.setIsnewCar(json_pt.getString("endorseNo"));

		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
		}
		return service_obj;
	}

	/**
	 * Besides parsing the result, this stores the reply's fileid under HK_PHOTO_SIGN_ID, which
	 * mRelationImagesAndEndorse sends as fileid5.
	 */
	public HK_PolicyInfoQuery mGetPolicyJsonInfo(String jsonstr) {

		HK_PolicyInfoQuery service_obj = new HK_PolicyInfoQuery();
		try {
			JSONObject json_pt = new JSONObject(jsonstr);
			// 获得结果
			service_obj.setIssuccess(json_pt.getString("issuccess"));
			service_obj.setErrorMessage(json_pt.optString("errorMessage"));
			String fileid = json_pt.getString("fileid");
			HK_SP_Base_Util sp = new HK_SP_Base_Util(getApplicationContext());
			sp.mStoreStringValue("HK_PHOTO_SIGN_ID", fileid);

		} catch (JSONException e) {
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e.toString());
		}
		return service_obj;
	}

	/**
	 * 处理批改提交结果，成功后关联图片
	 * 
	 * @param type
	 * @param data
	 */
	public void mParaEndorseUpdate(int type, String data) {

		// Same phase handling as mParaBaodanBangDingInfos: 1 shows the dialog, 2 dismisses it, and
		// 3 parses the reply.
		switch (type) {
		case 1:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(UI_User_Bdry_qm.this, "加载", "正在加载数据……");
			break;
		case 2:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(data)) {

				// Json解析
				HK_JsonResult result = mGetPlaceJsonInfo(data);

				if ("1".equals(result.getIssuccess())) {
					HK_SP_Base_Util sp = new HK_SP_Base_Util(
							getApplicationContext());
					// The endorsement number is stored before the next step, because
					// mRelationImagesAndEndorse and the success branch of step three read it back
					// from preferences.
					sp.mStoreStringValue("USER_ENDORSENO",
							result.getIsnewCar());
					mRelationImagesAndEndorse();
				} else {
					if (!TextUtils.isEmpty(result.getErrorMessage())) {
						mShowMsg(result.getErrorMessage());
					} else {
						mShowMsg("提交失败");
					}
				}
			} else {
				mShowMsg("提交失败");
			}
		default:
			break;
		}
	}

	/**
	 * 处理图片关联结果，完成后跳转到服务评价
	 * 
	 * @param type
	 * @param data
	 */
	public void mParaRelationImagesAndEndorse(int type, String data) {

		switch (type) {
		case 1:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(UI_User_Bdry_qm.this, "加载", "正在加载数据……");
			break;
		case 2:
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			break;
		case 3:
			// Empty reply text gives a null result, which takes the generic failure path.
			HK_JsonResult relResult = TextUtils.isEmpty(data) ? null
					: mGetPlaceJsonInfo(data);
			if (relResult == null || !"1".equals(relResult.getIssuccess())) {
				if (relResult != null
						&& !TextUtils.isEmpty(relResult.getErrorMessage())) {
					mShowMsg(relResult.getErrorMessage());
				} else {
					mShowMsg("提交失败");
				}
				// Leaving the switch here skips the navigation below, so the user stays on this
				// screen after a failure.
				break;
			}

			HK_SP_Base_Util sp = new HK_SP_Base_Util(getApplicationContext());
			// The endorsement number stored in step two is passed on to UI_User_Fwpj.
			String endorsenoid = sp.mGetStringValue("USER_ENDORSENO", "");
			Intent intent_house = new Intent();
			intent_house.setClass(UI_User_Bdry_qm.this, UI_User_Fwpj.class);
			intent_house.putExtra("USER_endorseNo", endorsenoid);
			startActivity(intent_house);
			mShowMsg("批改已提交审核");

		default:
			break;
		}
	}

	/**
	 * Step three sends five stored file ids together with the endorsement and policy numbers. Ids
	 * 1 to 4 come from their HK_PHOTO_* keys and fileid5 is the signature id. A key that was never
	 * stored is sent as an empty string.
	 */
	public void mRelationImagesAndEndorse() {
		HK_SP_Base_Util SSP = new HK_SP_Base_Util(getApplicationContext());
		String endorsenoid = SSP.mGetStringValue("USER_ENDORSENO", "");
		String fileid5 = SSP.mGetStringValue("HK_PHOTO_SIGN_ID", "");
		String fileid1 = SSP.mGetStringValue("HK_PHOTO_SFZ_ZM_ID", "");
		String fileid2 = SSP.mGetStringValue("HK_PHOTO_SFZ_FM_ID", "");
		String fileid3 = SSP.mGetStringValue("HK_PHOTO_XSZ_ZM_ID", "");
		String fileid4 = SSP.mGetStringValue("HK_PHOTO_XSZ_FM_ID", "");

		SrvPrefs srvPrefs = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String webip = srvPrefs.getWebIp();
		int webport = srvPrefs.getWebPort();
		String serverip = "http://IP:PORT/OnLineCorrectionServer/RelationImagesAndEndorse";
		serverip = serverip.replace("IP:", webip + ":").replace(":PORT",
				":" + webport);
		// 加入参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fileid1", fileid1));
		params.add(new BasicNameValuePair("fileid2", fileid2));
		params.add(new BasicNameValuePair("fileid3", fileid3));
		params.add(new BasicNameValuePair("fileid4", fileid4));
		params.add(new BasicNameValuePair("fileid5", fileid5));
		params.add(new BasicNameValuePair("endorseNo", endorsenoid));
		params.add(new BasicNameValuePair("policyNo", m_insureno));

		// Code 104 routes the reply to mParaRelationImagesAndEndorse.
		new Thread(new HK_Post_Files_Thread(serverip,
				104, mUIHandler, params)).start();
	}

	public void mShowMsg(String msg) {
		// Uses the application context, so the toast can still show after navigation to the next
		// screen.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == R.id.request_sign) {
			// Only the custom R.id.result_sign result code is accepted. A null bitmap from
			// SignatureActivity keeps any earlier signature.
			if (resultCode == R.id.result_sign) {
				Bitmap signbp = SignatureActivity.getSignature();
				if (signbp != null) {
					m_other_sign = signbp;
					m_img_sign.setImageBitmap(m_other_sign);
				}
			}
		}
	}

	/** handler for the background updating */
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {
		// arg1 holds the step code the request was started with (102, 103 or 104), arg2 holds the
		// phase, and obj is cast to String as the reply text. Runs on the main thread, so the
		// handlers can touch views and dialogs directly.
		public void handleMessage(android.os.Message msg) {
			int type = msg.arg1;
			int arg = msg.arg2;
			Object obj = msg.obj;

			switch (type) {
			case 103:
				mParaEndorseUpdate(arg, (String) obj);
				break;
			case 102:
				mParaBaodanBangDingInfos(arg, (String) obj);
				break;
			case 104:
				mParaRelationImagesAndEndorse(arg, (String) obj);
			default:
				break;
			}
		}
	};
}
