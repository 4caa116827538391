/*
 * Completion callback for outgoing audio (flag 1): when playback ends it swaps the activity's
 * animView background from the running animation back to a still resource.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.media.MediaPlayer;

class Activity_Service_Online$3$1
  implements MediaPlayer.OnCompletionListener
{
  final Activity_Service_Online$3 itemClickListener;
  
  Activity_Service_Online$3$1(Activity_Service_Online$3 itemClickListener)
  {
    this.itemClickListener = itemClickListener;
  }
  
  @Override
  public void onCompletion(MediaPlayer player)
  {
    this.itemClickListener.activity.animView.setBackgroundResource(2131165326);
  }
}
