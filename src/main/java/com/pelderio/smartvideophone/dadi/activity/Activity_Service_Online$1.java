/*
 * Click listener that closes its owning activity by calling finish on it each time its view is
 * tapped.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$1
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$1(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
