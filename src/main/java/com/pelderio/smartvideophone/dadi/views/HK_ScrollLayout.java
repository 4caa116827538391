/*
 * Pages children side by side and moves between them by scrolling the group's own content. Touch
 * moves scroll it directly, and a release hands a target page to a Scroller that computeScroll
 * steps frame by frame. onInterceptTouchEvent takes the gesture from the children once a
 * horizontal move passes the touch slop, or at once when a down lands during a running snap.
 * mCurScreen is the only page state, and it changes only in mSnapToScreen, which also tells the
 * listener.
 */
package com.pelderio.smartvideophone.dadi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child fills one page; a drag or fling moves one page, and the listener
 * hears the page index after each snap.
 */
public class HK_ScrollLayout extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, the unit computeCurrentVelocity(1000) yields.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mIsDragging = false;
	private OnViewChangeListener mOnViewChangeListener;

	public HK_ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns the scroll to the current page each time the group is measured, so a width
		// change keeps the same page in view.
		scrollTo(mCurScreen * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space, and the next child moves into their slot.
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	private void mSnapToScreen(int whichScreen) {
		// Clamps to a real page index; with no children, min gives -1 and max turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The animation runs 2 ms per pixel still to travel, so a full 720-pixel page takes 1440
		// ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// The listener fires as the slide starts, not when it ends, and not at all if the page is
		// unchanged.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.OnViewChange(mCurScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Called per frame while drawing; postInvalidate asks for another frame until the Scroller
		// reports it has finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				// A down during a running snap is taken at once, so onTouchEvent can abort the
				// slide.
				mIsDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only horizontal travel counts, and the last x is reset here so that
				// onTouchEvent's first delta starts from this point.
				if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
					mIsDragging = true;
					mLastMotionX = ev.getX();
				}
				break;
			default:
				// Up and cancel end interception for the next gesture.
				mIsDragging = false;
		}
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left gives a positive delta and scrolls towards later pages; the
				// scroll is held between the first and last page, with no overscroll.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				int max = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, max)), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A positive velocity means the finger moved right. Above 600 px/s the pager goes
				// back one page, and below -600 it goes forward one, unless it is already at that
				// end.
				if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
					mSnapToScreen(mCurScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
					mSnapToScreen(mCurScreen + 1);
				} else {
					// Otherwise the nearest page wins: at width 720 and scrollX 1000,
					// (1000+360)/720 = 1. Math.max(1, ...) avoids dividing by zero before layout.
					mSnapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
				}
				// The tracker is recycled at each gesture end and obtained again on the next
				// event.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mIsDragging = false;
				break;
		}
		// Consumes every event so the group keeps getting the rest of the gesture.
		return true;
	}
}
