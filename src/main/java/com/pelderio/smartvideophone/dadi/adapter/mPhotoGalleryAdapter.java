/*
 * Supplies a Gallery-style widget with one view per image file path, taken from the list given at
 * construction. getView decodes the file at the requested position into a full bitmap and wraps it
 * in an mPhotoImageView, built from the bitmap's width and height and the m_W and m_H given to the
 * constructor. If the file does not exist, decoding returns null, or an OutOfMemoryError is
 * thrown, it returns an empty ImageView and shows a short toast. getItem, getItemId and getView
 * each store the position they receive, and mGetPosition reads it back.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.mPhotoImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名 mPhotoGalleryAdapter
 */
public class mPhotoGalleryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the caller's list in the constructor, so this empty list is only used if that
     * assignment is skipped.
     */
    private List<String> images = new ArrayList<String>();
    private int m_W, m_H;
    /**
     * Holds the last position passed to getItem, getItemId or getView. It starts at 0, so
     * mGetPosition returns 0 until one of them has run.
     */
    private int m_pos = 0;

    public mPhotoGalleryAdapter(Context context, List<String> photoinfo,
                                int m_W, int m_H) {
        this.context = context;
        // Keeps the caller's list by reference, so adding or removing paths later changes getCount
        // and the views without a new adapter.
        this.images = photoinfo;
        this.m_H = m_H;
        this.m_W = m_W;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        m_pos = position;
        return position;
    }

    @Override
    public long getItemId(int position) {
        m_pos = position;
        return position;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        // Records the position before loading, so mGetPosition reflects this call even when
        // loading fails.
        m_pos = position;
        if (new File(images.get(position)).exists()) {
            try {
                BitmapFactory.Options optNew = new BitmapFactory.Options();
                Bitmap bitmap = null;
                // Default Options decodes the whole image at full resolution, with no sampling
                // down to m_W or m_H.
                bitmap = BitmapFactory.decodeFile(images.get(position), optNew);
                if (bitmap != null) {
                    mPhotoImageView img = new mPhotoImageView(context,
                            bitmap.getWidth(), bitmap.getHeight(), m_W, m_H);
                    // Passing -1 for both sides is MATCH_PARENT, so each image view fills the
                    // gallery cell.
                    img.setLayoutParams(new Gallery.LayoutParams(-1, -1));
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    img.setImageBitmap(bitmap);
                    return img;
                }
            } catch (OutOfMemoryError e) {
            }
        }
        // Fallback for every failure path, so the adapter never returns null for a valid position.
        ImageView img = new ImageView(context);
        Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
        return img;
    }

    public int mGetPosition() {
        return m_pos;
    }
}
