package com.pelderio.smartvideophone.dadi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that over-scrolls past its ends by up to 200 dp and springs back.
 */
public class BounceListView extends ListView {
	private static final int MAX_OVERSCROLL_DP = 200;
	private int m_max_overscroll;

	public BounceListView(Context context) {
		this(context, null);
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_max_overscroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				m_max_overscroll, isTouchEvent);
	}
}
