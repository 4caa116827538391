/*
 * Negative button of the exit dialog: it only dismisses the dialog, so the user stays on the
 * capture screen.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.DialogInterface;

class UI_TakePhoto$5
  implements DialogInterface.OnClickListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$5(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
