/*
 * Runs on the decode thread's looper and turns either a camera preview frame or a picked image
 * into JPEG bytes. It then starts an upload thread that sends those bytes with a command header
 * chosen by the activity's selected document type. Preview frames are cropped to the area under
 * the on-screen scan frame, while picked images are sent whole. A quit message stops all further
 * handling and ends the looper.
 */
package com.pelderio.ocr.recognize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.pelderio.ocr.OCRType;
import com.pelderio.ocr.R;
import com.pelderio.ocr.widgets.ScanView;
import com.pelderio.smartvideophone05.threads.HK_UploadPhotoOcrThread;
import com.pelderio.smartvideophone05.utils.HK_OCR_Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();
    private final RecognizeActivity activity;
    /**
     * Cleared by ocr_quit, after which any message still queued is dropped.
     */
    private boolean running = true;

    DecodeHandler(RecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!running) {
            return;
        }
        int messageId = message.what;
        if (messageId == R.id.ocr_decode) {
            // arg1 and arg2 carry the preview width and height, and obj holds the raw NV21 frame
            // bytes.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (messageId == R.id.ocr_decode_file) {
            Uri mImageCaptureUri = (Uri) message.obj;
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), mImageCaptureUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // The image is re-encoded at full quality, and a width and height of -1 tell
                // decode not to crop it.
                decode(stream.toByteArray(), -1, -1);
            } catch (IOException | NullPointerException | OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else if (messageId == R.id.ocr_quit) {
            running = false;
            // Quitting this looper lets DecodeThread.run return, which ends the decode thread.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    /**
     * Only when width and height are both -1 is the data treated as an encoded file. Otherwise the
     * frame is cropped, and if cropping throws, newData stays null and nothing is sent.
     */
    private void decode(byte[] data, int width, int height) {

        if (activity == null) {
            return;
        }

        int type = activity.getSelectType();//0银行卡1身份证2车辆行驶证3驾驶证4车牌号

        byte[] newData;
        if (width == -1 && height == -1) { //本地图片
            newData = data;
        } else { //扫描图片
            newData = null;
            try {
                newData = clippingImg(data, width, height);
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        }

        if (newData != null) {

            String phoneNumber = activity.getDeviceId_2();
            final String ip = activity.getIp();
            final int port = activity.getPort();

            // A 20480-byte image from device 123 gives the header text admin#123#null#20480#1#.
            String mHead = String.format(Locale.CHINA, "admin#%s#null#%d#1#", phoneNumber, newData.length);

            Log.i(TAG, mHead);
            byte[] head = initHead(type, mHead);
            // A new thread is started for every frame that reaches here, and it is given the
            // activity's handler.
            new Thread(new HK_UploadPhotoOcrThread(ip, port, newData, head, activity.getHandler(), type)).start();

        }

    }

    /**
     * 根据类型 组OCR命令头
     */
    private byte[] initHead(int type, String mHead) {
        byte[] head;
        switch (type) {
            case OCRType.TYPE_BANK_CARD:
                head = HK_OCR_Util.mUpOcrBankCard(mHead);//银行卡号
                break;
            case OCRType.TYPE_IDENTITY_CARD:
                head = HK_OCR_Util.mUpOcrIDCard(mHead);//身份证结果
                break;
            case OCRType.TYPE_VEHICLE_LICENSE:
                head = HK_OCR_Util.mUpDriverIDCard(mHead);//车辆行驶证
                break;
            case OCRType.TYPE_DRIVING_LICENCE:
                head = HK_OCR_Util.mUpDriverIDCard2(mHead);//车辆驾驶证
                break;
            case OCRType.TYPE_PLATE_NUMBER:
                head = HK_OCR_Util.mUpOcrCarCard(mHead);//车牌号
                break;
            // Any type outside 0 to 4 falls back to the bank-card header.
            default:
                head = HK_OCR_Util.mUpOcrBankCard(mHead);//银行卡号
                break;
        }
        return head;
    }

    /**
     * 裁剪图片
     *
     * @param data   原图Data
     * @param width  预览图宽度
     * @param height 预览图高度
     * @return byte[]
     */
    private byte[] clippingImg(byte[] data, int width, int height) throws Exception {
        ScanView scanView = activity.getScanView();
        Rect frameRect = null;
        if (scanView != null) {
            //扫描框
            Rect rect = scanView.getRect();

            // yRate scales horizontal view coordinates to the frame width, and xRate scales
            // vertical ones to the frame height. For example, a 1280-wide frame on a 640-wide view
            // gives 2, so a left of 100 maps to 200.
            float yRate = width / (float) scanView.getWidth();
            float xRate = height / (float) scanView.getHeight();

            int mLeft = (int) (rect.left * yRate);
            int mRight = (int) (rect.right * yRate);
            int mTop = (int) (rect.top * xRate);
            int mBottom = (int) (rect.bottom * xRate);

            frameRect = new Rect(mLeft, mTop, mRight, mBottom);
        }

        // Without a scan view, the raw frame bytes are returned uncropped.
        byte[] newData = data;

        if (frameRect != null) {
            // The NV21 frame is first compressed to a full-size JPEG and decoded into a bitmap, so
            // that createBitmap can cut out the frame rectangle.
            YuvImage img = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream outImgStream = new ByteArrayOutputStream();
            img.compressToJpeg(new Rect(0, 0, width, height), 100, outImgStream);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeByteArray(outImgStream.toByteArray(), 0,
                    outImgStream.size(), newOpts);
            Bitmap frameBitmap = Bitmap
                    .createBitmap(bitmap, frameRect.left, frameRect.top, frameRect.width(),
                            frameRect.height());
            // The stream is reused for the cropped JPEG, so its full-image bytes must be cleared
            // first.
            outImgStream.reset();
            frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outImgStream);
            if (bitmap != null) {
                bitmap.recycle();
            }
            frameBitmap.recycle();
            newData = outImgStream.toByteArray();

        }
        return newData;
    }

}
