/*
 * Click handler for a choose-photo choice: if write storage permission is granted it calls the
 * activity's choosePhoto with RC_CHOOSE_PHOTO; otherwise it requests that permission under the
 * same code. The dialog is dismissed either way.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.AlertDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class Activity_Service_Online$5
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  final AlertDialog dialog;
  
  Activity_Service_Online$5(Activity_Service_Online activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // Only write storage is checked here; the take-photo choice also needs CAMERA.
    if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
    {
      ActivityCompat.requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, this.activity.RC_CHOOSE_PHOTO);
    }
    else
    {
      this.activity.choosePhoto(this.activity.RC_CHOOSE_PHOTO);
    }
    this.dialog.dismiss();
  }
}
