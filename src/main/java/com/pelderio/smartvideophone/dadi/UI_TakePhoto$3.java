/*
 * Retake handler that hides the preview image and its three buttons so the live camera view can be
 * used again.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

class UI_TakePhoto$3
  implements View.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$3(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // 4 is View.INVISIBLE.
    this.activity.m_img_photo.setVisibility(4);
    this.activity.m_btn_ok.setVisibility(4);
    this.activity.m_btn_retake.setVisibility(4);
    this.activity.m_btn_cancel.setVisibility(4);
  }
}
