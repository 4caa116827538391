package com.pelderio.smartvideophone.dadi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView; Activity_Video only declares a field of this type.
 */
public class BounceListView extends ListView {
	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
