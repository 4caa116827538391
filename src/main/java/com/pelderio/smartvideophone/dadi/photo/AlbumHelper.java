package com.pelderio.smartvideophone.dadi.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore and groups them into albums. The list is kept, so the
 * album screen and the image grid index the same list.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver m_resolver;
	private List<ImageBucket> m_bucketList;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		m_resolver = context.getContentResolver();
	}

	/**
	 * refresh re-reads MediaStore; otherwise the list read last time is returned.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || m_bucketList == null) {
			m_bucketList = new ArrayList<ImageBucket>(mReadBuckets().values());
		}
		return m_bucketList;
	}

	private Map<String, ImageBucket> mReadBuckets() {
		Map<String, String> thumbs = new HashMap<String, String>();
		Cursor cur = m_resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbs.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		// Albums keep the order of their newest image.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = m_resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			while (cur.moveToNext()) {
				ImageBucket bucket = buckets.get(cur.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					buckets.put(cur.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = cur.getString(1);
				item.thumbnailPath = thumbs.get(item.imageId);
				bucket.imageList.add(item);
			}
			cur.close();
		}
		return buckets;
	}
}
