/*
 * Shared base for the policy change screens. A subclass calls mInit after setContentView; mInit
 * clears earlier photo ids and queries the policy on a worker thread. The reply fills two pref
 * sets with the same values, hk_policy_info_* as the baseline and hk_policy_modify_* as the
 * working copy, and puts the editable fields on screen. Each side of the document is photographed
 * and uploaded at once, and its returned file id is stored. mNext goes to the signing screen only
 * when a field differs from the baseline and both ids exist, writing the edits into
 * hk_policy_modify_* first.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.threads.HK_Post_Files_Thread;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 保单批改录入 (personnel, vehicle information, new-car plate): loads the policy into the prefs
 * hk_policy_info_* (and the same into hk_policy_modify_*), lets the user edit some of its fields and
 * photograph the front and back of a document (uploaded; file ids kept as HK_PHOTO_<doc>_ZM_ID /
 * _FM_ID), then stores the edits as hk_policy_modify_* and opens the signing screen.
 */
public abstract class UI_User_PolicyChange extends Activity {
	/** Policy fields kept in the prefs, named as the policy query answers them. */
	static final String[] KEYS = {"insurerName", "insuranerMobile", "insuranerEmail", "insuraneraddress",
			"insuranerCertificateNo", "applicantName", "applicantMobile", "applicantEmail", "applicantCertificateNo",
			"vehicleOwnerName", "vehicleOwnerMobile", "vehicleOwneEmail", "vehicleOwnerCertificateNo",
			"vehicleLicenceCode", "engineNo", "vehicleFrameNo"};

	/**
	 * The policy number, taken from the USER_INSURE_NO extra or else from the stored binding, and
	 * passed on to the next screen.
	 */
	String m_insureno;
	String m_photo_path;
	/**
	 * Paired by index with m_ids: m_keys[i] is the policy key shown in the field m_ids[i], so
	 * m_keys needs at least as many entries.
	 */
	private String[] m_keys;
	private int[] m_ids;
	private String m_doc;
	private Class<?> m_next;
	private String m_tip;
	private ProgressDialog pd = null;

