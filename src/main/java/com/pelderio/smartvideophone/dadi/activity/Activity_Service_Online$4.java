/*
 * Click handler for a take-photo choice in a dialog. If camera or storage permission is missing it
 * requests both under RC_TAKE_PHOTO; otherwise it calls the activity's takePhoto with that code.
 * The dialog is dismissed in every case.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.AlertDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

class Activity_Service_Online$4
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  final AlertDialog dialog;
  
  Activity_Service_Online$4(Activity_Service_Online activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // checkSelfPermission returns 0 only when the permission is granted, so if either one is
    // missing, both are requested together.
    if ((ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != 0) || (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0))
    {
      String[] permissions = new String[2];
      permissions[0] = "android.permission.CAMERA";
      permissions[1] = "android.permission.WRITE_EXTERNAL_STORAGE";
      ActivityCompat.requestPermissions(this.activity, permissions, this.activity.RC_TAKE_PHOTO);
    }
    else
    {
      try
      {
        // A failure here is printed and shown to the user; the dialog still closes below.
        this.activity.takePhoto(this.activity.RC_TAKE_PHOTO);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Toast.makeText(this.activity, "拍照失败", Toast.LENGTH_SHORT).show();
      }
    }
    // This runs after the permission request, after a successful takePhoto and after a caught
    // failure alike.
    this.dialog.dismiss();
  }
}
