/*
 * Static helper that shows a long-duration toast built from the toastui layout with the given
 * message. The toast is centered and then shifted 150 pixels down.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.R;

public class CustomToast {

	// 私有化
	private CustomToast() {
	}

	// 显示提示消息
	public static void mShowMsg(Context context, ViewGroup vgParent,
			String mToastMsg) {
		// vgParent only supplies layout params for inflation; the view is not attached to it.
		View lv_ToastView = LayoutInflater.from(context).inflate(
				R.layout.toastui, vgParent, false);
		TextView tv_ToastText = (TextView) lv_ToastView
				.findViewById(R.id.tv_custom_toast_msg);
		tv_ToastText.setText(mToastMsg);
		// The toast is given the application context, so it does not keep a reference to the
		// caller's context.
		Toast ShenZhen = new Toast(context.getApplicationContext());
		ShenZhen.setDuration(Toast.LENGTH_LONG);
		ShenZhen.setView(lv_ToastView);
		// The y offset of 150 moves the toast 150 pixels below the screen's center.
		ShenZhen.setGravity(Gravity.CENTER, 0, 150);
		ShenZhen.show();
	}

}
