/*
 * Binds one album's images to a grid cell by cell, showing each thumbnail and a selected mark
 * taken from ImageItem.isSelected. Taps update the item flag and map together and report the new
 * count through TextCallback. Thumbnail decoding runs on one background thread with results kept
 * in a static memory cache, which the album list reuses through mShowThumb.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderio.smartvideophone.dadi.R;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The images of one album; tapping an image selects or unselects it. map holds the selection
 * (image id to path) in the order it was picked.
 */
public class ImageGridAdapter extends BaseAdapter {
	public interface TextCallback {
		void onListen(int count);
	}

	/**
	 * The limit is an eighth of the heap maximum in bytes and sizeOf counts each bitmap's bytes,
	 * so eviction follows memory used rather than entry count; being static, every adapter shares
	 * it.
	 */
	private static final LruCache<String, Bitmap> m_thumbCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * A single worker decodes queued thumbnails one at a time in the order they were asked for.
	 */
	private static final ExecutorService m_thumbLoader = Executors.newSingleThreadExecutor();

	private Activity m_activity;
	private List<ImageItem> dataList;
	private TextCallback textcallback = null;
	public Map<String, String> map = new LinkedHashMap<String, String>();

	public ImageGridAdapter(Activity activity, List<ImageItem> list) {
		m_activity = activity;
		dataList = list;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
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
		if (convertView == null) {
			convertView = m_activity.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
		}
		final ImageItem item = dataList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.img_grid_image);
		mShowThumb(image, item);
		convertView.findViewById(R.id.img_grid_selected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		// The listener is set on every bind because a recycled cell would otherwise keep the
		// handler of the item it showed before.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					map.put(item.imageId, item.imagePath);
				} else {
					map.remove(item.imageId);
				}
				// Redrawing makes the selected mark follow the flag; the callback then receives
				// the total number selected, not the change.
				notifyDataSetChanged();
				if (textcallback != null) {
					textcallback.onListen(map.size());
				}
			}
		});
		return convertView;
	}

	/**
	 * Shows the image's thumbnail (MediaStore's, else the down-sampled image), decoded off the UI
	 * thread and kept in a memory cache.
	 */
	static void mShowThumb(final ImageView view, ImageItem item) {
		// MediaStore's thumbnail is used only when its path is an existing file; a null or stale
		// thumbnailPath falls back to decoding the full image down-sampled.
		final String path = item.thumbnailPath != null && new File(item.thumbnailPath).isFile()
				? item.thumbnailPath : item.imagePath;
		// The tag records the path this view wants now; a recycled view gets a new tag, so a late
		// decode for its old image fails the check below and is dropped.
		view.setTag(path);
		Bitmap bmp = path == null ? null : m_thumbCache.get(path);
		// On a cache miss this sets null, clearing whatever a recycled view still showed until the
		// decode arrives.
		view.setImageBitmap(bmp);
		if (bmp != null || path == null) {
			return;
		}
		m_thumbLoader.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap thumb = BitmapUtil.revitionImageSize(path);
					if (thumb == null) {
						return;
					}
					// LruCache methods are synchronized, so filling it here while the UI thread
					// reads it is allowed.
					m_thumbCache.put(path, thumb);
					// The bitmap is handed to the view through post because views may only be
					// changed on the UI thread.
					view.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(view.getTag())) {
								view.setImageBitmap(thumb);
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
