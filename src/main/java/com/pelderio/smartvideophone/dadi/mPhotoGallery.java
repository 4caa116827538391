/*
 * Extends a horizontal Gallery of photos so the selected page can be zoomed and panned as well as
 * swiped. Each gesture first takes the selected child, and when it is an mPhotoImageView, pinch
 * and double tap change that view's zoom. Horizontal scrolls pan an enlarged image until its edge
 * is reached, after which the gallery itself scrolls. Flings become one directional key press, and
 * two flags make a second fling past either end show a toast. mInit must supply the viewport size
 * before the zoom and pan bounds mean anything.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.adapter.mPhotoGalleryAdapter;

public class mPhotoGallery extends Gallery {
    /**
     * Last selected image view found by a gesture; it is reassigned on every event that uses it.
     */
    mPhotoImageView imageView;
    /**
     * Viewport size from mInit. Until it is called both are zero, so almost any image counts as
     * overflowing and double-tap zoom centres sit at the origin.
     */
    int M_Width = 0;
    int M_Height = 0;
    /**
     * Left-edge threshold set by msetleft; onScroll uses it to tell whether the gallery has
     * already moved the selected view.
     */
    private int M_Magin_left = 0;
    /**
     * Armed by the first fling past the first or last photo. Only a further fling that way shows
     * the end-of-list toast, and a fling the other way clears the opposite flag.
     */
    boolean atFirstPhoto = false;
    boolean atLastPhoto = false;
    private Context m_context;
    private GestureDetector gestureScanner;

    class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            View view = getSelectedView();
            if (view instanceof mPhotoImageView) {
                imageView = (mPhotoImageView) view;
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                if (imageView.getCurrentScale() > imageView.getScaleRate()) {
                    imageView.animateZoom(imageView.getScaleRate(), M_Width / 2, M_Height / 2);
                } else {
                    imageView.animateZoom(1f, M_Width / 2, M_Height / 2);
                }
            }

            return true;
        }
    }

    public mPhotoGallery(Context context) {
        super(context);
        m_context = context;
    }

    /**
     * Only this constructor installs the gesture detector and the pinch listener; the other two
     * leave gestureScanner null, so those views get neither double-tap nor pinch zoom.
     */
    public mPhotoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;

        gestureScanner = new GestureDetector(new MySimpleGesture());

        setOnTouchListener(new View.OnTouchListener() {
            // Finger spacing and scale captured at the start of a pinch; both persist across the
            // events of one gesture.
            float startDistance;
            float startScale;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = getSelectedView();
                if (view instanceof mPhotoImageView) {
                    imageView = (mPhotoImageView) view;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Resetting to zero makes the first two-finger move record the spacing
                        // instead of zooming.
                        startDistance = 0f;
                        startScale = imageView.getCurrentScale();
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
                        //双指
                        float x = event.getX(0) - event.getX(1);
                        float y = event.getY(0) - event.getY(1);
                        float value = (float) Math.sqrt(x * x + y * y);
                        if (startDistance == 0f) {
                            startDistance = value;
                        } else {
                            // Zoom follows the ratio of current to initial spacing: fingers 200px
                            // apart at the start and 300px now, with startScale 0.5, give 0.5 *
                            // 1.5 = 0.75.
                            float scale = value / startDistance;

                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            // getX(1) + x equals getX(0), so the zoom centres on the first
                            // pointer.
                            imageView.zoomToPoint(startScale * scale, event.getX(1) + x, event.getY(1) + y);

                        }
                    }
                }
                // Returning false lets Gallery's onTouchEvent still receive every event, including
                // one-finger scrolls.
                return false;
            }
        });
    }

    public mPhotoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_context = context;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the finger ended to the right of where it started, which moves toward earlier
        // photos.
        return e2.getX() > e1.getX();
    }

    public void mInit(int width, int height) {
        M_Width = width;
        M_Height = height;
    }

    // 通用提示方法
    public void mShowMsg(String msg) {
        Toast.makeText(m_context, msg, Toast.LENGTH_SHORT).show();
    }

    public void msetleft(int left) {
        this.M_Magin_left = left;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The adapter must be an mPhotoGalleryAdapter, or this cast throws.
        mPhotoGalleryAdapter ada = (mPhotoGalleryAdapter) this.getAdapter();
        int position = ada.mGetPosition();
        int max = ada.getCount();
        int direction;

        if (isScrollingLeft(e1, e2)) {
            // 检查是否是第一张
            if (position == 0 && atFirstPhoto) {
                // 当前已是第一张, 给个提示
                mShowMsg("已是第一张图片");
            } else {
                // Reaching index 0 arms the first-photo flag; any other position clears the
                // last-photo flag.
                if (position == 0)
                    atFirstPhoto = true;
                else
                    atLastPhoto = false;
            }
            direction = KeyEvent.KEYCODE_DPAD_LEFT;

        } else {
            // 检查是否是最后一张
            if (position == max - 1 && atLastPhoto) {
                // 当前已是最后一张, 给个提示
                mShowMsg("已是最后一张图片");
            } else {
                if (position == max - 1)
                    atLastPhoto = true;
                else
                    atFirstPhoto = false;
            }
            direction = KeyEvent.KEYCODE_DPAD_RIGHT;

        }
        // The fling is replayed as one directional key press with a null event, so Gallery moves
        // through its key handling rather than by fling velocity, and the fling is consumed.
        onKeyDown(direction, null);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View view = getSelectedView();
        if (view instanceof mPhotoImageView) {
            imageView = (mPhotoImageView) view;
            float[] value = new float[9];
            imageView.getImageMatrix().getValues(value);
            float width = imageView.getImageWidth() * imageView.getCurrentScale();
            float height = imageView.getImageHeight() * imageView.getCurrentScale();
            // Panning applies only when the scaled image overflows the viewport: a 1000px-wide
            // image at scale 1.5 is 1500px, which is wider than a 1080px viewport.
            if ((int) width > M_Width || (int) height > M_Height) {
                // Translation X of the image matrix, so left and right are the image's edges in
                // view coordinates.
                float left = value[2];
                float right = left + width;

                Rect rect = new Rect();
                imageView.getGlobalVisibleRect(rect);
                // A positive distanceX moves content left. The gallery scrolls if the view is
                // already displaced past the left margin or the image's right edge is already
                // inside the viewport; otherwise the image itself pans by the opposite of the
                // scroll distance. A distanceX of exactly zero does neither.
                if (distanceX > 0) {
                    //左滑动
                    if (rect.left > M_Magin_left) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else if (right < M_Width) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        imageView.postTranslate(-distanceX, -distanceY);
                    }
                } else if (distanceX < 0) {
                    //右滑动
                    if (rect.right < M_Width) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else if (left > 0) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        imageView.postTranslate(-distanceX, -distanceY);
                    }
                }
            } else {
                super.onScroll(e1, e2, distanceX, distanceY);
            }

        } else {
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //双击
        if (gestureScanner != null) {
            // Every event must reach the detector for it to recognise double taps.
            gestureScanner.onTouchEvent(event);
        }


        switch (event.getAction()) {
            //抬起
            case MotionEvent.ACTION_UP:
            //移动
            case MotionEvent.ACTION_MOVE:
                View view = getSelectedView();
                if (view instanceof mPhotoImageView) {
                    imageView = (mPhotoImageView) view;
                    float width = imageView.getImageWidth() * imageView.getCurrentScale();
                    float height = imageView.getImageHeight() * imageView.getCurrentScale();
                    if ((int) width > M_Width || (int) height > M_Height) {
                        float[] data = new float[9];
                        imageView.getImageMatrix().getValues(data);
                    }
                }
                break;
        }
        // Gallery still handles the event, and that handling is what calls onScroll and onFling.
        return super.onTouchEvent(event);


    }
}
