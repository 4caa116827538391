/*
 * Subscriber for a Dingsundan case query. A non-empty response other than the string 2 goes to the
 * activity's mInitCasesUI. An empty response or 2 is logged and ignored, and completion does
 * nothing.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.text.TextUtils;

import com.pelderio.smartvideophone05.utils.HK_LOG;

import rx.Subscriber;

class Activity_Service_Online$7
  extends Subscriber<String>
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$7(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCompleted() {}
  
  @Override
  public void onError(Throwable e)
  {
    HK_LOG.getInstance().mLogInfo("checkDingsundan", "case list query throws exception : " + e.toString());
    // On an error the exception is logged and the user sees a waiting message instead of any case
    // data.
    this.activity.mShowMsg("您的定损正在进行中，请您耐心等待");
  }
  
  @Override
  public void onNext(String response)
  {
    HK_LOG.getInstance().mLogInfo("checkDingsundan", "web response : " + response);
    if ((TextUtils.isEmpty(response)) || ("2".equals(response)))
    {
      HK_LOG.getInstance().mLogInfo("checkDingsundan", "case info is null");
      return;
    }
    this.activity.mInitCasesUI(response);
  }
}
