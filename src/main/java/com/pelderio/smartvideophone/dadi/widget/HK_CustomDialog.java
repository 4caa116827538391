/*
 * Dialog subclass that adds no behavior; both constructors pass straight to Dialog, one with a
 * theme.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.app.Dialog;
import android.content.Context;

public class HK_CustomDialog extends Dialog {

	public HK_CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public HK_CustomDialog(Context context) {
		super(context);
	}
}
