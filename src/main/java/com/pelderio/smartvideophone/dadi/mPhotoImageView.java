/*
 * Displays one bitmap whose zoom and position are held in a matrix, for use as a zoomable page in
 * mPhotoGallery. Scale and translation accumulate in baseMatrix. Every change goes through
 * zoomToPoint or postTranslate, which rebuild the display matrix from suppMatrix and baseMatrix
 * and apply it. Setting a bitmap computes the fit scale from the screen size given to the
 * constructor and zooms to it; later zooms are clamped between minScale and maxScale and
 * re-centred. animateZoom and SmoothScrollRunnable run on the shared handler, reposting themselves
 * until their duration ends.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class mPhotoImageView extends ImageView {
    /**
     * Bitmap size passed to the constructor; the fit scale, minScale and layoutToCenter are
     * computed from these.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Screen size from the constructor, used in place of the view size where the view may not be
     * laid out yet.
     */
    private int m_Height = 0;
    private int m_width = 0;

    private static final String TAG = "ImageViewTouchBase";
    protected Matrix suppMatrix = new Matrix();
    protected Matrix baseMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    protected Bitmap bitmap = null;
    int savedWidth = -1;
    int savedHeight = -1;
    /**
     * Half the screen-to-image width ratio. It is refreshed only as a side effect of getValue and
     * getScale, so zoomToPoint clamps with the value from the previous getCurrentScale call, which
     * is 0 before the first call.
     */
    float minScale;
    float maxScale = 2; //最大
    /**
     * Fit scale: the smaller of the screen-to-bitmap width and height ratios, so the whole image
     * fits on screen.
     */
    private float scaleRate;

    public mPhotoImageView(Context context, int Bitmap_w, int Bitmap_h, int Screen_w, int Screen_h) {
        super(context);
        imageWidth = Bitmap_w;
        imageHeight = Bitmap_h;
        m_Height = Screen_h;
        m_width = Screen_w;

        init();
    }

    public mPhotoImageView(Context context, AttributeSet attrs, int Bitmap_w, int Bitmap_h, int Screen_w, int Screen_h) {
        super(context, attrs);
        imageWidth = Bitmap_w;
        imageHeight = Bitmap_h;
        m_Height = Screen_h;
        m_width = Screen_w;

        init();
    }

    private void init() {

        setScaleType(ScaleType.MATRIX);
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        // For example, a 1080 screen width and a 2160 image width give 1080 / 2 / 2160 = 0.25.
        minScale = m_width / 2.0f / imageWidth;
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private float getScale(Matrix matrix) {
        matrix.getValues(mMatrixValues);
        minScale = m_width / 2.0f / imageWidth;
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Reads only the X scale of baseMatrix, which matches Y because zoomToPoint always scales both
     * axes by the same factor.
     */
    protected final float getCurrentScale() {
        return getValue(baseMatrix, Matrix.MSCALE_X);
    }

    private void zoomTo(final float scale) {
        zoomToPoint(1f, getWidth() / 2f, getHeight() / 2f);
    }

    private void arithScaleRate() {
        // A 1080x1920 screen and a 2160x1080 bitmap give 0.5 and about 1.78, so the fit scale is
        // 0.5.
        float w = (float) m_width / imageWidth;
        float h = (float) m_Height / imageHeight;
        scaleRate = Math.min(w, h);
    }


    protected final void zoomToPoint(float scale, float centerX, float centerY) {
        //限制缩放比例
        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < minScale) {
            scale = minScale;
        }

        //放大到多少倍
        float oldScale = getCurrentScale();
        // Matrix scaling multiplies, so the target is reached through a ratio: going from 0.5 to
        // 1.0 posts a factor of 2 around the given point.
        float deltaScale = scale / oldScale;

        baseMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Re-centres after each zoom so a shrunken image stays centred and an enlarged one leaves
        // no gap at an edge.
        center(true, true);
    }

    protected final void animateZoom(float targetScale, float centerX, float centerY) {

        // Linear 200 ms animation in which deltaScale is the change per millisecond: 0.5 to 1.0
        // gives 0.0025, so after 100 ms the step targets 0.75.
        final long startTime = System.currentTimeMillis();
        final float duration = 200;
        final float oldScale = getCurrentScale();
        final float deltaScale = (targetScale - getCurrentScale()) / duration;

        handler.post(new Runnable() {
            public void run() {
                // Creates a smooth transition
                long currentTime = System.currentTimeMillis();
                float currentMs = Math.min(duration, currentTime - startTime);
                float targetScale = oldScale + (deltaScale * currentMs);
                zoomToPoint(targetScale, centerX, centerY);

                // loop back!
                if (currentMs < duration) {
                    handler.post(this);
                }
            }
        });
    }


    /**
     * Bound to the thread that constructed the view; SmoothScrollRunnable also posts through it.
     */
    protected Handler handler = new Handler();

    private void center(boolean vertical, boolean horizontal) {
        // Without a bitmap there are no bounds to measure, so the matrix is left unchanged.
        if (null == bitmap) return;

        Matrix m = getImageViewMatrix();

        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Maps the bitmap's bounds through the display matrix to get its on-screen rectangle.
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        int viewHeight = getHeight();
        // An image shorter than the view is centred: a view 800 high and an image 600 high with
        // top 50 give (800 - 600) / 2 - 50 = 50. A taller image is shifted only to close a gap at
        // the top or bottom.
        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = getHeight() - rect.bottom;
        }

        int viewWidth = getWidth();
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }

        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    // Combine the base matrix and the supp matrix to make the final matrix.
    private Matrix getImageViewMatrix() {
        // The final matrix is computed as the concatentation of the base matrix
        // and the supplementary matrix.
        mDisplayMatrix.set(suppMatrix);
        mDisplayMatrix.postConcat(baseMatrix);
        return mDisplayMatrix;
    }

    /**
     * Vertical offset SmoothScrollRunnable has already applied, so each of its steps translates
     * only the difference.
     */
    float lastScrollY = 0;

    /**
     * Adds half the spare screen space on each axis to the current translation, or zero where the
     * image overflows; the move is relative, not an absolute placement.
     */
    public void layoutToCenter() {
        float width = imageWidth * getCurrentScale();
        float height = imageHeight * getCurrentScale();

        float deltaX = 0;
        float deltaY = 0;

        deltaX = m_width - width;
        if (deltaX > 0) {
            deltaX = deltaX / 2;
        } else {
            deltaX = 0;
        }


        deltaY = m_Height - height;
        if (deltaY > 0) {
            deltaY = deltaY / 2;
        } else {
            deltaY = 0;
        }

        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean val = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first back press is tracked and consumed so the decision can be made on key
                // up.
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    val = true;
                } else {
                    val = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                val = super.onKeyDown(keyCode, event);
                break;
        }
        return val;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean val = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.isTracking() && !event.isCanceled()) {
                    // Back while zoomed in past 1 resets to scale 1 around the view centre and
                    // consumes the key; otherwise back goes to the superclass.
                    if (getCurrentScale() > 1.0f) {
                        zoomToPoint(1f, getWidth() / 2f, getHeight() / 2f);
                        val = true;
                    } else {
                        val = super.onKeyUp(keyCode, event);
                    }
                } else {
                    val = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                val = super.onKeyUp(keyCode, event);
                break;
        }
        return val;
    }

    public void postTranslate(float deltaX, float deltaY) {
        // Post-translation acts in screen coordinates, after the existing scale.
        baseMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        // The fit scale must be computed before zooming to it, and bitmap must already be stored
        // so center can measure it.
        arithScaleRate();
        zoomToPoint(scaleRate, m_width / 2.0f, m_Height / 2.0f);
        // Before layout the view has no size for center to use, so the image is placed by the
        // screen size instead.
        if (getWidth() == 0 || getHeight() == 0) {
            layoutToCenter();
        }
    }

    public float getScaleRate() {
        return scaleRate;
    }
}
