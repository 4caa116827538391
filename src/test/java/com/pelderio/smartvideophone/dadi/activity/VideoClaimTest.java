/*
 * Runs the video claim from the home screen against the test backend: the video button logs in
 * with the stored phone number, stores the servers and case URLs the reply names, then either
 * opens the video screen at once for an assigned case, shows a queue progress dialog while the
 * case thread polls, or toasts that there is no case. The static run flags of the login and case
 * threads are cleared before each test and the polling flag again after, so a thread from one test
 * does not carry its state into the next. The last test calls the login-reply parser directly with
 * built strings.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.threads.HK_CaseNumThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import com.pelderio.smartvideophone.dadi.CMsgPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video claim from the home screen: XP login, the case dispatch queue, the video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoClaimTest extends ServerTest {
    /**
     * A number the backend seed has a case for; 13800000002 has none until the second test adds
     * one.
     */
    private static final String PHONE = "13800000001";
    private Activity_Main main;

    @Before
    public void permissions() {
        // Both flags are static, so a value left by a previous test would otherwise still be set.
        HK_XP_UserLogThread.run_flag = false;
        HK_CaseNumThread.m_runFlag = false;
        // Granted up front so the button goes straight to the login instead of a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopPolling() {
        HK_CaseNumThread.m_runFlag = false;
    }

    private void clickVideo(String phone) {
        // Stored before the screen is built, so the screen has the number from its first lifecycle
        // step.
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum(phone);
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.btn_video).performClick();
    }

    private Intent videoScreenStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each poll pops one started intent and keeps it in the array, discarding intents without
        // a component or for other screens; on timeout the last popped intent or null is returned,
        // so callers still check what they get.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(Activity_Video.class.getName()));
        return next[0];
    }

    private static ProgressDialog queue() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed or non-progress latest dialog reads as no queue.
        return d instanceof ProgressDialog && d.isShowing() ? (ProgressDialog) d : null;
    }

    private static String queueText() {
        // Gives "" when no queue dialog is showing, so waits can compare text without null checks.
        return queue() == null ? "" : String.valueOf(shadowOf(queue()).getMessage());
    }

    @Test
    public void videoClaimLogsInWaitsInTheQueueAndOpensTheVideoScreenOnceTheCaseIsAssigned() throws Exception {
        clickVideo(PHONE);
        // Position 1 with an estimated 5 minutes, as the backend reports for a single waiting
        // phone.
        assertTrue(waitFor(() -> queueText().equals("您当前排在第1位，预计等待时间为5分钟，请稍候……")));
        SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(app);
        // The login reply's message, video and photo-upload servers are stored before the case is
        // assigned.
        assertEquals(HOST, srv.getMsgIp());
        assertEquals(backend.port("msg"), srv.getMsgPort());
        assertEquals(backend.port("video"), srv.getForwardVideoPort());
        assertEquals(backend.port("photoUp"), srv.getForwardPhotoPortUp());
        // Assigned while the phone is queued, so the polling thread picks it up.
        backend.assignCase(PHONE, "dev1");
        Intent video = videoScreenStarted();
        assertEquals(Activity_Video.class.getName(), video.getComponent().getClassName());
        // No IS_PHOTO extra means the plain video path, not photo-first.
        assertFalse(video.hasExtra("IS_PHOTO"));
        AppPrefs prefs = SharedPrefsFactory.getAppPrefs(app);
        // The case number, device and plate all come from the assignment the backend returns.
        assertEquals("C20240001", prefs.getCaseNum());
        assertEquals("dev1", prefs.getWebDev());
        assertEquals("粤A12345", HK_SP_Base_Util.getinstance(app).mGetStringValue("USER_CAR_INFO", ""));
        // The queue dialog is dismissed once the video screen is on its way.
        assertTrue(waitFor(() -> queue() == null));
    }

    @Test
    public void anAssignedCaseOpensAtOnceNoCaseIsToldAndPhotoFirstLeavesTheQueue() throws Exception {
        // Assigned before the click, so the video screen opens without a queue.
        backend.assignCase(PHONE, "dev1");
        clickVideo(PHONE);
        assertFalse(videoScreenStarted().hasExtra("IS_PHOTO"));
        assertEquals("", queueText());

        clickVideo("13800000002");
        // The no-case toast uses a custom view, so its text is read from tv_custom_toast_msg.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && "您当前还没有视频查勘案件，请联系查勘岗".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast_msg)).getText().toString())));

        backend.addCase("13800000002", "C20240002", "粤B54321");
        // Cleared again between clicks within this test, since the earlier clicks may have left it
        // set.
        HK_XP_UserLogThread.run_flag = false;
        clickVideo("13800000002");
        assertTrue(waitFor(() -> queueText().startsWith("您当前排在第1位")));
        // The neutral button leaves the queue for the photo-first path, which stops the polling
        // thread and still records the case.
        queue().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("photo", videoScreenStarted().getStringExtra("IS_PHOTO"));
        assertFalse(HK_CaseNumThread.m_runFlag);
        assertEquals("C20240002", SharedPrefsFactory.getAppPrefs(app).getCaseNum());
    }

    @Test
    public void loginReplyStoresTheServersAndTheCaseUrlsAndRejectsAShortReply() {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum(PHONE);
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        String web = "http://h:1/AxatpServer/";
        // Fields are '#'-separated: message IP, a filler, forward IP, a filler, seven ports
        // (message first, photo-down last), the case and cancel URLs joined by '*', then a final
        // field; in both accepted replies here the result equals that final field.
        assertEquals(0, main.mParaLogInfo("10.0.0.1#x#10.0.0.2#y#7001#7002#7003#7004#7005#7006#7007#"
                + web + "CaseNum?phone=*" + web + "CaseCancel?phone=#0#"));
        SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(app);
        assertEquals("10.0.0.1", srv.getMsgIp());
        assertEquals("10.0.0.2", srv.getForwardIp());
        assertEquals(7001, srv.getMsgPort());
        assertEquals(7007, srv.getForwardPhotoPortDown());
        // The case URL gets the phone number and then a phoneinfo parameter; the cancel URL gets
        // only the phone number.
        assertTrue(CMsgPacket.m_case_num_url.startsWith(web + "CaseNum?phone=" + PHONE + "&phoneinfo="));
        assertEquals(web + "CaseCancel?phone=" + PHONE, CMsgPacket.m_case_cancel_url);
        assertEquals(1, main.mParaLogInfo("a#b#c#d#1#2#3#4#5#6#7#u*v#1#"));
        // A reply that stops after three ports is rejected as too short.
        assertEquals(-1, main.mParaLogInfo("a#b#c#d#1#2#3#"));
        // A port that does not parse as a number is rejected as well.
        assertEquals(-1, main.mParaLogInfo("a#b#c#d#port#2#3#4#5#6#7#u*v#1#"));
    }
}
