/*
 * Dialog subclass whose only non-private constructor takes (Context, byte). Code outside this
 * class, such as CustomDialog$Builder, can therefore create it only with the default theme.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.app.Dialog;
import android.content.Context;
import com.pelderio.smartvideophone.dadi.R;

public class CustomDialog extends Dialog {
	private static final String TAG = "CustomDialog";

	private CustomDialog(Context context) {
		super(context);
	}

	// 供 Builder 以默认主题创建弹出框
	CustomDialog(Context context, byte marker) {
		// The byte value is ignored; it only gives this constructor a signature distinct from the
		// private int-theme one.
		this(context, DEFAULT_THEME);
	}

	private CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	private CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Static fields are initialized before any constructor runs, so this is set even though it is
	 * declared last.
	 */
	private final static int DEFAULT_THEME = R.style.dialog;
}
