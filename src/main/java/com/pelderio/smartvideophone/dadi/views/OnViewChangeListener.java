/*
 * Callback through which a view reports switching to the view at a given index.
 */
package com.pelderio.smartvideophone.dadi.views;

public interface OnViewChangeListener {
	
	// 视图切换时回调
	void OnViewChange(int index);
}
