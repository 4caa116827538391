/*
 * Presets the parent photo screen for the vehicle licence page, saved as report_xsz.jpg.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.os.Bundle;

import com.pelderio.smartvideophone05.utils.HK_File_util;

/**
 * 报案第二步的拍照识别：拍行驶证主页（PHOTO_TYPE "2"），识别出的车牌、车架、发动机号由第二步读取。
 */
public class PhotoActivity extends UI_OCR_Photo {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so both extras are already in the intent when the parent's
		// onCreate runs.
		getIntent().putExtra("PHOTO_TYPE", "2").putExtra("PHOTO_PATH",
				HK_File_util.getInstance().mCreatePicFile("report_xsz.jpg"));
		super.onCreate(savedInstanceState);
	}
}
