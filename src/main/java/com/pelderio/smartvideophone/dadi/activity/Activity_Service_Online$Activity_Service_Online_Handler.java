/*
 * Routes messages from the app's main message handler to the activity. The activity is held only
 * through a weak reference, and every callback checks it is still there before using it.
 * handleMessage dispatches on arg1 to the activity's photo, store, download and upload methods,
 * passing arg2 and obj. For code 360 it turns the obj string into a Group and saves it. Of the
 * mPara callbacks, only mParaDefault and mParaUserLog do anything; the rest ignore their input.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.os.Message;

import com.example.chattest.bean.Group;
import com.example.chattest.database.MyDatabaseHelper;

import java.lang.ref.WeakReference;

import lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler;

public class Activity_Service_Online$Activity_Service_Online_Handler
  extends HK_UI_MainMsgHandler
{
  WeakReference<Activity> activityRef;
  
  public Activity_Service_Online$Activity_Service_Online_Handler(Activity activity)
  {
    this.activityRef = new WeakReference<>(activity);
  }
  
  @Override
  public void handleMessage(Message message)
  {
    // The base class sees the message first, then this switch runs.
    super.handleMessage(message);
    Activity_Service_Online online = (Activity_Service_Online)this.activityRef.get();
    if (online != null) {
      // The action code comes from arg1, not from what; arg2 and obj carry the payload, and
      // unknown codes fall to default and do nothing.
      switch (message.arg1)
      {
      case 8: 
        online.mParaLocalPhoto(message.arg2);
        break;
      case 10: 
        online.mStoreFile(message.arg2, message.obj);
        break;
      case 23: 
        online.mParaDownload(message.arg2, message.obj);
        break;
      case 125: 
        online.mParaUploadPhoto(message.arg2, message.obj);
        break;
      case 360: 
      {
        // group info returned by the server is stored locally
        String groupInfo = (String)message.obj;
        if (groupInfo != null && !groupInfo.isEmpty())
        {
          Group group = online.mGetGroupInfos(groupInfo);
          // Only a success field equal to the string true counts.
          if ("true".equals(group.getSuccess()))
          {
            MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(online.getApplicationContext());
            // A group id of 0 is treated as no group, so the activity's groupId and the database
            // stay unchanged.
            if (group.getGroupId() != 0)
            {
              // groupId is set on the activity, and messages built later in the chat callbacks
              // read it.
              online.groupId = group.getGroupId();
              databaseHelper.insertGroup(group);
              databaseHelper.insertMember(group);
            }
          }
        }
        break;
      }
      default: 
        break;
      }
    }
  }
  
  @Override
  public void mParaDefault(int what, int arg, String msg)
  {
    Activity_Service_Online online = (Activity_Service_Online)this.activityRef.get();
    if (online != null)
    {
      // Code 501 is shown to the user as it is; every other code goes to mParaOther with its text.
      if (what == 501) {
        online.mShowMsg(msg);
      } else {
        online.mParaOther(what, msg);
      }
    }
  }
  
  @Override
  public void mParaGps(int what, int arg, String msg) {}
  
  @Override
  public void mParaKeepAlive(int what, int arg, String msg) {}
  
  @Override
  public void mParaStartAudio(int what, int arg, String msg) {}
  
  @Override
  public void mParaStartVideo(int what, int arg, String msg) {}
  
  @Override
  public void mParaStopAudio(int what, int arg, String msg) {}
  
  @Override
  public void mParaStopVideo(int what, int arg, String msg) {}
  
  @Override
  public void mParaTranferMsgByAudio(int what, int arg, String msg) {}
  
  @Override
  public void mParaTranferMsgByDev(int what, int arg, String msg) {}
  
  @Override
  public void mParaUserLog(int what, int arg, String msg)
  {
    Activity_Service_Online online = (Activity_Service_Online)this.activityRef.get();
    if (online != null)
    {
      // The device string is refreshed from preferences before deleteInfos is called with 0; any
      // exception from the delete is caught and dropped.
      online.str_shebei = online.appPrefs.getWebDev();
      try
      {
        online.dbHelper.deleteInfos("0");
      }
      catch (NullPointerException e) {}catch (Exception e) {}
    }
  }
  
  @Override
  public void mParaXml(int what, int arg, String msg) {}
}
