/*
 * Fills one row per ImageBucket in a list view with the album's name, its image count and a cover
 * thumbnail that ImageGridAdapter.mShowThumb loads in the background.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;

import java.util.List;

/**
 * The album list: each row shows the album's newest image, its name and its image count.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity m_activity;
	/**
	 * The caller's list is kept by reference, not copied, so a new list from AlbumHelper needs a
	 * new adapter or the same list updated.
	 */
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity activity, List<ImageBucket> list) {
		m_activity = activity;
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in full below, so nothing from its earlier album shows
		// through.
		if (convertView == null) {
			convertView = m_activity.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(String.valueOf(bucket.imageList.size()));
		// get(0) needs at least one image; AlbumHelper creates a bucket only while adding its
		// first image, so its buckets are never empty, and the newest image becomes the cover.
		ImageGridAdapter.mShowThumb((ImageView) convertView.findViewById(R.id.img_bucket_cover), bucket.imageList.get(0));
		return convertView;
	}
}
