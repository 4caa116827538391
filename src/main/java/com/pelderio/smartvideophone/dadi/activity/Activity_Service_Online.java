/*
 * Runs one screen with three panels, chosen by the keys "chat", "photo" and "dingsundan" held in
 * show_chat_or_photo_or_dingsundan: a group chat, a grid of photo template slots, and a web page
 * fetched for the current case. onCreate reads the preference objects. init binds the views and
 * starts the message receive and heartbeat threads at most once. chatCreate wires the chat layout,
 * and mStartGetGroupInfos asks the server for the case's group. Chat rows live in the static
 * msgList, which updateChat reloads from SQLite by groupId and chatPause empties; camera and
 * gallery results pass through onActivityResult into processingPhoto, which saves a stamped copy,
 * fills a template slot or posts it to the chat, and queues mUploadPhotoThread. Worker threads
 * report back through Activity_Service_Online_Handler, which dispatches on msg.arg1 to the mPara
 * methods.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.chattest.MsgAdapter;
import com.example.chattest.MsgHandle;
import com.example.chattest.PhotoAdapter;
import com.example.chattest.bean.Group;
import com.example.chattest.bean.Info;
import com.example.chattest.bean.Member;
import com.example.chattest.bean.MessageForward;
import com.example.chattest.database.MyDatabaseHelper;
import com.example.chattest.recorder.AudioRecorderButton;
import com.example.chattest.recorder.MediaManager;
import com.example.chattest.utils.ChatLayoutUtils;
import com.example.chattest.utils.FileUtils;
import com.example.chattest.widget.ChatLayout;
import com.example.chattest.xml.Forward;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_Xiangce_Info;
import com.pelderio.smartvideophone.dadi.mPhotoImageView;
import com.pelderio.smartvideophone.dadi.mSingleApp;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgBeatThread;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgRecThread;
import com.pelderio.smartvideophone.dadi.threads.HK_SendMsgThread;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone.dadi.tool.FileUtil;
import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.threads.HK_DownLoadFileThread;
import com.pelderio.smartvideophone05.threads.HK_UploadPhotoThread;
import com.pelderio.smartvideophone05.threads.Web_Photo_GPSThread;
import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XP_Util;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.sunshine.http.service.SunshineService;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler;
import lib.pelderio.smartvideophone.pkg.sensor.HK_Accelerometer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Activity_Service_Online extends BaseActivity {
    /**
     * Static and shared with the MsgAdapter, so every instance of this screen sees one list.
     * chatPause empties it on each pause, and updateChat refills it from the database for the
     * current groupId, so it holds rows only while the screen is in the foreground.
     */
    public static List<Info> msgList = new ArrayList<>();
    /**
     * Static like msgList. Each chatCreate replaces it with an adapter over msgList, and every
     * change made to msgList must be followed by notifyDataSetChanged on this adapter for the view
     * to follow.
     */
    static MsgAdapter adapter;
    private IntentFilter intentFilter;
    private UpdateBroadcastReceiver receiver;
    MyDatabaseHelper dbHelper;
    Button btnAudio;
    LinearLayout lel_more_tools;
    AudioRecorderButton btnAudio_send;
    EditText group_chat_edit;
    TextView tev_line;
    ChatLayout chat;
    View animView;
    View animViewLeft;
    /**
     * Holds the value of appPrefs.getCaseNum(). It keys the group lookup, prefixes captured photo
     * names and goes into the upload header and the web queries, so init reads it before
     * chatCreate runs.
     */
    String str_anjian = null;
    boolean isAudioClick;
    /**
     * When false, the address passed for stamping is replaced by the fallback text even if a
     * location is known. init loads it from appPrefs.isGpsOpen(), and onDestroy clears it.
     */
    private boolean m_bSendGPSFlag = true;
    String str_shebei = null;
    private boolean isSendupline = false;
    /**
     * Chat group of the case. It is -1 until a group is found in the database or confirmed by a
     * GROUP_INFOS reply, and it keys storing, loading and uploading of chat rows.
     */
    int groupId = -1;
    String m_username;
    SrvPrefs srvPrefs = null;
    AppPrefs appPrefs = null;
    /**
     * These three values are fixed here and are only sent as fields of the header text built in
     * mUploadPhotoThread.run.
     */
    String m_VoiceDev = "0";
    int m_user_type = 1;
    String m_str_cartype = "1";
    /**
     * Target size passed to HK_BMP_Tool.mCreateZoomImage before a photo is handed to the stamping
     * step.
     */
    private int m_iPhotoWidth = 1280;
    private int m_iPhotoHeight = 720;
    /**
     * Built at field initialization so that the threads started in init already have a target. The
     * handler holds this activity only weakly.
     */
    private Activity_Service_Online_Handler m_handler = new Activity_Service_Online_Handler(this);
    private boolean m_bPhotoStoreFlag = true;
    private String short_video_path = "";
    boolean isMoreToolsShow = false;
    /**
     * Panel key. It is "-1" until init reads the "which_show" extra; the click listeners change
     * it, and onResume reapplies it through showUi, which ignores any value other than the three
     * keys.
     */
    String show_chat_or_photo_or_dingsundan = "-1";
    /**
     * Codes 1 to 4 serve both startActivityForResult and permission requests, XIAOSHIPIN (5) is
     * used only for permissions, the short video uses 200 and the signature screens use resource
     * ids. onActivityResult and onRequestPermissionsResult tell them apart by value, so they must
     * stay distinct.
     */
    int RC_TAKE_PHOTO = 1;
    int RC_CHOOSE_PHOTO = 2;
    int DIBU_TAKE_PHOTO = 3;
    int DIBU_CHOOSE_PHOTO = 4;
    private int XIAOSHIPIN = 5;
    /**
     * "-1" means that no camera file is pending. takePhoto sets a path, onSaveInstanceState keeps
     * it across recreation, saveBitmap reuses it as its output file, and mUploadPhotoThread resets
     * it after sending.
     */
    String mTempPhotoPath = "-1";
    /**
     * Slot key set by the template image listeners before the picker opens. SetWhichImgBg reads it
     * to choose which image gets the stamped photo, and it stays set until another slot is tapped.
     */
    String WhichImgClick = "-1";
    private Button btn_photo_ok, btn_sign, btn_update_sign;
    private PhotoAdapter photoAdapter;
    List<String> paths = new ArrayList<>();
    private GridView photoGridView;
    private RelativeLayout rel_dingsundan_show, rel_dingsundan_kuang, rel_service_online, rel_move_to_photo;
    private RelativeLayout rel_zuoqian_fortyfive, rel_zuohou_fortyfive, rel_youqian_fortyfive, rel_youhou_fortyfive, rel_pengzhuang, rel_chejiahao, rel_chepaihao;
    private RelativeLayout rel_xingshizheng, rel_jiashizheng, rel_shenfenzheng, rel_yinhangka;
    private RelativeLayout rel_jumpphoto_num;
    private TextView tev_icon_dingsundan, tev_change_to_chat;
    private LinearLayout lel_paizhaoquzheng, lel_dingsundan, lel_photo_show, lel_take_photo, lel_takephoto_guide, lel_takephoto_introduce, lel_xiaoshipin;
    private ScrollView scl_takephoto_moban;
    private ImageView img_jindu_line, img_icon_dingsundan, img_signature, img_show_sign_to_bitmap;
    private ImageView img_zuoqian_fortyfive, img_zuohou_fortyfive, img_youqian_fortyfive, img_youhou_fortyfive, img_pengzhuang, img_chejiahao, img_chepaihao;
    private ImageView img_xingshizheng, img_jiashizheng, img_shenfenzheng, img_yinhangka;
    Bitmap m_other_sign;
    private WebView webview_dingsundan;
    private Bitmap bitmap;
    private String strImgPath;
    /**
     * Output path chosen by saveBitmap. The later steps in processingPhoto write GPS to this file
     * and post it to the chat, so it is only meaningful after saveBitmap has run.
     */
    private String DIBU_CHOOSE_PHOTO_PATH;
    private Uri imageUri;

    /**
     * 聊天界面初始化
     */
    private void chatCreate() {
        // Registers the group broadcasts, opens the database, resolves groupId and wires the chat
        // layout's send, record, photo, plus and item listeners. It relies on appPrefs being set
        // and on init having bound tev_line and lel_more_tools; onCreate arranges this by calling
        // init first.
        FileUtils.getPicDirAdd();
        intentFilter = new IntentFilter();
        intentFilter.addAction("COM_PELDERIO_CREATE_GROUP");
        intentFilter.addAction("COM_PELDERIO_DELETE_GROUP");
        intentFilter.addAction("COM_PELDERIO_FORWARD");

        // The receiver is unregistered in onDestroy, so this method must run exactly once per
        // instance to keep registration and unregistration paired.
        receiver = new UpdateBroadcastReceiver();
        // From Android 13 an app receiver needs an export flag (targetSdk 34 throws without one).
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // dbHelper must exist before initGroupId queries it, so this call cannot move below the
        // lookup.
        initSQLite();
        if (str_anjian == null) {
            str_anjian = appPrefs.getCaseNum();
        }
        // Stays -1 when no group is stored yet for the case. A later GROUP_INFOS reply or a
        // create-group broadcast can still set it.
        groupId = initGroupId(str_anjian);

        chat = (ChatLayout) findViewById(R.id.chatlayout);
        chat.setBackgroundResource(R.drawable.back_green);
        ChatLayoutUtils mChatLayoutUtils = ChatLayoutUtils.getInstance();
        // The header's back button uses CallOnClickListener, which calls onBackPressed.
        mChatLayoutUtils.initHeader(chat, "查勘员：" + m_username, R.drawable.fanhuitubiao, new
                CallOnClickListener());
        findViewById(R.id.btn_callcenter).setVisibility(View.GONE);

        btnAudio = (Button) findViewById(R.id.btn_change_audio);
        btnAudio_send = (AudioRecorderButton) findViewById(R.id.id_recorder_button);
        group_chat_edit = (EditText) findViewById(R.id.group_chat_edit);
        // The screen starts in text mode: the edit box is shown, the recorder button is hidden and
        // isAudioClick is false.
        group_chat_edit.setVisibility(View.VISIBLE);
        btnAudio_send.setVisibility(View.GONE);
        isAudioClick = false;

        // The adapter reads msgList directly, so adding or clearing rows there and then calling
        // notifyDataSetChanged is how the list view refreshes.
        adapter = new MsgAdapter(this, msgList);

        mChatLayoutUtils.initContent(chat, adapter);

        mChatLayoutUtils.initFooter(chat, new ChatLayout.OnInfoSendListener() {
            @Override
            public void onInfoSend(String text) {
                // The length counts chars. A 200-character text is sent, while a 201-character
                // text is refused with a toast and stays in the box.
                if (text.length() > 200) {
                    mShowMsg("输入的字符长度超过200");
                    return;
                }
                sendText(text);
                group_chat_edit.setText("");
                // Scrolls to the last row, which is the message that sendText has just appended.
                ListView m_ListView = (ListView) chat.findViewById(R.id.chat_content);
                if (msgList.size() > 0) {
                    m_ListView.smoothScrollToPosition(msgList.size() - 1);
                }
            }
        });

        chat.setAudioSendListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String path) {
                // Refused during a voice talk, and for recordings under 50 bytes (failed ones).
                if (HK_Audio_Tool.getInstance().mIsRun()) {
                    mShowMsg("正在语音通话中，暂时无法使用录音功能");
                    return;
                }
                if (new File(path).length() < 50L) {
                    mShowMsg("文件录制失败，请重新录制");
                    return;
                }
                // needRec is false, so the upload thread gets no handler and no reply reaches this
                // activity. The row then stores the local path as detail and uses flag 1, the
                // value the item click plays with the non-left animation.
                uploadGroupFile(path, false);
                Info info = new Info();
                info.setFileType("audio");
                info.setSendType("group");
                info.setGroupId(groupId);
                info.setIdentify(null);
                info.setDetail(path);
                info.setTime("");
                info.setLocalFileName(path);
                info.setSendOrRecvFlag(1);
                info.setSeconds(seconds);
                dbHelper.insertInfo(info);
                msgList.add(info);
                adapter.notifyDataSetChanged();
                chat.updateContent(msgList.size());
            }
        });
        chat.setPhotoListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhoto();
            }
        });
        chat.setPlusListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Toggles the divider line and the extra tools panel together. The keyboard is
                // hidden first so that the panel is not covered.
                isMoreToolsShow = !isMoreToolsShow;
                tev_line.setVisibility(isMoreToolsShow ? View.VISIBLE : View.GONE);
                lel_more_tools.setVisibility(isMoreToolsShow ? View.VISIBLE : View.GONE);
            }
        });

        // The grid shows paths, which sendPhoto refills from the local JPG list each time the grid
        // is opened.
        photoGridView = (GridView) findViewById(R.id.photo_list_view);
        photoAdapter = new PhotoAdapter(this, paths);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(new PhotoOmItemClickListener());

        chat.setOnItemClickListener(new ChatLayout.onItemClickListener() {
            @Override
            public void onItemClick(final int index, final Button v, final TextView mAnimText) {
                // Audio plays with the row's animation (one animated view per side); a picture
                // opens in a dialog at 80% of the display, an mp4 in a video player.
                Info info = msgList.get(index);
                if ("audio".equals(info.getFileType()) && info.getSendOrRecvFlag() == 1) {
                    // Only one view per side animates at a time. The previous view is reset to its
                    // still drawable before the new row starts, and the completion callback resets
                    // whichever view is current when playback ends.
                    if (animView != null) {
                        animView.setBackgroundResource(R.drawable.adj);
                    }
                    animView = mAnimText;
                    animView.setBackgroundResource(R.drawable.play_anim);
                    ((AnimationDrawable) animView.getBackground()).start();
                    MediaManager.playSound(info.getLocalFileName(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animView.setBackgroundResource(R.drawable.adj);
                        }
                    });
                } else if ("audio".equals(info.getFileType()) && info.getSendOrRecvFlag() == 0) {
                    if (animViewLeft != null) {
                        animViewLeft.setBackgroundResource(R.drawable.adj_left);
                    }
                    animViewLeft = mAnimText;
                    animViewLeft.setBackgroundResource(R.drawable.play_anim_left);
                    ((AnimationDrawable) animViewLeft.getBackground()).start();
                    MediaManager.playSound(info.getLocalFileName(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animViewLeft.setBackgroundResource(R.drawable.adj_left);
                        }
                    });
                }
                // Audio rows also reach this check and return here, since only "pic" rows with a
                // non-empty local file open a viewer.
                String file = info.getLocalFileName();
                if (!"pic".equals(info.getFileType()) || TextUtils.isEmpty(file)) {
                    return;
                }
                if (file.endsWith("jpg") || file.endsWith("png")) {
                    Display display = getWindowManager().getDefaultDisplay();
                    // A null bitmap means that the file could not be decoded, for example because
                    // it was removed, so a toast replaces the viewer.
                    Bitmap bitmap = BitmapFactory.decodeFile(file, new BitmapFactory.Options());
                    if (bitmap == null) {
                        Toast.makeText(Activity_Service_Online.this, "该图片已删除", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPhotoImageView imageView = new mPhotoImageView(Activity_Service_Online.this, bitmap.getWidth(),
                            bitmap.getHeight(), display.getWidth(), display.getHeight());
                    // Both -1 values mean match parent, and FIT_CENTER keeps the picture's aspect
                    // ratio inside the dialog.
                    imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageBitmap(bitmap);
                    AlertDialog dialog = new AlertDialog.Builder(Activity_Service_Online.this).create();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setView(imageView);
                    dialog.show();
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    // For a 1080 x 1920 display the dialog becomes 864 x 1536. The attributes are
                    // changed after show, once the dialog window has been set up.
                    attributes.height = (int) (display.getHeight() * 0.8D);
                    attributes.width = (int) (display.getWidth() * 0.8D);
                    dialog.getWindow().setAttributes(attributes);
                }
                // onActivityResult stores the short video as a "pic" row, so a video file reaches
                // this picture branch, and this check opens it in a player.
                if (file.endsWith("mp4")) {
                    if (!new File(file).exists()) {
                        Toast.makeText(Activity_Service_Online.this, "该视频已删除", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog dialog = new AlertDialog.Builder(Activity_Service_Online.this, R.style.DialogTheme).create();
                    dialog.show();
                    // The content is set after show(), because an AlertDialog installs its own
                    // content view when it is first shown and would replace anything set earlier.
                    dialog.getWindow().setContentView(R.layout.dialog_play_short_video);
                    VideoView videoView = (VideoView) dialog.findViewById(R.id.videoView);
                    videoView.setVideoPath(file);
                    videoView.start();
                }
            }
        });
    }

    /**
     * Pause the chat layout so that release the medias
     */
    private void chatPause() {
        // Pauses playback and empties the shared msgList. chatResume calls updateChat to reload it
        // from the database.
        MediaManager.pause();
        if (msgList != null) {
            msgList.clear();
        }
    }

    /**
     * Resume the chat layout so that the medias can be reused.
     */
    private void chatResume() {
        MediaManager.resume();
        updateChat();
    }

    /**
     * 去查勘单列表 的网络请求
     */
    final void checkDingsundan() {
        // Builds a Retrofit client for the web server and queries the case's page by str_anjian.
        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // mInitCasesUI changes views. A network error and an exception while handling the body
        // each show their own toast.
        String url = null;
        // An IP address uses the host-and-port template; any other host uses the domain template,
        // which takes no port.
        if (FileUtil.isIP(srvPrefs.getWebIp())) {
            url = getString(R.string.service_ip, srvPrefs.getWebIp(), srvPrefs.getWebPort());
        } else {
            url = getString(R.string.service_domain, srvPrefs.getWebIp());
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url)// 设置网络请求的公共Url地址
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())                       // 支持RxJava类型
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        SunshineService photoUploadService = retrofit.create(SunshineService.class);

        photoUploadService.queryDingsundan(str_anjian).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mShowMsg("获取查勘单出错");
            }

            @Override
            public void onNext(String s) {
                try {
                    mInitCasesUI(s);
                } catch (Exception e) {
                    e.printStackTrace();
                    mShowMsg("获取查勘单异常");
                }
            }
        });
    }

    /**
     * 拍照取证的选择相机 的点击方法，没有权限时先申请权限
     */
    private void chooseClickTakePhoto() {
        // Both permissions are requested under RC_TAKE_PHOTO. onRequestPermissionsResult calls
        // takePhoto only when both come back granted; otherwise nothing more happens.
        if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_TAKE_PHOTO);
        } else {
            try {
                takePhoto(RC_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
                mShowMsg("拍照失败");
            }
        }
    }

    /**
     * 从图库选取照片
     *
     * @param i 请求码
     */
    final void choosePhoto(int i) {
        // The picked image's content Uri returns in onActivityResult under the same request code,
        // where it is resolved to a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, i);
    }

    /**
     * 质量压缩方法 通过质量压缩 不改变图片尺寸
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // Keeps the pixel size and lowers the JPEG quality until the encoded size, counted in
        // whole KB by integer division, is 100 or less. A 300 KB image is encoded again at the
        // current quality, which then drops by 10 each round, stopping at the first result under
        // 103,424 bytes or after quality 0 has been tried. The returned bitmap is decoded back
        // from those bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        Log.i("xbxb length==", "" + baos.toByteArray().length / 1024);
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Converts an EXIF rational string of three "num/den" parts into decimal degrees. For
     * "22/1,30/1,3600/100" with ref "N" the parts are 22, 30 and 36, giving 22 + 30/60 + 36/3600 =
     * 22.51; ref "S" or "W" negates the result. A malformed string throws, and getInfoFromXiangce
     * catches it.
     */
    private static float convertRationalLatLonToFloat(String rationalString, String ref) {
        String[] parts = rationalString.split(",");

        String[] pair;
        pair = parts[0].split("/");
        double degrees = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());

        pair = parts[1].split("/");
        double minutes = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());

        pair = parts[2].split("/");
        double seconds = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());

        double result = degrees + (minutes / 60) + (seconds / 3600);
        if ((ref.equals("S") || ref.equals("W"))) {
            return (float) -result;
        }
        return (float) result;
    }

    /**
     * 创建用户组
     */
    final void createGroup() {
        // Runs for the create-group broadcast. It looks groupId up again for the case and reloads
        // the chat only when a group now exists, leaving the list as it is while the id is still
        // -1.
        if (str_anjian == null) {
            str_anjian = appPrefs.getCaseNum();
        }
        groupId = initGroupId(str_anjian);
        if (groupId != -1) {
            updateChat();
        }
    }

    /**
     * 下载文件
     *
     * @param info
     */
    private void downloadFile(Info info) {
        // Prepares the file of a received row in a folder named by groupId. The name is the
        // current millisecond time with .jpg for "pic" rows and .wav for any other type. The
        // request bytes are built from "phone:detail" with command byte 3 and handed to an
        // HK_DownLoadFileThread with the forward server's download port, m_handler, the target
        // path and the row id. Nothing starts when the file cannot be created.
        final String type = info.getFileType();
        boolean isPic = info.getFileType().equalsIgnoreCase("pic");
        final String mFileName = System.currentTimeMillis() + (isPic ? ".jpg" : ".wav");
        String filePath = HK_File_util.getInstance().mCreateFile(mFileName, String.valueOf(groupId));
        if (filePath != null) {
            String para = appPrefs.getPhoneNum() + ":" + info.getDetail();
            byte[] buffer = HK_Message_XS_Util.getInstance().mGetByteFromPara((byte) 3, para);
            HK_DownLoadFileThread mDownloadPhotoThread = new HK_DownLoadFileThread();
            mDownloadPhotoThread.mSetData(srvPrefs.getForwardIp(), srvPrefs.getForwardPhotoPortDown(), buffer,
                    m_handler, filePath, info.getId());
            mDownloadPhotoThread.start();
        }
    }

    /**
     * Reads the date tag and the GPS tags of a gallery photo and returns the date with the
     * device's current address for stamping. The EXIF coordinates are passed to a
     * Web_Photo_GPSThread with the case number; they are 0 and 0 when any of the four GPS tags is
     * missing or reading fails. The returned time is "-1" when the photo has no date tag.
     */
    private HK_Xiangce_Info getInfoFromXiangce(String path) {
        String time = "-1";
        //经度
        float longitude = 0f;
        //纬度
        float latitude = 0f;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            String temp_carproducer = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String temp_carname = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            //纬度
            String GPSLatitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            //经度
            String GPSLongitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            //纬度参考
            String GPSLatitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            //经度参考
            String GPSLongitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            if (GPSLatitude != null && GPSLatitudeRef != null && GPSLongitude != null && GPSLongitudeRef != null) {
                longitude = convertRationalLatLonToFloat(GPSLongitude, GPSLongitudeRef);
                latitude = convertRationalLatLonToFloat(GPSLatitude, GPSLatitudeRef);
            } else {
                latitude = 0f;
            }
            Log.i("TAG", "getPhotoLocation==" + path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url;
        // Same host choice as in processingPhoto: the IP template includes the port, and the
        // domain template does not.
        if (FileUtil.isIP(srvPrefs.getWebIp())) {
            url = getString(R.string.upload_photo_gps, srvPrefs.getWebIp(), srvPrefs.getWebPort());
        } else {
            url = getString(R.string.re_update_people_domain, srvPrefs.getWebIp());
        }
        HK_LOG.getInstance().mLogInfo("m_camera", "url:" + url);
        new Thread(new Web_Photo_GPSThread(url, str_anjian, String.valueOf(longitude), String.valueOf(latitude))).start();
        String str_addr = HK_NetGPS.getInstance(getApplicationContext()).getM_addr();
        // The address comes from HK_NetGPS for the device now, not from the photo's tags. It falls
        // back to the fixed text when it is unknown or when GPS sending is off.
        if (str_addr == null || str_addr.isEmpty() || !m_bSendGPSFlag) {
            str_addr = "未获取到地理位置";
        }
        HK_Xiangce_Info xiangce_info = new HK_Xiangce_Info();
        String str_time = time == null ? "-1" : time;
        xiangce_info.setDatetime(str_time);
        xiangce_info.setAddress(str_addr);
        return xiangce_info;
    }

    /**
     * Copies the view's drawing cache into a new bitmap; onActivityResult uses it to capture the
     * signature panel. Caching is switched on and the cache background made transparent during the
     * capture, and a cache built with another background is destroyed first so the rebuild uses
     * the transparent one. The copy is needed because the cache is destroyed before returning,
     * after which the view's settings are put back. Returns null when no cache can be built, for
     * example for a view with no size.
     */
    private Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The window's token: with no focused view getCurrentFocus() is null.
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Starts GPS, reads the case, user and flag preferences, starts the message threads, binds the
     * panel views with their listeners and shows the panel named by the "which_show" extra. Every
     * view that showUi touches is bound before showUi runs.
     */
    private void init() {
        HK_NetGPS.getInstance(getApplicationContext()).mInitGps();

        str_anjian = appPrefs.getCaseNum();
        m_username = appPrefs.getPhoneNum();
        m_bSendGPSFlag = appPrefs.isGpsOpen();
        m_bPhotoStoreFlag = appPrefs.isPhotoStore();
        String msgip = srvPrefs.getMsgIp();
        int msgport = srvPrefs.getMsgPort();
        // The static flag lets at most one receive and heartbeat thread pair start across
        // instances. onDestroy sets it back to false, so the next creation starts a new pair.
        if (!HK_MsgRecThread.m_bMsgRecFlag) {
            HK_MsgRecThread.m_bMsgRecFlag = true;
            new Thread(new HK_MsgRecThread(m_handler, msgip, msgport, m_username)).start();
            new Thread(new HK_MsgBeatThread(m_username)).start();
        }

        rel_service_online = (RelativeLayout) findViewById(R.id.rel_service_online);


        lel_photo_show = (LinearLayout) findViewById(R.id.lel_photo_show);
        lel_photo_show.setOnClickListener(new mPhotoShowClickListener());

        // 拍摄现场 的点击事件监听
        lel_take_photo = (LinearLayout) findViewById(R.id.lel_take_photo);
        lel_take_photo.setOnClickListener(new mTakePhotoClickListener());

        // 拍照取证 的对 拍照指南的点击事件监听
        lel_takephoto_guide = (LinearLayout) findViewById(R.id.lel_takephoto_guide);
        lel_takephoto_guide.setOnClickListener(new mTakePhotoGuideClickListener());

        // 拍照取证 的对 拍照介绍的点击事件监听
        lel_takephoto_introduce = (LinearLayout) findViewById(R.id.lel_takephoto_introduce);
        lel_takephoto_introduce.setOnClickListener(new mTakePhotoIntroduceClickListener());
        lel_takephoto_introduce.setVisibility(View.GONE);

        // 录制视频 的对 录制视频的点击事件监听
        lel_xiaoshipin = (LinearLayout) findViewById(R.id.lel_xiaoshipin);
        lel_xiaoshipin.setOnClickListener(new mXiaoshipinClickListener());

        tev_line = (TextView) findViewById(R.id.tev_line);
        lel_more_tools = (LinearLayout) findViewById(R.id.lel_more_tools);

        rel_move_to_photo = (RelativeLayout) findViewById(R.id.rel_move_to_photo);
        rel_move_to_photo.setOnClickListener(new mJumpToPhotoClickListener());

        rel_jumpphoto_num = (RelativeLayout) findViewById(R.id.rel_jumpphoto_num);

        tev_change_to_chat = (TextView) findViewById(R.id.tev_change_to_chat);
        tev_change_to_chat.setOnClickListener(new mChangeToChatClickListener());

        scl_takephoto_moban = (ScrollView) findViewById(R.id.scl_takephoto_moban);

        rel_dingsundan_show = (RelativeLayout) findViewById(R.id.rel_dingsundan_show);
        rel_dingsundan_kuang = (RelativeLayout) findViewById(R.id.rel_dingsundan_kuang);

        btn_photo_ok = (Button) findViewById(R.id.btn_photo_ok);
        btn_photo_ok.setOnClickListener(new mPhotoOkClickListener());

        img_jindu_line = (ImageView) findViewById(R.id.img_jindu_line);
        lel_paizhaoquzheng = (LinearLayout) findViewById(R.id.lel_paizhaoquzheng);
        lel_paizhaoquzheng.setOnClickListener(new mPaizhaoquzhengClickListener());
        lel_dingsundan = (LinearLayout) findViewById(R.id.lel_dingsundan);
        lel_dingsundan.setOnClickListener(new mDingsundanClickListener());
        img_icon_dingsundan = (ImageView) findViewById(R.id.img_icon_dingsundan);
        tev_icon_dingsundan = (TextView) findViewById(R.id.tev_icon_dingsundan);
        img_show_sign_to_bitmap = (ImageView) findViewById(R.id.img_show_sign_to_bitmap);

        btn_sign = (Button) findViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(new mSignOnClickListener());
        btn_update_sign = (Button) findViewById(R.id.btn_update_sign);
        btn_update_sign.setOnClickListener(new mUpdateSignOnClickListener());
        img_signature = (ImageView) findViewById(R.id.img_signature);

        webview_dingsundan = (WebView) findViewById(R.id.webview_dingsundan);

        isMoreToolsShow = false;
        // With no extra the value is null; showUi then changes nothing, and the layout's own
        // visibility stays.
        show_chat_or_photo_or_dingsundan = getIntent().getStringExtra("which_show");
        showUi(show_chat_or_photo_or_dingsundan);

        // Each template image gets its own listener, which sets WhichImgClick to its slot key
        // before the camera-or-album picker opens.
        img_zuoqian_fortyfive = (ImageView) findViewById(R.id.img_zuoqian_fortyfive);
        img_zuoqian_fortyfive.setOnClickListener(new mZuoqianFortyfiveOkClickListener());
        img_zuohou_fortyfive = (ImageView) findViewById(R.id.img_zuohou_fortyfive);
        img_zuohou_fortyfive.setOnClickListener(new mZuohouFortyfiveOkClickListener());
        img_youqian_fortyfive = (ImageView) findViewById(R.id.img_youqian_fortyfive);
        img_youqian_fortyfive.setOnClickListener(new mYouqianFortyfiveOkClickListener());
        img_youhou_fortyfive = (ImageView) findViewById(R.id.img_youhou_fortyfive);
        img_youhou_fortyfive.setOnClickListener(new mYouhouFortyfiveOkClickListener());
        img_pengzhuang = (ImageView) findViewById(R.id.img_pengzhuang);
        img_pengzhuang.setOnClickListener(new mPengzhuangOkClickListener());
        img_chejiahao = (ImageView) findViewById(R.id.img_chejiahao);
        img_chejiahao.setOnClickListener(new mChejiahaoOkClickListener());
        img_chepaihao = (ImageView) findViewById(R.id.img_chepaihao);
        img_chepaihao.setOnClickListener(new mChepaihaoOkClickListener());
        img_xingshizheng = (ImageView) findViewById(R.id.img_xingshizheng);
        img_xingshizheng.setOnClickListener(new mXingshizhengOkClickListener());
        img_jiashizheng = (ImageView) findViewById(R.id.img_jiashizheng);
        img_jiashizheng.setOnClickListener(new mJiashizhengOkClickListener());
        img_shenfenzheng = (ImageView) findViewById(R.id.img_shenfenzheng);
        img_shenfenzheng.setOnClickListener(new mShenfenzhengOkClickListener());
        img_yinhangka = (ImageView) findViewById(R.id.img_yinhangka);
        img_yinhangka.setOnClickListener(new mYinhangkaOkClickListener());
    }

    /**
     * The caller passes str_anjian. A null value skips the query and gives -1; otherwise the
     * database result is returned unchanged.
     */
    private int initGroupId(String phone) {
        int groupId = -1;
        if (phone != null) {
            groupId = dbHelper.queryGroupByCaseNum(phone);
            HK_LOG.getInstance().mLogInfo("chatCreate", "groupId : " + groupId);
        }
        return groupId;
    }

    /**
     * 初始化SQLite数据库的
     */
    private void initSQLite() {
        // getWritableDatabase opens the database now, creating or upgrading it if needed, so that
        // later queries do not pay for that step.
        dbHelper = MyDatabaseHelper.getInstance(this);
        dbHelper.getWritableDatabase();
    }

    /* 初始化页面头标题方法 */
    private void initTitle() {
        Button btn_return = (Button) findViewById(R.id.btn_return);
        btn_return.setVisibility(View.VISIBLE);
        btn_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("示例公司");
    }

    /**
     * 录制短视频方法
     */
    final void jumpShortVideo() {
        // Request code 200 is matched in onActivityResult, which reads the "short_video_path"
        // extra only when the result is RESULT_OK.
        Intent intent = new Intent(Activity_Service_Online.this, Activity_Short_Video.class);
        startActivityForResult(intent, 200);
    }

    /**
     * Type 7 carries "id#fileName#size". The row gets the file name and, for a .wav file, a
     * duration of size / 16000, so 32000 gives 2.0; other files get 0. A .wav message needs all
     * three fields or parsing throws. updateChat then reloads the list, and other types are
     * ignored.
     */
    final void mParaDownload(int type, Object msg) {
        switch (type) {
            case 7:
                String buff = (String) msg;
                HK_LOG.getInstance().mLogInfo("mParaDownload", buff);
                String[] tmp_file = buff.split("#");
                dbHelper.updateChatInfo(tmp_file[0], tmp_file[1], tmp_file[1].endsWith(".wav") ? Float.valueOf
                        (tmp_file[2]) / 16000f : 0f);
                updateChat();
                break;
        }
    }

    /**
     * Types 2, 3 and 4 are only logged; any other type is ignored.
     */
    final void mStoreFile(int type, Object msg) {
        switch (type) {
            case 2:
                HK_LOG.getInstance().mLogInfo("mStoreFile", (String) msg);
                break;
            case 3:
                HK_LOG.getInstance().mLogInfo("mStoreFile", (String) msg);
                break;
            case 4:
                HK_LOG.getInstance().mLogInfo("mStoreFile", (String) msg);
                break;
        }
    }

    /**
     * Post a info in a background thread.
     *
     * @param info
     */
    private void postInfo(final Info info) {
        // PostThread builds and sends the XML away from the main thread.
        new PostThread(info).start();
    }

    /**
     * 处理拍摄后的照片
     *
     * @param image_path             照片的路径
     * @param REQUEST_TYPE_CHORPHOTO 返回照片的Request的类型
     */
    private void processingPhoto(String image_path, final int REQUEST_TYPE_CHORPHOTO) {

        // Decodes the source, scales it to m_iPhotoWidth x m_iPhotoHeight and passes it, two small
        // bitmaps, the address or the gallery photo's info, and the user name to
        // HK_BMP_Tool.createBitmap1_new. The result is saved with saveBitmap and then routed by
        // request code: RC_TAKE_PHOTO and RC_CHOOSE_PHOTO fill the slot named by WhichImgClick,
        // while DIBU_TAKE_PHOTO and DIBU_CHOOSE_PHOTO post it to the chat. The result is also
        // JPEG-encoded at quality 80 and queued for mUploadPhotoThread. A missing file, out of
        // memory and null pointers are logged here; other exceptions reach the caller.
        FileInputStream is = null;
        try {
            is = new FileInputStream(image_path);
            Bitmap temp_bitMap_in = BitmapFactory.decodeStream(is);
            Bitmap bitMap_company_logo = BitmapFactory.decodeResource(getResources(), R.drawable.biao);
            // Inputs for createBitmap1_new: the logo resource scaled to 30 x 30 and a second
            // resource scaled to a 1 x 35 strip.
            Bitmap logo = Bitmap.createScaledBitmap(bitMap_company_logo, 30, 30, true);
            Bitmap left_logo = BitmapFactory.decodeResource(getResources(), R.drawable.bg_day_weather);
            Bitmap lvwang_photo = Bitmap.createScaledBitmap(left_logo, 1, 35, true);

            String str_location_from_bd = HK_NetGPS.getInstance(getApplicationContext()).mGetBDLocation();
            String url;
            // The location string is split as "longitude,latitude" and passed with the case number
            // to a Web_Photo_GPSThread. An empty string skips this step.
            if (!TextUtils.isEmpty(str_location_from_bd)) {
                String[] gps_array = str_location_from_bd.split(",");
                String str_longitude = gps_array[0];
                String str_latitude = gps_array[1];
                if (FileUtil.isIP(srvPrefs.getWebIp())) {
                    url = getString(R.string.upload_photo_gps, srvPrefs.getWebIp(), srvPrefs.getWebPort());
                } else {
                    url = getString(R.string.re_update_people_domain, srvPrefs.getWebIp());
                }
                HK_LOG.getInstance().mLogInfo("m_camera", "url:" + url);
                new Thread(new Web_Photo_GPSThread(url, str_anjian, str_longitude, str_latitude)).start();
            }
            String m_addr = HK_NetGPS.getInstance(getApplicationContext()).getM_addr();
            if (m_addr == null || m_addr.isEmpty() || !m_bSendGPSFlag) {
                m_addr = "未获取到地理位置";
            }
            Bitmap sign = null;
            Bitmap jz_bitMap_in = HK_BMP_Tool.mCreateZoomImage(temp_bitMap_in, m_iPhotoWidth, m_iPhotoHeight);
            // Camera shots use the current address, while gallery picks use the time and address
            // from getInfoFromXiangce, which also starts its own GPS thread for the photo's tags.
            if (RC_TAKE_PHOTO == REQUEST_TYPE_CHORPHOTO || DIBU_TAKE_PHOTO == REQUEST_TYPE_CHORPHOTO) {
                sign = HK_BMP_Tool.createBitmap1_new(jz_bitMap_in, logo, lvwang_photo, m_addr, m_username, "take_photo");
            } else if (RC_CHOOSE_PHOTO == REQUEST_TYPE_CHORPHOTO || DIBU_CHOOSE_PHOTO == REQUEST_TYPE_CHORPHOTO) {
                sign = HK_BMP_Tool.createBitmap1_new(jz_bitMap_in, logo, lvwang_photo, getInfoFromXiangce(image_path),
                        m_username, "choose_photo");
            }
            // saveBitmap sets DIBU_CHOOSE_PHOTO_PATH, which the GPS write and showAndUploadPhoto
            // below read, so it must run first.
            saveBitmap(image_path, sign);
            // The inputs are recycled only after createBitmap1_new has used them. sign is kept
            // because it is shown in a slot and encoded below.
            if (bitMap_company_logo != null && !bitMap_company_logo.isRecycled()) {
                bitMap_company_logo.recycle();
            }
            if (jz_bitMap_in != null && !jz_bitMap_in.isRecycled()) {
                jz_bitMap_in.recycle();
            }

            if (left_logo != null && !left_logo.isRecycled()) {
                left_logo.recycle();
            }
            if (lvwang_photo != null && !lvwang_photo.isRecycled()) {
                lvwang_photo.recycle();
            }
            if (temp_bitMap_in != null && !temp_bitMap_in.isRecycled()) {
                temp_bitMap_in.recycle();
            }

            if (logo != null && !logo.isRecycled()) {
                logo.recycle();
            }
            ByteArrayOutputStream baout = new ByteArrayOutputStream();
            sign.compress(Bitmap.CompressFormat.JPEG, 80, baout);
            String strLongtitude = HK_NetGPS.getInstance(getApplicationContext()).mGetLongtitude();
            String strLatitude = HK_NetGPS.getInstance(getApplicationContext()).mGetLatitude();

            // Only the two camera codes call FileUtil.setExifGpsLocation on the saved file. A
            // NumberFormatException from parseDouble is not among the types handled here and
            // reaches onActivityResult's catch.
            if (RC_TAKE_PHOTO == REQUEST_TYPE_CHORPHOTO) {
                FileUtil.setExifGpsLocation(DIBU_CHOOSE_PHOTO_PATH, Double.parseDouble(strLongtitude),
                        Double.parseDouble(strLatitude));
                SetWhichImgBg(WhichImgClick, sign);
            } else if (RC_CHOOSE_PHOTO == REQUEST_TYPE_CHORPHOTO) {
                SetWhichImgBg(WhichImgClick, sign);
            } else if (DIBU_TAKE_PHOTO == REQUEST_TYPE_CHORPHOTO) {
                FileUtil.setExifGpsLocation(DIBU_CHOOSE_PHOTO_PATH, Double.parseDouble(strLongtitude),
                        Double.parseDouble(strLatitude));
                showAndUploadPhoto(DIBU_CHOOSE_PHOTO_PATH);
            } else if (DIBU_CHOOSE_PHOTO == REQUEST_TYPE_CHORPHOTO) {
                showAndUploadPhoto(DIBU_CHOOSE_PHOTO_PATH);
            }

            byte[] bt = baout.toByteArray();
            // The thread captures mTempPhotoPath when it is built and resets it to "-1" after
            // sending. Because saveBitmap has already chosen its path, the next gallery pick then
            // gets a new file instead of this camera file.
            new Thread(new mUploadPhotoThread(bt)).start();
            System.gc();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("xbxb FileNot==", e.toString());
            System.gc();
            HK_LOG.getInstance().mLogInfo("m_camera", "FileNotFoundException:" + e.toString());
        } catch (OutOfMemoryError e) {
            Log.i("xbxb OutOfMemory==", e.toString());
            System.gc();
            HK_LOG.getInstance().mLogInfo("m_camera", "OutOfMemoryError:" + e.toString());
        } catch (NullPointerException e) {
            Log.i("xbxb NullPoint==", e.toString());
            System.gc();
            HK_LOG.getInstance().mLogInfo("m_camera", "NullPointerException:" + e.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示或隐藏相册照片列表
     */
    final void sendPhoto() {
        // Toggles the local photo grid. The file list is reloaded only when the grid is being
        // opened, so a closing tap leaves paths as it was.
        boolean isDisplay = (photoGridView.getVisibility() == View.VISIBLE);
        if (!isDisplay) {
            List<String> images = HK_File_util.getInstance().mGetJPGFileList();
            paths.clear();
            paths.addAll(images);
            photoAdapter.notifyDataSetChanged();
        }
        photoGridView.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * Send a text to the webserver.
     *
     * @param text the text to be send.
     */
    final void sendText(String text) {
        // Empty text is ignored. Braces, square brackets and angle brackets become numeric
        // character references before sending and storing, so "a{b}" becomes "a&#123;b&#125;".
        if (!"".equals(text)) {
            text = text.replaceAll("\\{", "&#123;")
                    .replaceAll("\\}", "&#125;")
                    .replaceAll("\\[", "&#91;")
                    .replaceAll("\\]", "&#93;")
                    .replaceAll("<", "&#60;")
                    .replaceAll(">", "&#62;");
            // Text rows carry groupId as identify and no local file, so updateChat never starts a
            // download for them. The row is sent, stored and shown at once, and the caller scrolls
            // to it.
            Info info = new Info();
            info.setFileType("text");
            info.setSendType("group");
            info.setGroupId(groupId);
            info.setIdentify(String.valueOf(groupId));
            info.setDetail(text);
            info.setTime("");
            info.setLocalFileName(null);
            info.setSendOrRecvFlag(1);
            postInfo(info);
            dbHelper.insertInfo(info);
            msgList.add(info);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Show photo in the chat layout and upload it to the server.
     */
    private void showAndUploadPhoto(String image_path) {
        // 上传照片
        uploadGroupFile(image_path, true);

        // 添加到SQL数据库并且显示在chat布局
        Info info = new Info();
        // needRec is true here, so the upload thread reports back through m_handler. The row
        // stores the local path as both detail and local file name, so updateChat will not
        // download it again.
        info.setFileType("pic");
        info.setSendType("group");
        info.setGroupId(groupId);
        info.setIdentify(null);
        info.setDetail(image_path);
        info.setTime("");
        info.setLocalFileName(image_path);
        info.setSendOrRecvFlag(1);
        dbHelper.insertInfo(info);
        msgList.add(info);
        adapter.notifyDataSetChanged();
        chat.updateContent(msgList.size());
    }

    /**
     * 用户界面的 选择进入哪个界面（聊天界面  拍摄照片界面  定损单子界面）
     *
     * @param which_show
     */
    final void showUi(String which_show) {
        // Sets visibility for one of the three panel keys and changes nothing for any other value.
        // rel_move_to_photo is shown only for "chat", and the progress image, icon and blue text
        // switch only for "dingsundan"; rel_jumpphoto_num is hidden for all three keys.
        if ("chat".equals(which_show)) {
            rel_service_online.setVisibility(View.VISIBLE);
            rel_move_to_photo.setVisibility(View.VISIBLE);
            rel_jumpphoto_num.setVisibility(View.GONE);
            scl_takephoto_moban.setVisibility(View.GONE); // 隐藏拍摄照片的ScrollView布局
            tev_change_to_chat.setVisibility(View.GONE);
            rel_dingsundan_show.setVisibility(View.GONE);
            img_jindu_line.setBackgroundResource(R.drawable.left_bg);
            img_icon_dingsundan.setBackgroundResource(R.drawable.dingsundan_no);
            tev_icon_dingsundan.setTextColor(getResources().getColor(R.color.textgrey));
        } else if ("photo".equals(which_show)) {
            rel_service_online.setVisibility(View.GONE);
            rel_move_to_photo.setVisibility(View.GONE);
            rel_jumpphoto_num.setVisibility(View.GONE);
            scl_takephoto_moban.setVisibility(View.VISIBLE);
            tev_change_to_chat.setVisibility(View.VISIBLE);
            rel_dingsundan_show.setVisibility(View.GONE); // dingsundan
            img_jindu_line.setBackgroundResource(R.drawable.left_bg);
            img_icon_dingsundan.setBackgroundResource(R.drawable.dingsundan_no);
            tev_icon_dingsundan.setTextColor(getResources().getColor(R.color.textgrey));
        } else if ("dingsundan".equals(which_show)) {
            rel_service_online.setVisibility(View.GONE);
            rel_move_to_photo.setVisibility(View.GONE);
            rel_jumpphoto_num.setVisibility(View.GONE);
            scl_takephoto_moban.setVisibility(View.GONE); // 隐藏拍摄照片的ScrollView布局
            tev_change_to_chat.setVisibility(View.GONE);
            rel_dingsundan_show.setVisibility(View.VISIBLE); // dingsundan
            img_jindu_line.setBackgroundResource(R.drawable.right_bg);
            img_icon_dingsundan.setBackgroundResource(R.drawable.dingsundan_yes);
            tev_icon_dingsundan.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * 拍照取证的固定模板 的拍照方法
     *
     * @param request_code 请求码
     */
    final void takePhoto(int request_code) {
        // Creates a file named after the case number, a dash, a 14-digit timestamp and .jpg, keeps
        // its path in mTempPhotoPath and asks the camera app to write there. The result returns to
        // onActivityResult under request_code.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path_photo_name = str_anjian + "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        mTempPhotoPath = HK_File_util.getInstance().mCreatePicFile(path_photo_name);
        File file = new File(mTempPhotoPath);
        // Up to API 23 a file Uri is passed. Later versions throw FileUriExposedException for file
        // Uris handed to other apps, so a FileProvider content Uri is used, and its authority must
        // match a provider declared by the app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            imageUri = Uri.fromFile(file);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.pelderio.smartvideophone.dadi" + "" +
                    ".activity" + ".UI_User_Xcbd_bc", file);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, request_code);
    }

    /**
     * 更新聊天界面 语音 图片 文字的信息内容
     */
    final void updateChat() {
        // Loads the stored rows of the current group and starts a download for each non-text row
        // that has no local file. It then replaces msgList, passes the new count to the chat
        // layout and vibrates through mPlayTip. A null result leaves the list and view unchanged.
        List<Info> temp = dbHelper.queryChatInfos(String.valueOf(groupId));
        if (temp != null && temp.size() >= 0) {
            for (Info info : temp) {
                if (!"text".equalsIgnoreCase(info.getFileType()) && TextUtils.isEmpty(info
                        .getLocalFileName())) {
                    downloadFile(info);
                }
            }

            msgList.clear();
            msgList.addAll(temp);
            adapter.notifyDataSetChanged();
            chat.updateContent(msgList.size());
            mPlayTip();
        }
    }

    /**
     * 上传群组文件
     *
     * @param fileName
     * @param needRec
     */
    final void uploadGroupFile(String fileName, boolean needRec) {
        // Reads the whole file and sends it on a new HK_UploadPhotoThread with the header text
        // "phone#phone#groupId#length#", for example "u#u#12#5120#" for user u, group 12 and a
        // 5120-byte file. needRec goes to the header builder, and only when it is true does the
        // thread get m_handler to report back. Any exception, such as an unreadable file, ends the
        // call without a message.
        try {
            String mPhoneNum = appPrefs.getPhoneNum();
            String serverIP = srvPrefs.getForwardIp();
            int serverPortitd = srvPrefs.getForwardPhotoPortUp();
            File mFile = new File(fileName);
            byte[] buff = FileUtils.getData(fileName);
            StringBuilder tem = new StringBuilder(200);
            tem.append(mPhoneNum).append("#");
            tem.append(mPhoneNum).append("#");
            tem.append(groupId).append("#");
            tem.append(mFile.length()).append("#");

            byte[] bt = HK_Message_XP_Util.getInstance().mUpGroupFile(tem.toString(), needRec);
            new Thread(new HK_UploadPhotoThread(serverIP, serverPortitd, buff, bt, needRec ? m_handler :
                    null)).start();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the success toast first, then sets the bitmap as the background of the slot named by
     * the key. An unknown key such as "-1" changes no image.
     */
    public void SetWhichImgBg(String WhichImgClick, Bitmap b) {
        mShowMsg("拍照成功");
        if ("zuoqian".equals(WhichImgClick)) {
            img_zuoqian_fortyfive.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("zuohou".equals(WhichImgClick)) {
            img_zuohou_fortyfive.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("youqian".equals(WhichImgClick)) {
            img_youqian_fortyfive.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("youhou".equals(WhichImgClick)) {
            img_youhou_fortyfive.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("pengzhuang".equals(WhichImgClick)) {
            img_pengzhuang.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("chejiahao".equals(WhichImgClick)) {
            img_chejiahao.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("chepaihao".equals(WhichImgClick)) {
            img_chepaihao.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("xingshizheng".equals(WhichImgClick)) {
            img_xingshizheng.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("jiashizheng".equals(WhichImgClick)) {
            img_jiashizheng.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("shenfenzheng".equals(WhichImgClick)) {
            img_shenfenzheng.setBackground(new BitmapDrawable(getResources(), b));
        } else if ("yinhangka".equals(WhichImgClick)) {
            img_yinhangka.setBackground(new BitmapDrawable(getResources(), b));
        }
    }

    /**
     * 由于底部模板的相片 所以需要提供一个选择器，
     * 使得 选择从拍照或者从图库选取照片的。
     */
    public void choosePhotoInWhere() {
        // The width is read from the default display so the bottom sheet spans the screen. The
        // transparent drawable replaces the platform's default dialog background. Camera and gallery
        // go through RC_TAKE_PHOTO / RC_CHOOSE_PHOTO, so the photo fills the chosen slot.
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Service_Online.this);
        View view = getLayoutInflater().inflate(R.layout.activity_select_photo, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = defaultDisplay.getWidth();
        window.setAttributes(layoutParams);

        //去掉sdk5.0自带的默认背景
        Drawable drawable = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(drawable);

        TextView take_photo = (TextView) view.findViewById(R.id.tev_take_photo);
        TextView from_photo = (TextView) view.findViewById(R.id.tev_from_photo);
        TextView cancel_photo = (TextView) view.findViewById(R.id.tev_cancel_photo);

        take_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera option goes through chooseClickTakePhoto's own permission check,
                // while the album option below opens the picker directly.
                chooseClickTakePhoto();
                dialog.dismiss();
            }
        });
        from_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto(RC_CHOOSE_PHOTO);
                dialog.dismiss();
            }
        });
        cancel_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the JSON reply: "group_num" to the group id, "group_name" to the group number,
     * "succeed" to the success text, and the comma list "logic_name" to members, so "a,b" gives
     * two members. Missing keys leave fields at their defaults. On a JSONException the group is
     * returned with whatever had been set before it.
     */
    public Group mGetGroupInfos(String value) {
        Group mGroup = new Group();
        try {
            JSONObject mJSONObject_body = new JSONObject(value);
            if (mJSONObject_body.has("group_num")) {
                mGroup.setGroupId(Integer.valueOf(mJSONObject_body.getString("group_num")));
            }
            if (mJSONObject_body.has("group_name")) {
                mGroup.setGroupNum(mJSONObject_body.getString("group_name"));
            }
            if (mJSONObject_body.has("succeed")) {
                mGroup.setSuccess(mJSONObject_body.getString("succeed"));
            }

            if (mJSONObject_body.has("logic_name")) {
                String logic_name = mJSONObject_body.getString("logic_name");
                if (logic_name != null && !logic_name.isEmpty()) {
                    List<Member> mMembers = new ArrayList<>();
                    String[] strings = logic_name.split(",");
                    for (int i = 0; i < strings.length; ++i) {
                        Member mMember = new Member();
                        mMember.setName(strings[i]);
                        mMembers.add(mMember);
                    }
                    mGroup.setMembers(mMembers);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mGroup;
    }

    /**
     * responseCode and responseBody must be present, or getString throws and the whole response is ignored. On
     * "200" the body is treated as a URL and opened in the loss-sheet view. On "404" only the body
     * is shown. Other codes do nothing.
     */
    public void mInitCasesUI(String x_body_recv) {
        try {
            JSONObject mJSONObject_body = new JSONObject(x_body_recv);
            String responseCode = mJSONObject_body.getString("responseCode");
            String responseBody = mJSONObject_body.getString("responseBody");
            String message = mJSONObject_body.optString("message");
            if ("200".equals(responseCode)) {
                mShowMsg(responseBody);
                //去查勘单列表
                show_chat_or_photo_or_dingsundan = "dingsundan";
                showUi(show_chat_or_photo_or_dingsundan);
                webview_dingsundan.requestFocus();
                webview_dingsundan.loadUrl(responseBody);
                webview_dingsundan.getSettings().setJavaScriptEnabled(true);

                //覆盖WebView默认使用第三方或系统默认浏览器
                webview_dingsundan.setWebChromeClient(new WebChromeClient() {
                });
                webview_dingsundan.setWebViewClient(new WebViewClient() {
                });
            }
            if ("404".equals(responseCode)) {
                mShowMsg(responseBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 29 and 30 show storage error toasts; other codes are ignored.
     */
    public void mParaLocalPhoto(int request_code) {
        switch (request_code) {
            case 29:
                mShowMsg("SD卡不存在，文件存储失败!");
                break;
            case 30:
                mShowMsg("高清文件读写失败");
                break;
        }
    }

    /**
     * Parsing is delegated to MsgHandle with this activity passed as context.
     */
    public void mParaOther(int type, String msg) {
        MsgHandle.getInstance().parser(this, type, msg);
    }

    public void mParaUploadPhoto(int type, Object msg) {

    }

    /**
     * 震动提示用户
     */
    public void mPlayTip() {
        // Called after each chat reload and when a case-number message finds no stored rows. The
        // pattern waits 80 ms and then vibrates for 200 ms.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {80, 200};   // OFF/ON/OFF/ON...
        vibrator.vibrate(pattern, -1);           // -1代表不重复
    }

    /**
     * Returns false without sending when there is no message socket or msg is null, and shows
     * strNull only if showWhenNull is true. True means that the message was handed to a new
     * HK_SendMsgThread, not that it arrived.
     */
    public boolean mSendData(Boolean showWhenNull, byte type, String msg, String strNull) {
        boolean isConnect = true;
        Socket m_socket = HK_Message_XS_Util.getMsgSocket();
        if (m_socket == null || msg == null) {
            if (showWhenNull) {
                mShowMsg(strNull);
            }
            isConnect = false;
            HK_LOG.getInstance().mLogInfo("mSendData", "socket is null : " + type + ":" + msg);
        } else {
            new Thread(new HK_SendMsgThread(m_socket, type, msg)).start();
        }
        return isConnect;
    }

    /**
     * Posts type in arg1 and value in arg2 with what left at 0. The handler dispatches on arg1,
     * and onDestroy's removeMessages(0) drops any of these still queued.
     */
    public void mSendMsg(int type, int value) {
        Message msg = new Message();
        msg.arg1 = type;
        msg.arg2 = value;
        m_handler.sendMessage(msg);
    }

    /**
     * 用自定义布局显示 Toast 的方法
     *
     * @param info
     */
    public void mShowMsg(String info) {
        // Inflates the custom toast layout on each call and shows it centered for the long
        // duration, using the application context.
        View view = getLayoutInflater().inflate(R.layout.toast_message, null);
        TextView value = (TextView) view.findViewById(R.id.text_toast);
        value.setText(info);
        Toast mToast = new Toast(getApplicationContext());
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void mStartGetGroupInfos() {
        SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String url = null;
        String ip = srvPrefs.getWebIp();
        if (FileUtil.isIP(srvPrefs.getWebIp())) {
            int port = srvPrefs.getWebPort();
            url = "http://IP:PORT/AxatpServer/GetGroupInfo?casenumber=".replace("IP:", ip + ":").replace(":PORT", ":" + port);
        } else {
            url = "http://IP/AxatpServer/GetGroupInfo?casenumber=".replace("IP", ip);
        }

        url += str_anjian;
        new Thread(new HK_Web_URL_Thread(url, 360, m_handler)).start();
    }

    /**
     * Dispatches by request code: signature results, the short video (only with RESULT_OK) and the
     * four photo codes. Each photo branch first calls FileUtil.adapterPhoto with the angle and
     * path when readPictureDegree returns a nonzero angle, then calls processingPhoto. Any
     * exception is caught per branch, including the one a cancelled gallery pick causes through
     * its null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The sign and re-sign requests use resource ids as request and result codes. The signature
        // panel is snapshotted into the preview even when no new signature bitmap was returned.
        if ((requestCode == R.id.request_sign || requestCode == R.id.img_update_sign) && resultCode == R.id.result_sign) {
            Bitmap signature = SignatureActivity.getSignature();
            if (signature != null) {
                m_other_sign = signature;
                img_signature.setImageBitmap(m_other_sign);
            }
            Bitmap bitmap = getViewBitmap(rel_dingsundan_kuang);
            img_show_sign_to_bitmap.setImageBitmap(bitmap);
        }
        // The short video is uploaded with replies enabled and stored as a "pic" row with its
        // path, which the chat item click opens in a video player.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            short_video_path = data.getStringExtra("short_video_path");
            Toast.makeText(Activity_Service_Online.this, "存储路径为:" + short_video_path, Toast.LENGTH_SHORT).show();

            // 上传视频
            boolean needRec = true;
            uploadGroupFile(short_video_path, needRec);
            // 添加到SQL数据库并且显示在chat布局
            Info info = new Info();
            info.setFileType("pic");
            info.setSendType("group");
            info.setGroupId(groupId);
            info.setIdentify(null);
            info.setDetail(short_video_path);
            info.setTime("");
            info.setLocalFileName(short_video_path);
            info.setSendOrRecvFlag(1);
            dbHelper.insertInfo(info);
            msgList.add(info);
            adapter.notifyDataSetChanged();
            chat.updateContent(msgList.size());
        }

        // This branch and the DIBU_TAKE_PHOTO one read the file named by mTempPhotoPath, which
        // takePhoto set and onCreate restores after recreation.
        if (requestCode == RC_TAKE_PHOTO) {
            try {
                Log.i("xbxb mTempPhotoPath==", mTempPhotoPath);
                int DegreePhoto = FileUtil.readPictureDegree(mTempPhotoPath);
                if (DegreePhoto != 0) {
                    FileUtil.adapterPhoto(DegreePhoto, mTempPhotoPath);
                }
                processingPhoto(mTempPhotoPath, RC_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This branch and the DIBU_CHOOSE_PHOTO one resolve the returned Uri to a file path before
        // processing. data is null when the pick is cancelled, and the resulting exception is
        // caught below.
        if (requestCode == RC_CHOOSE_PHOTO) {
            try {
                Uri image = data.getData();
                String filePath = FileUtil.getFilePathByUri(Activity_Service_Online.this, image);
                Log.i("xbxb filePath==", filePath);
                int DegreePhoto = FileUtil.readPictureDegree(filePath);
                if (DegreePhoto != 0) {
                    FileUtil.adapterPhoto(DegreePhoto, filePath);
                }
                processingPhoto(filePath, RC_CHOOSE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == DIBU_TAKE_PHOTO) {
            try {
                Log.i("xbxb mTempPhotoPath==", mTempPhotoPath);
                int DegreePhoto = FileUtil.readPictureDegree(mTempPhotoPath);
                if (DegreePhoto != 0) {
                    FileUtil.adapterPhoto(DegreePhoto, mTempPhotoPath);
                }
                processingPhoto(mTempPhotoPath, DIBU_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == DIBU_CHOOSE_PHOTO) {
            try {
                Uri image = data.getData();
                String filePath = FileUtil.getFilePathByUri(Activity_Service_Online.this, image);
                Log.i("xbxb filePath==", filePath);
                int DegreePhoto = FileUtil.readPictureDegree(filePath);
                if (DegreePhoto != 0) {
                    FileUtil.adapterPhoto(DegreePhoto, filePath);
                }
                processingPhoto(filePath, DIBU_CHOOSE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. The preference objects must exist before init reads them, and init binds
     * tev_line and lel_more_tools and sets str_anjian before chatCreate uses them; the group info
     * request comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_service_online);

        srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        appPrefs = SharedPrefsFactory.getAppPrefs(getApplicationContext());
        if (savedInstanceState != null) {
            // Restores the pending camera file path, so a camera result that arrives after
            // recreation still finds its file.
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath", mTempPhotoPath);
        }
        initTitle();
        init();
        chatCreate();
        mStartGetGroupInfos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTempPhotoPath", mTempPhotoPath);
    }

    /**
     * Tears down what init and chatCreate started: the static flag stops further receive threads,
     * the message and app sockets are cleared, GPS stops and the receiver from chatCreate is
     * unregistered. removeMessages(0) drops queued messages whose what is 0, which includes those
     * posted by mSendMsg.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        if (m_handler != null) {
            m_handler.removeMessages(0);
        }
        HK_MsgRecThread.m_bMsgRecFlag = false;
        HK_Message_XS_Util.setMsgSocket(null);
        m_bSendGPSFlag = false;
        HK_NetGPS.getInstance(getApplicationContext()).mStopGPS();
        ((mSingleApp) getApplication()).mSetSocket(null);
        unregisterReceiver(receiver);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Stops the accelerometer and empties the chat list; onResume starts the sensor again and
     * reloads the list.
     */
    @Override
    protected void onPause() {
        Log.i("xbxb ui_video", "onPause");
        HK_Accelerometer.getInstance().mStop();
        super.onPause();
        chatPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch acts only when every permission asked under its code is granted: two for
        // codes 1 to 4 and three for XIAOSHIPIN. A denial does nothing, and the user must tap
        // again.
        if (requestCode == RC_TAKE_PHOTO && grantResults.length == 2 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            takePhoto(RC_TAKE_PHOTO);
        }
        if (requestCode == RC_CHOOSE_PHOTO && grantResults.length == 2 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto(RC_CHOOSE_PHOTO);
        }
        if (requestCode == DIBU_TAKE_PHOTO && grantResults.length == 2 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Asked by the template slots, whose tap opens the camera-or-album picker.
            choosePhotoInWhere();
        }
        if (requestCode == DIBU_CHOOSE_PHOTO && grantResults.length == 2 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto(DIBU_CHOOSE_PHOTO);
        }
        if (requestCode == XIAOSHIPIN && grantResults.length == 3 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] ==
                PackageManager.PERMISSION_GRANTED) {
            jumpShortVideo();
        }
    }

    /**
     * Starts the accelerometer again, reloads the chat from the database and reapplies the current
     * panel, which also hides rel_jumpphoto_num even if the photo panel had shown it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 初始化加速度传感器
        HK_Accelerometer.getInstance().mInit(getApplicationContext());
        chatResume();
        showUi(show_chat_or_photo_or_dingsundan);
    }

    /** 把处理后的图片保存到本地路径 */
    public void saveBitmap(String image_path, Bitmap bitmap_in_sign) {
        // When no camera file is pending, a new timestamped file is created for the gallery pick;
        // otherwise the camera file is overwritten. An existing file is deleted first, and the
        // bitmap is written as JPEG at quality 80. Write errors are only logged, and
        // DIBU_CHOOSE_PHOTO_PATH stays set.
        if ("-1".equals(mTempPhotoPath)) {
            String path_photo_name = str_anjian + "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date
                    ()) + ".jpg";
            DIBU_CHOOSE_PHOTO_PATH = HK_File_util.getInstance().mCreatePicFile(path_photo_name);
        } else {
            DIBU_CHOOSE_PHOTO_PATH = mTempPhotoPath;
        }
        File file = new File(DIBU_CHOOSE_PHOTO_PATH);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap_in_sign.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收建群、删群和转发消息的广播，刷新聊天内容
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        /**
         * The create-group action looks groupId up again; the delete and forward actions just
         * reload the chat.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("COM_PELDERIO_CREATE_GROUP".equals(intent.getAction())) {
                createGroup();
            } else {
                updateChat();
            }
        }
    }

    /**
     * ChatLayout 头部返回按钮的点击监听
     */
    private class CallOnClickListener implements OnClickListener {
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Wraps one row in a MessageForward list, packs it to XML and sends it with type byte 37
     * through MsgHandle, off the main thread.
     */
    private class PostThread extends Thread {
        Info info;

        public PostThread(final Info info) {
            this.info = info;
        }

        @Override
        public void run() {
            List<Info> infos = new ArrayList<>();
            infos.add(info);
            MessageForward messageForward = new MessageForward();
            messageForward.setInfos(infos);
            String xml = Forward.pack(messageForward, 1);
            HK_LOG.getInstance().mLogInfo("PostThread", "xml : " + xml);
            MsgHandle.mSendData((byte) 37, xml);
        }
    }

    /**
     * A tapped grid photo hides the grid and is then posted to the chat and uploaded.
     */
    class PhotoOmItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String path = paths.get(position);
            parent.setVisibility(View.GONE);
            showAndUploadPhoto(path);
        }
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * screen alive, and messages for a collected activity are dropped. handleMessage dispatches on
     * arg1, while mParaDefault and mParaUserLog override hooks of HK_UI_MainMsgHandler.
     */
    public static class Activity_Service_Online_Handler extends HK_UI_MainMsgHandler {
        private final WeakReference<Activity_Service_Online> thisService;

        public Activity_Service_Online_Handler(Activity_Service_Online iservice) {
            thisService = new WeakReference<>(iservice);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity_Service_Online activity_service_online = thisService.get();
            if (activity_service_online != null) {
                // Store, upload and download kinds come from HK_Message_XP_Util, the rest from
                // FRHandler. Each case forwards arg2 and obj to the matching method.
                switch (msg.arg1) {
                    case FRHandler.PARA_OTHER:
                        activity_service_online.mParaOther(msg.arg2, (String) msg.obj);
                        break;
                    case HK_Message_XP_Util.VOICE_DEV:
                    case HK_Message_XP_Util.VOICE_DEV_STORE:
                    case HK_Message_XP_Util.VIDEO:
                    case HK_Message_XP_Util.PHOTO_DOWNLOAD:
                        activity_service_online.mStoreFile(msg.arg1, msg.obj);
                        break;
                    case HK_Message_XP_Util.PHOTO_UPLOAD:
                        activity_service_online.mParaUploadPhoto(msg.arg2, msg.obj);
                        break;
                    case FRHandler.LOCAL_PHOTO:
                        activity_service_online.mParaLocalPhoto(msg.arg2);
                        break;
                    case FRHandler.SEND_DATA:
                        activity_service_online.mSendData(true, (byte) msg.arg2, (String) msg.obj, "数据发送失败！");
                        break;
                    case FRHandler.CASE_NUMBER:
                        // A case-number message vibrates only when the current group has no stored
                        // rows.
                        List<Info> temp = activity_service_online.dbHelper.queryChatInfos(String.valueOf(
                                activity_service_online.groupId));
                        if (temp == null || temp.size() <= 0) {
                            activity_service_online.mPlayTip();
                        }
                        break;
                    case FRHandler.PARA_DOWNLOAD:
                        activity_service_online.mParaDownload(msg.arg2, msg.obj);
                        break;
                    case FRHandler.GROUP_INFOS:
                        // The reply body (step 3) is the group JSON; a group the server confirms is stored.
                        String groupInfo = (String) msg.obj;
                        if (groupInfo != null && !groupInfo.isEmpty()) {
                            Group group = activity_service_online.mGetGroupInfos(groupInfo);
                            // Only a reply with succeed "true" and a nonzero id replaces groupId
                            // and stores the group and its members; otherwise groupId stays as it
                            // was.
                            if ("true".equals(group.getSuccess()) && group.getGroupId() != 0) {
                                activity_service_online.groupId = group.getGroupId();
                                activity_service_online.dbHelper.insertGroup(group);
                                activity_service_online.dbHelper.insertMember(group);
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void mParaDefault(int what, int arg, String msg) {
            Activity_Service_Online online = thisService.get();
            if (online != null) {
                // Code 501 shows the text as a toast; any other code goes to MsgHandle through
                // mParaOther.
                if (what == 501) {
                    online.mShowMsg(msg);
                } else {
                    online.mParaOther(what, msg);
                }
            }
        }

        @Override
        public void mParaUserLog(int what, int arg, String msg) {
            Activity_Service_Online online = thisService.get();
            if (online != null) {
                online.str_shebei = online.appPrefs.getWebDev();
                online.dbHelper.deleteInfos("0");
            }
        }

        /**
         * These message kinds are accepted and ignored on this screen.
         */
        public void mParaGps(int what, int arg, String msg) {}
        public void mParaKeepAlive(int what, int arg, String msg) {}
        public void mParaStartAudio(int what, int arg, String msg) {}
        public void mParaStartVideo(int what, int arg, String msg) {}
        public void mParaStopAudio(int what, int arg, String msg) {}
        public void mParaStopVideo(int what, int arg, String msg) {}
        public void mParaTranferMsgByAudio(int what, int arg, String msg) {}
        public void mParaTranferMsgByDev(int what, int arg, String msg) {}
        public void mParaXml(int what, int arg, String msg) {}
    }

    /**
     * Switches to the "dingsundan" panel by hand, changing fewer views than showUi, and starts the
     * query whose reply loads the page.
     */
    private class mPhotoOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            show_chat_or_photo_or_dingsundan = "dingsundan"; // onResume shows this panel again
            scl_takephoto_moban.setVisibility(View.GONE);
            rel_dingsundan_show.setVisibility(View.VISIBLE);
            img_jindu_line.setBackgroundResource(R.drawable.right_bg);
            img_icon_dingsundan.setBackgroundResource(R.drawable.dingsundan_yes);
            tev_icon_dingsundan.setTextColor(getResources().getColor(R.color.blue));
            checkDingsundan();
        }
    }

    private class mChangeToChatClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Unlike showUi("chat"), this leaves rel_move_to_photo as it is; the next onResume
            // makes it visible through showUi.
            show_chat_or_photo_or_dingsundan = "chat";
            rel_service_online.setVisibility(View.VISIBLE);
            rel_jumpphoto_num.setVisibility(View.GONE);
            scl_takephoto_moban.setVisibility(View.GONE);
            tev_change_to_chat.setVisibility(View.GONE);
            rel_dingsundan_show.setVisibility(View.GONE);
            img_jindu_line.setBackgroundResource(R.drawable.left_bg);
            img_icon_dingsundan.setBackgroundResource(R.drawable.dingsundan_no);
            tev_icon_dingsundan.setTextColor(getResources().getColor(R.color.textgrey));
        }
    }

    private class mJumpToPhotoClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Unlike showUi("photo"), this shows rel_jumpphoto_num; the next onResume hides it
            // again through showUi.
            show_chat_or_photo_or_dingsundan = "photo";
            rel_service_online.setVisibility(View.GONE);
            rel_jumpphoto_num.setVisibility(View.VISIBLE);
            scl_takephoto_moban.setVisibility(View.VISIBLE);
            tev_change_to_chat.setVisibility(View.VISIBLE);
            rel_dingsundan_show.setVisibility(View.GONE);
            img_jindu_line.setBackgroundResource(R.drawable.left_bg);
            img_icon_dingsundan.setBackgroundResource(R.drawable.dingsundan_no);
            tev_icon_dingsundan.setTextColor(getResources().getColor(R.color.textgrey));
        }
    }

    private class mDingsundanClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Changes the same views as showUi("dingsundan") and then starts the page query.
            show_chat_or_photo_or_dingsundan = "dingsundan";
            rel_service_online.setVisibility(View.GONE);
            rel_jumpphoto_num.setVisibility(View.GONE);
            scl_takephoto_moban.setVisibility(View.GONE);
            tev_change_to_chat.setVisibility(View.GONE);
            rel_dingsundan_show.setVisibility(View.VISIBLE);
            img_jindu_line.setBackgroundResource(R.drawable.right_bg);
            img_icon_dingsundan.setBackgroundResource(R.drawable.dingsundan_yes);
            tev_icon_dingsundan.setTextColor(getResources().getColor(R.color.blue));
            checkDingsundan();
        }
    }

    private class mPaizhaoquzhengClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Returns to the chat panel through showUi.
            show_chat_or_photo_or_dingsundan = "chat";
            showUi(show_chat_or_photo_or_dingsundan);
        }
    }

    private class mTakePhotoClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens the camera without a permission check under DIBU_TAKE_PHOTO, so the result is
            // posted to the chat instead of a slot.
            takePhoto(DIBU_TAKE_PHOTO);
        }
    }

    private class mTakePhotoGuideClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Shows only a toast.
            Toast.makeText(Activity_Service_Online.this, "拍照指南", Toast.LENGTH_SHORT).show();

        }
    }

    private class mTakePhotoIntroduceClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            Toast.makeText(Activity_Service_Online.this, "拍摄介绍", Toast.LENGTH_SHORT).show();

        }
    }

    private class mPhotoShowClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Both storage permissions are asked under DIBU_CHOOSE_PHOTO, whose permission result
            // expects two grants before it opens the album.
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_CHOOSE_PHOTO);
            } else {
                choosePhoto(DIBU_CHOOSE_PHOTO);
            }
        }
    }

    private class mXiaoshipinClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // All three permissions are needed for video. They are requested together under
            // XIAOSHIPIN, whose result branch requires three grants.
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest
                    .permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                        XIAOSHIPIN);
            } else {
                jumpShortVideo();
            }
        }
    }

    private class mSignOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Activity_Service_Online.this, SignatureActivity.class);
            // The request code is a resource id, matched in onActivityResult together with
            // R.id.img_update_sign.
            startActivityForResult(intent, R.id.request_sign);
        }
    }

    private class mUpdateSignOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Activity_Service_Online.this, SignatureActivity.class);
            // Uses R.id.img_update_sign as the request code, the second code that onActivityResult
            // accepts for a signature.
            startActivityForResult(intent, R.id.img_update_sign);
        }
    }

    private class mZuoqianFortyfiveOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // The slot key is set before the permission check, so the picker that the permission
            // result opens also knows which template image to update.
            WhichImgClick = "zuoqian";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                // An exception while building the picker is only logged, and WhichImgClick keeps
                // the key set above.
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mZuohouFortyfiveOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "zuohou".
            WhichImgClick = "zuohou";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mYouqianFortyfiveOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "youqian".
            WhichImgClick = "youqian";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mYouhouFortyfiveOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "youhou".
            WhichImgClick = "youhou";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mPengzhuangOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "pengzhuang".
            WhichImgClick = "pengzhuang";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mChejiahaoOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "chejiahao".
            WhichImgClick = "chejiahao";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mChepaihaoOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "chepaihao".
            WhichImgClick = "chepaihao";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mXingshizhengOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "xingshizheng".
            WhichImgClick = "xingshizheng";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mJiashizhengOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "jiashizheng".
            WhichImgClick = "jiashizheng";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mShenfenzhengOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "shenfenzheng".
            WhichImgClick = "shenfenzheng";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class mYinhangkaOkClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as mZuoqianFortyfiveOkClickListener, with slot key "yinhangka".
            WhichImgClick = "yinhangka";
            if (ContextCompat.checkSelfPermission(Activity_Service_Online.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (Activity_Service_Online.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Activity_Service_Online.this, new String[]{Manifest.permission
                        .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DIBU_TAKE_PHOTO);
            } else {
                try {
                    choosePhotoInWhere();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one JPEG from processingPhoto over its own socket to the forward server's photo upload
     * port. It then passes the captured path to FileUtil.getPhotoLocation and clears
     * mTempPhotoPath. Head receives the 8-byte replies, whose last byte is the state that run
     * checks.
     */
    private class mUploadPhotoThread extends Thread {
        byte[] bt;
        private Socket m_UploadSocket = null;
        private byte[] Head = new byte[8];
        // The camera file of this photo, taken when it is queued; a newer shot keeps its own path.
        private final String path = mTempPhotoPath;

        public mUploadPhotoThread(byte[] bt) {
            this.bt = bt;
        }

        /**
         * Shuts down both directions before closing, then nulls the field, so a second call does
         * nothing.
         */
        public void mCloseSocket() {
            if (m_UploadSocket != null) {
                try {
                    m_UploadSocket.shutdownInput();
                    m_UploadSocket.shutdownOutput();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        m_UploadSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                m_UploadSocket = null;
            }
        }

        /**
         * Header (108, 7, 1) first; the server must answer state 2 before the JPEG is sent and 7
         * after it. Connect and I/O errors before the JPEG is sent retry every 500 ms; a refused
         * header, or an error once it is sent, ends the upload.
         */
        @Override
        public void run() {
            // The loop repeats only after an I/O failure before the JPEG was sent; every other
            // path returns.
            while (bt != null) {
                boolean sent = false;
                try {
                    // Server settings are read on each attempt, so a changed address applies to
                    // the next retry.
                    String forwardIp = srvPrefs.getForwardIp();
                    int port = srvPrefs.getForwardPhotoPortUp();
                    m_UploadSocket = new Socket();
                    HK_LOG.getInstance().mLogInfo("Photo", forwardIp + ":" + port);
                    m_UploadSocket.connect(new InetSocketAddress(forwardIp, port), 8000);
                    // Connecting may take up to 8 seconds, and each later read may block up to 180
                    // seconds before it fails with an IOException.
                    m_UploadSocket.setSoTimeout(180000);
                    DataOutputStream dos = new DataOutputStream(m_UploadSocket.getOutputStream());
                    DataInputStream dis = new DataInputStream(m_UploadSocket.getInputStream());
                    // For user u, m_VoiceDev "0", a 4096-byte JPEG, case A1, user type 1 and car
                    // type "1", the text is "u#u#0#4096#10*A1*1*1*#".
                    String msg = m_username + "#" + m_username + "#" + m_VoiceDev + "#" + bt.length + "#10*"
                            + str_anjian + "*" + m_user_type + "*" + m_str_cartype + "*#";
                    HK_LOG.getInstance().mLogInfo("Photo", "send data :" + msg);
                    dos.write(HK_Message_XP_Util.getInstance().mMsgData((byte) 108, (byte) 7, (byte) 1, msg));
                    dos.flush();
                    int num = 0;
                    int r;
                    // read may return fewer bytes than requested, so the loop collects until it
                    // has 8 bytes or the stream ends.
                    while (num < 8 && (r = dis.read(Head, num, 8 - num)) != -1) {
                        num += r;
                    }
                    if (num != 8 || Head[7] != 2) {
                        mCloseSocket();
                        HK_LOG.getInstance().mLogInfo("Photo", "num =" + num + " Head[7] = " + Head[7]);
                        return;
                    }
                    dos.write(bt);
                    dos.flush();
                    sent = true;
                    HK_LOG.getInstance().mLogInfo("Photo", "send :end" + bt.length);
                    // One read fetches the final reply. A short or unexpected reply is only
                    // logged, and the upload still counts as done.
                    int endNum = dis.read(Head);
                    if (endNum == -1 || Head[7] != 7) {
                        HK_LOG.getInstance().mLogInfo("Photo", "num =" + endNum + " Head[7] = " + Head[7]);
                    }
                    FileUtil.getPhotoLocation(path);
                    // Resets only while mTempPhotoPath still names this photo, so a newer pending
                    // camera path is left for its own processing.
                    if (path.equals(mTempPhotoPath)) {
                        mTempPhotoPath = "-1";
                    }
                    mCloseSocket();
                    return;
                } catch (IOException e) {
                    mCloseSocket();
                    e.printStackTrace();
                    // An I/O error after the JPEG has gone out gets the same path handling as
                    // success, with no retry.
                    if (sent) {
                        FileUtil.getPhotoLocation(path);
                        if (path.equals(mTempPhotoPath)) {
                            mTempPhotoPath = "-1";
                        }
                        return;
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }
}
