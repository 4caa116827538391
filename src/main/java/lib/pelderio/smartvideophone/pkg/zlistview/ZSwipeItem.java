/*
 * Moves a surface child over a menu child by one offset, mOffset, and re-lays both children
 * whenever it changes. Touch handling turns a drag along the edge's axis into offsets. A release,
 * or a call to open or close, settles the offset through a 200 ms animation. Offset changes with
 * notify set are reported to swipe listeners as start, update and end events, and layout listeners
 * run after each full layout, which lets a row adapter reapply a saved open state. The drag edge
 * and show mode decide where each child sits for a given offset.
 */
package lib.pelderio.smartvideophone.pkg.zlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides open: child 0 is the menu (bottom), child 1 the surface. Dragging the surface
 * away from the drag edge uncovers the menu; on release it settles open or closed.
 */
public class ZSwipeItem extends FrameLayout {
	private DragEdge mDragEdge = DragEdge.Right;
	private ShowMode mShowMode = ShowMode.PullOut;
	private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
	private final List<OnSwipeLayoutListener> mLayoutListeners = new ArrayList<>();
	private final int mTouchSlop;
	/** How far the surface has moved, 0 (closed) .. mGetRange() (open). */
	private int mOffset = 0;
	/**
	 * The offset when the drag began; finger travel is added to it, not to the live offset.
	 */
	private int mStartOffset;
	private float mDownX, mDownY;
	private boolean mDragging = false;
	private VelocityTracker mTracker;
	private ValueAnimator mAnimator;

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setShowMode(ShowMode mode) {
		mShowMode = mode;
		// Re-lays the item so the children move to the new arrangement at once.
		requestLayout();
	}

	public void setDragEdge(DragEdge edge) {
		mDragEdge = edge;
		requestLayout();
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	public void addOnLayoutListener(OnSwipeLayoutListener l) {
		mLayoutListeners.add(l);
	}

	public void open(boolean smooth, boolean notify) {
		// With fewer than two children the range is 0, so open does nothing.
		mMoveTo(mGetRange(), smooth, notify);
	}

	public void close(boolean smooth, boolean notify) {
		mMoveTo(0, smooth, notify);
	}

	public void close() {
		close(true, true);
	}

	private boolean mIsHorizontal() {
		return mDragEdge == DragEdge.Left || mDragEdge == DragEdge.Right;
	}

	/** +1 when the surface opens towards right/bottom (menu at the left/top edge), else -1. */
	private int mSign() {
		return mDragEdge == DragEdge.Left || mDragEdge == DragEdge.Top ? 1 : -1;
	}

	private int mGetRange() {
		View b = getChildAt(0);
		// The menu's measured size is the range: its width for the left and right edges, its
		// height for top and bottom.
		return b == null || getChildCount() < 2 ? 0 : mIsHorizontal() ? b.getMeasuredWidth() : b.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() < 2) {
			// With fewer than two children it lays out as a plain FrameLayout, and layout
			// listeners are not called.
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		mLayoutChildren();
		// Iterates a copy so a listener may add or remove listeners during the call.
		for (OnSwipeLayoutListener l : new ArrayList<>(mLayoutListeners)) {
			l.onLayout(this);
		}
	}

	private void mLayoutChildren() {
		int w = getWidth(), h = getHeight(), range = mGetRange(), d = mSign() * mOffset;
		boolean hor = mIsHorizontal();
		// The surface keeps its full size and is shifted by the signed offset.
		getChildAt(1).layout(hor ? d : 0, hor ? 0 : d, w + (hor ? d : 0), h + (hor ? 0 : d));
		// LayDown: the menu waits at its edge under the surface; PullOut: it travels with it.
		int pos = (mSign() > 0 ? 0 : (hor ? w : h) - range)
				+ (mShowMode == ShowMode.PullOut ? mSign() * (mOffset - range) : 0);
		// Example with the right edge, width 400 and range 100: the sign is -1 and the base is
		// 300. Open (offset 100) puts the surface at -100..300 and the menu at 300..400 in either
		// mode. Closed (offset 0) leaves the menu at 400..500, off screen, in PullOut, but at
		// 300..400 under the surface in LayDown.
		getChildAt(0).layout(hor ? pos : 0, hor ? 0 : pos, hor ? pos + range : w, hor ? h : pos + range);
	}

	private void mSetOffset(int value, boolean notify) {
		int range = mGetRange();
		// Clamped to 0..range; an unchanged value returns before layout or callbacks.
		value = Math.max(0, Math.min(range, value));
		int old = mOffset;
		if (value == old) return;
		mOffset = value;
		mLayoutChildren();
		if (!notify) return;
		for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
			// For each listener: onStartOpen when leaving 0, onStartClose when leaving range, then
			// onUpdate with the surface's new left and top, then onClose or onOpen on reaching an
			// end. A jump straight from 0 to range fires onStartOpen, onUpdate and onOpen.
			if (old == 0) l.onStartOpen(this);
			else if (old == range) l.onStartClose(this);
			l.onUpdate(this, getChildAt(1).getLeft(), getChildAt(1).getTop());
			if (value == 0) l.onClose(this);
			else if (value == range) l.onOpen(this);
		}
	}

