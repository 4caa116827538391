/*
 * Positive button of the exit dialog built in ExitVideo: it dismisses the dialog, then finishes
 * the activity.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.DialogInterface;

class UI_TakePhoto$4
  implements DialogInterface.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$4(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.finish();
  }
}
