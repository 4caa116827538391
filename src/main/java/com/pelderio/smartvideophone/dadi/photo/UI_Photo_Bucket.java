/*
 * Lists image albums from AlbumHelper in a grid and opens UI_ImageGrid for the tapped album.
 * helper.init runs before the list is read. The tapped grid position and the IS_ONLINE flag are
 * passed on as extras, and this screen finishes so that back skips it.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pelderio.smartvideophone05.R;

import java.util.List;

/**
 * 这个是用于进行图片浏览时候的activity
 */
public class UI_Photo_Bucket extends Activity {

	private List<ImageBucket> dataList;
	private GridView gridView;
	private ImageBucketAdapter adapter;// 自定义的适配器
	private AlbumHelper helper;

	boolean m_bIsOnline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_bucket);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// Forwarded unchanged to UI_ImageGrid, where it chooses the output folder.
		m_bIsOnline = this.getIntent().getBooleanExtra("IS_ONLINE", false);

		initData();
		initView();
		initTitle();
	}

	private void initData() {
		// Called with true here, while UI_ImageGrid indexes getImagesBucketList(false), so a
		// position picks the same album only if both calls give the same order.
		dataList = helper.getImagesBucketList(true);
	}

	private void initTitle() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText("选择照片");

		Button btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		Button btnAffirm = (Button) findViewById(R.id.btn_user_Manage);
		btnAffirm.setText(" 取消 ");
		// The right-hand title button is not used on this screen.
		btnAffirm.setVisibility(View.GONE);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(UI_Photo_Bucket.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UI_Photo_Bucket.this, UI_ImageGrid.class);
				// UI_ImageGrid uses this grid index directly as the index into its album list.
				intent.putExtra("Position", position);
				intent.putExtra("IS_ONLINE", m_bIsOnline);
				startActivity(intent);
				finish();
			}
		});
	}
}
