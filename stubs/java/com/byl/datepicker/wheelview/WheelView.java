// Stand-in for the outside wheel date picker library (com.byl.datepicker.wheelview): a small scrolling
// picker that draws its adapter's items, changes item on drag/fling and settles on the nearest one.
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.byl.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the adapter's items around the current index, which sits at the centre between two grey
 * lines, and moves them by a pixel offset. A drag feeds scrollBy directly; a fling or a settle
 * runs the Scroller, whose deltas computeScroll passes to scrollBy. Whole item heights of offset
 * turn into index steps, clamped so the first and last items end the wheel. When touch ends with
 * the Scroller idle, justify animates the leftover offset away over 200 ms, then fires
 * onScrollingFinished.
 */
public class WheelView extends View {
    private WheelViewAdapter mAdapter;
    private int mCurrent, mVisible = 5, mLastY;
    private float mOffset; // pixels the items are moved down from their rest place
    private boolean mScrolling;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestures;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                scrollBy(-dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                mLastY = 0;
                mScroller.fling(0, 0, 0, (int) vy, 0, 0, -100000, 100000);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        mVisible = count;
        requestLayout();
    }

    /** An index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < count()) {
            mCurrent = index;
            mOffset = 0;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int itemHeight() {
        return (int) (mPaint.getTextSize() * 2);
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingStarted(this);
        }
    }

    private void scrollBy(float dy) {
        int h = itemHeight(), last = count() - 1;
        mOffset += dy;
        int target = Math.max(0, Math.min(last, mCurrent - Math.round(mOffset / h)));
        mOffset -= (mCurrent - target) * h;
        mCurrent = target;
        if ((mCurrent <= 0 && mOffset > 0) || (mCurrent >= last && mOffset < 0)) mOffset = 0;
        invalidate();
    }

    /** Settles on the nearest item, then tells the listeners that scrolling finished. */
    private void justify() {
        if (Math.abs(mOffset) >= 1) {
            mLastY = 0;
            mScroller.startScroll(0, 0, 0, -Math.round(mOffset), 200);
            invalidate();
        } else {
            mOffset = 0;
            invalidate();
            if (mScrolling) {
                mScrolling = false;
                for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollBy(y - mLastY);
            mLastY = y;
            if (mScroller.isFinished()) justify();
            else invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) return false;
        mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = count() > 0 ? (int) mPaint.measureText(mAdapter.getItemText(count() - 1).toString()) : 0;
        setMeasuredDimension(resolveSize(w + 2 * itemHeight(), widthSpec), resolveSize(mVisible * itemHeight(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight(), cx = getWidth() / 2, cy = getHeight() / 2;
        float base = -(mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, mPaint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, mPaint);
        for (int i = -mVisible / 2 - 1; i <= mVisible / 2 + 1; i++) {
            int index = mCurrent + i;
            if (index < 0 || index >= count()) continue;
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(mAdapter.getItemText(index).toString(), cx, cy + i * h + mOffset + base, mPaint);
        }
    }
}
