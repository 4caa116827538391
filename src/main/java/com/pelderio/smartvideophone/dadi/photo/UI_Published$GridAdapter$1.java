/*
 * Handler that refreshes the photo grid each time the decode thread posts a message whose what is
 * 1; the refresh runs on the thread the handler was created on.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.os.Handler;
import android.os.Message;

class UI_Published$GridAdapter$1 extends Handler
{
  final UI_Published$GridAdapter gridAdapter;

  UI_Published$GridAdapter$1(UI_Published$GridAdapter gridAdapter)
  {
    super();
    this.gridAdapter = gridAdapter;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      gridAdapter.activity.adapter.notifyDataSetChanged();
      break;
    default:
      break;
    }
    super.handleMessage(message);
  }
}
