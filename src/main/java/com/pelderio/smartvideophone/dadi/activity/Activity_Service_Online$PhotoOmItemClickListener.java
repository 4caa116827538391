/*
 * Handles a tap in the photo picker list. It hides the list, uploads the chosen path with true,
 * and records the path as an outgoing pic message in the database and in the activity's static
 * msgList. The chat view is then updated with the new size.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.chattest.bean.Info;

public class Activity_Service_Online$PhotoOmItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Activity_Service_Online activity;
  
  public Activity_Service_Online$PhotoOmItemClickListener(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    parent.setVisibility(8);
    // paths is indexed by the tap position, so it must match the adapter's order; the same path
    // serves as upload source, detail and local file name.
    this.activity.uploadGroupFile((String)this.activity.paths.get(position), true);
    Info info = new Info();
    info.setFileType("pic");
    info.setSendType("group");
    info.setGroupId(this.activity.groupId);
    info.setIdentify(null);
    info.setDetail((String)this.activity.paths.get(position));
    info.setTime("");
    info.setLocalFileName((String)this.activity.paths.get(position));
    info.setSendOrRecvFlag(1);
    this.activity.dbHelper.insertInfo(info);
    Activity_Service_Online.msgList.add(info);
    Activity_Service_Online.adapter.notifyDataSetChanged();
    this.activity.chat.updateContent(Activity_Service_Online.msgList.size());
  }
}
