/*
 * Shows the pictures whose paths are in BitmapUtil.drr in a full-screen gallery, starting at the
 * index given in the "Position" extra, with an "n/total" counter, previous and next buttons, a
 * delete button and two-finger zoom. The field position is the shared current index: the gallery
 * selection listener, both arrow buttons and the delete confirmation all read or write it, and
 * each of them rewrites the counter text. Deleting edits BitmapUtil's shared lists in place and
 * then refreshes the adapter, and the activity closes once the list is empty.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.adapter.mPhotoGalleryAdapter;
import com.pelderio.smartvideophone.dadi.mPhotoGallery;
import com.pelderio.smartvideophone.dadi.widget.HK_CustomDialog$Builder;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.File;

/**
 * 
 * 查看图片
 *
 */
public class UI_Publish_View extends Activity implements OnTouchListener {

	/**
	 * Vairables
	 */
	int position = 0;
	mPhotoGalleryAdapter adapter;
	mPhotoGallery gallery;

	/**
	 * Read from the IS_ONLINE extra; when true, deleting also renames the picture file on disk
	 * before the path is dropped from the list.
	 */
	boolean m_bIsOnline = false;

	/**
	 * Filled from the display metrics in onCreate and handed to the gallery and adapter; being
	 * static, every instance shares the last values written.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Finger distances in pixels used by onTouch; lastSpacing is the reference each move is
	 * measured against.
	 */
	float lastSpacing = 0;
	float currentSpacing = 0;

	boolean zooming = false;
	/**
	 * Current zoom factor of the selected picture, changed in steps by onTouch and multiplied into
	 * that view's layout size.
	 */
	float scale = 1.0f;

	TextView textView;
	private ImageButton btnDelete;
	private ImageButton m_btn_left;
	private ImageButton m_btn_right;

	

	/**
	 * 展示Toast
	 * 
	 * @param pShowMsg
	 */
	public void mShowMsg(String pShowMsg) {
		Toast.makeText(getApplicationContext(), pShowMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉程序标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.activity_custom_publish_view);

		m_btn_left = (ImageButton) this.findViewById(R.id.btnLeft1);
		m_btn_right = (ImageButton) this.findViewById(R.id.btnRight1);

		gallery = (mPhotoGallery) this.findViewById(R.id.gallery);

		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);

		// Both extras fall back to defaults when missing: not online, and index 0.
		m_bIsOnline = this.getIntent().getBooleanExtra("IS_ONLINE",false);
		
	
		position = this.getIntent().getIntExtra("Position", 0);
	
		DisplayMetrics dm = getResources().getDisplayMetrics();

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		gallery.mInit(screenWidth, screenHeight);
		HK_LOG.getInstance().mLogInfo("PhotoView", +screenWidth + ":"
				+ screenHeight);
		// The adapter reads BitmapUtil.drr directly, so deletions only show up after
		// notifyDataSetChanged.
		adapter = new mPhotoGalleryAdapter(this, BitmapUtil.drr, screenWidth,
				screenHeight);
		
		
		gallery.setAdapter(adapter);

		gallery.setOnItemSelectedListener(new GalleryChangeListener());


		// A missing zoom_enter resource is only logged, and the gallery appears without the entry
		// animation.
		try {
			Animation animation01 = AnimationUtils.loadAnimation(this,R.anim.zoom_enter);
			gallery.setAnimation(animation01);

		} catch (Resources.NotFoundException e) {
			HK_LOG.getInstance().mLogInfo("PhotoView", "ERROR:" + e.toString());
		}

		// The selection is set after the adapter so the index refers to loaded items; initTitle
		// reads this selection for the first counter text.
		gallery.setSelection(position);

		m_btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Starts from the gallery's real selection rather than the field, so a swipe since
				// the last click is honoured; at index 0 only a toast appears.
				position = gallery.getSelectedItemPosition();
			
