/*
 * Accepts the previewed photo by recording its path in BitmapUtil's static list and type map, then
 * always finishes.
 */
package com.pelderio.smartvideophone.dadi;

import android.view.View;

import com.pelderio.smartvideophone.dadi.photo.BitmapUtil;

class UI_TakePhoto$mOKClickListener
  implements View.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$mOKClickListener(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // At most 8 paths are kept, so with 8 already listed, or with this path present, nothing is
    // added.
    if (BitmapUtil.drr.size() < 8)
    {
      boolean alreadyAdded = BitmapUtil.drr.contains(this.activity.strImgPath);
      if (!alreadyAdded)
      {
        BitmapUtil.drr.add(this.activity.strImgPath);
        BitmapUtil.type.put(this.activity.strImgPath, Integer.valueOf(1));
      }
    }
    this.activity.finish();
  }
}
