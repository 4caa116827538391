/*
 * Click handler that create() attaches to the query button. It forwards the click to the builder's
 * positive listener with the dialog, BUTTON_POSITIVE and the text field.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class CustomDialog$Builder$1 implements View.OnClickListener {
	final CustomDialog$Builder builder;
	final CustomDialog dialog;
	final EditText text;

	CustomDialog$Builder$1(CustomDialog$Builder builder, CustomDialog dialog, EditText text) {
		this.builder = builder;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// The listener is read here at click time, so setPositiveButton must have been called
		// before the user clicks.
		builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE, this.text);
	}
}
