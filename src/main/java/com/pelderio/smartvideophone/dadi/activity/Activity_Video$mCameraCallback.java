/*
 * Receives camera output for the video screen. photodata turns a captured frame into a stamped
 * JPEG. It checks accelerometer support and starts a GPS upload when a location is known. It then
 * compresses and scales the frame and combines it through createBitmap1 with a 60x60 logo, the
 * address text and the user name. Finally it recycles the intermediate bitmaps and hands the JPEG
 * bytes to an upload thread. videodata prefixes each encoded frame with a header and passes it to
 * hk_uploadVideo.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone05.threads.Web_Photo_GPSThread;
import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lib.pelderio.smartvideophone.pkg.camera.HK_CameraData;
import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

/**
 * 相机数据回调
 */
public class Activity_Video$mCameraCallback implements HK_CameraData {
    final Activity_Video activity;
    /**
     * This buffer is reused for every video packet. It is reset before and after each frame, so it
     * holds at most one frame.
     */
    private ByteArrayOutputStream pkg = new ByteArrayOutputStream();

    public Activity_Video$mCameraCallback(Activity_Video video) {
        this.activity = video;
    }

    @Override // lib.pelderio.smartvideophone.pkg.camera.HK_CameraData
    public void photodata(byte[] bArr, int i) {
        Bitmap decodeResource;
        Bitmap mGetCompressBmp;
        Bitmap mCreateZoomImage;
        Bitmap createBitmap1;
        if (bArr != null) {
            try {
                // Without accelerometer support the failed tip is shown. Processing continues only
                // when m_bUserPhotoFlag is set.
                if (!HK_Accelerometer.getInstance().mIsSupport()) {
                    this.activity.mShowPhotoFailedTip();
                    if (!this.activity.m_bUserPhotoFlag) {
                        return;
                    }
                }
                decodeResource = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.logo);
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeResource, 60, 60, true);
                String mGetBDLocation = HK_NetGPS.getInstance(this.activity.getApplicationContext()).mGetBDLocation();
                if (!TextUtils.isEmpty(mGetBDLocation)) {
                    // The location is a comma-separated string. Its first two fields go to
                    // Web_Photo_GPSThread together with str_anjian.
                    String[] split = mGetBDLocation.split(",");
                    String webIp = this.activity.srvPrefs.getWebIp();
                    int webPort = this.activity.srvPrefs.getWebPort();
                    // The upload URL comes from the upload_photo_gps string resource, filled in
                    // with the configured web IP and port.
                    String string = this.activity.getString(R.string.upload_photo_gps, new Object[]{webIp, Integer.valueOf(webPort)});
                    HK_LOG.getInstance().mLogInfo("m_camera", "url:" + string);
                    new Thread(new Web_Photo_GPSThread(string, this.activity.str_anjian, split[0], split[1])).start();
                }
                String m_addr = HK_NetGPS.getInstance(this.activity.getApplicationContext()).getM_addr();
                // A fixed placeholder replaces the address when none is known or when
                // m_bSendGPSFlag is off, so the stamp text is not empty.
                if (TextUtils.isEmpty(m_addr) || !this.activity.m_bSendGPSFlag) {
                    m_addr = "未获取到地理位置";
                }
                // The frame is decoded and compressed to m_iPhotoWidth by m_iPhotoHeight, then
                // zoomed to the same size. The zoomed bitmap is what createBitmap1 stamps.
                mGetCompressBmp = HK_BMP_Tool.mGetCompressBmp(bArr, this.activity.m_iPhotoWidth, this.activity.m_iPhotoHeight);
                mCreateZoomImage = HK_BMP_Tool.mCreateZoomImage(mGetCompressBmp, this.activity.m_iPhotoWidth, this.activity.m_iPhotoHeight);
                createBitmap1 = HK_BMP_Tool.createBitmap1(mCreateZoomImage, createScaledBitmap, m_addr, this.activity.m_username);
                // The intermediates are recycled only after createBitmap1 has produced the final
                // image. That final bitmap is kept because it is compressed below.
                if (decodeResource != null && !decodeResource.isRecycled()) {
                    decodeResource.recycle();
                }
                if (mCreateZoomImage != null && !mCreateZoomImage.isRecycled()) {
                    mCreateZoomImage.recycle();
                }
                if (mGetCompressBmp != null && !mGetCompressBmp.isRecycled()) {
                    mGetCompressBmp.recycle();
                }
                if (createScaledBitmap != null && !createScaledBitmap.isRecycled()) {
                    createScaledBitmap.recycle();
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 80. The bytes go to a new
                // Activity_Video$mUploadPhotoThread, so the upload does not run on the calling
                // thread.
                createBitmap1.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                new Thread(new Activity_Video$mUploadPhotoThread(this.activity, byteArrayOutputStream.toByteArray())).start();
                this.activity.mShowMsg("拍照成功");
                System.gc();
            } catch (OutOfMemoryError e) {
                this.activity.mShowMsg("拍照失败");
                System.gc();
                HK_LOG.getInstance().mLogInfo("m_camera", "OutOfMemoryError:" + e.toString());
                return;
            } catch (NullPointerException e2) {
                this.activity.mShowMsg("拍照失败");
                System.gc();
                HK_LOG.getInstance().mLogInfo("m_camera", "NullPointerException:" + e2.toString());
                return;
            }
        } else {
            // A null frame is reported as a failed photo.
            System.gc();
            this.activity.mShowMsg("拍照失败");
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.camera.HK_CameraData
    public void videodata(byte[] bArr, int i) {
        try {
            // Packet layout: the ASCII bytes of "Mtime", then the byte form of the current time in
            // milliseconds cast to int (its low 32 bits), then the first i bytes of bArr.
            this.pkg.reset();
            this.pkg.write("Mtime".getBytes());
            this.pkg.write(HK_Tool.getInstance().mIntToByte((int) System.currentTimeMillis()));
            this.pkg.write(bArr, 0, i);
            this.activity.hk_uploadVideo.mWriteVideoData(this.pkg.toByteArray());
            HK_LOG.getInstance().mLogInfo("videodata", i + ":");
            this.pkg.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
