package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** J9-J11: the online service screen (chat, evidence photos, loss sheet) against the backend's chat centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceOnlineTest extends ServerTest {
    private static final String PHONE = "13800000001", CASE = "C20240001";
    private ActivityController<Activity_Service_Online> screen;
    private Activity_Service_Online so;

    @Before
    public void phoneWithAVideoClaim() {
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 does for targetSdk 34
        HK_MsgRecThread.m_bMsgRecFlag = false;
        HK_Message_XS_Util.setMsgSocket(null);
        HK_XP_UserLogThread.run_flag = false;
        HK_CaseNumThread.m_runFlag = false;
        HK_NetGPS.instance = null;
        ReflectionHelpers.setStaticField(MyDatabaseHelper.class, "mInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppPrefs prefs = SharedPrefsFactory.getAppPrefs(app);
        prefs.setPhoneNum(PHONE);
        prefs.setCaseNum(CASE);
        backend.assignCase(PHONE, "dev1");
    }

    @After
    public void leave() {
        if (screen != null && !so.isDestroyed()) screen.pause().stop().destroy();
        HK_CaseNumThread.m_runFlag = false;
        ShadowAudioRecord.clearSource();
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    /** Home screen's online service: the XP login, then this screen with the intent it sends. */
    private void openFromHome() throws Exception {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.lel_service_online).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(Activity_Service_Online.class.getName())));
        assertEquals("chat", next[0].getStringExtra("which_show"));
        screen = Robolectric.buildActivity(Activity_Service_Online.class, next[0]).setup();
        so = screen.get();
        assertTrue(waitFor(() -> backend.received(PHONE).contains("11 " + PHONE)));
    }

    private ListView list() {
        return so.findViewById(R.id.chat_content);
    }

    private Info last() {
        return Activity_Service_Online.msgList.get(Activity_Service_Online.msgList.size() - 1);
    }

    private View row(int i) {
        return list().getAdapter().getView(i, null, list());
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A microphone saying a tone, in real time. */
    private static final ShadowAudioRecord.AudioRecordSource MIC = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
            for (int i = 0; i + 1 < size; i += 2) b[off + i + 1] = (byte) (i % 64 < 32 ? 40 : -40);
            try {
                Thread.sleep(size / 16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    };

    private static byte[] jpeg(int colour) {
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void chatSendsTextVoiceAndPhotosAndReceivesDownloadsAndPlaysTheCentres() throws Exception {
        ShadowAudioRecord.setSource(MIC);
        File pic = new File(Environment.getExternalStorageDirectory(), "DadiZZ/Pic/" + CASE + "-20240501100000.jpg");
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), jpeg(0xFF3060A0));
        openFromHome();
        int gid = backend.createGroup(PHONE, "王工,李工");
        assertTrue(waitFor(() -> so.groupId == gid));

        assertTrue(backend.chatText(PHONE, "王工", "您好，请拍摄<左前>照片"));
        assertTrue(waitFor(() -> list().getAdapter().getCount() == 1));
        assertEquals("您好，请拍摄<左前>照片", shown(row(0), R.id.left_msg));

        ((EditText) so.findViewById(R.id.group_chat_edit)).setText("好的{马上}");
        so.findViewById(R.id.group_chat_text).performClick();
        assertTrue(waitFor(() -> backend.chat(PHONE).contains(PHONE + " text 好的{马上}")));
        assertEquals("好的{马上}", shown(row(1), R.id.right_msg));

        so.findViewById(R.id.btn_change_audio).performClick();
        View talk = so.findViewById(R.id.id_recorder_button);
        assertEquals(View.VISIBLE, talk.getVisibility());
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1500);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(waitFor(() -> backend.chat(PHONE).stream().anyMatch(m -> m.startsWith(PHONE + " audio "))));
        assertEquals("audio", last().getFileType());
        assertArrayEquals(Files.readAllBytes(new File(last().getLocalFileName()).toPath()), backend.chatData(key(PHONE + " audio ")));

        so.findViewById(R.id.group_chat_photo).performClick();
        GridView grid = so.findViewById(R.id.photo_list_view);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(waitFor(() -> backend.chat(PHONE).stream().anyMatch(m -> m.startsWith(PHONE + " pic "))));
        assertArrayEquals(Files.readAllBytes(pic.toPath()), backend.chatData(key(PHONE + " pic ")));
        assertEquals(View.GONE, grid.getVisibility());

        byte[] wav = Files.readAllBytes(new File(last(-2)).toPath());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertTrue(backend.chatFile(PHONE, "王工", "audio", wav));
        assertTrue(waitFor(() -> "audio".equals(last().getFileType()) && last().getLocalFileName() != null));
        assertArrayEquals(wav, Files.readAllBytes(new File(last().getLocalFileName()).toPath()));
        int n = list().getAdapter().getCount();
        View voice = row(n - 1);
        list().performItemClick(voice, n - 1, n - 1);
        View anim = voice.findViewById(R.id.id_recorder_anim_left);
        assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
        MediaPlayer player = ReflectionHelpers.getStaticField(MediaManager.class, "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(!(anim.getBackground() instanceof AnimationDrawable));
    }

    private String last(int fromEnd) {
        List<Info> l = Activity_Service_Online.msgList;
        return l.get(l.size() + fromEnd).getLocalFileName();
    }

    private String key(String prefix) {
        for (String m : backend.chat(PHONE)) if (m.startsWith(prefix)) return m.substring(prefix.length());
        return null;
    }
}
