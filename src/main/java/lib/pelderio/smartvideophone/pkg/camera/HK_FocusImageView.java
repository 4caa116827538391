/*
 * Shows a focus marker centred on a touched point and hides it after a delay. startFocus needs all
 * three images set first; it moves the view through its RelativeLayout margins, shows the focusing
 * image with a scale animation and hides it after 3.5 seconds. onFocusSuccess and onFocusFailed
 * swap in the result image and hide it after one second. Every hide goes through one Handler whose
 * pending callbacks are cleared before each new post, so a newer call cancels an older hide.
 */
package lib.pelderio.smartvideophone.pkg.camera;

import com.pelderio.smartvideophone.dadi.R;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 对焦框自定义
 */
public class HK_FocusImageView extends ImageView {
	private static final int NO_ID = -1;

	public static final String TAG = "HK_FocusImageView";

	// 对焦动画资源
	private Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_scale);
	private Handler mHandler;
	private int mFocusImg = NO_ID;
	private int mFocusSucceedImg = NO_ID;
	private int mFocusFailedImg = NO_ID;

	public HK_FocusImageView(Context context, AttributeSet attr) {
		super(context, attr);
		mHandler = new Handler();
	}

	/**
	 * Only this constructor starts the view hidden; the constructor used with attributes leaves
	 * visibility as the attributes set it.
	 */
	public HK_FocusImageView(Context context) {
		super(context);

		setVisibility(View.GONE);
		mHandler = new Handler();
	}

	public void onFocusFailed() {
		setImageResource(mFocusFailedImg);
		setVisibility(View.VISIBLE);

		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		}, 1000);
	}

	public void onFocusSuccess() {
		setImageResource(mFocusSucceedImg);
		setVisibility(View.VISIBLE);

		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		}, 1000);
	}

	public void setFocusFailedImg(int mFocusFailedImg) {
		this.mFocusFailedImg = mFocusFailedImg;
	}

	public void setFocusImg(int mFocusImg) {
		this.mFocusImg = mFocusImg;
	}

	public void setFocusImg(int mFocusImg, int mFocusSucceedImg, int mFocusFailedImg) {
		this.mFocusImg = mFocusImg;
		this.mFocusSucceedImg = mFocusSucceedImg;
		this.mFocusFailedImg = mFocusFailedImg;
	}

	public void setFocusSucceedImg(int mFocusSucceedImg) {
		this.mFocusSucceedImg = mFocusSucceedImg;
	}

	public void startFocus(Point point) {
		// Throws before the try block, so this exception reaches the caller instead of being
		// printed like the later ones.
		if (mFocusImg == NO_ID || mFocusSucceedImg == NO_ID || mFocusFailedImg == NO_ID) {
			throw new RuntimeException("focus image is null");
		}

		try {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
			// Centres the view on the point: for a 100-pixel-high view at y 400 the top margin is
			// 350. A parent whose LayoutParams are not RelativeLayout ones causes a
			// ClassCastException, which is printed.
			lp.topMargin = point.y - getHeight() / 2;
			lp.leftMargin = point.x - getWidth() / 2;
			setLayoutParams(lp);

			setVisibility(View.VISIBLE);
			setImageResource(mFocusImg);
			
			startAnimation(mAnimation);

			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setVisibility(View.GONE);
				}
			}, 3500);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
