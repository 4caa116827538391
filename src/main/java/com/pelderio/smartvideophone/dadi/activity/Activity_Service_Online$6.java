/*
 * Click handler that only dismisses the dialog it was built with; the activity reference it stores
 * is never read.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.AlertDialog;
import android.view.View;

class Activity_Service_Online$6
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  final AlertDialog dialog;
  
  Activity_Service_Online$6(Activity_Service_Online activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
