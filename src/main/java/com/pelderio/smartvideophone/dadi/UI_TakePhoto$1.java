/*
 * Finishes the capture screen when the home button is tapped, skipping the exit confirmation
 * dialog.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

class UI_TakePhoto$1
  implements View.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$1(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
