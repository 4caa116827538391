/*
 * Reads the scan type, server address and device id from the starting intent and exposes them
 * through getters for RecognizeActivityHandler. The camera opens only once the preview surface
 * exists, either on resume or in surfaceCreated. Only after the camera opens is a handler built.
 * onPause stops the handler and closes the camera, and the next resume repeats the cycle.
 */
package com.pelderio.ocr.recognize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.client.android.camera.CameraManager;
import com.pelderio.ocr.R;
import com.pelderio.ocr.widgets.ScanView;

/**
 * OCR scan screen (started by OCR.recognize): a landscape camera preview under the ScanView frame.
 * RecognizeActivityHandler sends a frame every 700 ms to the OCR server (OCR_IP:OCR_Port) and
 * finishes with the first valid result of the selected type (OCR_Type).
 */
public class RecognizeActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * From OCR_Type, 0 when absent; it also sets the ScanView frame type.
     */
    private int mSelectType;
    private String mDeviceId;
    private String mIp;
    private int mPort;
    private CameraManager mCameraManager;
    private RecognizeActivityHandler mHandler;
    private ScanView mScanView;
    private SurfaceView mSurfaceView;
    /**
     * The surface can outlive a pause, so this flag lets onResume open the camera at once instead
     * of waiting for surfaceCreated.
     */
    private boolean mHasSurface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // DecodeHandler maps the frame rect to the preview with x along its width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_recognize);
        Intent intent = getIntent();
        mSelectType = intent.getIntExtra("OCR_Type", 0);
        mIp = intent.getStringExtra("OCR_IP");
        // Port defaults to 0 and IP to null when the extras are absent.
        mPort = intent.getIntExtra("OCR_Port", 0);
        mDeviceId = intent.getStringExtra("Device_Id");
        mSurfaceView = (SurfaceView) findViewById(R.id.ocr_preview);
        mScanView = (ScanView) findViewById(R.id.ocr_scan);
        mScanView.setScanType(mSelectType);
        // Created once; its driver is opened in initCamera and closed in every onPause.
        mCameraManager = new CameraManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHasSurface) {
            initCamera(mSurfaceView.getHolder());
        } else {
            mSurfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (mHandler != null) {
            // The handler is stopped and dropped before the driver closes; initCamera builds a new
            // one on the next resume.
            mHandler.quitSynchronously();
            mHandler = null;
        }
        mCameraManager.closeDriver();
        // The callback stays registered while the surface exists, so surfaceDestroyed can still
        // clear the flag.
        if (!mHasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            mCameraManager.openDriver(holder);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure a toast is shown, the screen finishes, and no handler is created.
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // ScanView gets the preview resolution so its frame can be mapped onto photo pixels.
        Point size = mCameraManager.getCameraResolution();
        mScanView.setPhotoWidth(size.x);
        mScanView.setPhotoHeight(size.y);
        // Once drawn, the frame is rebuilt for the real preview size; before that the first draw builds it.
        if (mScanView.getRect() != null) {
            mScanView.setRectType(mSelectType);
            mScanView.invalidate();
        }
        // Created last, after the camera is open and ScanView knows the preview size.
        mHandler = new RecognizeActivityHandler(this, mCameraManager);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if the callback fires again.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag cleared, the next onResume waits for surfaceCreated.
        mHasSurface = false;
    }

    public int getSelectType() {
        return mSelectType;
    }

    /**
     * The Device_Id extra, null when absent.
     */
    public String getDeviceId_2() {
        return mDeviceId;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * Null before the camera opens and after onPause.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public ScanView getScanView() {
        return mScanView;
    }
}
