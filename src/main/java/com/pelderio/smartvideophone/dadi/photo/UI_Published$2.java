/*
 * Handles taps on grid cells: tapping the trailing add cell opens the photo source popup, and
 * tapping a photo opens the full view with its index.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class UI_Published$2
  implements AdapterView.OnItemClickListener
{
  final UI_Published activity;

  UI_Published$2(UI_Published activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position == BitmapUtil.bmp.size())
    {
      // Once eight photos are loaded, the add cell sits at index 8 and tapping it does nothing.
      if (position < 8)
        new UI_Published$PopupWindows(activity, activity, activity.noScrollgridview);
      return;
    }
    Intent intent = new Intent();
    intent.setClass(activity, UI_Publish_View.class);
    intent.putExtra("Position", position);
    activity.startActivity(intent);
  }
}
