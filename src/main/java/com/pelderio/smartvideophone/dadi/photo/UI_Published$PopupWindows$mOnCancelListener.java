/*
 * Cancel button listener for the photo source popup; it only dismisses the popup and starts
 * neither the camera nor the album.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.view.View;

public class UI_Published$PopupWindows$mOnCancelListener
  implements View.OnClickListener
{
  final UI_Published$PopupWindows windows;

  public UI_Published$PopupWindows$mOnCancelListener(UI_Published$PopupWindows windows)
  {
    this.windows = windows;
  }

  @Override
  public void onClick(View view)
  {
    windows.dismiss();
  }
}
