/*
 * Drives AudioManager through one press. DOWN prepares recording. MOVE toggles cancel mode when
 * the finger leaves the button's sides or goes 50 dp past its top or bottom. UP or CANCEL either
 * discards the file or releases it and hands length and path to the listener. isRecording, set
 * only in wellPrepared, gates everything after DOWN.
 */
package com.example.chattest.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chattest.R;
import com.example.chattest.utils.DensityUtil;
import com.example.chattest.utils.FileUtils;

/**
 * Hold to record a voice note through AudioManager; release to send, slide away to cancel.
 */
public class AudioRecorderButton extends Button implements AudioManager.AudioStateListener {
	/**
	 * Recordings shorter than this are discarded with a "too short" dialog.
	 */
	private static final float MIN_SECONDS = 1f;
	private boolean isRecording;
	/**
	 * Holds the last in/out state so setState runs only when the finger crosses the boundary, not
	 * on every MOVE.
	 */
	private boolean isWantToCancel;
	/**
	 * Set in wellPrepared, so the length counts from the prepared moment rather than from the
	 * press.
	 */
	private long mStartTime;
	private final AudioManager mAudioManager;
	private Dialog mDialog;
	private AudioFinishRecorderListener mListener;

	public interface AudioFinishRecorderListener {
		void onFinish(float seconds, String filePath);
	}

	public AudioRecorderButton(Context context) {
		super(context);
		// Recordings go under "Audio" in the chat folder, which getPicDirAdd creates when missing.
		mAudioManager = AudioManager.getInstance(FileUtils.getPicDirAdd() + "Audio");
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	@Override
	public void wellPrepared() {
		isRecording = true;
		mStartTime = System.currentTimeMillis();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isWantToCancel = false;
			// Registered on every press so this button receives wellPrepared from the shared
			// AudioManager.
			mAudioManager.setOnAudioStateListener(this);
			mAudioManager.prepareAudio();
			// The dialog opens on DOWN only if wellPrepared has run by the time prepareAudio
			// returns.
			if (isRecording) {
				setState(R.string.str_recorder_recording, R.drawable.recorder, R.string.str_dialog_recording);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int d = DensityUtil.dip2px(getContext(), 50);
			// At density 2, d is 100 px: y of -120 counts as out and -80 still in. Horizontally
			// there is no margin.
			boolean out = event.getX() < 0 || event.getX() > getWidth() || event.getY() < -d || event.getY() > getHeight() + d;
			if (isRecording && out != isWantToCancel) {
				isWantToCancel = out;
				setState(out ? R.string.str_recorder_want_cancel : R.string.str_recorder_recording,
						out ? R.drawable.cancel : R.drawable.recorder,
						out ? R.string.str_recorder_want_cancel : R.string.str_dialog_recording);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a prepared recording, release does nothing beyond the default handling
			// below.
			if (!isRecording) {
				break;
			}
			isRecording = false;
			// For example, 850 ms gives 0.85 s, which is under MIN_SECONDS and is rejected as too
			// short.
			float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
			setText(R.string.str_recorder_normal);
			// A system CANCEL is treated like sliding off: the recording is dropped.
			if (isWantToCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mAudioManager.cancel();
				mDialog.dismiss();
			} else if (seconds < MIN_SECONDS) {
				mAudioManager.cancel();
				setState(R.string.str_recorder_normal, R.drawable.voice_to_short, R.string.str_too_short);
				// Keeps the too-short message visible for one second before closing.
				postDelayed(() -> mDialog.dismiss(), 1000);
			} else {
				// The path is read before release.
				String path = mAudioManager.getCurrentFilePath();
				mAudioManager.release();
				mDialog.dismiss();
				if (mListener != null) {
					mListener.onFinish(seconds, path);
				}
			}
			break;
		}
		// super keeps the normal pressed-state handling. Returning true keeps MOVE and UP events
		// coming to this view.
		super.onTouchEvent(event);
		return true;
	}

	/** Button text, and the dialog's icon and label. */
	private void setState(int text, int icon, int label) {
		setText(text);
		// Created once on first use and reused for every later press.
		if (mDialog == null) {
			mDialog = new Dialog(getContext(), R.style.Theme_AudioDialog);
			mDialog.setContentView(R.layout.dialog_recorder);
		}
		((ImageView) mDialog.findViewById(R.id.id_recorder_dialog_icon)).setImageResource(icon);
		((TextView) mDialog.findViewById(R.id.id_recorder_dialog_label)).setText(label);
		mDialog.show();
	}
}
