/*
 * Serializable record of one image's id, thumbnail path, full path and whether it is currently
 * selected.
 */
package com.pelderio.smartvideophone.dadi.photo;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	//图片
	public String imageId;
    public String thumbnailPath;
    public String imagePath;
    //选中状态
    public boolean isSelected = false;
}
