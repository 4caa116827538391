/*
 * Static helpers for picking camera picture and preview sizes, opening the back camera, and
 * scaling a JPEG shot to 1280x720. Both size pickers sort the caller's list in place, so the
 * list's order changes after the call. Sizes are compared by pixel count, not by width.
 */
package com.pelderio.smartvideophone05.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * カメラ関係のユーティリティクラス<br>
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    
    private CameraUtils() {
    }
    /**
     * Cameraがサポートする最高解像度を取得<br>
     * 
     * @param cameraSizes
     *            List<Size>
     * @return Camera.Size
     */
    public static Camera.Size getMaxPictureSize(List<Camera.Size> cameraSizes) {
        // Sorts by pixel count, largest first, and returns the head. For example, 1920x1080
        // (2,073,600 pixels) ranks ahead of 1280x960 (1,228,800). An empty list makes get(0)
        // throw.
        Collections.sort(cameraSizes, new Comparator<Camera.Size>() {
            
            public final int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.width * a.height;
                int bPixels = b.width * b.height;
                if (aPixels < bPixels) {
                    return 1;
                }
                if (aPixels > bPixels) {
                    return -1;
                }
                return 0;
            }
            
        });
        
        return cameraSizes.get(0);
    }
    
    /**
     * 撮影画像を1280x720に拡大縮小して取得<br>
     * 
     * @param outputData
     *            byte[] jpegイメージデータ
     * @return Bitmap
     */
    public static Bitmap getRequestImage(byte[] outputData) {
        InputStream is = new ByteArrayInputStream(outputData);
        
        // decodeStream returns null for bytes it cannot decode. The bitmap is stretched to
        // 1280x720 without keeping its aspect ratio.
        Bitmap srcBmp = BitmapFactory.decodeStream(is);
        Bitmap bitmap=zoomImage(srcBmp, 1280.0, 720.0);
        return bitmap;
        
    }
    
    /**
     * プレビューの画像サイズ取得<br>
     * 幅1280以上の最小サイズ、無ければ幅1280未満の最大サイズ、どちらも無ければデフォルトを返す
     * 
     * @param cameraSizes
     *            List<Size>
     * @param defaultSize
     *            Size
     * @return Camera.Size
     */
    public static Camera.Size getRequestPreviewSize(List<Camera.Size> cameraSizes, Camera.Size defaultSize) {
        Camera.Size supportedSize = defaultSize;
        int defaultWidth = 1280;
        // Ascending order lets the first loop return the smallest size by pixel count whose width
        // is at least 1280. From 640x480, 1280x720 and 1920x1080, it picks 1280x720.
        Collections.sort(cameraSizes, new Comparator<Camera.Size>() {
            
            public final int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.width * a.height;
                int bPixels = b.width * b.height;
                if (aPixels < bPixels) {
                    return -1;
                }
                if (aPixels > bPixels) {
                    return 1;
                }
                return 0;
            }
            
        });
        for (Camera.Size size : cameraSizes) {
            
            HK_LOG.getInstance().mLogInfo(TAG, "size.width : " + size.width + ", size.height : " + size.height);
           
            if (size.width >= defaultWidth) {
                return size;
            }
        }
        
        // This point is reached only when no width is 1280 or more. After the descending sort, the
        // first element therefore already has width under 1280 and is returned. From 640x480 and
        // 800x600 the result is 800x600, so the default comes back only for an empty list.
        Collections.sort(cameraSizes, new Comparator<Camera.Size>() {
            
            public final int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.width * a.height;
                int bPixels = b.width * b.height;
                if (aPixels < bPixels) {
                    return 1;
                }
                if (aPixels > bPixels) {
                    return -1;
                }
                return 0;
            }
            
        });
        for (Camera.Size size : cameraSizes) {            
            if (size.width < defaultWidth) {
                return size;
            }
        }
       
        return supportedSize;
    }
    
    /**
     * リアカメラを開く<br>
     * 
     * @return Camera
     */
    public static Camera openBack() {
        return openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        
    }
    
    /**
     * カメラを開く<br>
     * 
     * @param cameraFacing
     *            int
     * @return Camera
     */
    private static Camera openCamera(int cameraFacing) throws RuntimeException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int nums = Camera.getNumberOfCameras();
        // Camera ids are scanned in order and the first one facing the requested way is opened. No
        // match, including a device with no cameras, throws a RuntimeException without a message.
        for (int cameraId = 0; cameraId < nums; cameraId++) {
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == cameraFacing) {
                return Camera.open(cameraId);
            }
        }
        throw new RuntimeException();
    }
    
    
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, 
            double newHeight) { 
           // 获取这个图片的宽和高 
           float width = bgimage.getWidth(); 
           float height = bgimage.getHeight(); 
           // 创建操作图片用的matrix对象 
           Matrix matrix = new Matrix(); 
           // 计算宽高缩放率 
           float scaleWidth = ((float) newWidth) / width; 
           // The two scale factors are computed separately, so the aspect ratio changes unless
           // they match. 1920x1080 gives 0.667 for both, but 640x480 gives 2.0 and 1.5. Filtering
           // is on, and the output comes out at about the requested size after rounding.
           float scaleHeight = ((float) newHeight) / height; 
           // 缩放图片动作 
           matrix.postScale(scaleWidth, scaleHeight); 
           Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, 
                    (int) height, matrix, true); 

           return bitmap;
       } 
}
