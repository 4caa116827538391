/*
 * Shows each path in the list as a downsampled image in a reused item_chat_photo cell. getItem
 * returns the path and the item id is the position.
 */
package com.example.chattest;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Gallery grid (item_chat_photo): a thumbnail per picture path.
 */
public class PhotoAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> paths;

	public PhotoAdapter(Context context, List<String> paths) {
		inflater = LayoutInflater.from(context);
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : inflater.inflate(R.layout.item_chat_photo, parent, false);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Every bind decodes the file again at 1/8 size per side, for example 2000x1600 to
		// 250x200. A missing or unreadable file gives null and a blank cell.
		options.inSampleSize = 8;
		((ImageView) v.findViewById(R.id.item_iv_chat_photo)).setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
		return v;
	}
}
