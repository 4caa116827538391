/*
 * Query-button callback that, unlike DialogInterface.OnClickListener, also receives the EditText
 * so the input can be read.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.DialogInterface;
import android.widget.EditText;

public interface CustomDialog$Builder$OnConfirmListener {
	void onClick(DialogInterface dialog, int which, EditText text);
}
