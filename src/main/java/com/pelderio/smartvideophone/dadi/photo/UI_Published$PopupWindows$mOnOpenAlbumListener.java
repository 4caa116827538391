/*
 * Album button listener: it opens the bucket list screen through the activity, then dismisses the
 * popup so the popup does not stay on screen.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.view.View;

public class UI_Published$PopupWindows$mOnOpenAlbumListener
  implements View.OnClickListener
{
  final UI_Published$PopupWindows windows;

  public UI_Published$PopupWindows$mOnOpenAlbumListener(UI_Published$PopupWindows windows)
  {
    this.windows = windows;
  }

  @Override
  public void onClick(View view)
  {
    windows.activity.mStartImageListUI();
    windows.dismiss();
  }
}
