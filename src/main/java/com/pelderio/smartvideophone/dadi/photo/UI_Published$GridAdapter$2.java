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
      // max counts decoded entries. A bitmap is appended at the same index as its path, so bmp and
      // drr stay aligned.
      if (BitmapUtil.max == BitmapUtil.drr.size())
      {
        Message localMessage = new Message();
        localMessage.what = 1;
        gridAdapter.handler.sendMessage(localMessage);
        return;
      }
      try
      {
        Bitmap localBitmap = BitmapUtil.revitionImageSize(BitmapUtil.drr.get(BitmapUtil.max));
        BitmapUtil.bmp.add(localBitmap);
        // max is advanced only after the bitmap is stored, so the loop condition never skips a
        // path.
        BitmapUtil.max = 1 + BitmapUtil.max;
        Message localMessage2 = new Message();
        localMessage2.what = 1;
        gridAdapter.handler.sendMessage(localMessage2);
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        BitmapUtil.drr.remove(BitmapUtil.max);
      }
    }
  }
}
