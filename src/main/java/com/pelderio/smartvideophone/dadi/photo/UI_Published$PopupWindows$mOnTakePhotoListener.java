/*
 * Camera button listener: it starts the camera flow for the activity's current case number, which
 * is used to name the output file, then dismisses the popup.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.view.View;

public class UI_Published$PopupWindows$mOnTakePhotoListener
  implements View.OnClickListener
{
  final UI_Published$PopupWindows windows;

  public UI_Published$PopupWindows$mOnTakePhotoListener(UI_Published$PopupWindows windows)
  {
    this.windows = windows;
  }

  @Override
  public void onClick(View view)
  {
    windows.activity.mTakePhoto(windows.activity.m_strAnjian);
    windows.dismiss();
  }
}
