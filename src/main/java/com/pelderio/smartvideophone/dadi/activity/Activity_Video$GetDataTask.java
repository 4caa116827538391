/*
 * Loads the photo list for the gallery off the UI thread and then shows the gallery.
 * doInBackground lists the .jpg files under "Pic" and keeps those whose name starts with
 * str_anjian. onPostExecute runs on the UI thread: it finds strImgPath in that list, sizes and
 * positions the gallery, attaches an mPhotoGalleryAdapter and plays the zoom_enter animation with
 * that photo selected. An empty list leaves the gallery untouched.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelderio.smartvideophone.dadi.adapter.mPhotoGalleryAdapter;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Activity_Video$GetDataTask extends AsyncTask<Void, Void, List<String>> {
    final Activity_Video activity;

    private Activity_Video$GetDataTask(Activity_Video activity_Video) {
        this.activity = activity_Video;
    }

    Activity_Video$GetDataTask(Activity_Video activity_Video, byte b) {
        this(activity_Video);
    }

    /**
     * 获取照片列表
     * @return 以案件号开头的照片路径
     */
    private List<String> loadImagePaths() {
        List<String> mGetFileList = HK_File_util.getInstance().mGetFileList("Pic", ".jpg");
        ArrayList arrayList = new ArrayList();
        // 遍历照片
        for (int i = 0; i < mGetFileList.size(); i++) {
            File file = new File(mGetFileList.get(i));
            String name = file.getName();
            HK_LOG.getInstance().mLogInfo("name", name);
            try {
                // A null str_anjian makes startsWith throw. The catch then skips that file rather
                // than failing the whole task.
                if (name.startsWith(this.activity.str_anjian)) {
                    arrayList.add(mGetFileList.get(i));
                }
            } catch (NullPointerException e) {
            }
        }
        return arrayList;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        return loadImagePaths();
    }

    @Override
    protected void onPostExecute(List<String> list) {
        if (list.size() > 0) {
            // 当前照片在列表中的位置
            int i = 0;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).equals(this.activity.strImgPath)) {
                    i = j;
                    break;
                }
            }
            int[] iArr = new int[2];
            this.activity.gallery.setVisibility(View.VISIBLE);
            // The gallery's x position in the window and its width and height feed msetleft, mInit
            // and the adapter.
            this.activity.gallery.getLocationInWindow(iArr);
            this.activity.gallery.msetleft(iArr[0]);
            this.activity.gallery.mInit(this.activity.gallery.getWidth(), this.activity.gallery.getHeight());
            // 使用适配器
            this.activity.gallery.setAdapter(new mPhotoGalleryAdapter(this.activity, list, this.activity.gallery.getWidth(), this.activity.gallery.getHeight()));
            // 设置动画
            Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.zoom_enter);
            this.activity.gallery.setAnimation(loadAnimation);
            // 位置设置
            this.activity.gallery.setSelection(i);
            super.onPostExecute(list);
        }
    }
}
