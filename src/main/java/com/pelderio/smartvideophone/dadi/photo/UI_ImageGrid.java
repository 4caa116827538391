/*
 * Shows the images of one album in a grid and, on confirm, saves watermarked JPEG copies of the
 * selected images in a background task. onCreate picks the album by the Position extra from
 * AlbumHelper's list and reads IS_ONLINE, which chooses the output folder. The confirm button
 * loads the phone number and the PHOTO_CASE preference into fields, then starts GetDataTask. The
 * task reads those fields, the adapter's map and the GPS address, and appends each saved path to
 * BitmapUtil.drr. It then closes the activity.
 */
package com.pelderio.smartvideophone.dadi.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pelderio.smartvideophone05.R;
import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UI_ImageGrid extends Activity {

    private List<ImageItem> dataList;
    private GridView gridView;
    ImageGridAdapter adapter;

    boolean m_bIsOnline = false;

    String str_anjian;
    String m_username = "";
    int m_iPhotoWidth = 1280;
    int m_iPhotoHeight = 720;

    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化GPS
        HK_NetGPS.getInstance(getApplicationContext()).mInitGps();
        setContentView(R.layout.activity_image_grid);
        // 初始化相册
        int iPosition = getIntent().getIntExtra("Position", 0);
        // Position is the grid index sent by UI_Photo_Bucket, which built its grid from
        // getImagesBucketList(true). An index outside this list throws.
        ImageBucket bucket = AlbumHelper.getHelper().getImagesBucketList(false).get(iPosition);
        dataList = bucket.imageList;
        m_bIsOnline = this.getIntent().getBooleanExtra("IS_ONLINE", false);
        //初始化组件
        initTitle();
        initView();
    }

    private void initTitle() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("\u9009\u62e9\u7167\u7247");

        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnAffirm = (Button) findViewById(R.id.btn_user_Manage);
        btnAffirm.setBackgroundColor(Color.TRANSPARENT);
        btnAffirm.setText(" 确认 ");
        btnAffirm.setVisibility(View.VISIBLE);
        btnAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppPrefs prefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());

                // Read again on each confirm; it is passed to the watermark call as the user name.
                m_username = prefs.getPhoneNum();

                HK_SP_Base_Util sp_base_util = new HK_SP_Base_Util(getApplicationContext());
                // Prefixes each output file name, so an empty value gives names that start with
                // "-".
                str_anjian = sp_base_util.mGetStringValue("PHOTO_CASE", "");

                // Dismissing an earlier dialog avoids stacking dialogs if confirm is tapped again
                // before the task ends, though each tap still starts another task.
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                progressDialog = null;
                progressDialog = ProgressDialog.show(UI_ImageGrid.this, "图片", "正在处理数据");
                new GetDataTask(UI_ImageGrid.this).execute();
            }
        });
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this, dataList);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only redraws the grid; GetDataTask takes the values of the adapter's map as the
                // selected paths.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void mAddPhoto() {
    }

    /**
     * Static task that holds the activity explicitly. processImages reads the activity's fields on
     * the background thread, so confirm sets them before execute.
     */
    private static class GetDataTask extends AsyncTask<Void, Void, List<String>> {
        private final UI_ImageGrid activity ;
        private GetDataTask(UI_ImageGrid activity) {
            this.activity = activity;
        }

        private   List<String> processImages() {

            Bitmap bmp;
            List<String> returnList = null;
            String strAddr="未获取到地理位置";
            // JPEG quality for the saved copies, on the 0 to 100 scale.
            int iSaveQua = 80;

            Bitmap bmp_temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.back);
            // 水印图标
            Bitmap bmp_icon = Bitmap.createScaledBitmap(bmp_temp, 60, 60, true);

            String str_gps_addr = HK_NetGPS.getInstance(activity.getApplicationContext()).getM_addr();

            if (!TextUtils.isEmpty(str_gps_addr))
            {
                strAddr = str_gps_addr;
            }

            List<String> selectImages = new ArrayList<>();
            ImageGridAdapter imageBucketAdapter=activity.adapter;
            // Snapshot of the adapter's map values, taken on the background thread in the map's
            // iteration order.
            for (String path  : imageBucketAdapter.map.values()) {
                selectImages.add(path);
            }

            bmp_temp.recycle();

            for (int i = 0; i < selectImages.size(); i++) {
                // BitmapUtil.drr is a shared list capped here at nine entries, and further
                // selections are skipped once it is full. For example, with 7 entries already
                // present and 4 images selected, only the first 2 are written.
                if (BitmapUtil.drr.size() < 9) {
                    // A path that is already in drr is not processed again.
                    if (!BitmapUtil.drr.contains(selectImages.get(i))) {
                        System.gc();

                        byte[] data = HK_File_util.getInstance().mGetFileByteData(selectImages.get(i));//获取图片Byte数据
                        File file = new File(selectImages.get(i));

                        SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                        // The stamped date is the source file's last-modified time; a missing file
                        // gives 0, the epoch.
                        String strDate = DATE_FORMAT_DATE.format(file.lastModified());//文件修改时间

                        // Both steps target m_iPhotoWidth by m_iPhotoHeight, which is 1280 by 720.
                        Bitmap bmpCompress = HK_BMP_Tool.mGetCompressBmp(data,
                                activity.m_iPhotoWidth, activity.m_iPhotoHeight);
                        // 缩放图片
                        Bitmap bmpZoom = HK_BMP_Tool.mCreateZoomImage(bmpCompress, activity.m_iPhotoWidth, activity.m_iPhotoHeight);
                        // 添加水印
                        bmp = HK_BMP_Tool.createBitmap1(bmpZoom, bmp_icon, strAddr, activity.m_username, strDate);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Encoding to memory first lets all three bitmaps be recycled before the
                        // file is written.
                        bmp.compress(Bitmap.CompressFormat.JPEG, iSaveQua, bos);

                        // The isRecycled checks mean that an object returned by two helpers is
                        // recycled only once.
                        if (bmpCompress != null && !bmpCompress.isRecycled()) {
                            bmpCompress.recycle();
                        }
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                        if (bmpZoom != null && !bmpZoom.isRecycled()) {
                            bmpZoom.recycle();
                        }

                        try {
                            FileOutputStream fos = null;

                            // The millisecond timestamp separates images processed one after
                            // another; two images named in the same millisecond would collide.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            String folderPath = "";
                            String file_name = activity.str_anjian + "-" + sdf.format(new Date());
                            String str_filename = "";

                            str_filename = file_name + ".jpg";

                            // IS_ONLINE selects the online-report folder helper, otherwise the
                            // publish one. The returned path is the file that gets written.
                            if (activity.m_bIsOnline) {
                                folderPath = HK_File_util.getInstance().mCreateOnlineReportFile(str_filename);
                            } else {
                                folderPath = HK_File_util.getInstance().mCreatePublishFile(str_filename);
                            }

                            fos = new FileOutputStream(folderPath);
                            // finally closes the stream even when write or flush throws. The
                            // IOException is then caught below, and that image is not added to drr
                            // or type.
                            try {
                                fos.write(bos.toByteArray());
                                fos.flush();
                            } finally {
                                fos.close();
                            }

                            BitmapUtil.drr.add(folderPath);
                            // Each saved path is mapped to 0 in BitmapUtil.type.
                            BitmapUtil.type.put(folderPath, 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Recycled only after the loop because every image reuses the icon.
            bmp_icon.recycle();
            return returnList;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            return processImages();
        }

        @Override
        protected void onPostExecute(List<String> list) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = null;
            activity.finish();
            super.onPostExecute(list);
        }
    }
}
