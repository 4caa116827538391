/*
 * Full-screen popup that offers camera, album or cancel. The constructor builds, animates and
 * shows the window at once, so creating it is enough to display it. It then wires each button to a
 * listener that holds this window and reaches the screen through the activity field.
 */
package com.pelderio.smartvideophone.dadi.photo;

import com.pelderio.smartvideophone.dadi.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class UI_Published$PopupWindows extends PopupWindow
{

    public UI_Published$PopupWindows(UI_Published context, Context mContext, View parent)
    {
        super(mContext);
        activity = context;
        View view = View.inflate(mContext, R.layout.item_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
        setWidth(-1);
        setHeight(-1);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, 80, 0, 0);
        // update() applies the size, focus and touch settings to the window that is already
        // showing.
        update();
        Button bt1 = (Button)view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button)view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button)view.findViewById(R.id.item_popupwindows_cancel);
        // The listeners are attached after showAtLocation; they read activity, which was assigned
        // at the start of the constructor.
        bt1.setOnClickListener(new UI_Published$PopupWindows$mOnTakePhotoListener(this));
        bt2.setOnClickListener(new UI_Published$PopupWindows$mOnOpenAlbumListener(this));
        bt3.setOnClickListener(new UI_Published$PopupWindows$mOnCancelListener(this));
    }

    final UI_Published activity;
}
