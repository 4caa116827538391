/*
 * Settings screen for server addresses and ports, video frame counts, picture size, quality and
 * the debug-log switch. onCreate binds the views in init and then fills them in initPrefs from
 * SrvPrefs, AppPrefs and the VideoPara preferences file. The order matters because initPrefs
 * writes into views that init looks up. The save button and the first menu item both call
 * savePrefs, which writes the values back to the same three stores and applies the log flag at
 * once. The spinners only show a toast when a row is selected; their positions are stored when the
 * user saves.
 */
package com.pelderio.smartvideophone.dadi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

/**
 * 参数配置界面
 * */
public class UI_Config extends Activity {
	
		private EditText m_edt_ocr_port, m_edt_ocr_ip;
		
		private EditText m_txtIP, m_textIP2, m_txtPort, m_txt_service_IP, m_txt_service_Port, m_txt_soft_ip, m_txt_soft_port;
		private Button m_btnSavePara;
		/**
		 * Labels for the two spinners; the stored pixel and quality values are indices into these
		 * arrays.
		 */
		private String[] m_pixel;
		private String[] m_quality;
		private Spinner m_Spinner;
		private Spinner m_SpinQuality;
		private EditText m_EditFrameNum;
		private EditText m_EditFrameNum_H;
		private CheckBox m_chkLog;
		private TextView m_RegNum;
		private SrvPrefs srvPrefs = null;
		private AppPrefs appPrefs = null;

		private void init() {
			
			m_edt_ocr_port = (EditText) findViewById(R.id.ocr_port);
			m_edt_ocr_ip = (EditText) findViewById(R.id.ocr_ip);

			m_txtIP = (EditText) findViewById(R.id.serverIP);
			m_textIP2 = (EditText) findViewById(R.id.serverIP2);
			m_txtPort = (EditText) findViewById(R.id.port);
			m_txt_service_IP = (EditText) findViewById(R.id.service_serverIP);
			m_txt_service_Port = (EditText) findViewById(R.id.service_port);
			m_txt_soft_ip = (EditText) findViewById(R.id.soft_serverIP);
			m_txt_soft_port = (EditText) findViewById(R.id.soft_port);
			m_EditFrameNum = (EditText) findViewById(R.id.viedoframenum);
			m_EditFrameNum_H = (EditText) findViewById(R.id.viedoframenum_h);
			m_Spinner = (Spinner) findViewById(R.id.mPictureSize);
			m_SpinQuality = (Spinner) findViewById(R.id.myQulity);
			m_chkLog = (CheckBox) findViewById(R.id.record_log);
			m_btnSavePara = (Button) findViewById(R.id.btnSavePara);
			m_btnSavePara.setOnClickListener(new mSaveOnclickListener());
			m_RegNum = (TextView) findViewById(R.id.registrationNumber);
		}

		private void initPrefs() {
			srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
			appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());

			m_pixel = getResources().getStringArray(R.array.pixel);
			m_quality = getResources().getStringArray(R.array.quality);
			SharedPreferences paraPref = this.getSharedPreferences("VideoPara", MODE_PRIVATE);
			// Defaults used when nothing has been saved yet: 5 and 20 frames, size index 1 and
			// quality index 2.
			int framenum = paraPref.getInt("framenum", 5);
			int hframenum = paraPref.getInt("hframenum", 20);
			int pixel = paraPref.getInt("pixel", 1);
			int photopixel = paraPref.getInt("Photopixel", 0);
			int quality = paraPref.getInt("quality", 2);

			m_EditFrameNum.setText(String.valueOf(framenum));
			m_EditFrameNum_H.setText(String.valueOf(hframenum));
			m_txtIP.setText(srvPrefs.getRegIPCMCC());
			m_txtIP.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			m_textIP2.setText(srvPrefs.getRegIPCUCC());
			m_txtPort.setText(String.valueOf(srvPrefs.getRegPort()));
			m_txt_service_IP.setText(srvPrefs.getPushIp());
			m_txt_service_Port.setText(String.valueOf(srvPrefs.getPushPort()));
			m_txt_soft_ip.setText(srvPrefs.getUpdateIp());
			m_txt_soft_port.setText(String.valueOf(srvPrefs.getUpdatePort()));
			m_chkLog.setChecked(appPrefs.isDebug());

			m_edt_ocr_port.setText(String.valueOf(srvPrefs.getOcrPort()));
			m_edt_ocr_ip.setText(srvPrefs.getOcrIP());

