/*
 * Holds one grid cell's image view, stored as the cell view's tag so recycled cells skip the
 * lookup.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.widget.ImageView;

public class OnlineReportStep5Activity$GridAdapter$ViewHolder {
	
	final OnlineReportStep5Activity$GridAdapter	adapter;
	
	public OnlineReportStep5Activity$GridAdapter$ViewHolder(
			OnlineReportStep5Activity$GridAdapter Adapter) {
		
		adapter = Adapter;
	}

	public ImageView image;
}
