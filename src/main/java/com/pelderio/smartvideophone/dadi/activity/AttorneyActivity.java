/*
 * A payee who is not the insured enters an ID number and signs on this screen, and the whole
 * scrolled form is then captured as a .jpg and uploaded for the case. Signatures come back from
 * SignatureActivity through onActivityResult, and m_sign_type, set first by the sign listeners,
 * decides where each one goes. On submit, userLogin uploads at once when a forward IP and photo
 * port are already stored. Otherwise it starts a login thread, and the reply is parsed into
 * SrvPrefs by mParaLogInfo before the upload runs. The worker threads report back through
 * AttorneyActivity$mHandler to mPara_XP_Log and mPara_Photo_Upload, which drive the wait dialogs
 * and toasts.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.CMsgPacket;
import com.pelderio.smartvideophone.dadi.R;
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
 * 非被保险人收款
 */
public class AttorneyActivity extends Activity {
	/**
	 * Read for the forward IP, the photo port and the login address, and rewritten by mParaLogInfo
	 * after each login reply.
	 */
	private SrvPrefs srvPrefs = null;
	private AppPrefs appPrefs = null;

	/**
	 * Shown on upload step 1, then dismissed and cleared on step 2.
	 */
	private ProgressDialog pd02 = null;// 提交等待框
	/**
	 * Created on login step 1 and dismissed on step 6.
	 */
	private ProgressDialog pd01 = null;// 登录等待框

	private TextView m_txt_carnum, m_txt_caseNum, m_txt_date;
	private EditText m_edt_userid, m_edt_otherCar;
	private Button m_btn_otherSign, m_btn_selfSign;
	private ImageView m_img_selfSign, m_img_otherSign;

	/**
	 * Must be non-null before userLogin goes on; it is set only in onActivityResult when
	 * m_sign_type is 0.
	 */
	private Bitmap m_self_sign = null;// 个人签字图片
	/**
	 * Displayed in img_otherSign; userLogin does not check it.
	 */
	private Bitmap m_other_sign = null;// 单位签字图片

	/**
	 * Comes from the CASE_NUM extra and is used in the case label, the upload file name and the
	 * upload message.
	 */
	private String m_caseNum;// 案件号

	/**
	 * The view rendered to a bitmap in uploadSignature, so everything visible in the form ends up
	 * in the uploaded image.
	 */
	private ScrollView m_scrollView = null;// 滚动条

	/**
	 * Left button finishes the activity; the right 提交 button runs userLogin through
	 * AttorneyActivity$2.
	 */
	private void initTitle() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("非被保险人收款");
		Button btn_Left = (Button) findViewById(R.id.btn_Left);
		btn_Left.setVisibility(View.VISIBLE);
		btn_Left.setOnClickListener(new AttorneyActivity$1(this));
		Button btn_Right = (Button) findViewById(R.id.btn_Right);

