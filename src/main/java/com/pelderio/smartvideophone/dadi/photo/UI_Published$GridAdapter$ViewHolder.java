/*
 * Per-cell holder that caches the grid cell's image view, filled once at inflation and reused
 * through the view tag.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.widget.ImageView;

public class UI_Published$GridAdapter$ViewHolder
{
  public ImageView image;
  final UI_Published$GridAdapter gridAdapter;

  public UI_Published$GridAdapter$ViewHolder(UI_Published$GridAdapter gridAdapter)
  {
    this.gridAdapter = gridAdapter;
  }
}
