/*
 * Screen where the user fills eight photo tiles, each from the camera or the gallery. Tapping a
 * tile stores its key in WhichImgClick and opens choosePhotoInWhere. That method checks runtime
 * permissions and calls takePhoto or choosePhoto, or leaves the call to onRequestPermissionsResult
 * once a request is answered. onActivityResult decodes the full-size image into the bitmap field,
 * shrinks a copy with compressImage and passes it to SetWhichImgBg, which finds the tile by the
 * same key.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 拍照上传
 */
public class Activity_Upload_Photo extends BaseActivity {

    private TextView tev_change_to_chat;
    private Button btn_photo_ok;
    private ImageView img_zuoqian_fortyfive;
    private ImageView img_zuohou_fortyfive;
    private ImageView img_youqian_fortyfive;
    private ImageView img_youhou_fortyfive;
    private ImageView img_pengzhuang;
    private ImageView img_chejiahao;
    private ImageView img_chepaihao;
    private ImageView img_jiashizheng_xingshizheng;//行驶证/驾驶证

    private RelativeLayout rel_zuoqian_fortyfive,rel_zuohou_fortyfive,rel_youqian_fortyfive,
            rel_youhou_fortyfive,rel_pengzhuang,rel_chejiahao,rel_chepaihao,rel_jiashizheng_xingshizheng;

    /**
     * Full-size decode of the latest result; the previous one is recycled before each new decode,
     * and onDestroy recycles the last.
     */
    private Bitmap bitmap;

    /**
     * Request code for the camera intent and also for the camera-plus-storage permission request,
     * so both onActivityResult and onRequestPermissionsResult branch on it.
     */
    int RC_TAKE_PHOTO = 1;
    /**
     * Request code for the gallery pick and for the storage-only permission request.
     */
    int RC_CHOOSE_PHOTO = 2;
    private Uri imageUri;
    /**
     * Absolute path of the file the camera writes to; onActivityResult reads it back, so it is
     * kept in the instance state.
     */
    private String mTempPhotoPath;

