/*
 * Receives the chat bar's button callbacks and works directly on the owning activity's fields. The
 * audio and plus buttons each switch between two layouts by flipping a boolean kept on the
 * activity, so each tap undoes the one before. Sending audio or a picture ends the same way: the
 * message is added to the activity's static msgList, its adapter is notified, and the chat view is
 * updated with the new list size, in that order. Sending text goes through the activity's
 * sendText, then the chat view is updated and the input is cleared.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.example.chattest.bean.Info;
import com.example.chattest.utils.ChatLayoutUtils$ButtonClick;
import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;

import java.io.File;

class Activity_Service_Online$2
  implements ChatLayoutUtils$ButtonClick
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$2(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAudioClick()
  {
    this.activity.hideKeyboard();
    // When isAudioClick is true the recorder is showing, so the text box is made visible (0) and
    // the audio send button is hidden (8).
    if (this.activity.isAudioClick)
    {
      this.activity.btnAudio.setBackgroundResource(2131165308);
      this.activity.group_chat_edit.setVisibility(0);
      this.activity.btnAudio_send.setVisibility(8);
    }
    else
    {
      this.activity.btnAudio.setBackgroundResource(2131165304);
      this.activity.group_chat_edit.setVisibility(8);
      this.activity.btnAudio_send.setVisibility(0);
    }
    // The flag flips only after the views change, so the next tap takes the other branch.
    this.activity.isAudioClick = !this.activity.isAudioClick;
  }
  
  @Override
  public void onAudioSendClick(float seconds, String path)
  {
    File file = new File(path);
    // While a voice call is running, a message is shown and nothing is uploaded or stored.
    if (HK_Audio_Tool.getInstance().mIsRun())
    {
      this.activity.mShowMsg("正在语音通话中，暂时无法使用录音功能");
      return;
    }
    // recordings this small are treated as failed
    if (file.length() < 50L)
    {
      this.activity.mShowMsg("文件录制失败，请重新录制");
      return;
    }
    // The upload starts before the local record is built, with false where the photo picker passes
    // true.
    this.activity.uploadGroupFile(path, false);
    Info info = new Info();
    info.setFileType("audio");
    info.setSendType("group");
    info.setGroupId(this.activity.groupId);
    info.setIdentify(null);
    info.setDetail(path);
    info.setTime("");
    info.setLocalFileName(path);
    // Flag 1 marks an outgoing message; the item click handler plays such audio on animView, while
    // flag 0 uses animViewLeft.
    info.setSendOrRecvFlag(1);
    info.setSeconds(seconds);
    this.activity.dbHelper.insertInfo(info);
    Activity_Service_Online.msgList.add(info);
    Activity_Service_Online.adapter.notifyDataSetChanged();
    this.activity.chat.updateContent(Activity_Service_Online.msgList.size());
  }
  
  @Override
  public void onPhotoClick()
  {
    this.activity.sendPhoto();
  }
  
  @Override
  public void onPlusClick()
  {
    this.activity.hideKeyboard();
    if (this.activity.isMoreToolsShow)
    {
      this.activity.isMoreToolsShow = false;
      this.activity.tev_line.setVisibility(8);
      this.activity.lel_more_tools.setVisibility(8);
    }
    else
    {
      this.activity.isMoreToolsShow = true;
      this.activity.tev_line.setVisibility(0);
      this.activity.lel_more_tools.setVisibility(0);
    }
  }
  
  @Override
  public void onTextClick()
  {
    // Texts over 200 characters are refused with a message, so a text of exactly 200 is still
    // sent.
    if (this.activity.chat.getText().length() > 200)
    {
      this.activity.mShowMsg("输入的字符长度超过200");
      return;
    }
    this.activity.sendText(this.activity.chat.getText());
    // The chat view is updated with the list size after sendText runs, and the input is cleared
    // last.
    this.activity.chat.updateContent(Activity_Service_Online.msgList.size());
    this.activity.chat.setText("");
  }
}
