/*
 * Shows a full-screen, zoomable gallery of the JPEG files whose names start with the ANJIAN extra,
 * opened at the file given as JPG_path. The file list comes from HK_File_util. The opened path is
 * put in front when no listed file equals it. The gallery is sized to the screen before its
 * adapter is set.
 */
package com.pelderio.smartvideophone.dadi;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.pelderio.smartvideophone.dadi.adapter.mPhotoGalleryAdapter;
import com.pelderio.smartvideophone05.utils.HK_File_util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer: the case's photos (ANJIAN) in a zoomable gallery, opened at JPG_path.
 */
public class UI_PhotoView extends Activity {
    mPhotoGallery gallery;
    List<String> m_fileList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photogrally);
        String anjian = getIntent().getStringExtra("ANJIAN");
        String path = getIntent().getStringExtra("JPG_path");
        for (String file : HK_File_util.getInstance().mGetJPGFileList()) {
            if (anjian != null && new File(file).getName().startsWith(anjian)) {
                m_fileList.add(file);
            }
        }
        // Makes sure the opened photo is in the list, so indexOf below finds it. When anjian is
        // null no file is kept, and the list holds this path alone.
        if (!m_fileList.contains(path)) {
            m_fileList.add(0, path);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        gallery = (mPhotoGallery) findViewById(R.id.gallery);
        gallery.mInit(dm.widthPixels, dm.heightPixels);
        gallery.setAdapter(new mPhotoGalleryAdapter(this, m_fileList, dm.widthPixels, dm.heightPixels));
        gallery.setSelection(m_fileList.indexOf(path));
    }
}