    /**
     * Key of the tile last tapped. The initial "-1" matches no tile in SetWhichImgBg, and
     * takePhoto uses the key as the file name, e.g. "zuoqian" gives photoTest/zuoqian.jpg.
     */
    String WhichImgClick = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        // Restores the camera path when the activity is recreated while the camera app is in
        // front, so the pending camera result still finds its file.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }

        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTempPhotoPath", mTempPhotoPath);
    }

    /**
     * Recycles the last full-size decode; each earlier one is recycled when the next is made. The
     * tiles show separate, compressed bitmaps made by compressImage.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bitmap!=null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Looks up each view and attaches its listener; each tile listener sets WhichImgClick to its
     * own key before calling choosePhotoInWhere.
     */
    private void init() {
        tev_change_to_chat= (TextView) findViewById(R.id.tev_change_to_chat);
        tev_change_to_chat.setOnClickListener(new Activity_Upload_Photo$mChangeToChatClickListener(this));

        btn_photo_ok= (Button) findViewById(R.id.btn_photo_ok);
        btn_photo_ok.setOnClickListener(new Activity_Upload_Photo$mPhotoOkClickListener(this));

        img_zuoqian_fortyfive= (ImageView) findViewById(R.id.img_zuoqian_fortyfive);
        img_zuoqian_fortyfive.setOnClickListener(new Activity_Upload_Photo$mZuoqianFortyfiveOkClickListener(this));
        img_zuohou_fortyfive= (ImageView) findViewById(R.id.img_zuohou_fortyfive);
        img_zuohou_fortyfive.setOnClickListener(new Activity_Upload_Photo$mZuohouFortyfiveOkClickListener(this));
        img_youqian_fortyfive= (ImageView) findViewById(R.id.img_youqian_fortyfive);
        img_youqian_fortyfive.setOnClickListener(new Activity_Upload_Photo$mYouqianFortyfiveOkClickListener(this));
        img_youhou_fortyfive= (ImageView) findViewById(R.id.img_youhou_fortyfive);
        img_youhou_fortyfive.setOnClickListener(new Activity_Upload_Photo$mYouhouFortyfiveOkClickListener(this));
        img_pengzhuang= (ImageView) findViewById(R.id.img_pengzhuang);
        img_pengzhuang.setOnClickListener(new Activity_Upload_Photo$mPengzhuangOkClickListener(this));
        img_chejiahao= (ImageView) findViewById(R.id.img_chejiahao);
        img_chejiahao.setOnClickListener(new Activity_Upload_Photo$mChejiahaoOkClickListener(this));

        img_chepaihao= (ImageView) findViewById(R.id.img_chepaihao);
        img_chepaihao.setOnClickListener(new Activity_Upload_Photo$mChepaihaoOkClickListener(this));
        img_jiashizheng_xingshizheng= (ImageView) findViewById(R.id.img_jiashizheng_xingshizheng);
        img_jiashizheng_xingshizheng.setOnClickListener(new Activity_Upload_Photo$mJiashizhengXingshizhengOkClickListener(this));
    }


    /**
     * Starts the camera with EXTRA_OUTPUT pointing at photoTest/<key>.jpg under external storage;
     * the full-size image is later read from that file.
     */
    final void takePhoto() {
        // 打开拍照界面
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator
                + "photoTest" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        // One file per tile key, so taking the same tile again overwrites its earlier file.
        File PhotoFile = new File(file, WhichImgClick + ".jpg");
        this.mTempPhotoPath = PhotoFile.getAbsolutePath();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//6.0及以下
            imageUri = Uri.fromFile(PhotoFile);
        }else{//7.0是Build.VERSION_CODES.N
            imageUri = FileProvider.getUriForFile(
                    this,"com.pelderio.smartvideophone.dadi.activity.UI_User_Xcbd_bc", PhotoFile);
        }

        // With EXTRA_OUTPUT the camera app saves the full image to imageUri, and the result intent
        // need not carry the image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RC_TAKE_PHOTO);
    }

    /**
     * Shows the bitmap as the background of the tile whose key matches; any other key, such as the
     * initial "-1", changes nothing.
     */
    public void SetWhichImgBg(String WhichImgClick, Bitmap bitmap){
        if ("zuoqian".equals(WhichImgClick)) {
            img_zuoqian_fortyfive.setBackground(new BitmapDrawable(getResources(), bitmap));
        }else if ("zuohou".equals(WhichImgClick)) {
            img_zuohou_fortyfive.setBackground(new BitmapDrawable(getResources(), bitmap));
        }else if ("youqian".equals(WhichImgClick)) {
            img_youqian_fortyfive.setBackground(new BitmapDrawable(getResources(), bitmap));
        }else if ("youhou".equals(WhichImgClick)) {
            img_youhou_fortyfive.setBackground(new BitmapDrawable(getResources(), bitmap));
        }else if ("pengzhuang".equals(WhichImgClick)) {
            img_pengzhuang.setBackground(new BitmapDrawable(getResources(), bitmap));
        }else if ("chejiahao".equals(WhichImgClick)) {
            img_chejiahao.setBackground(new BitmapDrawable(getResources(), bitmap));
        }else if ("chepaihao".equals(WhichImgClick)) {
            img_chepaihao.setBackground(new BitmapDrawable(getResources(), bitmap));
        }else if ("jiashizhengxingshizheng".equals(WhichImgClick)) {
            img_jiashizheng_xingshizheng.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Opens a picker over external image content of any image type; the chosen item comes back to
     * onActivityResult under RC_CHOOSE_PHOTO as data.getData().
     */
    final void choosePhoto() {
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    /**
     * 选择照片的地方\拍照或者从图库中选择
     *
     */
    public void choosePhotoInWhere(){

        final AlertDialog.Builder dialog_choosePhoto = new AlertDialog.Builder(this);

        View view_choosePhoto = getLayoutInflater().inflate(R.layout.dialog_choose_photo_bottom, null);
        dialog_choosePhoto.setView(view_choosePhoto);

        final AlertDialog dialog = dialog_choosePhoto.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);          //此处可以设置dialog显示的位置

        dialog.setCanceledOnTouchOutside(true);        //设置点击Dialog外部任意区域关闭Dialog
        dialog.show();

        Display d = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is applied after show(); p.width takes the full display width in pixels, so
        // the bottom sheet spans the screen.
        p.width = d.getWidth();
        window.setAttributes(p);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));


        TextView tev_take_photo = (TextView) view_choosePhoto.findViewById(R.id.tev_take_photo);
        TextView tev_choose_from_book = (TextView) view_choosePhoto.findViewById(R.id.tev_choose_from_book);
        TextView tev_cancel= (TextView) view_choosePhoto.findViewById(R.id.tev_cancel);

        tev_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking a photo needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is
                // missing, both are requested, and onRequestPermissionsResult calls takePhoto once
                // both are granted.
                if (ContextCompat.checkSelfPermission(Activity_Upload_Photo.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(Activity_Upload_Photo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Activity_Upload_Photo.this,
                            new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            RC_TAKE_PHOTO);
                } else {
                    // Exceptions thrown while building the file or Uri, or while starting the
                    // camera, are only printed, and the dialog still closes below.
                    try {
                        takePhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs in both branches, so the dialog closes before the permission prompt or the
                // camera appears.
                dialog.dismiss();
            }
        });
        tev_choose_from_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking from the gallery only asks for storage access; after a grant,
                // onRequestPermissionsResult calls choosePhoto.
                if (ContextCompat.checkSelfPermission(Activity_Upload_Photo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Activity_Upload_Photo.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_CHOOSE_PHOTO);
                } else {
                    choosePhoto();
                }
                dialog.dismiss();
            }
        });
        tev_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result is read from the file at mTempPhotoPath, not from data.
        if (requestCode == RC_TAKE_PHOTO) {
            Log.i("xbxb mTempPhotoPath==",mTempPhotoPath);
            //将保存在本地的图片取出并缩小后显示在界面上
            final File tempFile = new File(mTempPhotoPath);
            if (tempFile.exists()) {

                // The full-size decode is kept in the field so onDestroy can recycle it; the one
                // before it is recycled here. The tile gets a compressed copy.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // decodeFile returns null for an unreadable or non-image file, and then no tile
                // changes.
                bitmap = BitmapFactory.decodeFile(mTempPhotoPath);
                if (bitmap != null) {
                    SetWhichImgBg(WhichImgClick, compressImage(bitmap));//压缩
                }
            }
        }

        // 取消选择时没有返回数据
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            // FileUtil turns the returned Uri into a file path; a null path ends handling, so the
            // bitmap field and tiles stay as they were.
            String filePath = FileUtil.getFilePathByUri(this, data.getData());
            if (filePath == null) {
                return;
            }
            Log.i("xbxb filePath==",filePath);
            final File tempFile = new File(filePath);
            if (tempFile.exists()) {

                // Same recycle, decode and compress steps as the camera branch, applied to the
                // gallery file.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = BitmapFactory.decodeFile(filePath);

                if (bitmap != null) {
                    SetWhichImgBg(WhichImgClick, compressImage(bitmap));//压缩
                }
            }
        }

    }





    /**
     * Re-encodes the bitmap as JPEG, lowering quality by 10 per pass until the size is at most 100
     * KB or quality zero has been tried, then decodes it back. Pixel dimensions stay the same; only
     * the encoding loss differs.
     */
    public static Bitmap compressImage(Bitmap image) {  //质量压缩方法
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division means anything under 101 * 1024 = 103424 bytes counts as at most 100
        // KB. The first pass encodes at quality 100 again, then 90 and down to 0, so at most
        // eleven passes run. If quality 0 is still too big, that encode is kept.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        Log.i("xbxb length==",""+baos.toByteArray().length / 1024);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final JPEG bytes into a new Bitmap; the input image is left for the caller
        // to recycle.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 拍照、相册权限申请的结果，全部同意后继续拍照或选图
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Two grant results match the camera-plus-storage request made by the take-photo button.
        // takePhoto runs only when both are granted; a denial or an empty result does nothing.
        if (requestCode == RC_TAKE_PHOTO && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }

        // One result matches the storage-only gallery request; choosePhoto runs only on a grant.
        if (requestCode == RC_CHOOSE_PHOTO && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto();
        }

    }



}
