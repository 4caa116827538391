// Stand-in for the zxing Android app's CameraManager (not published as a library): a small manager
// over android.hardware.Camera with the members the OCR scan uses.
package com.google.zxing.client.android.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private Camera mCamera;
    private final Point mResolution = new Point();
    private boolean mPreviewing;

    /** Opens the back camera on the holder with the preview size nearest 1280x960 (ScanView's photo size). */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera != null) return;
        Camera camera = Camera.open();
        if (camera == null) throw new IOException("no back camera");
        Camera.Parameters p = camera.getParameters();
        Camera.Size best = p.getPreviewSize();
        for (Camera.Size s : p.getSupportedPreviewSizes()) {
            if (Math.abs(s.width * s.height - 1280 * 960) < Math.abs(best.width * best.height - 1280 * 960)) best = s;
        }
        p.setPreviewSize(best.width, best.height);
        camera.setParameters(p);
        mResolution.set(best.width, best.height);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    /** Preview frame size: x = width, y = height. */
    public Point getCameraResolution() {
        return mResolution;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /** Sends the next preview frame to handler as message what: arg1 width, arg2 height, obj the NV21 bytes. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing) {
            final int w = mResolution.x, h = mResolution.y;
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null) handler.obtainMessage(what, w, h, data).sendToTarget();
                }
            });
        }
    }
}