			// Shows the IMEI, or the ANDROID_ID fallback when the device reports none.
			String imei = CMsgPacket.getInstance().mGetIMEI(getApplicationContext());
			m_RegNum.setText(getString(R.string.myreg_info, imei));
			m_Spinner.setPrompt(getString(R.string.myreg_size));
			m_SpinQuality.setPrompt(getString(R.string.myreg_qulity));
			InitList(pixel, photopixel, quality);
		}

		final void showLongToast(String str) {
			Toast.makeText(UI_Config.this, str, Toast.LENGTH_LONG).show();
		}

		public void InitList(int videopixel, int photopixel, int quality) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_pixel);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_Spinner.setAdapter(adapter);
			// Stored positions are used directly as list indices, so the defaults 1 and 2 select
			// the second and third entries.
			m_Spinner.setSelection(videopixel, true);
			m_Spinner.setOnItemSelectedListener(new mOnItemSelectedListener());
			ArrayAdapter<String> adapterq = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_quality);
			adapterq.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_SpinQuality.setAdapter(adapterq);
			m_SpinQuality.setSelection(quality, true);
			m_SpinQuality.setOnItemSelectedListener(new mQulityOnItemSelectListener());
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.uc_config);
			init();
			initPrefs();
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuItem saveMenu, exitMenu;
			// Item ids FIRST+1 (save) and FIRST+2 (exit) are matched in onOptionsItemSelected.
			saveMenu = menu.add(Menu.NONE, Menu.FIRST + 1, 1, getString(R.string.menu_example_saveconfig));
			saveMenu.setIcon(android.R.drawable.ic_menu_save);
			exitMenu = menu.add(Menu.NONE, Menu.FIRST + 2, 2, getString(R.string.exit));
			exitMenu.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case Menu.FIRST + 1:
				savePrefs();
				break;
			case Menu.FIRST + 2:
				finish();
				break;
			}
			return super.onOptionsItemSelected(item);
		}

		public void savePrefs() {
			// Only the frame count is checked for emptiness. All numeric fields are parsed before
			// anything is written, and empty or non-digit text aborts the save with a toast.
			if (m_EditFrameNum.getText().toString().length() == 0) {
				showLongToast(getString(R.string.frameNumNotNull));
			} else {
				int regPort, pushPort, updatePort, framenum, hframenum, ocrPort;
				try {
					regPort = Integer.parseInt(m_txtPort.getText().toString().trim());
					pushPort = Integer.parseInt(m_txt_service_Port.getText().toString().trim());
					updatePort = Integer.parseInt(m_txt_soft_port.getText().toString().trim());
					// The frame counts are not trimmed, unlike the ports, so a stray space makes
					// parsing fail and aborts the save.
					framenum = Integer.parseInt(m_EditFrameNum.getText().toString());
					hframenum = Integer.parseInt(m_EditFrameNum_H.getText().toString());
					ocrPort = Integer.parseInt(m_edt_ocr_port.getText().toString().trim());
				} catch (NumberFormatException e) {
					showLongToast("端口和视频帧率只能填写数字");
					return;
				}
				// Video settings go to VideoPara, the same file initPrefs reads; server values go
				// to SrvPrefs.
				SharedPreferences paraPref = this.getSharedPreferences("VideoPara", Activity.MODE_PRIVATE);
				Editor editor = paraPref.edit();

				// Addresses are stored trimmed, with no check of their format.
				srvPrefs.setRegIPCMCC(m_txtIP.getText().toString().trim());
				srvPrefs.setRegIPCUCC(m_textIP2.getText().toString().trim());
				srvPrefs.setRegPort(regPort);
				srvPrefs.setPushIp(m_txt_service_IP.getText().toString().trim());
				srvPrefs.setPushPort(pushPort);
				srvPrefs.setUpdateIp(m_txt_soft_ip.getText().toString().trim());
				srvPrefs.setUpdatePort(updatePort);

				// Each put is committed at once. Spinner positions are stored as indices, matching
				// how initPrefs restores them.
				editor.putInt("framenum", framenum).commit();
				editor.putInt("hframenum", hframenum).commit();
				editor.putInt("pixel", m_Spinner.getSelectedItemPosition()).commit();
				editor.putInt("quality", m_SpinQuality.getSelectedItemPosition()).commit();

				appPrefs.setDebug(m_chkLog.isChecked());
				
				srvPrefs.setOcrPort(ocrPort);
				srvPrefs.setOcrIP(m_edt_ocr_ip.getText().toString().trim());

				// Besides being stored, the log flag is passed to HK_LOG right away, so it takes
				// effect in the running logger.
				HK_LOG.getInstance().mSetLogFlag(m_chkLog.isChecked());
				showLongToast(getString(R.string.saveSucess));
			}
		}

		/**
		 * Shows the chosen quality in a toast, with one message for the first entry and another
		 * for the rest; nothing is stored until save.
		 */
		public class mQulityOnItemSelectListener implements OnItemSelectedListener {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String menustr = arg0.getItemAtPosition(arg2).toString();
				if (arg2 == 0) {
					showLongToast(getString(R.string.myreg_first, menustr));
				} else {
					showLongToast(getString(R.string.myreg_second, menustr));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}

		/**
		 * Same pattern for picture size: position 0 shows the video-size message, and any other
		 * position shows the photo-size message.
		 */
		public class mOnItemSelectedListener implements OnItemSelectedListener {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String menustr = arg0.getItemAtPosition(arg2).toString();
				if (arg2 == 0) {
					showLongToast(getString(R.string.videosize, menustr));
				} else {
					showLongToast(getString(R.string.photosize, menustr));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}

		/**
		 * The save button does the same as the save menu item.
		 */
		private class mSaveOnclickListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				savePrefs();
			}
		}
	
}
