/*
 * Adds a pull-to-refresh header and a tap-to-load footer to a ListView. Touch moves at the list
 * top change the header's height directly. On release the header either starts a refresh and
 * settles at the refresh height, or animates shut, and the refresh stays active until the caller
 * calls stopRefresh. mRefreshing and mLoading guard each listener call, so a refresh or a load
 * starts only once until it is stopped. mShowHeaderState redraws the header's hint, arrow and
 * progress bar from the current height and mRefreshing.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;

/**
 * Pull-to-refresh list: one header view that grows as the list is pulled down at its top
 * (releasing past 60dp calls onRefresh until stopRefresh), and a footer that, when pull-load is
 * enabled, calls onLoadMore on a tap until stopLoadMore.
 */
public class HK_PushMessageView extends ListView {

	public interface PushMessageListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private PushMessageListViewListener mListener;
	private final View mHeader, mFooter;
	private final TextView mHeaderHint, mFooterHint;
	private final ImageView mHeaderArrow;
	private final ProgressBar mHeaderProgress, mFooterProgress;
	/**
	 * 60dp in pixels; at density 2 that is 120.
	 */
	private final int mRefreshHeight;
	/**
	 * -1 marks that no touch position is remembered.
	 */
	private float mLastY = -1;
	private boolean mRefreshing = false, mLoading = false, mPullLoad = false;
	private ValueAnimator mAnimator;

	public HK_PushMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.hk_pushmessage_listview_header, this, false);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.pushmessage_header_hint);
		mHeaderArrow = (ImageView) mHeader.findViewById(R.id.pushmessage_header_arrow);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pushmessage_header_progressbar);
		mFooter = inflater.inflate(R.layout.hk_pushmessage_listview_footer, this, false);
		mFooterHint = (TextView) mFooter.findViewById(R.id.pushmessage_footer_hint);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.pushmessage_footer_progressbar);
		// The header starts collapsed, before it is added as the first list row.
		mSetHeaderHeight(0);
		addHeaderView(mHeader);
		addFooterView(mFooter);
		mFooter.setOnClickListener(v -> {
			// Taps are ignored while a load runs, when pull-load is off, or when no listener is
			// set.
			if (mPullLoad && !mLoading && mListener != null) {
				mLoading = true;
				mFooterHint.setText("正在加载...");
				mFooterProgress.setVisibility(View.VISIBLE);
				mListener.onLoadMore();
			}
		});
		// Pull-load starts off: the footer row stays in the list, but its hint is hidden.
		setPullLoadEnable(false);
	}

	public void setPushMessageListViewListener(PushMessageListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	public void stopRefresh() {
		// Clearing mRefreshing before mShowHeaderState makes the hint fall back to the pull state
		// instead of the refreshing one.
		if (mRefreshing) {
			mRefreshing = false;
			mShowHeaderState();
			mAnimateHeader(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("查看更多");
		}
	}

	/** The height goes on the header's inner box: ListView measures a row of height 0 as unbounded. */
	private int mGetHeaderHeight() {
		return ((ViewGroup) mHeader).getChildAt(0).getLayoutParams().height;
	}

	private void mSetHeaderHeight(int height) {
		View box = ((ViewGroup) mHeader).getChildAt(0);
		ViewGroup.LayoutParams lp = box.getLayoutParams();
		// A negative height from an upward push is clamped to 0.
		lp.height = Math.max(0, height);
		box.setLayoutParams(lp);
		// While a refresh runs, the refreshing state is kept as the height changes.
		if (!mRefreshing) mShowHeaderState();
	}

	/** Normal, ready to refresh (pulled past mRefreshHeight) or refreshing. */
	private void mShowHeaderState() {
		boolean ready = mGetHeaderHeight() > mRefreshHeight;
		mHeaderHint.setText(mRefreshing ? "正在刷新..." : ready ? "松开刷新" : "下拉刷新");
		mHeaderArrow.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
		// The arrow flips 180 degrees once a release would start a refresh.
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
	}

	private void mAnimateHeader(int target) {
		// Cancelling first keeps two animations from fighting over the height.
		if (mAnimator != null) mAnimator.cancel();
		mAnimator = ValueAnimator.ofInt(mGetHeaderHeight(), target).setDuration(250);
		mAnimator.addUpdateListener(a -> mSetHeaderHeight((Integer) a.getAnimatedValue()));
		mAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no remembered position measures from itself, so it moves nothing.
				if (mLastY < 0) mLastY = ev.getRawY();
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Acts only at the list top, and only when the header is already open or the
				// finger moves down; pushing up then shrinks an open header.
				if (getFirstVisiblePosition() == 0 && (mGetHeaderHeight() > 0 || dy > 0)) {
					// A drag takes over from a settling animation.
					if (mAnimator != null) mAnimator.cancel();
					// The drag is damped: 180 pixels of finger travel add 100 pixels of header.
					mSetHeaderHeight(mGetHeaderHeight() + (int) (dy / 1.8f));
					// Keeps the header row pinned at the top while it grows.
					setSelection(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				if (getFirstVisiblePosition() == 0 && mGetHeaderHeight() > 0) {
					// A refresh starts only when the header is released past mRefreshHeight, no
					// refresh is running, and a listener is set.
					if (!mRefreshing && mGetHeaderHeight() > mRefreshHeight && mListener != null) {
						mRefreshing = true;
						mShowHeaderState();
						mListener.onRefresh();
					}
					// Settles at the refresh height while refreshing, otherwise closes; a release
					// during a running refresh also returns to that height.
					mAnimateHeader(mRefreshing ? mRefreshHeight : 0);
				}
				break;
		}
		// The list still gets every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
