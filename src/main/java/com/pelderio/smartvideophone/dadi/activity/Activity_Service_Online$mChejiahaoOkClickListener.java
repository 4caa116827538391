/*
 * Sets the activity's WhichImgClick to chejiahao before calling choosePhotoInWhere, so the shared
 * field names the last button tapped.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mChejiahaoOkClickListener
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$mChejiahaoOkClickListener(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.WhichImgClick = "chejiahao";
    this.activity.choosePhotoInWhere();
  }
}
