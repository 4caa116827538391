/*
 * Routes worker-thread results to the activity: arg1 names the source (125 for upload, 200 for
 * login), arg2 carries the step code and obj the payload, which the login path casts to String.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.os.Handler;
import android.os.Message;

public class UI_Published$HK_Published_Handler extends Handler
{
  final UI_Published activity;

  public UI_Published$HK_Published_Handler(UI_Published activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    int msgId = message.arg1;
    int optId = message.arg2;
    switch (msgId)
    {
    case 125:
      activity.mPara_Photo_Upload(optId, message.obj);
      break;
    case 200:
      activity.mPara_XP_Log(optId, (String)message.obj);
      break;
    default:
      break;
    }
  }
}
