/*
 * Grid view that measures itself tall enough to show all its rows, so an enclosing scroll
 * container does the scrolling instead of the grid.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 选择相册gridView 防止滑动
 */
public class NoScrollGridView extends GridView
{

	public NoScrollGridView(Context context) {
		super(context);
	}
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec, and AT_MOST lets the grid
		// report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
