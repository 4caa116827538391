/*
 * Click listener that keeps the activity but has an empty onClick, so taps on a view that uses it
 * do nothing.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class Activity_Service_Online$CallOnClickListener
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  
  public Activity_Service_Online$CallOnClickListener(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {}
}