	/**
	 * After setContentView: title, the editable fields (ids with their policy keys), the document
	 * photographed ("SFZ" id card, "XSZ" driving licence), the signing screen and the no-change tip.
	 */
	void mInit(String title, String doc, Class<?> next, String tip, String[] keys, int... ids) {
		m_keys = keys;
		m_ids = ids;
		m_doc = doc;
		m_next = next;
		m_tip = tip;
		HK_SP_Base_Util sp = new HK_SP_Base_Util(getApplicationContext());
		m_insureno = getIntent().getStringExtra("USER_INSURE_NO");
		// Without the extra the bound policy number is used; when both are missing the query
		// carries an empty policy number.
		if (m_insureno == null) {
			m_insureno = sp.mGetStringValue("USER_BDBD_INSURENO", "");
		}
		((TextView) findViewById(R.id.tv_change_title)).setText(title);
		((TextView) findViewById(R.id.txt_change_insure)).setText(m_insureno);
		findViewById(R.id.btn_change_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.img_change_zm).setOnClickListener(new mOnPhotoClickListener(103));
		findViewById(R.id.img_change_fm).setOnClickListener(new mOnPhotoClickListener(104));
		findViewById(R.id.btn_change_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mNext();
			}
		});
		// photos of an earlier change must not go with this one
		for (String id : new String[] {"SFZ_ZM", "SFZ_FM", "XSZ_ZM", "XSZ_FM"}) {
			sp.mStoreStringValue("HK_PHOTO_" + id + "_ID", "");
		}
		String url = mUrl("PolicyInfoQuery") + "?policyNumber=" + URLEncoder.encode(m_insureno) + "&certificateNo="
				+ URLEncoder.encode(sp.mGetStringValue("USER_BDBD_USERID", ""));
		new Thread(new HK_Web_URL_Thread(url, 102, mHandler)).start();
	}

	String mUrl(String service) {
		SrvPrefs prefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
		String ip = prefs.getWebIp();
		return "http://" + ip + (FileUtil.isIP(ip) ? ":" + prefs.getWebPort() : "") + "/OnLineCorrectionServer/" + service;
	}

	/** The policy: both pref sets, and the editable fields. */
	void mParaPolicyInfo(String json) {
		try {
			JSONObject js = new JSONObject(json);
			if ("1".equals(js.getString("issuccess"))) {
				HK_SP_Base_Util sp = new HK_SP_Base_Util(getApplicationContext());
				for (String k : KEYS) {
					// optString stores an empty string for a key the reply lacks. Both sets start
					// equal, so nothing counts as changed until the user edits.
					sp.mStoreStringValue("hk_policy_info_" + k, js.optString(k));
					sp.mStoreStringValue("hk_policy_modify_" + k, js.optString(k));
				}
				for (int i = 0; i < m_ids.length; i++) {
					((EditText) findViewById(m_ids[i])).setText(js.optString(m_keys[i]));
				}
				return;
			}
			mShowMsg(TextUtils.isEmpty(js.optString("errorMessage")) ? "加载失败" : js.optString("errorMessage"));
		} catch (Exception e) {
			mShowMsg("加载失败");
		}
		// Reached on a failed or unreadable reply; the screen closes, since there is nothing to
		// edit.
		finish();
	}

	void mNext() {
		HK_SP_Base_Util sp = new HK_SP_Base_Util(getApplicationContext());
		boolean changed = false;
		for (int i = 0; i < m_ids.length; i++) {
			String v = ((EditText) findViewById(m_ids[i])).getText().toString().trim();
			// Values are compared after trimming, so " Li " against a stored "Li" is no change;
			// one differing field is enough.
			changed |= !v.equals(sp.mGetStringValue("hk_policy_info_" + m_keys[i], ""));
		}
		if (!changed) {
			mShowMsg(m_tip);
		} else if (TextUtils.isEmpty(sp.mGetStringValue("HK_PHOTO_" + m_doc + "_ZM_ID", ""))
				|| TextUtils.isEmpty(sp.mGetStringValue("HK_PHOTO_" + m_doc + "_FM_ID", ""))) {
			mShowMsg("请先拍摄" + ("SFZ".equals(m_doc) ? "身份证" : "行驶证") + "正反面照片");
		} else {
			// Only this screen's fields are overwritten; other hk_policy_modify_* values keep the
			// copies from the query.
			for (int i = 0; i < m_ids.length; i++) {
				sp.mStoreStringValue("hk_policy_modify_" + m_keys[i],
						((EditText) findViewById(m_ids[i])).getText().toString().trim());
			}
			Intent intent = new Intent(this, m_next);
			intent.putExtra("USER_INSURE_NO", m_insureno);
			startActivity(intent);
		}
	}

	/** Takes the front (103) or back (104) photo into the ZLBC folder. */
	class mOnPhotoClickListener implements View.OnClickListener {
		final int side;

		mOnPhotoClickListener(int side) {
			this.side = side;
		}

		public void onClick(View v) {
			// The side picks the file name: document XSZ with 103 gives XSZ_ZM.jpg. A null path
			// means there is nowhere to store the photo, and the click stops here.
			m_photo_path = HK_File_util.getInstance().mCreateZLBCFile(m_doc + (side == 103 ? "_ZM" : "_FM") + ".jpg");
			if (m_photo_path == null) {
				mShowMsg("文件无法存储，请确认是否有SD存储卡");
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes through a content URI whose authority is the package name plus
			// .provider, which must match a declared FileProvider. The write grant lets the camera
			// app use it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UI_User_PolicyChange.this,
					getPackageName() + ".provider", new File(m_photo_path)));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// The side is also the request code, so onActivityResult knows which image view and
			// upload key the photo belongs to.
			startActivityForResult(intent, side);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The activity can be recreated while the camera is in front; without this the result
		// would have no file path to read.
		outState.putString("m_photo_path", m_photo_path);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		m_photo_path = savedInstanceState.getString("m_photo_path");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 103 || requestCode == 104) && resultCode == RESULT_OK) {
			byte[] photo = HK_File_util.getInstance().mGetFileByteData(m_photo_path);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The preview decodes every fourth pixel in each direction, a sixteenth of the pixels;
			// the upload below still sends the full file.
			opts.inSampleSize = 4;
			((ImageView) findViewById(requestCode == 103 ? R.id.img_change_zm : R.id.img_change_fm))
					.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length, opts));
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("policyNumber", m_insureno));
			params.add(new BasicNameValuePair("imageType", m_doc + (requestCode == 103 ? "_ZM" : "_FM")));
			// The whole photo goes Base64 encoded as a form field; DEFAULT adds a line break every
			// 76 characters.
			params.add(new BasicNameValuePair("imgCertificate", Base64.encodeToString(photo, Base64.DEFAULT)));
			// The request code is passed on as arg1, so the reply reaches mParaPhotoUpload with
			// its side.
			new Thread(new HK_Post_Files_Thread(mUrl("CertificateImageUpload"), requestCode, mHandler, params)).start();
		}
	}

	/** An uploaded photo: its file id. */
	void mParaPhotoUpload(int side, String json) {
		try {
			JSONObject js = new JSONObject(json);
			if ("1".equals(js.getString("issuccess"))) {
				new HK_SP_Base_Util(getApplicationContext()).mStoreStringValue(
						"HK_PHOTO_" + m_doc + (side == 103 ? "_ZM_ID" : "_FM_ID"), js.getString("fileid"));
				mShowMsg("上传成功");
				return;
			}
			mShowMsg(TextUtils.isEmpty(js.optString("errorMessage")) ? "上传失败" : js.optString("errorMessage"));
		} catch (Exception e) {
			mShowMsg("上传失败");
		}
	}

	public void mShowMsg(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/** arg1 102 policy query, 103/104 photo upload; arg2 1 start, 3 reply, 2 end. */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The start and end phases of every request share one dialog. A start closes any open
			// one first, so a query and an upload running together show only the later dialog.
			if (msg.arg2 == 1 || msg.arg2 == 2) {
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				if (msg.arg2 == 1) {
					pd = ProgressDialog.show(UI_User_PolicyChange.this, "加载", "正在加载数据……");
				}
			} else if (msg.arg1 == 102) {
				mParaPolicyInfo((String) msg.obj);
			} else {
				// Any other code is a photo upload, and arg1 is its side, 103 or 104.
				mParaPhotoUpload(msg.arg1, (String) msg.obj);
			}
		}
	};
}
