/*
 * Click listener attached to the billservice_dzfp view; its onClick body is empty, so a click
 * starts nothing.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class UI_BillService$mOnDzfpClickListener implements
		android.view.View.OnClickListener {
	public UI_BillService$mOnDzfpClickListener(UI_BillService owner) {
		activity = owner;
	}

	public void onClick(View v) {
	}

	final UI_BillService activity;
}
