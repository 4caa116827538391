/*
 * Feeds the photo grid from shared BitmapUtil state: drr lists picked file paths, bmp holds
 * decoded bitmaps, and max counts the paths already decoded. loading() decodes pending paths on a
 * background thread and posts message 1 after each one, which the handler turns into a grid
 * refresh on the main thread.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.photo.BitmapUtil;

import java.io.IOException;

@SuppressLint("HandlerLeak")
public class OnlineReportStep5Activity$GridAdapter extends BaseAdapter {
	
	
	private LayoutInflater inflater;
	private int selectedPosition = -1;

	/**
	 * Bound to the creating thread's looper, the main thread here, so refreshes posted by the
	 * loader run where views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private boolean shape;
	
	final OnlineReportStep5Activity activity;
	
	public boolean isShape() {
		return shape;
	}

	public OnlineReportStep5Activity$GridAdapter(
			OnlineReportStep5Activity parent_activity,
			Context context) {
		activity = parent_activity;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// One cell per decoded bitmap plus the add-picture cell, so with 3 bitmaps the grid shows
		// 4 cells.
		return (BitmapUtil.bmp.size() + 1);
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OnlineReportStep5Activity$GridAdapter$ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_published_grida, parent,
					false);
			holder = new OnlineReportStep5Activity$GridAdapter$ViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			
			convertView.setTag(holder);
		} else {
			holder = (OnlineReportStep5Activity$GridAdapter$ViewHolder) convertView
					.getTag();
		}

		holder.image.setVisibility(View.VISIBLE);
		// Position 8 follows eight photos and stays invisible, so no add cell appears once eight
		// are loaded.
		if (position == 8) {
			holder.image.setVisibility(View.INVISIBLE);
		}else if (position == BitmapUtil.bmp.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(
					activity.getResources(),
					R.drawable.icon_addpic_unfocused)); 
			
		} else {
			holder.image.setImageBitmap(BitmapUtil.bmp.get(position));
		}

		return convertView;
	}

	public void update() {
		loading();
	}

	public void loading() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					// Stops once max catches up with drr, posting one last refresh.
					if (BitmapUtil.max == BitmapUtil.drr.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						try {							
							String path = BitmapUtil.drr.get(BitmapUtil.max);							
							Bitmap bm = BitmapUtil.revitionImageSize(path);							
							BitmapUtil.bmp.add(bm);							
							// max advances only after the bitmap is added, which keeps bmp and drr
							// index-aligned.
							BitmapUtil.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							// Drops the unreadable path so the next drr.get(max) picks up the
							// following entry.
							BitmapUtil.drr.remove(BitmapUtil.max);
						}
					}
				}
			}
		}).start();
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}
}
