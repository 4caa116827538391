/*
 * Full-screen bottom sheet offering camera, album and cancel. Constructing it also shows it, so
 * callers just create one anchored to a view. Each button gets a listener that holds this window
 * and reaches the activity through the activity field.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelderio.smartvideophone.dadi.R;

public class OnlineReportStep5Activity$PopupWindows extends PopupWindow { 

	final OnlineReportStep5Activity activity; 
	
	 public OnlineReportStep5Activity$PopupWindows(OnlineReportStep5Activity parent_activity, Context mContext,View parent) { 

      
		super(mContext); 
      
		activity = parent_activity;

		View view = View .inflate(mContext, R.layout.item_popupwindows, null); 
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins)); 
		
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup); 
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2)); 
	   
		setWidth(LayoutParams.FILL_PARENT); 
	 
		setHeight(LayoutParams.FILL_PARENT); 
		
		// A background drawable is set so that, together with the two flags below, outside touches
		// and back presses can dismiss the window.
		setBackgroundDrawable(new BitmapDrawable()); 
		setFocusable(true); 
	    
		setOutsideTouchable(true); 
		setContentView(view); 
		// The window is shown before the buttons are wired, so listeners are attached while it is
		// already on screen.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0); 
		update(); 

	   
		
	    Button bt1 = (Button) view .findViewById(R.id.item_popupwindows_camera); 
	   
	    Button bt2 = (Button) view .findViewById(R.id.item_popupwindows_Photo); 
	    
	    Button bt3 = (Button) view .findViewById(R.id.item_popupwindows_cancel); 
	    
	    bt1.setOnClickListener(new OnlineReportStep5Activity$PopupWindows$mOnTakePhotoListener(this));
	    bt2.setOnClickListener(new OnlineReportStep5Activity$PopupWindows$mOnOpenAlbumListener(this));
	    bt3.setOnClickListener(new OnlineReportStep5Activity$PopupWindows$mOnCancelListener(this));
	}

}
