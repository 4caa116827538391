/*
 * Screen where the user edits the stored phone number. The saved number is shown when the screen
 * is created. Save accepts only exactly 11 digits and writes them to AppPrefs; when the number
 * differs from the previous value, it also starts the push service and reopens UI_Home with the
 * RE_REG flag. Typing T instead opens the configuration screen.
 */
package com.pelderio.smartvideophone.dadi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.activity.UI_Home;
import com.pelderio.smartvideophone.dadi.widget.CustomToast;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageService;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;

public class PhoneSetActivity extends Activity implements OnClickListener {
	private static final String TAG = "PhoneSetActivity";
	
	private EditText edit_phone;
	private Button btn_save,btn_back;
	private boolean isSelf;
	private AppPrefs appPrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_phone_set);
		// Must run before init, which copies the stored number into the edit field.
		appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());
		init();
	}

	private void init() {
		TextView info = (TextView) findViewById(R.id.title_tv);
		btn_back=(Button) findViewById(R.id.back_btn);
		edit_phone = (EditText) findViewById(R.id.edt_phoneNumber);
		btn_save = (Button) findViewById(R.id.btn_fileSave);

		info.setText(getString(R.string.phoneSet_title));
		edit_phone.setText(appPrefs.getPhoneNum());
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}
	
	/** 初始化推送服务 */
	private void initPush() {
		/** 启动推送服务 */
		Intent intent = new Intent(PhoneSetActivity.this,HK_PushMessageService.class);
		startService(intent);
	}
	
	private void savePhone(){
		String phone = edit_phone.getText().toString().trim();
		// T in either case opens UI_Config and saves nothing.
		if ("T".equalsIgnoreCase(phone)) {
			Intent intent = new Intent();
			intent.setClass(PhoneSetActivity.this, UI_Config.class);
			startActivity(intent);
		} else {
			if (TextUtils.isEmpty(phone)) {
				CustomToast.mShowMsg(PhoneSetActivity.this, null,getString(R.string.phoneSet_notNll));
			} else {
				// The trimmed text must be all digits and exactly 11 long; ten digits, or a
				// leading plus sign, shows the error toast instead.
				if (TextUtils.isDigitsOnly(phone)&&phone.length()==11) {
					String old_phone = appPrefs.getPhoneNum();
					appPrefs.setPhoneNum(phone);
					CustomToast.mShowMsg(PhoneSetActivity.this,null,getString(R.string.phoneSet_save));
					// The check runs after the write, so re-registration happens only when the
					// number actually changed; saving the same number just closes the screen.
					if(!old_phone.equals(appPrefs.getPhoneNum())){
						initPush();
						Intent intent = new Intent(this,UI_Home.class);
						intent.putExtra("RE_REG", true);
						startActivity(intent);
					}
					finish();
				} else {
					CustomToast.mShowMsg(PhoneSetActivity.this, null,getString(R.string.phoneSet_error));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_fileSave:
			savePhone();
			break;
		}
	}
}
