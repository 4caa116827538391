/*
 * Lets the user pick one upload category out of those named in the incoming TYPE extra, then opens
 * UI_Published for it. onCreate loads two parallel resource arrays, turns TYPE into display names,
 * and only then builds the list, because the adapter is bound to those names. A tap stores the
 * case number and category index in static BitmapUtil fields that later screens share.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.photo.BitmapUtil;
import com.pelderio.smartvideophone.dadi.photo.UI_Published;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadTypeActivity extends Activity {
	
	private static final String TAG = "UploadTypeActivity";
	
	private ListView mListView;
	private Button btnBack;
	
	/**
	 * Display names and their codes, read from resources; the same index pairs a name with its
	 * code. Both are static and are reloaded on every onCreate.
	 */
	static List<String> TYPE_LIST;
	private static List<String> TYPE_VALUE;
	
	List<String> typeName;
	
	private String caseNum;
	private String type;

	/**
	 * Splits TYPE on '#' and keeps, in TYPE order, the name of each code found in TYPE_VALUE,
	 * dropping codes it cannot find. With codes [a, b, c] and TYPE "c#x#a", the result is [name of
	 * c, name of a].
	 */
	private void getTypeName() {
		String[] typeArray = type.split("#");
		List<String> list = Arrays.asList(typeArray);
		typeName = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			int index = TYPE_VALUE.indexOf(list.get(i));
			if (index != -1) {
				typeName.add(TYPE_LIST.get(index));
			}
		}
	}

	private void init() {
		TextView textTitle = (TextView) findViewById(R.id.photo_title_text_middle);
		textTitle.setText(getString(R.string.select_upload_loan_type));
		
		btnBack = (Button) findViewById(R.id.btn_left);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.type_list);
		
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.select_item_layout, R.id.select_txt_temp, typeName);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row position is not the category index: in the example above, row 0 maps
				// back to index 2 in the full list.
				int index = TYPE_LIST.indexOf(typeName.get(position));
				setUploadType(index);
			}
		});
	}
	
	final void setUploadType(int index) {
		Intent toIntent = new Intent(this, UI_Published.class);
		boolean clear = false;
		// CLEAR is true when either the case number or the category differs from what the previous
		// call stored just below.
		if (!BitmapUtil.num.equals(caseNum) || BitmapUtil.selectType != index) {
			clear = true;
		}
		BitmapUtil.selectType = index;
		BitmapUtil.num = caseNum;
		toIntent.putExtra("CASE_NUM", caseNum);
		toIntent.putExtra("CLEAR", clear);
		startActivity(toIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_list_activity);
		
		caseNum = getIntent().getStringExtra("CASE_NUM");
		type = getIntent().getStringExtra("TYPE");
		
		TYPE_LIST = Arrays.asList(getResources().getStringArray(
				R.array.select_certification_type_list));
		TYPE_VALUE = Arrays.asList(getResources().getStringArray(
				R.array.select_certification_type_value_list));
		
		getTypeName();
		
		init();
	}
	
}
