/*
 * A FrameLayout that inflates a preview surface and a progress bar, opens the camera when the
 * surface appears and frees it through stop() when the surface goes. record() unlocks the camera,
 * gives it to a MediaRecorder and starts a one-second tick on the UI thread that moves the
 * progress bar. Reaching the time limit, a failure inside record and loss of the surface all call
 * stop(), which releases the recorder and then the camera.
 */
package com.pelderio.smartvideophone.dadi.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone05.utils.HK_File_util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Camera preview that records a short mp4 (camera + microphone) into the Video folder. Recording
 * stops by itself after m_iMaxTime seconds and then calls its MovieRecorderView$OnRecordFinishListener.
 */
public class MovieRecorderView extends FrameLayout implements SurfaceHolder.Callback {
	private SurfaceHolder mSurfaceHolder;
	private ProgressBar mProgressBar;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private MovieRecorderView$OnRecordFinishListener mOnRecordFinishListener;
	/**
	 * Seconds per recording; the constructor also uses it as the progress bar's maximum, so with
	 * 10 the bar moves one step per second.
	 */
	private int m_iMaxTime = 10;
	private int mTimeCount = 0;
	private File mRecordFile;

	/** Counts recorded seconds on the UI thread; at m_iMaxTime it stops and reports. */
	private final Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			mTimeCount++;
			mProgressBar.setProgress(mTimeCount);
			if (mTimeCount < m_iMaxTime) {
				// Reschedules itself each second while under the limit; with 10 the tenth tick,
				// about ten seconds after start, stops the recording.
				postDelayed(this, 1000);
				return;
			}
			// stop runs before the listener, so the file is closed and the camera freed by the
			// time onRecordFinish reads getmRecordFile.
			stop();
			if (mOnRecordFinishListener != null) {
				mOnRecordFinishListener.onRecordFinish();
			}
		}
	};

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setMax(m_iMaxTime);
		mSurfaceHolder = ((SurfaceView) findViewById(R.id.surfaceview)).getHolder();
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mInitCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	private void mInitCamera() {
		try {
			mCamera = Camera.open();
			// Turns the preview 90° for portrait display; setOrientationHint(90) in record marks
			// the saved video the same way.
			mCamera.setDisplayOrientation(90);
			Camera.Parameters params = mCamera.getParameters();
			// Continuous-video focus is applied only when the camera lists it as supported;
			// otherwise its default focus mode stays.
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				mCamera.setParameters(params);
			}
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as the camera being held by another app, frees what was opened and
			// leaves mCamera null.
			mFreeCamera();
		}
	}

	private void mFreeCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			// lock takes the camera back from MediaRecorder, which record gave it through unlock,
			// before it is released.
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Starts recording into a new Video/yyyyMMddHHmmss.mp4 and restarts the second count.
	 */
	public void record(MovieRecorderView$OnRecordFinishListener listener) {
		mOnRecordFinishListener = listener;
		mTimeCount = 0;
		mProgressBar.setProgress(0);
		try {
			// The file name is the start time to the second.
			mRecordFile = new File(HK_File_util.getInstance().mGetFileFolder("Video")
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4");
			if (mCamera == null) {
				mInitCamera();
			}
			// unlock must come before setCamera so MediaRecorder can take the camera; if
			// mInitCamera failed, mCamera is still null and the resulting exception ends in stop.
			mCamera.unlock();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setCamera(mCamera);
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			// MediaRecorder wants the sources set before the output format, then size, bit rate,
			// encoders and output file, with prepare and start last; a different order throws and
			// ends in stop.
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoSize(640, 480);
			// 1024 × 1024 = 1,048,576 bits per second, about 1 Mbit/s for the 640×480 video.
			mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
			mMediaRecorder.setOrientationHint(90);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// The first tick comes one second after start, so the bar shows 1 after one recorded
			// second.
			postDelayed(mTimeRunnable, 1000);
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	/**
	 * Ends any recording and frees the recorder and the camera; safe to call again. The recorded
	 * file stays available through getmRecordFile().
	 */
	public void stop() {
		// Removing the pending tick first stops it from calling stop again or reporting a finish
		// after a manual stop.
		removeCallbacks(mTimeRunnable);
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// stop() right after start() leaves no valid data and throws
				e.printStackTrace();
			}
			// release runs even when stop threw, so the recorder is let go on every path through
			// here.
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		// The camera is freed on every stop, so the next record reopens it through mInitCamera.
		mFreeCamera();
	}

	/**
	 * Seconds ticked in the current or most recent recording; record resets it to 0.
	 */
	public int getTimeCount() {
		return mTimeCount;
	}

	public File getmRecordFile() {
		return mRecordFile;
	}
}
