/*
 * User settings screen. onCreate loads the layout and the shared AppPrefs, then wires the title
 * bar and controls to listener classes that hold this activity and read or write appPrefs and the
 * image fields directly. Saving a changed 11-digit phone number restarts the push service and
 * opens Activity_Main with RE_REG set.
 */
package com.pelderio.smartvideophone.dadi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.activity.Activity_Main;
import com.pelderio.smartvideophone.dadi.widget.CustomToast;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageService;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;

public class UI_UserSet extends Activity {

	private EditText edit_phone_num;
	private Button btn_confirm;
	private Button btn_cancel;
	ImageView m_img_photo;
	ImageView m_img_gps;
	/**
	 * Null until onCreate fills it; initListView and the listeners read it, so they depend on
	 * onCreate having run first.
	 */
	AppPrefs appPrefs = null;

	private void initListView() {

		m_img_photo = (ImageView) findViewById(R.id.img_camera);
		m_img_gps = (ImageView) findViewById(R.id.img_gps);

		m_img_photo.setOnClickListener(new UI_UserSet$mPhotoOnclick(this));
		m_img_gps.setOnClickListener(new UI_UserSet$mGpsOnclick(this));
		findViewById(R.id.lel_reg).setOnClickListener(new UI_UserSet$mRegOnclick(this));
		findViewById(R.id.lel_support).setOnClickListener(new UI_UserSet$mSupportOnclick(this));

		// The icons start from the stored flags so the screen matches appPrefs before any toggle
		// inverts them.
		if (appPrefs.isGpsOpen()) {
			m_img_gps.setImageResource(R.drawable.cb_checked);
		} else {
			m_img_gps.setImageResource(R.drawable.cb_normal);
		}
		if (appPrefs.isPhotoStore()) {
			m_img_photo.setImageResource(R.drawable.cb_checked);
		} else {
			m_img_photo.setImageResource(R.drawable.cb_normal);
		}

		edit_phone_num = (EditText) findViewById(R.id.edit_phone_num);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new UI_UserSet$savePhoneNumOnclick(this));

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new UI_UserSet$unsavePhoneNumOnclick(this));

		try {
			String num = appPrefs.getPhoneNum();
			edit_phone_num.setText(num);
		} catch (Exception e) {
			// leave the field as it is when no number can be read
		}

	}

	private void initPush() {
		startService(new Intent(this, HK_PushMessageService.class));
	}

	private void initTitle() {
		Button _exit = (Button) findViewById(R.id.btn_back);
		_exit.setVisibility(android.view.View.VISIBLE);
		_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});
		TextView _title = (TextView) findViewById(R.id.textView_title);
		_title.setText(getString(R.string.menu_usersetting));
	}

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_userset);
		// Must come before initListView, which reads appPrefs for the icons and the phone field;
		// setContentView must also come before any findViewById.
		appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());
		initTitle();
		initListView();

	}

	/**
	 * Trims the field text and picks one case: "T" in any letter case opens UI_Config, empty text
	 * asks for a number, exactly 11 digits is saved, and anything else gets an invalid-number
	 * toast. For example, " 12345678901 " trims to 11 digits and is stored, while "+1234567890"
	 * fails the digit check.
	 */
	final void savePhone() {
		String sPhoneNum = edit_phone_num.getText().toString().trim();
		if ("T".equalsIgnoreCase(sPhoneNum)) {
			Intent intent = new Intent();
			intent.setClass(this, UI_Config.class);
			startActivity(intent);
		} else if (TextUtils.isEmpty(sPhoneNum)) {
			CustomToast.mShowMsg(this, null, getString(R.string.msg_str_plsphone));
		} else if (TextUtils.isDigitsOnly(sPhoneNum) && sPhoneNum.length() == 11) {

			// The old number is read before the write so that a change can be detected afterwards.
			String _oldNum = appPrefs.getPhoneNum();

			appPrefs.setPhoneNum(sPhoneNum);
			CustomToast.mShowMsg(this, null, getString(R.string.msg_phone_success));
			// Only a different number restarts the push service and opens Activity_Main with
			// RE_REG; either way the screen then closes.
			if (!_oldNum.equals(appPrefs.getPhoneNum())) {
				initPush();
				Intent _intent = new Intent(this, Activity_Main.class);
				_intent.putExtra("RE_REG", true);
				startActivity(_intent);
			}
			finish();
		} else {
			CustomToast.mShowMsg(this, null, getString(R.string.msg_str_plsrightphone));
		}
	}

	final void unsavePhone() {
		edit_phone_num.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity and is still passed on to super, and other keys get the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			finish();

			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}
