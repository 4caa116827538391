/*
 * Back-button listener in the title bar that closes the publishing screen by finishing its
 * activity.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.view.View;

class UI_Published$1
  implements View.OnClickListener
{
  final UI_Published activity;

  UI_Published$1(UI_Published activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.finish();
  }
}
