/*
 * Click listener that only calls the activity's checkDingsundan; any result handling happens in
 * that method.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mDingsundanClickListener
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$mDingsundanClickListener(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.checkDingsundan();
  }
}
