/*
 * Completion callback for incoming audio (flag 0): when playback ends it swaps the activity's
 * animViewLeft background from the running animation back to a still resource.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.media.MediaPlayer;

class Activity_Service_Online$3$2
  implements MediaPlayer.OnCompletionListener
{
  final Activity_Service_Online$3 itemClickListener;
  
  Activity_Service_Online$3$2(Activity_Service_Online$3 itemClickListener)
  {
    this.itemClickListener = itemClickListener;
  }
  
  @Override
  public void onCompletion(MediaPlayer player)
  {
    this.itemClickListener.activity.animViewLeft.setBackgroundResource(2131165327);
  }
}
