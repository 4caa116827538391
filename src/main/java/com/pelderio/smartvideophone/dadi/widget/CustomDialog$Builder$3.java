/*
 * Query-button handler attached by create(String). It passes the dialog, BUTTON_POSITIVE and the
 * prefilled text field to the builder's positive listener.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class CustomDialog$Builder$3 implements View.OnClickListener {
	final CustomDialog$Builder builder;
	final CustomDialog dialog;
	final EditText text;

	CustomDialog$Builder$3(CustomDialog$Builder builder, CustomDialog dialog, EditText text) {
		this.builder = builder;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// The field is read on each click, so setPositiveButton must have been called before the
		// user clicks.
		builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE, this.text);
	}
}
