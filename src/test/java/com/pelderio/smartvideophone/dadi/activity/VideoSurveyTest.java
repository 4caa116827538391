/*
 * Exercises the video survey screen against the test backend's message, video, voice and photo
 * servers, with the camera and the preview JPEG encoder replaced by shadows. Each test starts from
 * the stored state a login and an assigned case leave, opens the screen, hands its preview the
 * surface callbacks a window would, and waits for the online message before the backend sends
 * commands. Results are judged by what the backend received (messages, photos, video frames,
 * voice) and by toasts, dialogs and stored preferences. Static state of the message thread,
 * socket, camera and location singleton is cleared before each test, and the screen, talk and
 * microphone source are torn down after.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.threads.HK_MsgRecThread;
import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;
import java.util.concurrent.CopyOnWriteArrayList;
import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

/** The video survey screen against the backend's message and forward servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {VideoSurveyTest.PhoneCamera.class, VideoSurveyTest.PhoneJpegEncoder.class})
public class VideoSurveyTest extends ServerTest {
    // Match the backend seed; messages to the centre are addressed as "26 " followed by this
    // device id.
    private static final String PHONE = "13800000001", CASE = "C20240001", DEV = "dev1";
    private ActivityController<Activity_Video> screen;
    private Activity_Video video;

    /** The phone's camera: focuses at once and takes a 1280x720 picture. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Passed back to callbacks, which receive the real camera rather than the shadow.
         */
        @RealObject Camera real;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback cb) {
            // Focus succeeds synchronously, so a shot that waits for focus follows at once.
            if (cb != null) cb.onAutoFocus(true, real);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback post, Camera.PictureCallback jpeg) {
            // The base colour has a red channel of 0x30 = 48, so any pixel above 200 in red must
            // come from a stamp drawn on top.
            Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF3060A0);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the JPEG callback is called; the shutter, raw and postview callbacks are
            // ignored.
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    /** The phone's JPEG encoder for preview frames (its luma plane as a grey picture). */
    @Implements(YuvImage.class)
    public static class PhoneJpegEncoder {
        @RealObject YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream out) {
            int[] px = new int[r.width() * r.height()];
            // Takes the first width*height bytes of the frame data (the Y plane) and copies each
            // into red, green and blue, so byte 0x80 becomes 0xFF808080; & 255 keeps bytes above
            // 127 from going negative.
            for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | (yuv.getYuvData()[i] & 255) * 0x010101;
            return Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** The state the XP login and the case queue leave (Activity_Main.mParaLogInfo, mParaCaseInfo). */
    @Before
    public void loggedInWithAnAssignedCase() {
        // These fields are static, so clearing them makes each test open its own socket, thread,
        // camera and location instance.
        HK_MsgRecThread.m_bMsgRecFlag = false;
        HK_Message_XS_Util.setMsgSocket(null);
        HK_SurfaceView.m_camera = null;
        HK_NetGPS.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        AppPrefs prefs = SharedPrefsFactory.getAppPrefs(app);
        prefs.setPhoneNum(PHONE);
        prefs.setCaseNum(CASE);
        prefs.setWebDev(DEV);
        // Every server points at the backend's ports on HOST, as a successful login would have
        // stored them.
        SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(app);
        srv.setMsgIp(HOST);
        srv.setMsgPort(backend.port("msg"));
        srv.setForwardIp(HOST);
        srv.setForwardVideoPort(backend.port("video"));
        srv.setForwardVoicePort(backend.port("voice"));
        srv.setForwardPhotoPortUp(backend.port("photoUp"));
        // Assigned up front so the screen starts as it would after the queue.
        backend.assignCase(PHONE, DEV);
    }

    @After
    public void leave() {
        // Only an already destroyed screen is skipped; one a test merely finished still goes
        // through pause, stop and destroy.
        if (screen != null && !video.isDestroyed()) screen.pause().stop().destroy();
        // The audio tool is a singleton and the recorder source is static, so both are reset to
        // keep talk and microphone state out of the next test.
        HK_Audio_Tool.getInstance().mStopIlbcTalk();
        ShadowAudioRecord.clearSource();
    }

    /** Opens the screen as Activity_Main does; the window gives the preview its surface and the camera opens. */
    private void open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(Activity_Video.class, intent).setup();
        video = screen.get();
        SurfaceView preview = video.findViewById(R.id.camera_preview);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no real surface, so the fake holder's registered callbacks are
        // called by hand with a 1280x720 size to start the camera preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 1280, 720);
        }
        // The online message shows the message connection is up before any test has the backend
        // send commands.
        assertTrue(waitFor(() -> got("26 " + DEV + "#phoneonline#" + PHONE)));
    }

    private void open() throws Exception {
        open(new Intent(app, Activity_Video.class));
    }

    private boolean got(String message) {
        // Matches a whole message exactly among everything the backend received from this phone.
        return backend.received(PHONE).contains(message);
    }

    private static String toast() {
        // The screen's toasts use a custom view, so the text is read from tv_title; null when no
        // toast has been shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString();
    }

    private static Dialog dialog(String message) {
        // Searches all shown dialogs, since the latest one may not carry this message; gives null
        // when none showing matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_custom_dlg_msg);
            if (d.isShowing() && t != null && message.equals(t.getText().toString())) return d;
        }
        return null;
    }

    @Test
    public void surveyTakesPhotosOnCommandAndByButtonStampsStoresUploadsThemAndLeaves() throws Exception {
        open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.26);
        fix.setLatitude(23.13);
        fix.setAccuracy(5);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // GPS fixes come at most every few seconds
            // The fix is re-stamped each round so it reads as fresh rather than stale.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            // "0,0" is what the location helper reports before any fix, so the loop runs until a
            // fix is recorded.
            return !"0,0".equals(HK_NetGPS.getInstance(app).mGetBDLocation());
        }));
        assertTrue(backend.takePhoto(PHONE));
        // The command's reply and the first upload are both awaited, since either may arrive
        // first.
        assertTrue(waitFor(() -> got("13 MCPS0OK1$") && backend.photos(CASE).size() == 1));
        assertEquals("拍照成功", toast());
        Bitmap uploaded = BitmapFactory.decodeByteArray(backend.photos(CASE).get(0), 0, backend.photos(CASE).get(0).length);
        assertEquals(1280, uploaded.getWidth());
        assertEquals(720, uploaded.getHeight());
        // Scans the bottom 160 rows (y 560 to 719) row by row, i = 1280 giving pixel (0, 561);
        // against the base red of 48, any value above 200 shows a stamp in that band.
        assertTrue("stamped", IntStream.range(0, 1280 * 160).anyMatch(i -> Color.red(uploaded.getPixel(i % 1280, 560 + i / 1280)) > 200));
        // Longitude then latitude, matching the simulated fix 113.26, 23.13 while allowing extra
        // digits.
        assertTrue(backend.photoGps(CASE), backend.photoGps(CASE).matches("113\\.2\\d*,23\\.1\\d*"));
        // Stored copies are named with the case number and a dash first.
        File[] stored = new File(Environment.getExternalStorageDirectory(), "DadiZZ/Pic").listFiles((d, n) -> n.startsWith(CASE + "-"));
        assertEquals(1, stored.length);

        video.findViewById(R.id.btn_photo).performClick();
        // The button photo is uploaded under the same case, making two.
        assertTrue(waitFor(() -> backend.photos(CASE).size() == 2));

        video.findViewById(R.id.btn_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, HK_SurfaceView.m_camera.getParameters().getFlashMode());

        video.findViewById(R.id.img_photo).performClick();
        // The gallery fills asynchronously, so visibility and at least one item are polled
        // together.
        assertTrue(waitFor(() -> video.gallery.getVisibility() == View.VISIBLE && video.gallery.getAdapter().getCount() >= 1));

        video.findViewById(R.id.img_home).performClick();
        Dialog confirm = dialog("当前正在理赔，是否确认退出？");
        confirm.findViewById(R.id.btn_custom_dlg_confirm).performClick();
        assertTrue(video.isFinishing());
        // Confirming the exit clears the message thread's run flag as well as finishing.
        assertFalse(HK_MsgRecThread.m_bMsgRecFlag);
    }

    @Test
    public void signalChangesAreReportedAndAFinishedCaseClosesTheScreenOffline() throws Exception {
        open();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Any signal change is reported; the pattern allows a negative or non-negative strength.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().build());
        assertTrue(waitFor(() -> backend.received(PHONE).stream().anyMatch(m -> m.matches("26 dev1#signal#-?\\d+"))));
        assertTrue(backend.finishCase(PHONE));
        // A finished case closes the screen, shows the completion toast and sends the offline
        // message.
        assertTrue(waitFor(() -> video.isFinishing()));
        assertEquals("您的案件已经查勘完成，请退出视频界面", toast());
        assertTrue(waitFor(() -> got("26 " + DEV + "#phoneoffline#" + PHONE)));
    }

    @Test
    public void aMessageFromTheCentreIsShown() throws Exception {
        open();
        assertTrue(backend.sendCommand(PHONE, 13, "CMM00请靠近车辆拍摄1$"));
        // The text inside the command comes back as the toast.
        assertTrue(waitFor(() -> "请靠近车辆拍摄".equals(toast())));
    }

    @Test
    public void aPhotoUploadIsRetriedUntilThePhotoServerAnswers() throws Exception {
        open();
        SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(app);
        int closed;
        // Binding to port 0 and closing at once gives a port with nothing listening, so uploads to
        // it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        srv.setForwardPhotoPortUp(closed);
        video.findViewById(R.id.btn_photo).performClick();
        // Long enough for failed attempts to happen; none may reach the backend.
        Thread.sleep(1500);
        assertEquals(0, backend.photos(CASE).size());
        srv.setForwardPhotoPortUp(backend.port("photoUp"));
        // The same photo arrives once the port is restored, so each retry reads the port from
        // preferences afresh.
        assertTrue(waitFor(() -> backend.photos(CASE).size() == 1));
    }

    @Test
    public void liveVideoStreamsCameraFramesOnceTheCustomerAgreesAndStopsOnCommand() throws Exception {
        open();
        assertTrue(backend.askVideo(PHONE, DEV));
        assertTrue(waitFor(() -> dialog("客服人员请求视频查看现场情况，是否同意？") != null));
        // Although its id is the cancel one, this button is the one that agrees, as the reply
        // awaited next shows.
        dialog("客服人员请求视频查看现场情况，是否同意？").findViewById(R.id.btn_custom_dlg_cancel).performClick();
        assertTrue(waitFor(() -> got("26 " + DEV + "#askvideo#ok")));
        assertTrue(backend.startVideo(PHONE));
        assertTrue(waitFor(() -> got("21 200")));
        Camera.Size size = HK_SurfaceView.m_camera.getParameters().getPreviewSize();
        for (int i = 0; i < 4; i++) {
            // An NV21 frame holds width*height*3/2 bytes, 1382400 for a 1280x720 preview; frames
            // are spaced 300 ms apart and at least three of the four must reach the backend.
            shadowOf(HK_SurfaceView.m_camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            Thread.sleep(300);
        }
        assertTrue(backend.stopVideo(PHONE));
        assertTrue(waitFor(() -> got("22 200") && backend.videoFrames(PHONE).size() >= 3));
        byte[] frame = backend.videoFrames(PHONE).get(0);
        // The first frame decodes to the preview's width, showing it went through the encoder
        // shadow.
        assertEquals(size.width, BitmapFactory.decodeByteArray(frame, 0, frame.length).getWidth());
    }

    @Test
    public void photosAfterAVideoRequestAreFiledUnderTheCaseItNames() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setCaseNum("C20230099"); // left by an earlier claim
        // Opened in photo-first mode with the stale case number still stored.
        open(new Intent(app, Activity_Video.class).putExtra("IS_PHOTO", "photo"));
        assertTrue(backend.askVideo(PHONE, DEV));
        // The video request replaces the stale case number with the one it names before the photo
        // is taken.
        assertTrue(waitFor(() -> CASE.equals(SharedPrefsFactory.getAppPrefs(app).getCaseNum())));
        assertTrue(backend.takePhoto(PHONE));
        assertTrue(waitFor(() -> backend.photos(CASE).size() == 1));
    }

    @Test
    public void aReopenedScreenResumesTheLiveVideoTheCentreKeepsOn() throws Exception {
        // Started before the screen exists, so the screen must pick up the running video when it
        // opens.
        backend.startVideo(PHONE);
        open();
        assertTrue(waitFor(() -> got("21 200")));
        assertTrue(video.hk_uploadVideo.mIsRun());
    }

    /** A microphone saying a 440 Hz tone, in real time. */
    static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        // Counts samples across calls so the sine wave stays continuous from one read to the next.
        private long n;

        @Override
        public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
            // 16-bit little-endian samples at 8000 Hz with amplitude 8000; when size is odd, its
            // last byte is left unwritten.
            for (int i = 0; i + 1 < size; i += 2, n++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000));
                b[off + i] = (byte) s;
                b[off + i + 1] = (byte) (s >> 8);
            }
            try {
                // 8000 samples of 2 bytes each make 16 bytes per millisecond, so a 320-byte read
                // sleeps 20 ms, pacing reads like a real microphone.
                Thread.sleep(size / 16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    };

    @Test
    public void talkSendsTheMicrophoneAndPlaysTheCentresVoiceUntilStopped() throws Exception {
        ShadowAudioRecord.setSource(TONE);
        List<byte[]> played = new CopyOnWriteArrayList<>();
        // Data is copied because the track's buffer may be reused after the callback.
        ShadowAudioTrack.OnAudioDataWrittenListener l = (track, data, format) -> played.add(data.clone());
        ShadowAudioTrack.addAudioDataListener(l);
        try {
            open();
            assertTrue(backend.startTalk(PHONE, DEV));
            assertTrue(waitFor(() -> got("2 200#" + DEV) && "语音已启动".equals(toast())));
            // Waits for at least 38 * 25 = 950 bytes of voice at the backend and for at least one
            // played buffer with a non-zero byte, so silence alone does not pass.
            assertTrue(waitFor(() -> backend.voiceFrames(PHONE).length >= 38 * 25
                    && played.stream().anyMatch(d -> IntStream.range(0, d.length).anyMatch(i -> d[i] != 0))));
            assertTrue(backend.stopTalk(PHONE));
            assertTrue(waitFor(() -> got("23 200#" + DEV)));
            assertFalse(HK_Audio_Tool.getInstance().mIsRun());
        } finally {
            // The listener list is static, so it is removed even when an assertion fails.
            ShadowAudioTrack.removeAudioDataListener(l);
        }
    }

    @Test
    public void aSilentMicrophoneStopsTheTalkAndTellsTheUser() throws Exception {
        // No source is set here, unlike the talk test, so the recorder reads silence and the talk
        // must give up.
        open();
        assertTrue(backend.startTalk(PHONE, DEV));
        assertTrue(waitFor(() -> "语音对讲启动失败，请开启麦克风权限或重启手机".equals(
                ((TextView) video.findViewById(R.id.textViewPermission)).getText().toString())));
        assertFalse(HK_Audio_Tool.getInstance().mIsRun());
    }
}