				if (position > 0) {
					position--;
					gallery.setSelection(position);
				
					int count = BitmapUtil.drr.size();
					long p = gallery.getSelectedItemId();
				
					// The counter is the selected item id plus one over the list size, e.g. id 2
					// of 7 items shows "3/7".
					textView.setText((p + 1) + "/" + count);
				} else {
					mShowMsg("已是第一张图片");
				}

			}
		});

		m_btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				position = gallery.getSelectedItemPosition();
				// The upper bound is the last index of drr; e.g. with 5 pictures the button stops
				// at index 4 and shows a toast instead.
				if (position < BitmapUtil.drr.size() - 1) {
					position++;

					gallery.setSelection(position);
					gallery.setSelection(position);
					int count = BitmapUtil.drr.size();
					long p = gallery.getSelectedItemId();
					textView.setText((p + 1) + "/" + count);
				} else {
					mShowMsg("已是最后一张图片");
				}

			}
		});

		// initTitle assigns textView, which every click handler and the selection listener write
		// to, so it has to run inside onCreate.
		initTitle();

		btnDelete = (ImageButton) this.findViewById(R.id.btnDelete);

		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				HK_CustomDialog$Builder builder = new HK_CustomDialog$Builder(
						UI_Publish_View.this);
				builder.setMessage("删除图片");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							
								// Removes the picture at position from each BitmapUtil structure:
								// bmp only when it has that many entries (also decrementing max),
								// then type by path, then drr last, because the earlier steps
								// still read drr.get(position).
								if (BitmapUtil.drr.size() > 0) {
								
									if (position < BitmapUtil.bmp.size()) {
										BitmapUtil.bmp.remove(position);
									
										BitmapUtil.max--;
									}
									BitmapUtil.type.remove(BitmapUtil.drr
											.get(position));
									if (m_bIsOnline) {
										String m_src = BitmapUtil.drr
												.get(position);
										// Every ".jpg" in the path becomes ".png", e.g. /x/a.jpg
										// gives /x/a.png; the file is renamed to that name and
										// delete is then called on the old path.
										String m_dst = m_src.replace(".jpg",".png");
										File PhoneFile = new File(m_src);
										File m_f = new File(m_dst);
										PhoneFile.renameTo(m_f);
										PhoneFile.delete();
									}
									
									BitmapUtil.drr.remove(position);

									// With nothing left the viewer closes. If the last index was
									// removed, e.g. index 4 of 5, count is now 4, the text reads
									// "4/4" and position steps back to 3. Any other index keeps
									// position, which now holds the next picture, e.g. deleting
									// index 1 of 5 shows "2/4".
									if (BitmapUtil.drr.size() == 0) {
										UI_Publish_View.this.finish();
									} else {
										int count = BitmapUtil.drr.size();
										int p = position;
										if (p == count) {
											textView.setText(position + "/"
													+ count);
											position = position - 1;
										} else {
											textView.setText(position + 1 + "/"
													+ count);
										}
										adapter.notifyDataSetChanged();
									}
								}
								
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 固定写法
								dialog.dismiss();
							}
						});
				builder.create().show();
			}

		});

	}

	/**
	 * 初始化标题栏j
	 */
	private void initTitle() {
		
		// Builds the text from the current selection's id, so it depends on setSelection having
		// run earlier in onCreate.
		int count = BitmapUtil.drr.size();
		long p = gallery.getSelectedItemId();
	
		textView = (TextView) this.findViewById(R.id.text);
		textView.setText((p + 1) + "/" + count);

		Button ibBack = (Button) this.findViewById(R.id.title_leftBack);
		ibBack.setVisibility(View.VISIBLE);

		ibBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				UI_Publish_View.this.finish();
			}
		});

	}

	/**
	 * Keeps the counter and the activity's position field in step with swipes; the position
	 * parameter shadows the field, hence the explicit outer reference.
	 */
	private class GalleryChangeListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			int count = BitmapUtil.drr.size();
			textView.setText((position + 1) + "/" + count);
			UI_Publish_View.this.position = position;
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	
	
	/**
	 * Straight-line distance between the first two pointers, e.g. (0,0) and (30,40) give 50; it
	 * needs two pointers, which the POINTER_DOWN and zooming MOVE cases that call it have.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 双指缩放当前选中的图片
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index, so events for a second finger match POINTER_DOWN and
		// POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpacing = spacing(event);

			// Fingers closer than 5 px do not start a zoom; lifting any secondary finger ends it.
			if (lastSpacing > 5) {

				zooming = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming) {

				currentSpacing = spacing(event);

				if (currentSpacing < 5) {

					return false;
				}

				float fDistance = currentSpacing - lastSpacing;
				if (fDistance == 0)
					return false;

				// Changes of 5 px or less are ignored without moving lastSpacing, so slow moves
				// add up until they pass the threshold.
				if (Math.abs(fDistance) > 5) {

					// The pixel change divided by 854 is the scale step; e.g. spreading by 85.4 px
					// adds 0.1, so scale 1.0 becomes 1.1 and the selected view is resized to 528
					// by 939 (480 and 854 times 1.1, truncated).
					float sc_temp = fDistance / 854;
					Animation sa = new ScaleAnimation(scale, scale + sc_temp,
							scale, scale + sc_temp, Animation.RELATIVE_TO_SELF,
							0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					sa.setDuration(100);
					sa.setFillAfter(true);
					sa.setFillEnabled(true);
					scale += sc_temp;

					Gallery.LayoutParams lp = new Gallery.LayoutParams((int) (480 * scale), (int) (854 * scale));
					gallery.getSelectedView().setLayoutParams(lp);

					lastSpacing = currentSpacing;
				}

				// Returning true while zooming consumes the move; every other event ends in false.
				return true;
			}
			break;
		}
		return false;
	}
}
