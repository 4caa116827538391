/*
 * Full-screen camera screen that takes a photo and hands its file path back through BitmapUtil's
 * shared list. onCreate reads the output path from the intent and calls InitUI, which wires the
 * camera surface, buttons, GPS and resolution. The shutter starts a capture, the camera callback
 * writes the JPEG and shows a preview, and OK, retake or cancel decide its fate. The accelerometer
 * runs between onResume and onPause, GPS runs from InitUI until onDestroy, and Back asks before
 * leaving.
 */
package com.pelderio.smartvideophone.dadi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;

import lib.pelderio.smartvideophone.pkg.camera.HK_FocusImageView;
import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;
import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

public class UI_TakePhoto extends Activity {
	/**
	 * Read by the camera callback and overwritten in InitUI from the preferences.
	 */
	boolean m_bSendGPSFlag = true;
	/**
	 * Target photo size, replaced by GetPara from the Photopixel setting.
	 */
	int m_iPhotoWidth = 1280;
	int m_iPhotoHeight = 720;
	ImageButton m_btnFlash;
	/**
	 * Output file path; the callback writes to it and the OK listener records it.
	 */
	String strImgPath;

	/**
	 * Null until onCreate, which must set it before InitUI reads isGpsOpen.
	 */
	AppPrefs appPrefs = null;

