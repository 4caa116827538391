/*
 * Adapter for the photo grid, reading the static bitmap list in BitmapUtil directly instead of
 * keeping its own copy. It shows one cell per decoded bitmap plus a trailing add cell. update()
 * starts a background decode thread, whose messages reach handler and call notifyDataSetChanged,
 * so the grid grows as each image finishes. The selection and shape values are only stored and
 * returned.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.pelderio.smartvideophone.dadi.R;

@SuppressLint({"HandlerLeak"})
public class UI_Published$GridAdapter extends BaseAdapter
{
  private boolean shape;
  final UI_Published activity;
  // Created during construction, so it binds to the looper of the thread that builds the adapter,
  // which is the activity's thread in InitUI.
  Handler handler = new UI_Published$GridAdapter$1(this);
  private int selectedPosition = -1;
  private LayoutInflater inflater;

  public UI_Published$GridAdapter(UI_Published activity, Context context)
  {
    super();
    this.activity = activity;
    inflater = LayoutInflater.from(context);
  }

  public void update()
  {
    loading();
  }

  @Override
  public int getCount()
  {
    // The extra cell is the add cell: three bitmaps give four cells, with the add cell at position
    // 3.
    return 1 + BitmapUtil.bmp.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  public int getSelectedPosition()
  {
    return selectedPosition;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    UI_Published$GridAdapter$ViewHolder holder;
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
      holder = new UI_Published$GridAdapter$ViewHolder(this);
      holder.image = (ImageView)convertView.findViewById(R.id.item_grida_image);
      convertView.setTag(holder);
    }
    else
    {
      holder = (UI_Published$GridAdapter$ViewHolder)convertView.getTag();
    }
    // Visibility is reset first because a recycled cell may arrive still hidden from position 8.
    holder.image.setVisibility(View.VISIBLE);
    // With eight bitmaps the add cell falls at position 8 and is made invisible, which caps the
    // grid at eight photos.
    if (position == 8)
    {
      holder.image.setVisibility(View.INVISIBLE);
    }
    else if (position == BitmapUtil.bmp.size())
    {
      holder.image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.add_normal));
    }
    else
    {
      holder.image.setImageBitmap(BitmapUtil.bmp.get(position));
    }
    return convertView;
  }

  public boolean isShape()
  {
    return shape;
  }

  public void loading()
  {
    new Thread(new UI_Published$GridAdapter$2(this)).start();
  }

  public void setSelectedPosition(int position)
  {
    selectedPosition = position;
  }

  public void setShape(boolean shape)
  {
    this.shape = shape;
  }
}
