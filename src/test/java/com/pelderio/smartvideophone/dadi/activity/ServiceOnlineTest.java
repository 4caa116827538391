/*
 * Drives the online service screen under Robolectric against the backend the base class provides.
 * Each test resets shared static state and stores the phone number, case number and message and
 * photo ports in prefs. It then opens the screen, either through a home-screen button or directly
 * with a "which_show" extra. After that it clicks views, answers the for-result requests the
 * screen makes, and polls the backend with waitFor until the expected chat records or uploaded
 * photos appear. The helpers share the controller in screen and the activity in so, so open must
 * run before answer, shoot, list, row or last. PhoneRecorder takes MediaRecorder's place so that a
 * recorded short video leaves a real file behind.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.example.chattest.bean.Info;
import com.example.chattest.database.MyDatabaseHelper;
import com.example.chattest.recorder.MediaManager;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.threads.HK_CaseNumThread;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgRecThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The online service screen (chat, evidence photos, loss sheet) against the backend's chat centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ServiceOnlineTest.PhoneRecorder.class)
public class ServiceOnlineTest extends ServerTest {
    /**
     * Written to app prefs before every test; the backend is queried by PHONE for chat records and
     * by CASE for uploaded photos.
     */
    private static final String PHONE = "13800000001", CASE = "C20240001";
    /**
     * Set only by open; leave checks it for null to skip teardown in a test that never opened the
     * screen.
     */
    private ActivityController<Activity_Service_Online> screen;
    private Activity_Service_Online so;

    /** The phone's video recorder: it opens its output file on start and writes the video into it on stop. */
    @Implements(MediaRecorder.class)
    public static class PhoneRecorder extends ShadowMediaRecorder {
        /**
         * Opened by start and closed by stop's try-with-resources, so stop expects start to have
         * run on the same recorder.
         */
        private FileOutputStream out;

        @Implementation
        @Override
        protected void start() {
            // super.start runs first so the shadow records the started state; getOutputPath
            // returns whatever file the code under test set before starting.
            super.start();
            try {
                out = new FileOutputStream(getOutputPath());
            } catch (IOException e) {
                // start cannot declare IOException, so a file that cannot be opened fails the
                // calling test through this unchecked wrapper.
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream o = out) {
                // Writes a short marker holding the configured size, for example "640x480" when
                // the recorder was set to 640 by 480, so the file exists and its bytes can later
                // be compared with what the backend received.
                o.write(("....ftypmp42 " + getVideoWidth() + "x" + getVideoHeight()).getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void phoneWithAVideoClaim() {
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 does for targetSdk 34
        // These flags and singletons are static, so values left by an earlier test in the same JVM
        // would otherwise carry over into this one.
        HK_MsgRecThread.m_bMsgRecFlag = false;
        HK_Message_XS_Util.setMsgSocket(null);
        HK_XP_UserLogThread.run_flag = false;
        HK_CaseNumThread.m_runFlag = false;
        HK_NetGPS.instance = null;
        // The fields are private, hence reflection; nulling them makes the database helper and the
        // signature bitmap start empty, which the loss sheet tests rely on.
        ReflectionHelpers.setStaticField(MyDatabaseHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SignatureActivity.class, "mBitmap", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // roots of its first use otherwise
        // Grants everything the screen checks for up front; tests that want a permission request
        // deny one afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppPrefs prefs = SharedPrefsFactory.getAppPrefs(app);
        prefs.setPhoneNum(PHONE);
        prefs.setCaseNum(CASE);
        backend.assignCase(PHONE, "dev1");
        SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(app); // as the XP login leaves them
        // Every address and port points at the backend, so the screen's message socket and its
        // photo uploads reach it; one test swaps photoUp for a slow socket and restores it.
        srv.setMsgIp(HOST);
        srv.setMsgPort(backend.port("msg"));
        srv.setForwardIp(HOST);
        srv.setForwardPhotoPortUp(backend.port("photoUp"));
        srv.setForwardPhotoPortDown(backend.port("photoDown"));
    }

    @After
    public void leave() {
        // Tears down only when a screen was opened and the activity has not already gone through
        // destroy.
        if (screen != null && !so.isDestroyed()) screen.pause().stop().destroy();
        // Cleared again after teardown because the screen may have set it while the test ran.
        HK_CaseNumThread.m_runFlag = false;
        // Undoes the microphone source that the chat test installs.
        ShadowAudioRecord.clearSource();
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    /** A home-screen button (online service or photo upload): the XP login, then this screen with the intent it sends. */
    private void openFromHome(int button, String panel) throws Exception {
        // setup runs create, start and resume, so the home screen's buttons are live.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(button).performClick();
        Intent[] next = new Intent[1];
        // The screen is started only after the XP login finishes on another thread, so this polls.
        // getNextStartedActivity removes the intent it returns, so intents for other activities
        // are dropped along the way. The array lets the lambda keep the match.
        assertTrue(waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(Activity_Service_Online.class.getName())));
        // "which_show" picks the panel the screen opens on: "chat" or "photo".
        assertEquals(panel, next[0].getStringExtra("which_show"));
        open(next[0]);
    }

    private void open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(Activity_Service_Online.class, intent).setup();
        so = screen.get();
        // Reads the phone from prefs rather than PHONE because the loss sheet test stores a
        // different number.
        String phone = SharedPrefsFactory.getAppPrefs(app).getPhoneNum();
        // Waits until the backend has received a record made of "11 " and this phone, which the
        // screen sends once it has connected on the message port.
        assertTrue(waitFor(() -> backend.received(phone).contains("11 " + phone)));
    }

    /** Another app (camera, gallery, recorder, signature pad) answers the request the screen made, then the screen comes back. */
    private void answer(ShadowActivity.IntentForResult req, int result, Intent data) {
        // Follows the lifecycle Android uses: the screen is paused and stopped while the other app
        // is in front, then restarted, then given the result, and only then resumed.
        screen.pause().stop();
        screen.restart();
        shadowOf(so).receiveResult(req.intent, result, data);
        screen.resume();
    }

    /** The camera app: a photo where the screen asked for it. */
    private void shoot(int colour) throws Exception {
        // Takes the pending for-result request off the queue, so a later call sees the next
        // request instead.
        ShadowActivity.IntentForResult req = shadowOf(so).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        // Writes the picture to the path the screen kept in mTempPhotoPath, where a camera app
        // would save it. The result carries no data intent.
        Files.write(new File(so.mTempPhotoPath).toPath(), jpeg(colour));
        answer(req, Activity.RESULT_OK, null);
    }

    /** Holds the short-video recorder's shoot button for some seconds. */
    private static Activity_Short_Video record(ShadowActivity.IntentForResult req, int seconds) {
        // Builds the recorder with the screen's own request intent, so its result goes back
        // through answer.
        Activity_Short_Video sv = Robolectric.buildActivity(Activity_Short_Video.class, req.intent).setup().get();
        View shoot = sv.findViewById(R.id.shoot_button);
        // Down and up events share the down time t, with the up event stamped seconds*1000 ms
        // later; for 3 seconds that is t+3000.
        long t = SystemClock.uptimeMillis();
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moves the paused main looper clock by the hold time, so timers posted on press see it
        // elapse before the release arrives.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t + seconds * 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs whatever the release posted, such as finishing with a result or showing the
        // too-short toast.
        ShadowLooper.idleMainLooper();
        return sv;
    }

    private boolean shows(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return so.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from R.id.text_toast; null means
        // no toast has been shown yet.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    private ListView list() {
        return so.findViewById(R.id.chat_content);
    }

    private Info last() {
        // msgList is static on the screen, and the list must hold at least one message or the
        // lookup throws.
        return Activity_Service_Online.msgList.get(Activity_Service_Online.msgList.size() - 1);
    }

    private View row(int i) {
        // Asks the adapter for a fresh row view each time, so it reflects the current data but is
        // not the view shown on screen.
        return list().getAdapter().getView(i, null, list());
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static byte[] jpeg(int colour) {
        // A solid 640 by 480 bitmap at JPEG quality 90; the 640 width is checked again when a
        // downloaded picture is opened.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void chatSendsTextVoiceAndPhotosAndReceivesDownloadsAndPlaysTheCentres() throws Exception {
        // Feeds a tone as the microphone input so the voice message has sound in it.
        ShadowAudioRecord.setSource(VideoSurveyTest.TONE);
        // Named with the case number and a timestamp under DadiZZ/Pic; the photo grid opened below
        // is expected to list exactly this one file.
        File pic = new File(Environment.getExternalStorageDirectory(), "DadiZZ/Pic/" + CASE + "-20240501100000.jpg");
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), jpeg(0xFF3060A0));
        openFromHome(R.id.lel_service_online, "chat");
        // The screen learns the group id over its message connection, hence the wait.
        int gid = backend.createGroup(PHONE, "王工,李工");
        assertTrue(waitFor(() -> so.groupId == gid));

        // The angle brackets here and the braces sent below check that markup-like characters pass
        // through unchanged in both directions.
        assertTrue(backend.chatText(PHONE, "王工", "您好，请拍摄<左前>照片"));
        assertTrue(waitFor(() -> list().getAdapter().getCount() == 1));
        assertEquals("您好，请拍摄<左前>照片", shown(row(0), R.id.left_msg));

        ((EditText) so.findViewById(R.id.group_chat_edit)).setText("好的{马上}");
        so.findViewById(R.id.group_chat_text).performClick();
        // Outgoing text is recorded by the backend as "<phone> text <body>".
        assertTrue(waitFor(() -> backend.chat(PHONE).contains(PHONE + " text 好的{马上}")));
        assertEquals("好的{马上}", shown(row(1), R.id.right_msg));

        // Switches the input bar from the text box to the hold-to-talk button.
        so.findViewById(R.id.btn_change_audio).performClick();
        View talk = so.findViewById(R.id.id_recorder_button);
        assertEquals(View.VISIBLE, talk.getVisibility());
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Held for 1.5 s of real time while the recording runs, not looper time, before the
        // release.
        Thread.sleep(1500);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(waitFor(() -> backend.chat(PHONE).stream().anyMatch(m -> m.startsWith(PHONE + " audio "))));
        assertEquals("audio", last().getFileType());
        // key() takes the file key that follows "<phone> audio " in the chat record; the bytes
        // kept locally must equal the bytes uploaded.
        assertArrayEquals(Files.readAllBytes(new File(last().getLocalFileName()).toPath()), backend.chatData(key(PHONE + " audio ")));

        so.findViewById(R.id.group_chat_photo).performClick();
        GridView grid = so.findViewById(R.id.photo_list_view);
        assertEquals(1, grid.getAdapter().getCount());
        // Picking the grid's only photo sends it as a "pic" record and closes the grid, as the
        // GONE check below confirms.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(waitFor(() -> backend.chat(PHONE).stream().anyMatch(m -> m.startsWith(PHONE + " pic "))));
        assertArrayEquals(Files.readAllBytes(pic.toPath()), backend.chatData(key(PHONE + " pic ")));
        assertEquals(View.GONE, grid.getVisibility());

        byte[] wav = backend.chatData(key(PHONE + " audio "));
        // Gives every data source a 1000 ms duration, so the played clip finishes once the looper
        // advances past it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Sends the uploaded recording back from the centre as an incoming voice message.
        assertTrue(backend.chatFile(PHONE, "王工", "audio", wav));
        assertTrue(waitFor(() -> "audio".equals(last().getFileType()) && last().getLocalFileName() != null));
        assertArrayEquals(wav, Files.readAllBytes(new File(last().getLocalFileName()).toPath()));
        int n = list().getAdapter().getCount();
        View voice = row(n - 1);
        // Clicking the voice row starts its animation and MediaManager's player, which is read
        // from a private static field.
        list().performItemClick(voice, n - 1, n - 1);
        View anim = voice.findViewById(R.id.id_recorder_anim_left);
        assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
        MediaPlayer player = ReflectionHelpers.getStaticField(MediaManager.class, "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Two seconds of looper time pass the 1000 ms clip's end, after which the row's background
        // is no longer an animation.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(!(anim.getBackground() instanceof AnimationDrawable));
    }

    @Test
    public void evidencePhotosFillTheTemplateSlotsAndTheChatAndAShortVideoIsSentAllUploaded() throws Exception {
        // The group exists before the screen opens, so its id arrives with the first connection.
        int gid = backend.createGroup(PHONE, "王工");
        openFromHome(R.id.lel_photo_upload, "photo");
        // The photo panel shows the template slots and hides the chat.
        assertTrue(shows(R.id.scl_takephoto_moban) && !shows(R.id.rel_service_online));
        assertTrue(waitFor(() -> so.groupId == gid));

        so.findViewById(R.id.img_zuoqian_fortyfive).performClick();
        // A slot click opens a dialog offering the camera (tev_take_photo) or the gallery
        // (tev_from_photo).
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_take_photo).performClick();
        shoot(0xFF808080);
        assertEquals("拍照成功", toast());
        assertTrue(so.findViewById(R.id.img_zuoqian_fortyfive).getBackground() instanceof BitmapDrawable);
        assertTrue(waitFor(() -> backend.photos(CASE).size() == 1));
        // The upload is the 640-wide shot scaled to 1280. The grey source has red 0x80 = 128, so
        // any pixel in the top 80 rows with red above 200 shows something was drawn onto the
        // photo.
        Bitmap up = BitmapFactory.decodeByteArray(backend.photos(CASE).get(0), 0, backend.photos(CASE).get(0).length);
        assertEquals(1280, up.getWidth());
        assertTrue("stamped", IntStream.range(0, 1280 * 80).anyMatch(i -> Color.red(up.getPixel(i % 1280, i / 1280)) > 200));

        // Switches to chat; the plus button opens the extra tools panel.
        so.findViewById(R.id.tev_change_to_chat).performClick();
        so.findViewById(R.id.group_chat_plus).performClick();
        assertTrue(shows(R.id.lel_more_tools));
        so.findViewById(R.id.lel_take_photo).performClick();
        shoot(0xFF20A040);
        assertTrue(shows(R.id.rel_service_online));
        assertEquals("pic", last().getFileType());
        // A chat photo is sent as a pic record and is also uploaded as a case photo, which makes
        // two.
        assertTrue(waitFor(() -> backend.chat(PHONE).stream().anyMatch(m -> m.startsWith(PHONE + " pic ")) && backend.photos(CASE).size() == 2));

        // With storage denied, the photo_show button asks for permission with DIBU_CHOOSE_PHOTO
        // instead of opening the gallery.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        so.findViewById(R.id.lel_photo_show).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(so).getLastRequestedPermission();
        assertEquals(so.DIBU_CHOOSE_PHOTO, ask.requestCode);
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so this reports every
        // requested permission as granted and the picker opens.
        so.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        // The picture is written only after the pick request is already pending; the screen reads
        // it when the result arrives.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/scene.jpg");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), jpeg(0xFF4080C0));
        ShadowActivity.IntentForResult pick = shadowOf(so).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("pic", last().getFileType());
        // Second pic record in chat and third case photo.
        assertTrue(waitFor(() -> backend.chat(PHONE).stream().filter(m -> m.startsWith(PHONE + " pic ")).count() == 2 && backend.photos(CASE).size() == 3));

        so.findViewById(R.id.lel_xiaoshipin).performClick();
        ShadowActivity.IntentForResult req = shadowOf(so).getNextStartedActivityForResult();
        // Three seconds is long enough: the recorder finishes with RESULT_OK and the file path
        // under "short_video_path".
        Activity_Short_Video sv = record(req, 3);
        assertTrue(sv.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sv).getResultCode());
        String mp4 = shadowOf(sv).getResultIntent().getStringExtra("short_video_path");
        answer(req, Activity.RESULT_OK, shadowOf(sv).getResultIntent());
        assertEquals(mp4, last().getLocalFileName());
        // The video goes out as a third "pic" record, and its key leads to exactly the recorded
        // bytes.
        assertTrue(waitFor(() -> backend.chat(PHONE).stream().filter(m -> m.startsWith(PHONE + " pic ")).count() == 3));
        assertArrayEquals(Files.readAllBytes(new File(mp4).toPath()), backend.chatData(key(PHONE + " pic ")));
        int n = list().getAdapter().getCount();
        // Clicking the video row opens a dialog whose VideoView has the file's path set and has
        // been started.
        list().performItemClick(row(n - 1), n - 1, n - 1);
        VideoView player = ShadowDialog.getLatestDialog().findViewById(R.id.videoView);
        assertEquals(mp4, shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void withStorageStillDeniedASlotAsksForItThenOpensItsPickerAndTheVideoAsksToo() throws Exception {
        openFromHome(R.id.lel_photo_upload, "photo");
        // Denied after open so the screen starts with the permissions granted in setup.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        so.findViewById(R.id.lel_xiaoshipin).performClick();
        // The short video button asks for three permissions in one request.
        assertEquals(3, shadowOf(so).getLastRequestedPermission().requestedPermissions.length);

        so.findViewById(R.id.img_youhou_fortyfive).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(so).getLastRequestedPermission();
        // A slot click with storage denied asks with DIBU_TAKE_PHOTO. Only after the grant does
        // the choice dialog appear, and the camera then fills the slot.
        assertEquals(so.DIBU_TAKE_PHOTO, ask.requestCode);
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        so.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_take_photo).performClick();
        shoot(0xFF808080);
        assertTrue(so.findViewById(R.id.img_youhou_fortyfive).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aSlotPhotoTakenWhileTheLastOneIsStillUploadingFillsItsSlotAndIsSentToo() throws Exception {
        openFromHome(R.id.lel_photo_upload, "photo");
        // Port 0 takes any free port on HOST with a backlog of 5; the first slot photo is uploaded
        // here and waits for a reply.
        try (ServerSocket slow = new ServerSocket(0, 5, InetAddress.getByName(HOST))) {
            SharedPrefsFactory.getSrvPrefs(app).setForwardPhotoPortUp(slow.getLocalPort());
            so.findViewById(R.id.img_zuoqian_fortyfive).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tev_take_photo).performClick();
            shoot(0xFF808080);
            // Blocks until the screen's upload of the first photo connects.
            Socket first = slow.accept();
            Thread.sleep(1100); // a new second, so a new file name
            View slot = so.findViewById(R.id.img_zuohou_fortyfive);
            Drawable empty = slot.getBackground();
            slot.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tev_take_photo).performClick();
            // Kept now, because the camera request for the second slot was made by the click just
            // above.
            String second = so.mTempPhotoPath;
            // Replies on the first upload's connection so that upload can go on to its end.
            first.getOutputStream().write(new byte[] {64, 0, 0, 0, 0, 0, 0, 2, 64, 0, 0, 0, 0, 0, 0, 7});
            // Reads until the screen closes the connection; if it stays open for 10 s the read
            // throws and the test fails.
            first.setSoTimeout(10000);
            while (first.getInputStream().read(new byte[4096]) != -1) { } // until the first upload is done
            ShadowActivity.IntentForResult req = shadowOf(so).getNextStartedActivityForResult();
            Files.write(new File(second).toPath(), jpeg(0xFF4080C0));
            answer(req, Activity.RESULT_OK, null);
            // The second slot's background has changed from the empty one, so the photo filled it
            // even though it was taken while the first was still uploading.
            assertTrue(slot.getBackground() != empty);
            // Restored inside the try so the second photo's upload goes to the backend.
            SharedPrefsFactory.getSrvPrefs(app).setForwardPhotoPortUp(backend.port("photoUp"));
        }
        // Only the second photo reaches the backend; the first went to the slow socket.
        assertTrue(waitFor(() -> backend.photos(CASE).size() == 1));
    }

    @Test
    public void lossSheetIsShownForTheCaseAndSignedOnIt() throws Exception {
        // A different phone and case than the other tests; the sheet URL must carry this case
        // number.
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000012");
        SharedPrefsFactory.getAppPrefs(app).setCaseNum("C20240002");
        open(new Intent(app, Activity_Service_Online.class).putExtra("which_show", "chat"));
        so.findViewById(R.id.lel_dingsundan).performClick();
        assertTrue(shows(R.id.rel_dingsundan_show));
        WebView sheet = so.findViewById(R.id.webview_dingsundan);
        // The sheet loads asynchronously, so this waits for a URL before checking that it ends in
        // the LossOrder path for C20240002.
        assertTrue(waitFor(() -> shadowOf(sheet).getLastLoadedUrl() != null));
        assertTrue(shadowOf(sheet).getLastLoadedUrl().endsWith("/AxatpServer/LossOrder?caseNo=C20240002"));

        so.findViewById(R.id.btn_sign).performClick();
        ShadowActivity.IntentForResult req = shadowOf(so).getNextStartedActivityForResult();
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, req.intent).setup().get();
        // Draws a stroke on the pad so that confirm has a signature to return.
        CaseTest.stroke(pad.findViewById(R.id.signature_pad));
        pad.findViewById(R.id.confirm_btn).performClick();
        // Passes the pad's own result code back to the screen.
        answer(req, shadowOf(pad).getResultCode(), null);
        assertTrue(shows(R.id.rel_dingsundan_show));
        // The sign view shows the bitmap the pad stored, and the sheet area also gets an image.
        assertEquals(SignatureActivity.getSignature(), ((BitmapDrawable) ((ImageView) so.findViewById(R.id.img_signature)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) so.findViewById(R.id.img_show_sign_to_bitmap)).getDrawable());
        // Both are kept so the re-signing below can be checked against them.
        Bitmap first = SignatureActivity.getSignature();
        Object snapshot = ((ImageView) so.findViewById(R.id.img_show_sign_to_bitmap)).getDrawable();

        so.findViewById(R.id.btn_update_sign).performClick();
        req = shadowOf(so).getNextStartedActivityForResult();
        pad = Robolectric.buildActivity(SignatureActivity.class, req.intent).setup().get();
        CaseTest.stroke(pad.findViewById(R.id.signature_pad));
        pad.findViewById(R.id.confirm_btn).performClick();
        answer(req, shadowOf(pad).getResultCode(), null);
        // Re-signing stores a new bitmap object, and both the sign view and the sheet image are
        // replaced.
        assertTrue(SignatureActivity.getSignature() != first);
        assertEquals(SignatureActivity.getSignature(), ((BitmapDrawable) ((ImageView) so.findViewById(R.id.img_signature)).getDrawable()).getBitmap());
        assertTrue(((ImageView) so.findViewById(R.id.img_show_sign_to_bitmap)).getDrawable() != snapshot);

        // The evidence-photo tab leaves the sheet and shows the chat panel again.
        so.findViewById(R.id.lel_paizhaoquzheng).performClick();
        assertTrue(shows(R.id.rel_service_online) && !shows(R.id.rel_dingsundan_show));
    }

    @Test
    public void overlongTextIsRefusedAndTheCentresPictureOpensOnceDownloaded() throws Exception {
        int gid = backend.createGroup(PHONE, "王工");
        open(new Intent(app, Activity_Service_Online.class).putExtra("which_show", "chat"));
        assertTrue(waitFor(() -> so.groupId == gid));
        // 201 copies of one character, one more than the 200 limit.
        String text = new String(new char[201]).replace('\0', '长');
        ((EditText) so.findViewById(R.id.group_chat_edit)).setText(text);
        so.findViewById(R.id.group_chat_text).performClick();
        assertEquals("输入的字符长度超过200", toast());
        // The refused text stays in the box and nothing is added to the list.
        assertEquals(text, ((EditText) so.findViewById(R.id.group_chat_edit)).getText().toString());
        assertEquals(0, list().getAdapter().getCount());

        byte[] photo = jpeg(0xFFC04020);
        // An incoming picture is downloaded before its row shows a thumbnail; clicking the row
        // opens an AlertDialog whose view is an ImageView holding the full 640-wide bitmap.
        assertTrue(backend.chatFile(PHONE, "王工", "pic", photo));
        assertTrue(waitFor(() -> list().getAdapter().getCount() == 1 && last().getLocalFileName() != null));
        assertNotNull(((ImageView) row(0).findViewById(R.id.left_img)).getDrawable());
        list().performItemClick(row(0), 0, 0);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(640, ((BitmapDrawable) ((ImageView) shadowOf((AlertDialog) shown).getView()).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aOneSecondVideoIsDiscardedAndLeavingTheRecorderSendsNothing() throws Exception {
        open(new Intent(app, Activity_Service_Online.class).putExtra("which_show", "chat"));
        so.findViewById(R.id.group_chat_plus).performClick();
        so.findViewById(R.id.lel_xiaoshipin).performClick();
        ShadowActivity.IntentForResult req = shadowOf(so).getNextStartedActivityForResult();
        // One second is too short: the recorder toasts, removes its file and keeps running.
        Activity_Short_Video sv = record(req, 1);
        assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());
        assertTrue(!sv.mRecorderView.getmRecordFile().exists() && !sv.isFinishing());
        // Back finishes the recorder; whatever result it set is handed to the screen, which adds
        // nothing to the list and sends nothing.
        sv.findViewById(R.id.btn_back).performClick();
        assertTrue(sv.isFinishing());
        answer(req, shadowOf(sv).getResultCode(), shadowOf(sv).getResultIntent());
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(0, backend.chat(PHONE).size());
    }

    @Test
    public void aGalleryPhotoFillsItsSlotAndWithoutALossSheetNothingIsSigned() throws Exception {
        open(new Intent(app, Activity_Service_Online.class).putExtra("which_show", "photo"));
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/plate.jpg");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), jpeg(0xFF4080C0));
        // The plate-number slot, filled from the gallery instead of the camera.
        so.findViewById(R.id.img_chepaihao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_from_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(so).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(so.findViewById(R.id.img_chepaihao).getBackground() instanceof BitmapDrawable);
        // The screen stays on the photo panel after the pick, and the photo is uploaded to the
        // case.
        assertTrue(shows(R.id.scl_takephoto_moban));
        assertTrue(waitFor(() -> backend.photos(CASE).size() == 1));

        // The confirm button asks for the case's loss sheet; with none, a toast says so and the
        // web view loads no URL.
        so.findViewById(R.id.btn_photo_ok).performClick();
        assertTrue(waitFor(() -> "该案件暂无定损单".equals(toast())));
        assertEquals(null, shadowOf((WebView) so.findViewById(R.id.webview_dingsundan)).getLastLoadedUrl());
        so.findViewById(R.id.btn_sign).performClick();
        ShadowActivity.IntentForResult req = shadowOf(so).getNextStartedActivityForResult();
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, req.intent).setup().get();
        // Cancelling the pad leaves the sheet panel showing with no signature image.
        pad.findViewById(R.id.cancel_btn).performClick();
        answer(req, shadowOf(pad).getResultCode(), null);
        assertTrue(shows(R.id.rel_dingsundan_show));
        assertEquals(null, ((ImageView) so.findViewById(R.id.img_signature)).getDrawable());
    }

    /** The key of the last file in the chat whose record starts so. */
    private String key(String prefix) {
        String k = null;
        // Scans every record and keeps the key of the last one that matches; returns null when
        // none matches.
        for (String m : backend.chat(PHONE)) if (m.startsWith(prefix)) k = m.substring(prefix.length());
        return k;
    }
}
