/*
 * Positive-button listener for the notice dialog; it only dismisses the dialog and takes no other
 * action.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.content.DialogInterface;

class UI_Published$3
  implements DialogInterface.OnClickListener
{
  final UI_Published activity;

  UI_Published$3(UI_Published activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
