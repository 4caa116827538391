/*
 * Finishes the screen from the preview's cancel button and leaves BitmapUtil's shared photo list
 * unchanged.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

class UI_TakePhoto$2
  implements View.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$2(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