	private void mMoveTo(int target, boolean smooth, final boolean notify) {
		// Any running animation is cancelled first, so the last call wins.
		if (mAnimator != null) mAnimator.cancel();
		if (!smooth) {
			mSetOffset(target, notify);
			return;
		}
		// Animates from the current offset, and each frame goes through mSetOffset with the same
		// notify flag.
		mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(200);
		mAnimator.addUpdateListener(a -> mSetOffset((Integer) a.getAnimatedValue(), notify));
		mAnimator.start();
	}

	/** Starts a drag once the move along the drag axis passes the touch slop and the cross move. */
	private void mCheckDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
		float main = mIsHorizontal() ? dx : dy, cross = mIsHorizontal() ? dy : dx;
		// Needs both children, travel past the touch slop, and more travel along the axis than
		// across it.
		if (getChildCount() >= 2 && Math.abs(main) > mTouchSlop && Math.abs(main) > Math.abs(cross)) {
			mDragging = true;
			// Resets the start point so the surface does not jump by the slop distance.
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mOffset;
			if (mAnimator != null) mAnimator.cancel();
			// Stops the parent list from taking the gesture as a scroll.
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
			mCheckDrag(ev);
		}
		// Intercepts only once a drag has started, so taps still reach the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTracker == null) mTracker = VelocityTracker.obtain();
		mTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) mCheckDrag(ev);
				if (mDragging) {
					float moved = mIsHorizontal() ? ev.getX() - mDownX : ev.getY() - mDownY;
					// Right-edge example: the finger moves 60 px left, so moved is -60; with sign
					// -1 the offset grows by 60.
					mSetOffset(mStartOffset + (int) (mSign() * moved), true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mTracker.computeCurrentVelocity(1000);
					float vx = mTracker.getXVelocity(), vy = mTracker.getYVelocity();
					for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
						l.onHandRelease(this, vx, vy);
					}
					// v is the velocity in the opening direction, in px/s.
					float v = mSign() * (mIsHorizontal() ? vx : vy);
					// Above 1000 opens and below -1000 closes; in between, the item opens if it is
					// past half the range. With range 100, offset 60 and a slow release, it opens.
					if (v > 1000 || (v > -1000 && mOffset > mGetRange() / 2)) open(true, true);
					else close(true, true);
				} else if (mOffset > 0) {
					close(true, true); // a tap on an open row closes it
				}
				mDragging = false;
				mTracker.recycle();
				mTracker = null;
				break;
		}
		// Consumes the whole gesture so up and cancel always arrive here.
		return true;
	}
}
