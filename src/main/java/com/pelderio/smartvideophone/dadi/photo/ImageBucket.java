package com.pelderio.smartvideophone.dadi.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * One album (MediaStore bucket) and its images, newest first.
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
