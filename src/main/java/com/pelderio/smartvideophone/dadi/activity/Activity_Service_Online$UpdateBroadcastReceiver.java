/*
 * Reacts to app broadcasts by their action name. The create-group action calls the activity's
 * createGroup and logs it. The delete-group action is only logged, and the forward action calls
 * updateChat.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelderio.smartvideophone05.utils.HK_LOG;

class Activity_Service_Online$UpdateBroadcastReceiver
  extends BroadcastReceiver
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$UpdateBroadcastReceiver(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    intent.getSerializableExtra("obj");
    if (action.equals("COM_PELDERIO_CREATE_GROUP"))
    {
      this.activity.createGroup();
      HK_LOG.getInstance().mLogInfo("UpdateBroadcastReceiver", "COM_PELDERIO_CREATE_GROUP");
    }
    else if (action.equals("COM_PELDERIO_DELETE_GROUP"))
    {
      HK_LOG.getInstance().mLogInfo("UpdateBroadcastReceiver", "COM_PELDERIO_DELETE_GROUP");
    }
    else if (action.equals("COM_PELDERIO_FORWARD"))
    {
      // Any other action matches none of the three checks and does nothing.
      this.activity.updateChat();
    }
  }
}
