/*
 * Upload button listener in the title bar; it hands off to mStartUploadImgs, which logs in before
 * any file is sent.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.view.View;

public class UI_Published$mOnUploadPhotoListener
  implements View.OnClickListener
{
  final UI_Published activity;

  public UI_Published$mOnUploadPhotoListener(UI_Published activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.mStartUploadImgs();
  }
}
