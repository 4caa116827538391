/*
 * Handles the camera's data callback from HK_SurfaceView and turns each still photo into an
 * on-screen preview and an OCR request. photodata decodes the bytes at the activity's configured
 * photo size and shows the result with the OK, retake and cancel buttons. It then re-encodes the
 * image as JPEG, passes it to mSubmitOcrInfo and, when a file path was given, also writes it to
 * that path. Video data is ignored.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.ByteArrayOutputStream;

import lib.pelderio.smartvideophone.pkg.camera.HK_CameraData;

public class UI_OCR_Photo$mCameraCallback implements HK_CameraData {
    final UI_OCR_Photo activity;

    public UI_OCR_Photo$mCameraCallback(UI_OCR_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void photodata(byte[] bimagedata, int iPhotoType) {
        if (bimagedata != null) {
            try {
                // Decoding and scaling both use m_iPhotoWidth and m_iPhotoHeight, which onCreate
                // sets from the Photopixel preference. For example, setting 1 yields an 800x600
                // bitmap.
                Bitmap bmpData = HK_BMP_Tool.mGetCompressBmp(bimagedata, this.activity.m_iPhotoWidth, this.activity.m_iPhotoHeight);
                Bitmap photoBMP = HK_BMP_Tool.mCreateZoomImage(bmpData, this.activity.m_iPhotoWidth, this.activity.m_iPhotoHeight);
                // API 16 and later take setBackground with the activity's resources; older
                // versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.activity.m_img_photo.setBackground(new BitmapDrawable(this.activity.getResources(), photoBMP));
                } else {
                    this.activity.m_img_photo.setBackgroundDrawable(new BitmapDrawable(photoBMP));
                }
                // 0 is View.VISIBLE. The retake button's listener hides these same four views
                // again.
                this.activity.m_img_photo.setVisibility(0);
                this.activity.m_btn_ok.setVisibility(0);
                this.activity.m_btn_retake.setVisibility(0);
                this.activity.m_btn_cancel.setVisibility(0);
                this.activity.m_img_photo.invalidate();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.reset();
                // JPEG at quality 70. The same buffer is both uploaded and written to disk, so
                // both copies hold identical bytes.
                photoBMP.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                this.activity.mSubmitOcrInfo(bos.toByteArray());
                // An empty or null path skips saving only; the upload has already been started
                // either way.
                if (!TextUtils.isEmpty(this.activity.m_strOcr_FilePath)) {
                    HK_File_util.getInstance().mStoreFile(this.activity.m_strOcr_FilePath, bos.toByteArray(), bos.size());
                }
            } catch (OutOfMemoryError e) {
                // On memory exhaustion, the failing step and every step after it are skipped, so
                // the photo may be neither submitted nor saved; only a log line records it.
                System.gc();
                HK_LOG.getInstance().mLogInfo("m_camera", "OutOfMemoryError:" + e.toString());
            } catch (NullPointerException e) {
                HK_LOG.getInstance().mLogInfo("m_camera", "NullPointerException:" + e.toString());
            }
        }
    }

    @Override
    public void videodata(byte[] bh264data, int vLength) {
    }
}