	/**
	 * Maps the stored Photopixel index to a size: 0 gives 1280x720, 1 gives 800x600, 2 gives
	 * 640x480, and any other value falls back to 1280x720.
	 */
	private void GetPara() {
		int pos;
		pos = HK_SP_Base_Util.getinstance(getApplicationContext())
				.mGetIntValue("Photopixel", 0);

		switch (pos) {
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

	private TextView m_txt_photo_tip;
	private ImageView m_img_photo_normal_tip, m_img_photo_failed_tip;
	private MediaPlayer m_photo_media;
	private ImageButton m_btnPhoto;
	private ImageButton m_btnHome;

	private HK_FocusImageView focus_img;
	/**
	 * Looks up the views and attaches the listeners; the camera callback and preview listeners use
	 * the fields set here, so this runs from onCreate before any capture.
	 */
	private void InitUI() {

		m_txt_photo_tip = (TextView) findViewById(R.id.txt_photo_tip);
		m_img_photo_normal_tip = (ImageView) findViewById(R.id.img_photo_normal_tip);
		m_img_photo_failed_tip = (ImageView) findViewById(R.id.img_photo_failed_tip);
		m_btnPhoto = (ImageButton) findViewById(R.id.bth_photograph); 
		m_btnHome = (ImageButton) findViewById(R.id.bth_home); 

		m_btnFlash = (ImageButton) findViewById(R.id.btn_Flash); 
		hk_surface = (HK_SurfaceView) findViewById(R.id.hk_surface);
		focus_img = (HK_FocusImageView) findViewById(R.id.focus_img);
		focus_img.setFocusImg(R.anim.pic_focus, R.anim.pic_focusing, R.anim.pic_focusfailed);
		hk_surface.mSetFocusImg(focus_img);

		hk_surface.mSetDataCallback(new UI_TakePhoto$mCameraCallback(this));
		hk_surface.mSetMaxVideoSize();

		m_btnPhoto.setOnClickListener(new UI_TakePhoto$mTakePhotoClickListener(this));
		m_btnFlash.setOnClickListener(new UI_TakePhoto$mLightClickListener(this));
		m_btnHome.setOnClickListener(new UI_TakePhoto$1(this));

		m_bSendGPSFlag = appPrefs.isGpsOpen();
		HK_NetGPS.getInstance(getApplicationContext()).mInitGps();

		m_img_photo = (ImageView) findViewById(R.id.img_photo);
		m_btn_ok = (Button) findViewById(R.id.btn_ok);
		m_btn_retake = (Button) findViewById(R.id.btn_retake);
		m_btn_cancel = (Button) findViewById(R.id.btn_cancel);
		m_btn_cancel.setOnClickListener(new UI_TakePhoto$2(this));
		m_btn_ok.setOnClickListener(new UI_TakePhoto$mOKClickListener(this));
		m_btn_retake.setOnClickListener(new UI_TakePhoto$3(this));

		GetPara();
	}
	/**
	 * Shown from onBackPressed; the positive button finishes the activity, while the negative one
	 * only closes the dialog.
	 */
	public void ExitVideo() {
		HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(this);
		builder.setMessage("是否确认退出？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new UI_TakePhoto$4(this));
		builder.setNegativeButton("取消", new UI_TakePhoto$5(this));
		builder.create().show();
	}
	/**
	 * Clearing the animations before hiding stops any blinking that is still running.
	 */
	public void mHidePhotoFailedTip() {
		m_img_photo_normal_tip.clearAnimation();
		m_img_photo_failed_tip.clearAnimation();
		m_txt_photo_tip.setVisibility(View.GONE);
		m_img_photo_normal_tip.setVisibility(View.GONE);
		m_img_photo_failed_tip.setVisibility(View.GONE);
	}

	public void mShowMsg(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The normal tip fades out while the failed tip fades in, each over 1000 ms run 6 times
	 * (repeat count 5), so about 6 seconds pass before the listener hides everything.
	 */
	public void mShowPhotoFailedTip() {
		m_txt_photo_tip.setVisibility(View.VISIBLE);
		m_img_photo_normal_tip.setVisibility(View.VISIBLE);
		m_img_photo_failed_tip.setVisibility(View.VISIBLE);
		m_img_photo_normal_tip.clearAnimation();
		m_img_photo_failed_tip.clearAnimation();

		AlphaAnimation disappearAnimation = new AlphaAnimation(1, 0);
		disappearAnimation.setDuration(1000);
		disappearAnimation.setRepeatCount(5);
		disappearAnimation.setRepeatMode(Animation.RESTART);

		AlphaAnimation appearAnimation = new AlphaAnimation(0, 1);
		appearAnimation.setDuration(1000);
		appearAnimation.setRepeatCount(5);
		appearAnimation.setRepeatMode(Animation.RESTART);

		// hides the tip again once the blinking has finished
		appearAnimation.setAnimationListener(new UI_TakePhoto$6(this));

		mStartPhotoMudeia();

		m_img_photo_normal_tip.startAnimation(disappearAnimation);
		m_img_photo_failed_tip.startAnimation(appearAnimation);

	}

	/**
	 * Stopping first releases any earlier player, so each call plays from a fresh MediaPlayer; if
	 * create returns null, the NullPointerException from start is caught and logged.
	 */
	public void mStartPhotoMudeia() {
		mStopPhotoMedia();
		if (null == m_photo_media) {
			HK_LOG.getInstance().mLogInfo("UI_Video", "mStartPhotoMudeia");
			m_photo_media = MediaPlayer.create(this, R.raw.warning);
			try {
				m_photo_media.start();
			} catch (IllegalStateException e) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStartPhotoMudeia:" + e.toString());
			} catch (NullPointerException e) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStartPhotoMudeia:" + e.toString());
			}
		}

	}

	/**
	 * Stop and release sit in separate try blocks, so a failed stop still releases; clearing the
	 * field makes the next start build a new player.
	 */
	public void mStopPhotoMedia() {
		if (null != m_photo_media) {
			try {
				HK_LOG.getInstance().mLogInfo("UI_Video", "mStopPhotoMedia");
				m_photo_media.stop();
			} catch (IllegalStateException e) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStopPhotoMedia:" + e.toString());
			} catch (NullPointerException e) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStopPhotoMedia:" + e.toString());
			}
			try {
				m_photo_media.release();
			} catch (NullPointerException e) {
				HK_LOG.getInstance().mLogInfo("UI_Video",
						"mStopPhotoMedia:" + e.toString());
			}
			m_photo_media = null;

		}

	}
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ExitVideo();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_take_photo);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		appPrefs = SharedPrefsFactory
				.getAppPrefs(getApplicationContext());

		Intent iget = getIntent();

		// This is null when the launching intent carries no EXTRA_OUTPUT.
		strImgPath = iget.getStringExtra(MediaStore.EXTRA_OUTPUT);

		InitUI();
	}

	/**
	 * Camera view assigned in InitUI and used by the shutter and flash listeners.
	 */
	HK_SurfaceView hk_surface;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the GPS started in InitUI and frees the warning sound player.
		HK_NetGPS.getInstance(getApplicationContext()).mStopGPS();
		mStopPhotoMedia();
		HK_LOG.getInstance().mLogInfo("UI_TakePhoto", "onDestroy");
	}

	/**
	 * Package-private so the listeners and camera callback can show and hide them.
	 */
	ImageView m_img_photo;
	Button m_btn_ok, m_btn_retake,m_btn_cancel;

	@Override
	protected void onPause() {
		// Accelerometer listening is limited to the foreground: it stops here and starts again in
		// onResume.
		HK_Accelerometer.getInstance().mStop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		HK_Accelerometer.getInstance().mInit(getApplicationContext());
		super.onResume();
	}

}
