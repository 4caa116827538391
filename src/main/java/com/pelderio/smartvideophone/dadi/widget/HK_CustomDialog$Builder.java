/*
 * Assembles an HK_CustomDialog from the ui_alert_dialog layout. Chained setters record a title, a
 * message or custom content view, and confirm and cancel texts with listeners, and create() copies
 * these into a newly inflated layout. A button whose text is null is hidden. When a message is
 * set, it takes precedence and the content view is ignored. Setters called after create() change
 * nothing already copied, except the listener fields, which the click handlers reread.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;

public class HK_CustomDialog$Builder {
	/**
	 * Used by create() only when message is null; it then replaces every child of the layout's
	 * container, sized WRAP_CONTENT (-2) both ways.
	 */
	private View contentView;
	private Context context;
	private String message;
	/**
	 * Both listener fields are package-private so the click handler classes can read them at click
	 * time.
	 */
	DialogInterface.OnClickListener negativeButtonClickListener;
	private String negativeButtonText;
	DialogInterface.OnClickListener positiveButtonClickListener;
	private String positiveButtonText;
	private String title;

	public HK_CustomDialog$Builder(Context context) {
		this.context = context;
	}

	public HK_CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 使用style.xml中定义好的样式实例化我们自定义的Dialog类
		final HK_CustomDialog dialog = new HK_CustomDialog(context, R.style.CustomDialog);
		// Inflating without a parent drops the root's XML layout params. The addContentView call
		// below supplies MATCH_PARENT width and WRAP_CONTENT height.
		View layout = inflater.inflate(R.layout.ui_alert_dialog, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 设置标题显示
		((TextView) layout.findViewById(R.id.tv_custom_dlg_title)).setText(this.title);
		// 设置确定按钮显示
		if (this.positiveButtonText != null) {
			((Button) layout.findViewById(R.id.btn_custom_dlg_confirm)).setText(this.positiveButtonText);
			// If the button has text but no listener, it stays visible and this builder attaches
			// no click handler to it.
			if (this.positiveButtonClickListener != null) {
				((Button) layout.findViewById(R.id.btn_custom_dlg_confirm))
						.setOnClickListener(new HK_CustomDialog$Builder$1(this, dialog));
			}
		} else {
			// GONE, rather than INVISIBLE, also removes the button's space from the layout.
			layout.findViewById(R.id.btn_custom_dlg_confirm).setVisibility(View.GONE);
		}

		// 设置取消按钮显示
		if (this.negativeButtonText != null) {
			((Button) layout.findViewById(R.id.btn_custom_dlg_cancel)).setText(this.negativeButtonText);
			if (this.negativeButtonClickListener != null) {
				((Button) layout.findViewById(R.id.btn_custom_dlg_cancel))
						.setOnClickListener(new HK_CustomDialog$Builder$2(this, dialog));
			}
		} else {
			layout.findViewById(R.id.btn_custom_dlg_cancel).setVisibility(View.GONE);
		}

		// 设置消息部分的数据
		if (this.message != null) {
			((TextView) layout.findViewById(R.id.tv_custom_dlg_msg)).setText(this.message);
		} else if (this.contentView != null) {
			((LinearLayout) layout.findViewById(R.id.ll_custom_dlg_container)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.ll_custom_dlg_container)).addView(this.contentView,
					new ViewGroup.LayoutParams(-2, -2));
		}
		dialog.setContentView(layout);
		return dialog;
	}

	public HK_CustomDialog$Builder setContentView(View v) {
		this.contentView = v;
		return this;
	}

	public HK_CustomDialog$Builder setMessage(int message) {
		// The id must name an unstyled string resource. getText returns a CharSequence, and styled
		// text comes back as a non-String, which fails this cast with ClassCastException.
		this.message = (String) this.context.getText(message);
		return this;
	}

	public HK_CustomDialog$Builder setMessage(String message) {
		this.message = message;
		return this;
	}

	public HK_CustomDialog$Builder setNegativeButton(int negativeButtonText,
			DialogInterface.OnClickListener listener) {
		// The same plain-string resource rule as setMessage(int) applies here. A null listener
		// leaves the button visible but without a handler.
		this.negativeButtonText = ((String) this.context.getText(negativeButtonText));
		this.negativeButtonClickListener = listener;
		return this;
	}

	public HK_CustomDialog$Builder setNegativeButton(String negativeButtonText,
			DialogInterface.OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
		return this;
	}

	public HK_CustomDialog$Builder setPositiveButton(int positiveButtonText,
			DialogInterface.OnClickListener listener) {
		this.positiveButtonText = ((String) this.context.getText(positiveButtonText));
		this.positiveButtonClickListener = listener;
		return this;
	}

	public HK_CustomDialog$Builder setPositiveButton(String positiveButtonText,
			DialogInterface.OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		this.positiveButtonClickListener = listener;
		return this;
	}

	/**
	 * The title follows the same plain-string resource rule; a null title makes create() show
	 * empty text.
	 */
	public HK_CustomDialog$Builder setTitle(int title) {
		this.title = ((String) this.context.getText(title));
		return this;
	}

	public HK_CustomDialog$Builder setTitle(String title) {
		this.title = title;
		return this;
	}
}
