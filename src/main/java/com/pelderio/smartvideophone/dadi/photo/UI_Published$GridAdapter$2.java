/*
 * Background decoder that walks the shared path list from index BitmapUtil.max, shrinks each image
 * into BitmapUtil.bmp and posts a grid refresh after each image and once at the end.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;

class UI_Published$GridAdapter$2
  implements Runnable
{
  final UI_Published$GridAdapter gridAdapter;

  UI_Published$GridAdapter$2(UI_Published$GridAdapter gridAdapter)
  {
    this.gridAdapter = gridAdapter;
  }

  @Override
  public void run()
  {
    while (true)
    {
      if (BitmapUtil.max == BitmapUtil.drr.size())
      {
        Message doneMessage = new Message();
        doneMessage.what = 1;
        gridAdapter.handler.sendMessage(doneMessage);
        return;
      }
      try
      {
        Bitmap bitmap = BitmapUtil.revitionImageSize(BitmapUtil.drr.get(BitmapUtil.max));
        BitmapUtil.bmp.add(bitmap);
        BitmapUtil.max++;
        Message decodedMessage = new Message();
        decodedMessage.what = 1;
        gridAdapter.handler.sendMessage(decodedMessage);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        // A path that fails to decode is dropped and max is not advanced, so the next pass reads
        // the following path at the same index.
        BitmapUtil.drr.remove(BitmapUtil.max);
      }
    }
  }
}
