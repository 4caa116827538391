/*
 * Binds each chat record to a reused item_chat row. The sent/received flag picks the side, and
 * fileType picks the text, audio or picture block, so at most one of the six sub-layouts is
 * visible. Every block's visibility is reset on each bind, because a recycled row still carries
 * the state of the record it showed before.
 */
package com.example.chattest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chattest.bean.Info;

import java.util.List;

/**
 * Chat rows (item_chat): text, audio or picture, on the left when received (flag 0) and on the
 * right when sent (flag 1); the unused parts of the row are hidden.
 */
public class MsgAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Info> list;

	public MsgAdapter(Activity activity, List<Info> list) {
		inflater = LayoutInflater.from(activity);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView is why all six show() calls run every time: a hidden block here may
		// have been visible for the previous record.
		View v = convertView != null ? convertView : inflater.inflate(R.layout.item_chat, parent, false);
		Info info = list.get(position);
		// Any flag other than 1 counts as received and is drawn on the left.
		boolean right = info.getSendOrRecvFlag() == 1;
		String type = info.getFileType();
		// A fileType other than "text", "audio" or "pic" hides all six blocks and leaves the row
		// empty.
		show(v, R.id.left_layout, !right && "text".equals(type));
		show(v, R.id.right_layout, right && "text".equals(type));
		show(v, R.id.recorder_left_layout, !right && "audio".equals(type));
		show(v, R.id.recorder_right_layout, right && "audio".equals(type));
		show(v, R.id.image_left_layout, !right && "pic".equals(type));
		show(v, R.id.image_right_layout, right && "pic".equals(type));
		// Only the visible side's view is filled. For audio, seconds is rounded, so 2.6 shows as
		// 3". For pic, a null or undecodable file gives a null bitmap and a blank image.
		if ("text".equals(type)) {
			// sendText stores {}[]<> as character references; show them as typed
			((TextView) v.findViewById(right ? R.id.right_msg : R.id.left_msg)).setText(Html.fromHtml(info.getDetail()));
		} else if ("audio".equals(type)) {
			((TextView) v.findViewById(right ? R.id.recorder_time : R.id.recorder_time_left)).setText(Math.round(info.getSeconds()) + "\"");
		} else if ("pic".equals(type)) {
			((ImageView) v.findViewById(right ? R.id.right_img : R.id.left_img)).setImageBitmap(thumbnail(info.getLocalFileName()));
		}
		return v;
	}

	private static void show(View row, int id, boolean visible) {
		row.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Thumbnail of a picture or an mp4; null while the file is not downloaded yet. */
	private static Bitmap thumbnail(String path) {
		if (path == null) {
			return null;
		}
		// Paths ending in "mp4" get a MINI_KIND frame from the video instead of being decoded as
		// an image.
		if (path.endsWith("mp4")) {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 8 decodes at 1/8 width and height, so a 4000x3000 photo becomes
		// 500x375, about 1/64 of the pixels.
		options.inSampleSize = 8;
		return BitmapFactory.decodeFile(path, options);
	}
}
