/*
 * Switches the activity to its chat view by storing chat in show_chat_or_photo_or_dingsundan and
 * then calling showUi with that same field.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class Activity_Service_Online$mChangeToChatClickListener
  implements View.OnClickListener
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$mChangeToChatClickListener(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.show_chat_or_photo_or_dingsundan = "chat";
    this.activity.showUi(this.activity.show_chat_or_photo_or_dingsundan);
  }
}
