/*
 * Confirm-button handler that create() attaches only when a positive listener was set. It forwards
 * the click as BUTTON_POSITIVE.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.DialogInterface;
import android.view.View;

class HK_CustomDialog$Builder$1 implements View.OnClickListener {
	final HK_CustomDialog$Builder builder;
	final HK_CustomDialog dialog;

	HK_CustomDialog$Builder$1(HK_CustomDialog$Builder builder, HK_CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The field is reread on each click, so a later setPositiveButton call replaces the
		// callback.
		builder.positiveButtonClickListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
