/*
 * Builds a CustomDialog from the dialog_phone_set layout, which holds a text field, query and
 * cancel buttons and a title. Callers chain setMessage and the two button setters, then call
 * create(), or create(String) to prefill the field. The message is copied into the layout during
 * create. Listeners, by contrast, are read by the handler classes only when a button is clicked.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;

/**
 * 弹出框的构造类
 *
 */
public class CustomDialog$Builder {
	private Context context;
	/**
	 * Serves only as the inflation parent so the layout's root attributes resolve; the inflated
	 * view is not attached to it.
	 */
	private ViewGroup rootView;
	private String message;
	/**
	 * Package-private so the click handler classes can read it when a button is clicked.
	 */
	CustomDialog$Builder$OnConfirmListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	/**
	 * 只要根View即可，大小将匹配全屏
	 */
	public CustomDialog$Builder(Context context, ViewGroup rootView) {
		this.context = context;
		this.rootView = rootView;
	}

	/**
	 * 创建弹出框
	 */
	public CustomDialog create() {
		// The byte argument only selects CustomDialog's package-private constructor, which applies
		// its default theme.
		CustomDialog dialog = new CustomDialog(context, (byte) 0);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 获得弹出框的XML布局
		View layout = inflater.inflate(R.layout.dialog_phone_set, rootView, false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With TOP gravity, lp.y counts from the top edge, so the dialog sits 320 pixels down and
		// spans the full width.
		lp.gravity = Gravity.TOP;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.y = 320;
		window.setAttributes(lp);
		// 获取文本框
		EditText text = (EditText) layout.findViewById(R.id.etIDNumber);
		// 查询
		layout.findViewById(R.id.btnQuery)
				.setOnClickListener(new CustomDialog$Builder$1(this, dialog, text));
		// 取消
		layout.findViewById(R.id.btnCancel)
				.setOnClickListener(new CustomDialog$Builder$2(this, dialog));
		// 设置信息文本
		if (!TextUtils.isEmpty(message)) {
			((TextView) layout.findViewById(R.id.tv_query_title))
					.setText(message);
		}
		dialog.setContentView(layout);
		return dialog;
	}
	
	/**
	 * 创建弹出框，并且附带一个要填充给输入框注入的参数
	 * @param idCard 注入的参数
	 */
	public CustomDialog create(String idCard) {
		// Follows the same steps as create(), except that the text field is prefilled with idCard
		// and the handlers CustomDialog$Builder$3 and CustomDialog$Builder$4 are attached.
		CustomDialog dialog = new CustomDialog(context, (byte) 0);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 获得弹出框的XML布局
		View layout = inflater.inflate(R.layout.dialog_phone_set, rootView, false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.TOP;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.y = 320;
		window.setAttributes(lp);
		// 获取文本框
		EditText text = (EditText) layout.findViewById(R.id.etIDNumber);
		// 设置内容
		text.setText(idCard);
		// 查询
		layout.findViewById(R.id.btnQuery)
				.setOnClickListener(new CustomDialog$Builder$3(this, dialog, text));
		// 取消
		layout.findViewById(R.id.btnCancel)
				.setOnClickListener(new CustomDialog$Builder$4(this, dialog));
		// 设置信息文本
		if (!TextUtils.isEmpty(message)) {
			((TextView) layout.findViewById(R.id.tv_query_title))
					.setText(message);
		}
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * 设置弹框的TextView文本
	 * @param message 文本
	 */
	public CustomDialog$Builder setMessage(String message) {
		// A null or empty message leaves the layout's own title text, because create() checks
		// TextUtils.isEmpty before setting it.
		this.message = message;
		return this;
	}

	/**
	 * 设置弹框的TextView文本
	 * @param message 文本
	 */
	public CustomDialog$Builder setMessage(int message) {
		// The resource id is resolved here, so create() sees only the resulting text.
		this.message = context.getString(message);
		return this;
	}

	/**
	 * 设置取消，监听
	 */
	public CustomDialog$Builder setNegativeButton(DialogInterface.OnClickListener listener) {
		this.negativeListener = listener;
		return this;
	}

	/**
	 * 设置查询，并且监听
	 */
	public CustomDialog$Builder setPositiveButton(CustomDialog$Builder$OnConfirmListener listener) {
		this.positiveListener = listener;
		return this;
	}
}
