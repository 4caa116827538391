/*
 * Sorts touches on this view into one mode at a time (press, swipe direction, long press, pinch
 * out or in) and reports it to an optional Listener. onTouchEvent stores the start point, start
 * time and a zero finger spacing on down, and calls getGestures on each move to compare the event
 * with those stored values. It resets to NONE on up, pointer-up or cancel. The mode is reported
 * after each of these events, even when it has not changed. A GestureDetector that sees only down,
 * up and cancel can also raise LONG_PRESS through MyGestureListener.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchModeView extends View {
	public static final  int NONE = 0;//无手指操作，手指抬起状态
	public static final int PRESS = 1;//手指按住屏幕不动
	public static final int LEFT = 2;//向左滑动
	public static final int RIGHT = 3;//向右滑动
	public static final int UP = 4;//向上滑动
	public static final int DOWN = 5;//向下滑动
	public static final int LONG_PRESS = 6;//长按
	public static final int AMPLIFICATION = 7;//放大
	public static final int NARROW = 8;//缩小

	/**
	 * May be null; modes are still tracked but are not reported.
	 */
	Listener listener;
	/**
	 * 开始点击时间
	 */
	private long mStartTime;
	/**
	 * 开始点击时x坐标
	 */
	private float mStartX;
	/**
	 * 开始点击时Y坐标
	 */
	private float mStartY;
	/**
	 * 两个手指的距离
	 */
	private float mFingerSpace;
	/**
	 * 触摸模式
	 */
	int mTouchMode;
	/**
	 * 筛选最小移动距离15
	 */
	private static final float MIN_MOVE_DISTANCE = 15.0F;

	private GestureDetector mGestureDetector;

	public TouchModeView(Context context) {
		super(context);
		init();
	}

	public TouchModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TouchModeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 根据手指数量和移动距离判断触摸模式
	 *
	 */
	private  void getGestures(MotionEvent event) {
		// Only the first two pointers are measured. The first multi-finger move after a down only
		// stores the spacing and falls through to single-finger handling. Later multi-finger moves
		// return early, so the swipe and long-press checks are skipped while pinching.
		if (event.getPointerCount() >= 2) {
			//两个手指的距离
			float fingerSpace = (float) Math.sqrt((event.getX(0) - event.getX(1))
					* (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1))
					* (event.getY(0) - event.getY(1)));
			if(mFingerSpace != 0 ){
				// Needs more than 50 ms since the last rebase and a spacing change over 15 px. For
				// example, 200 to 230 px gives AMPLIFICATION, 200 to 180 gives NARROW, and 200 to
				// 210 keeps the previous mode.
				if( (System.currentTimeMillis() - mStartTime > 50) &&  (Math.abs(fingerSpace - mFingerSpace) > MIN_MOVE_DISTANCE )){
					//如果两个手指后来的距离大于先前的
					if (fingerSpace / mFingerSpace > 1.0F) {
						//放大
						mTouchMode = AMPLIFICATION;
					} else {
						//缩小
						mTouchMode = NARROW;
					}
					// Rebasing makes the next pinch decision compare against this one, not against
					// the first touch.
					mStartTime = System.currentTimeMillis();
					mStartX = event.getX(0);
					mStartY = event.getY(0);
					mFingerSpace = fingerSpace;
				}
				return;
			}else{
				//首次记录两指距离后继续按单指处理
				mFingerSpace = fingerSpace;
			}
		}

		// getX() with no index reads the first pointer, the same as getX(0).
		float mCurrMoveX = event.getX();
		float mCurrMoveY = event.getY();
		//使得滑动灵敏度变低，
		float mMoveX = Math.abs(mCurrMoveX - mStartX);
		float mMoveY = Math.abs(mCurrMoveY - mStartY);
		//在准备按下的事件1.5s内手指没有产生距离移动，将其设置为长按
		if( System.currentTimeMillis() - mStartTime > 1500 && Math.abs(mMoveX) < MIN_MOVE_DISTANCE && Math.abs(mMoveY) < MIN_MOVE_DISTANCE){
			mTouchMode = LONG_PRESS;
		}else{
			//单指拖动
			if (System.currentTimeMillis() - mStartTime > 50) {
				float tempX = event.getX() - mStartX;
				float tempY = event.getY() - mStartY;
				//如果向右滑动的距离大于上下滑动的距离
				if (Math.abs(tempX) > Math.abs(tempY)) {
					if (tempX > 0) {
						//右移
						mTouchMode = RIGHT;
					} else {
						//左移
						mTouchMode = LEFT;
					}
				}
				//向下滑动
				else if (tempY > 0) {
					mTouchMode = DOWN;
				} else {
					//向上滑动
					mTouchMode = UP;
				}

				// Each swipe step is then measured from the previous one.
				mStartTime = System.currentTimeMillis();
				mStartX = event.getX();
				mStartY = event.getY();
		    }
		}
	}

	private void init() {
		mGestureDetector = new GestureDetector(getContext(),new MyGestureListener(this));
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index so that ACTION_POINTER_UP matches.
		// ACTION_POINTER_DOWN has no case, so it is not reported.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Down, up and cancel are fed to the detector. onLongPress below is a second source of
				// LONG_PRESS beside the 1.5 s check in getGestures.
				mGestureDetector.onTouchEvent(event);
				//从无动作到按下屏幕是按住
				mTouchMode = PRESS;

				//按住的同时记录X坐标
				mStartX = event.getX();
				mStartY = event.getY();
				mStartTime = System.currentTimeMillis();
				//默认的手指间距离
				mFingerSpace = 0;

				if (listener != null) {
					listener.getMode(mTouchMode);
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any one finger reports NONE even while another stays down. A later move of
			// the remaining finger is measured against the last stored start point and spacing.
			case MotionEvent.ACTION_POINTER_UP:
				mGestureDetector.onTouchEvent(event);
				mTouchMode = NONE;

				if (listener != null) {
					listener.getMode(mTouchMode);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				getGestures(event);
				if (listener != null) {
					listener.getMode(mTouchMode);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				//触摸被取消
				mGestureDetector.onTouchEvent(event);
				mTouchMode = NONE;
				if (listener != null) {
					listener.getMode(mTouchMode);
				}
				break;
		}
		// Consuming every event, including the down, keeps the move and up events coming to this
		// view.
		return true;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * getMode receives one of the mode constants above.
	 */
	interface Listener {
		void getMode(int mode);
	}
	/**
	 * Keeps an explicit reference to the view instead of being an inner class. Its long-press
	 * timer runs from a down until the detector sees an up or cancel.
	 */
	static class  MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		final TouchModeView touchModeView;

		MyGestureListener(TouchModeView touchModeView) {
			this.touchModeView = touchModeView;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			//如果前面手势是放大或缩小，禁止触发长按
			if(touchModeView.mTouchMode!= TouchModeView.AMPLIFICATION && touchModeView.mTouchMode!= TouchModeView.NARROW){
				touchModeView.mTouchMode =TouchModeView. LONG_PRESS;
				if (touchModeView.listener != null) {
					touchModeView.listener.getMode(touchModeView.mTouchMode);
				}
			}
		}
	}
}
