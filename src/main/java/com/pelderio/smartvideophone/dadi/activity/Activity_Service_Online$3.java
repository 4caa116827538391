/*
 * Handles taps on chat list items by fetching the tapped message from the activity's static
 * msgList by position. For audio it starts a frame animation on the item's indicator view and
 * plays the local file through MediaManager. A completion listener resets the indicator when
 * playback ends. The activity keeps one indicator field per direction, so a new tap first resets
 * the one before it. A pic message whose file ends in jpg or png is decoded and shown in a dialog
 * at 80% of the display. One ending in mp4 plays in a VideoView inside a dialog.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.chattest.bean.Info;
import com.example.chattest.recorder.MediaManager;
import com.pelderio.smartvideophone.dadi.mPhotoImageView;

import java.io.File;

class Activity_Service_Online$3
  implements AdapterView.OnItemClickListener
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$3(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    // The position is used directly as the list index, so the adapter must show msgList in the
    // same order.
    Info info = Activity_Service_Online.msgList.get(position);
    if ((info.getFileType().equals("audio")) && (info.getSendOrRecvFlag() == 1))
    {
      // The previous outgoing indicator is reset to its still background before the new one is
      // taken, so only one outgoing clip animates at a time.
      if (this.activity.animView != null)
      {
        this.activity.animView.setBackgroundResource(2131165326);
        this.activity.animView = null;
      }
      this.activity.animView = itemView.findViewById(2131230948);
      // This background must be an AnimationDrawable, because the next line casts it and starts
      // it.
      this.activity.animView.setBackgroundResource(2131165632);
      ((AnimationDrawable)this.activity.animView.getBackground()).start();
      MediaManager.playSound(info.getLocalFileName(), new Activity_Service_Online$3$1(this));
    }
    else if ((info.getFileType().equals("audio")) && (info.getSendOrRecvFlag() == 0))
    {
      // Incoming audio uses the separate animViewLeft field, so one incoming and one outgoing
      // indicator can animate at once.
      if (this.activity.animViewLeft != null)
      {
        this.activity.animViewLeft.setBackgroundResource(2131165327);
        this.activity.animViewLeft = null;
      }
      this.activity.animViewLeft = itemView.findViewById(2131230949);
      this.activity.animViewLeft.setBackgroundResource(2131165633);
      ((AnimationDrawable)this.activity.animViewLeft.getBackground()).start();
      MediaManager.playSound(info.getLocalFileName(), new Activity_Service_Online$3$2(this));
    }
    // Files of type pic may hold an image or an mp4 video, and the file name's ending alone picks
    // the viewer.
    if (info.getFileType().equals("pic"))
    {
      String localFileName = info.getLocalFileName();
      if (!TextUtils.isEmpty(localFileName))
      {
        // The suffix is matched without a dot, so any name ending in jpg or png counts; a name
        // with no matching ending shows nothing.
        if ((localFileName.endsWith("jpg")) || (localFileName.endsWith("png")))
        {
          Display display = this.activity.getWindowManager().getDefaultDisplay();
          // decodeFile returns null when the file is missing or can't be decoded, and the else
          // branch reports that as a deleted image.
          Bitmap bitmap = BitmapFactory.decodeFile(localFileName, new BitmapFactory.Options());
          if (bitmap != null)
          {
            mPhotoImageView imageView = new mPhotoImageView(this.activity, bitmap.getWidth(), bitmap.getHeight(), display.getWidth(), display.getHeight());
            imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setView(imageView);
            dialog.show();
            // The window size is changed after show(); for example, a 1080 x 1920 display gives an
            // 864 x 1536 dialog.
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.height = ((int)(display.getHeight() * 0.8D));
            attributes.width = ((int)(display.getWidth() * 0.8D));
            dialog.getWindow().setAttributes(attributes);
          }
          else
          {
            Toast.makeText(this.activity, "该图片已删除", 0).show();
          }
        }
        // This check is separate from the image branch, and a name ending in mp4 can't also end in
        // jpg or png.
        if (localFileName.endsWith("mp4"))
        {
          File file = new File(localFileName);
          if (file.exists())
          {
            AlertDialog dialog = new AlertDialog.Builder(this.activity, 2131624109).create();
            dialog.show();
            // The layout is set on the window after show(), and findViewById on the dialog then
            // finds the VideoView inside that layout.
            dialog.getWindow().setContentView(2131361856);
            VideoView videoView = (VideoView)dialog.findViewById(2131231559);
            videoView.setVideoPath(file.getPath());
            videoView.start();
          }
          else
          {
            Toast.makeText(this.activity, "该视频已删除", 0).show();
          }
        }
      }
    }
  }
}
