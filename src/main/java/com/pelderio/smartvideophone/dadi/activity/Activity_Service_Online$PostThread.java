/*
 * Background thread that sends one chat message. It wraps the Info in a one-item list inside a
 * MessageForward and packs that as XML with Forward.pack using 1. It then logs the XML and passes
 * it to MsgHandle.mSendData with byte 37.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.example.chattest.MsgHandle;
import com.example.chattest.bean.Info;
import com.example.chattest.bean.MessageForward;
import com.example.chattest.xml.Forward;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.util.ArrayList;
import java.util.List;

class Activity_Service_Online$PostThread
  extends Thread
{
  final Activity_Service_Online activity;
  Info info;
  
  public Activity_Service_Online$PostThread(Activity_Service_Online activity, Info info)
  {
    this.activity = activity;
    this.info = info;
  }
  
  @Override
  public void run()
  {
    // The work leaves the calling thread only when start() is used; calling run() directly would
    // send on the caller's thread.
    super.run();
    List<Info> infos = new ArrayList<>();
    infos.add(this.info);
    MessageForward messageForward = new MessageForward();
    messageForward.setInfos(infos);
    String xml = Forward.pack(messageForward, 1);
    HK_LOG.getInstance().mLogInfo("PostThread", "xml : " + xml);
    MsgHandle.mSendData((byte)37, xml);
  }
}