		btn_Right.setBackgroundColor(Color.TRANSPARENT);
		btn_Right.setTextColor(Color.WHITE);
		btn_Right.setVisibility(View.VISIBLE);
		btn_Right.setText("提交");
		btn_Right.setOnClickListener(new AttorneyActivity$2(this));
	}

	// 签字
	final void signature() {
		// Request code R.id.act_signature is matched in onActivityResult; the caller must set
		// m_sign_type first so the result lands in the right slot.
		Intent intent = new Intent();
		intent.setClass(AttorneyActivity.this, SignatureActivity.class);
		startActivityForResult(intent, R.id.act_signature);
	}

	// 上传签字
	private void uploadSignature() {
		// The stored phone number fills the first two '#' fields of the upload message.
		String sIMEI = appPrefs.getPhoneNum();

		// 获取View上的签名，保存到文件（截屏）
		m_edt_otherCar.setCursorVisible(false);
		// Cursors are hidden so the caret is not drawn into the captured bitmap, and they are
		// restored once the file is saved.
		m_edt_userid.setCursorVisible(false);

		// 获取时间
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS", Locale.getDefault());
		// Name is <caseNum>_<yyyyMMddHHmmssSSS>.jpg; the millisecond stamp gives repeated
		// submissions distinct file names.
		String filename = m_caseNum + "_"
				+ dateFormat.format(new Date()) + ".jpg";
		String filepath = HK_File_util.getInstance().mCreateSignatureFile(
				filename);
		// Renders the whole ScrollView, with its text fields and both signature images, into one
		// bitmap written to the created path.
		HK_BMP_Tool.savePic(
				HK_BMP_Tool.getBitmapByView(m_scrollView),
				filepath);

		m_edt_otherCar.setCursorVisible(true);
		m_edt_userid.setCursorVisible(true);

		// 读取字节流
		byte[] fileData = HK_File_util.getInstance().mGetFileByteData(filepath);
		// Reads the saved file back; null means the save or the read failed, so the user is asked
		// to resubmit and nothing is sent.
		if (fileData == null) {
			mShowMsg("保存失败，请重新提交数据");
			return;
		}

		mShowMsg("保存成功，正在提交数据");
		// Example: phone P, case C1 and a 5000-byte file give P#P#0#5000#6*C1*power_of_attorney*#.
		String msg = sIMEI + "#" + sIMEI + "#" + 0 + "#" + fileData.length
				+ "#6" + "*"
				+ this.m_caseNum + "*power_of_attorney*#";
		HK_LOG.getInstance().mLogInfo("mPara_XP_Log", "msg : " + msg);
		String ip = srvPrefs.getForwardIp();
		int port = srvPrefs.getForwardPhotoPortUp();
		// Packs msg with three fixed command bytes; the packet is handed to the upload thread
		// together with fileData.
		byte[] data = HK_Message_XP_Util.getInstance().mMsgData(
				(byte) 108,
				(byte) 7,
				(byte) 1, msg);
		// The upload runs off the UI thread, and its step codes reach mPara_Photo_Upload through
		// the handler.
		new Thread(new HK_UploadDocFileThread(ip, port, fileData, data,
				new AttorneyActivity$mHandler(this))).start();
	}

	/**
	 * Checks the ID number first, then the self signature, and only then picks a path: upload with
	 * the stored forward settings, or log in first to get them. An empty forward IP or a photo
	 * port of 0 sends it down the login path.
	 */
	final void userLogin() {
		if (TextUtils.isEmpty(m_edt_userid.getText().toString())) {
			mShowMsg("请输入证件号");
			return;
		} else if (m_self_sign == null) {
			mShowMsg("请先点击签名按钮进行签名");
			return;
		} else if (!TextUtils.isEmpty(srvPrefs.getForwardIp())
				&& srvPrefs.getForwardPhotoPortUp() != 0) {
			uploadSignature();
		} else {
			// 登录
			String sIp = srvPrefs.getLoginIp();
			int iPort = srvPrefs.getLoginPort();
			// This static flag on the thread class is raised before each login thread starts.
			HK_XP_UserLogThread.run_flag = true;

			// 获取值
			String sIMEI = appPrefs.getPhoneNum();
			// Login parameters: phone#phone#registration number#.
			String sParaData = sIMEI + "#" + sIMEI + "#" + appPrefs.getRegNum()
					+ "#";
			// Login replies come back as arg1 200 messages; step 2 parses the reply and then calls
			// uploadSignature.
			new Thread(new HK_XP_UserLogThread(sIp, iPort,
					new AttorneyActivity$mHandler(this), sParaData))
					.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_attorney);

		srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());

		// Read before mInitUI, which displays it; a missing extra leaves it null, and the label
		// then shows "null".
		m_caseNum = getIntent().getStringExtra("CASE_NUM");
		initTitle();
		mInitUI();
	}

	public void mInitUI() {
		m_scrollView = (ScrollView) findViewById(R.id.scrollView);
		m_txt_carnum = (TextView) findViewById(R.id.txt_carnum);
		m_txt_caseNum = (TextView) findViewById(R.id.txt_caseNum);
		m_txt_date = (TextView) findViewById(R.id.txt_date);

		m_edt_userid = (EditText) findViewById(R.id.edt_userid);
		m_edt_otherCar = (EditText) findViewById(R.id.edt_otherCar);

		m_img_selfSign = (ImageView) findViewById(R.id.img_selfSign);
		m_img_otherSign = (ImageView) findViewById(R.id.img_otherSign);

		m_btn_otherSign = (Button) findViewById(R.id.btn_otherSign);
		m_btn_selfSign = (Button) findViewById(R.id.btn_selfSign);

		m_txt_caseNum.setText("案件号：" + m_caseNum);
		// CAR_NUM is read straight from the intent for display and is not kept in a field.
		m_txt_carnum.setText("标的车牌号：" + getIntent().getStringExtra("CAR_NUM"));

		m_btn_otherSign.setOnClickListener(new AttorneyActivity$mOnOtherSignClickListener(this));
		m_btn_selfSign.setOnClickListener(new AttorneyActivity$mOnSelfSignClickListener(this));

		// 获取日期
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日");
		// Shows the date when the screen is created; it is not refreshed later.
		m_txt_date.setText(simpleDateFormat.format(new Date()));
	}

	public void mShowMsg(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * -1 until a sign button is pressed; 0 means self and 1 means other, and onActivityResult
	 * drops the result for any other value.
	 */
	int m_sign_type = -1;

	// 当收到通知后，刷新生效
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case R.id.act_signature:
			// Only the custom result code R.id.result_sign counts as a finished signature;
			// cancellation or any other code is ignored.
			if (resultCode == R.id.result_sign) {
				// The bitmap comes from a static accessor on SignatureActivity rather than from
				// the result Intent.
				Bitmap bitmap = SignatureActivity.getSignature();
				if (bitmap != null) {
					if (m_sign_type == 0) {
						m_self_sign = bitmap;
						m_img_selfSign.setImageBitmap(m_self_sign);
					} else if (m_sign_type == 1) {
						m_other_sign = bitmap;
						m_img_otherSign.setImageBitmap(m_other_sign);
					}

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Confirmation dialog whose two buttons, AttorneyActivity$3 and $4, both only dismiss it.
	 */
	public void mShowTipDlg() {
		HK_CustomDialog$Builder customBuilder = new HK_CustomDialog$Builder(
				AttorneyActivity.this);
		customBuilder.setMessage("请确认您填写的信息是否正确？");
		customBuilder.setTitle("提示");
		customBuilder.setPositiveButton("确定",
				new AttorneyActivity$3(this));

		customBuilder.setNegativeButton("取消",
				new AttorneyActivity$4(this));
		customBuilder.create().show();
	}

	// 解析终端登录后消息服务器返回的消息
	public int mParaLogInfo(final String data) {
		// Returns -1 for empty data or any parse failure, 1 when the reply ends with "#1#", and 0
		// otherwise; mPara_XP_Log treats only -1 as failure.
		int iRet = -1;
		if (TextUtils.isEmpty(data)) {
			HK_LOG.getInstance().mLogInfo("mParaLoginMsg", "data null");
		} else {
			// 消息服务器外网IP#消息服务器内网IP#转发外网IP地址#转发内网IP地址#消
			// 息端口#转发上传视频端口#转发上传音频端口#
			// 转发上传图片端口#转发下载视频端口#转发下载音频端口#转
			// 发下载图片端口#扩展字段#登录成功
			// 标记#
			try {
				// Fields by index: 2 forward external IP, 4 message port, 5–7 upload video, audio
				// and photo ports, 10 download photo port, 11 extension; 0, 1, 3, 8 and 9 are only
				// logged.
				String[] myStrings = data.split("#");
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"消息服务器外网IP:" + myStrings[0]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"消息服务器内网IP:" + myStrings[1]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发服务器外网IP:" + myStrings[2]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发服务器内网IP:" + myStrings[3]);
				// Settings are saved as parsing goes along, so a failure partway through leaves
				// the earlier values stored.
				this.srvPrefs.setForwardIp(myStrings[2]);

				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"消息端口:" + myStrings[4]);
				this.srvPrefs.setMsgPort(Integer.parseInt(myStrings[4]));

				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发上传视频端口:" + myStrings[5]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发上传音频端口:" + myStrings[6]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发上传图片端口:" + myStrings[7]);
				this.srvPrefs.setForwardVideoPort(Integer
						.parseInt(myStrings[5]));
				this.srvPrefs.setForwardVoicePort(Integer
						.parseInt(myStrings[6]));
				this.srvPrefs.setForwardPhotoPortUp(Integer
						.parseInt(myStrings[7]));

				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发下载视频端口:" + myStrings[8]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发下载音频端口:" + myStrings[9]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"转发下载图片端口:" + myStrings[10]);
				this.srvPrefs.setForwardPhotoPortDown(Integer
						.parseInt(myStrings[10]));

				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"扩展字段:" + myStrings[11]);
				// The extension field splits on '*': sub[0] and sub[1] are prefixes that get the
				// phone number appended and are stored in static CMsgPacket fields.
				String[] sub = myStrings[11].split("\\*");
				String imei = appPrefs.getPhoneNum();
				CMsgPacket.m_case_num_url = sub[0] + imei;
				CMsgPacket.m_case_cancel_url = sub[1] + imei;
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"案件数:" + sub[0]);
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"案件取消:" + sub[1]);
			} catch (Exception e) {
				// Too few '#' fields, a non-numeric port or a missing '*' part all land here and
				// return -1.
				HK_LOG.getInstance().mLogInfo(
						"mGetIpAndPort",
						"data error :" + e.toString());
				return iRet;
			}

			// Example: a reply ending "#1#" yields 1, one ending "#0#" yields 0, and either lets
			// the caller go on to upload.
			if (data.endsWith("#1#")) {
				iRet = 1;
			} else {
				iRet = 0;
			}
		}

		return iRet;
	}

	// 上传图片
	public void mPara_Photo_Upload(int arg2) {
		// Upload step codes: 1 opens the wait dialog, 2 closes it, 3 and 4 report failure and 5
		// reports success; any other code is ignored.
		switch (arg2) {
		case 1:
			pd02 = ProgressDialog.show(this, "提交", "正在提交签名文件");
			break;
		case 2:
			if (pd02 != null) {
				pd02.dismiss();
			}
			// Cleared so that a later step 2 with no new step 1 does not dismiss a stale dialog.
			pd02 = null;
			break;
		case 3:
			CustomToast.mShowMsg(this, null, "签名文件上传失败");
			break;
		case 4:
			CustomToast.mShowMsg(this, null, "签名文件上传失败");
			break;
		case 5:
			CustomToast.mShowMsg(this, null, "签名文件上传成功");
			break;
		default:
			break;
		}
	}

	// 消息登录模块回传消息
	public void mPara_XP_Log(int arg2, String strMsg) {
		// Login step codes: 1 and 6 open and close the wait dialog, 2 carries the server reply,
		// and 3, 4, 5, 7 and 8 show error toasts.
		switch (arg2) {
		case 1:
			// 开启登录等待框
			pd01 = ProgressDialog.show(this, "登录", "连接服务器");
			break;
		case 5:
			CustomToast.mShowMsg(this, null, "网络超时");
			break;
		case 4:
			CustomToast.mShowMsg(this, null, "服务器不存在");
			break;
		case 7:
			CustomToast.mShowMsg(this, null, "登录失败，获取信息失败");
			break;
		case 2:
			// 获取IP和端口
			if (mParaLogInfo(strMsg) == -1) {
				// 获取失败
				CustomToast.mShowMsg(this, null, "登录失败，获取信息失败");
			} else {
				// Runs for both 0 and 1 from mParaLogInfo, using the forward IP and port just
				// saved.
				uploadSignature();
			}
			break;
		case 8:
			CustomToast.mShowMsg(this, null, "验证失败");
			break;
		case 3:
			CustomToast.mShowMsg(this, null, "登录失败");
			break;
		case 6:
			// 关闭登录等待框
			if (pd01 != null) {
				pd01.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
