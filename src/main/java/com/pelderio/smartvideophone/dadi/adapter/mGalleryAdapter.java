/*
 * Supplies Gallery thumbnails from a list of file paths. getView builds a new fixed-size ImageView
 * on every call: a stock drawable for paths ending in .hkv, or a subsampled decode of the file. A
 * fallback image and a short toast appear when the file is missing, decoding returns null or
 * memory runs out. The last position passed to getItem, getItemId or getView is kept for
 * mGetPosition.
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

import com.pelderio.smartvideophone.dadi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class mGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<String> images = new ArrayList<String>();
    private int m_pos = 0;
	

	public mGalleryAdapter(Context context, List<String> images, int wid, int hgt) {
		initBackground(context,images);
	}
	public mGalleryAdapter(Context context, List<String> images, int wid, int hgt,String str) {
		initBackground(context,images);
	}
    private void initBackground(Context context,List<String> images)
    {
        this.context = context;
        this.images  = images;
    }
	public int getCount() {
		return images.size();
	}
	public Object getItem(int position) {
        m_pos = position;
		return position;
	}
	public long getItemId(int position) {
        m_pos = position;
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        // The Gallery also builds neighbouring cells, so this may hold a neighbour's position
        // rather than the centered one.
        m_pos = position;
		final int photo_wid = 200;
		final int photo_hgt = 150;

		ImageView iv;		
		File auTemp = new File(images.get(position));
		boolean nPath = auTemp.exists();
		
        if (nPath == true)
        {
        	// Files with the .hkv ending are not decoded; they get a stock drawable instead.
        	if (images.get(position).endsWith(".hkv"))
        	{
        		iv = new ImageView(context);
        		iv.setLayoutParams(new Gallery.LayoutParams(photo_wid, photo_hgt));
        		iv.setImageResource(R.drawable.t0033);
        		return iv;
        	}
        	
    		BitmapFactory.Options opts=new BitmapFactory.Options();
    		// Subsampling keeps the bitmap small, since the cell is only 200 by 150 and a
    		// full-size photo could exhaust memory.
    		opts.inSampleSize = 10;	
        	try {
        		Bitmap bmp=BitmapFactory.decodeFile(images.get(position),opts);		
   
        		// A null bitmap means the file could not be decoded; it falls through to the
        		// fallback below, as does a caught OutOfMemoryError.
        		if( bmp != null )
	        	{		
	        		iv = new ImageView(context);
	        		iv.setLayoutParams(new Gallery.LayoutParams(photo_wid, photo_hgt));
	   				iv.setBackgroundResource(R.drawable.t0005);
	        		iv.setImageBitmap(bmp);
	        		return iv;	
	        	}
			} catch( OutOfMemoryError e )
			{
			}
        }

		// Reached for missing files, undecodable files and memory errors; the toast appears each
		// time such a cell is built.
		iv = new ImageView(context);
		Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();		
		iv.setBackgroundResource(R.drawable.t0005);
   		return iv; 
	}
	public int  mGetPosition()
	{
		return this.m_pos;
	}
	
}
