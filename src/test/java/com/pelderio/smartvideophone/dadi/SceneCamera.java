/*
 * Provides Robolectric shadows that replace android.hardware.Camera and YuvImage, so that camera
 * code sees one flat colour chosen through the static scene field. Only the jpeg callback of
 * takePicture is ever called, and only the autofocus callback waits for the main looper; the
 * preview frame is delivered synchronously on the calling thread. The preview frame is built with
 * BT.601 RGB-to-YUV weights, and Nv21 applies the matching inverse. A frame made here and
 * compressed by app code therefore comes back close to the scene colour.
 */
package com.pelderio.smartvideophone.dadi;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test camera (a Robolectric shadow, with @GraphicsMode NATIVE) looking at a plain scene of one
 * colour: it focuses at once, a one-shot preview callback gets the scene as an NV21 frame of the
 * preview size, takePicture gives it as a JPEG of the picture size. Nv21 compresses NV21 to JPEG
 * as a device's codec does.
 */
@Implements(Camera.class)
public class SceneCamera extends ShadowCamera {
    /**
     * Holds the scene colour as 0xRRGGBB and is read on every frame and picture, shared by all
     * camera instances. It is volatile so that a value set on the test thread is seen by callbacks
     * on other threads. Any alpha byte is ignored, and the default is white.
     */
    public static volatile int scene = 0xffffff;
    @RealObject private Camera camera;

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback cb) {
        // Posting instead of calling directly makes the callback arrive only when the main looper
        // runs, as on a device. A null callback is ignored.
        if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onAutoFocus(true, camera));
    }

    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        if (cb == null) return;
        Camera.Size s = camera.getParameters().getPreviewSize();
        // For white, 0xffffff: Y = round(0.299·255 + 0.587·255 + 0.114·255) = 255. Both chroma
        // sums are 0, giving V = U = 128, which is neutral.
        int r = scene >> 16 & 255, g = scene >> 8 & 255, b = scene & 255, n = s.width * s.height;
        // NV21 stores n luma bytes followed by interleaved V,U byte pairs, one pair per 2×2 block.
        // For a 320×240 preview, n = 76800 and the array holds 115200 bytes.
        byte[] f = new byte[n * 3 / 2];
        java.util.Arrays.fill(f, 0, n, (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b));
        for (int i = n; i < f.length; i += 2) {
            // V comes first in each pair, as NV21 requires; U is stored in the following byte.
            f[i] = (byte) Math.round(0.5 * r - 0.419 * g - 0.081 * b + 128);
            f[i + 1] = (byte) Math.round(-0.169 * r - 0.331 * g + 0.5 * b + 128);
        }
        cb.onPreviewFrame(f, camera);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The three-callback form forwards with no postview callback, so both forms share one
        // implementation.
        takePicture(s, raw, null, jpeg);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback post, Camera.PictureCallback jpeg) {
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap bmp = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        // scene carries no alpha, so it is ORed with 0xff000000 to make the picture opaque.
        bmp.eraseColor(0xff000000 | scene);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }

    @Implements(YuvImage.class)
    public static class Nv21 {
        @RealObject private YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] d = yuv.getYuvData();
            int w = yuv.getWidth(), n = w * yuv.getHeight();
            int[] px = new int[rect.width() * rect.height()];
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    // The chroma row for sy is sy/2, each row is w bytes wide, and each pair
                    // covers two columns. For w = 320, pixel (5, 3) reads its pair at n + 1·320 +
                    // 2·2 = n + 324.
                    int sx = rect.left + x, sy = rect.top + y, uv = n + sy / 2 * w + sx / 2 * 2;
                    // Chroma bytes are read unsigned and shifted by 128 to signed values, V first
                    // and U second.
                    int l = d[sy * w + sx] & 255, v = (d[uv] & 255) - 128, u = (d[uv + 1] & 255) - 128;
                    // This is the inverse BT.601 transform. White's Y = 255 with V = U = 0 decodes
                    // to 255, 255, 255.
                    px[y * rect.width() + x] = 0xff000000 | c(l + 1.402 * v) << 16 | c(l - 0.344 * u - 0.714 * v) << 8 | c(l + 1.772 * u);
                }
            }
            return Bitmap.createBitmap(px, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        /**
         * Rounds a channel and clamps it to 0..255, because the inverse transform can overshoot
         * for strongly saturated colours.
         */
        private static int c(double v) {
            return (int) Math.max(0, Math.min(255, Math.round(v)));
        }
    }
}
