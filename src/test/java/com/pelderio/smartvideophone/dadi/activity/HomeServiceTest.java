/*
 * Robolectric tests for the home screen's request-service and video-link buttons and its binding
 * status, each checked against what `backend` records or replies. The `home` helper stores a phone
 * number in the app prefs and clears the log thread's `run_flag` before building `UI_Home`, so the
 * number is in place before the screen starts. Asynchronous work is awaited with `waitFor` on a
 * condition, never with a fixed sleep. Results show up as toasts, dialogs, started intents and
 * prefs values.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.threads.HK_CaseNumThread;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The second home screen: request service, video link, binding status, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest extends ServerTest {

    private UI_Home home(String phone) {
        // The number must be saved before the activity is built, because the screen's requests use
        // it from startup.
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum(phone);
        // The static flag is set to false before every build.
        HK_XP_UserLogThread.run_flag = false;
        return Robolectric.buildActivity(UI_Home.class).setup().get();
    }

    /**
     * Same as the activity text helper, but looks the id up in a dialog's content.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void requestServicePostsTheNumberAndOffersTheCallWhenASimIsIn() throws Exception {
        // `READ_PHONE_STATE` is granted so the screen can query the SIM; with no subscriber id set
        // yet, the first click must end in the no-SIM toast.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UI_Home home = home("13800000001");
        home.findViewById(R.id.btnCall).performClick();
        assertEquals(app.getString(R.string.no_sim),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast_msg)).getText().toString());
        // Even without a SIM the click still reports the number to the backend; the test waits
        // until the backend has a time for it.
        assertTrue(waitFor(() -> backend.getReportedAt("13800000001") != null));
        // Giving the shadow `TelephonyManager` a subscriber id makes the second click offer the
        // call dialog instead of the toast.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        home.findViewById(R.id.btnCall).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.call_message), text(call, R.id.tv_custom_dlg_msg));
        // Confirming must start an `ACTION_CALL` intent whose data is the `uri_call` string
        // resource.
        call.findViewById(R.id.btn_custom_dlg_confirm).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(app.getString(R.string.uri_call), dial.getDataString());
    }

    @Test
    public void videoLinkQueuesTheCaseThenOpensTheVideoScreenOnceItIsAssigned() throws Exception {
        UI_Home home = home("13800000001");
        home.findViewById(R.id.btnLink).performClick();
        // The click queues a case; the test waits until the case number sent back is saved in the
        // app prefs.
        assertTrue(waitFor(() -> "C20240001".equals(SharedPrefsFactory.getAppPrefs(app).getCaseNum())));
        Dialog queue = ShadowDialog.getLatestDialog();
        assertTrue(queue.isShowing());
        // The queue dialog is a `ProgressDialog` whose message gives the queue position and the
        // expected wait.
        assertEquals("您当前排在第1位，预计等待时间为5分钟，请稍候……", shadowOf((android.app.ProgressDialog) queue).getMessage().toString());
        // Once the backend assigns the case to device "dev7", the screen must start
        // `Activity_Video` and store that device id as the web device.
        backend.assignCase("13800000001", "dev7");
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(Activity_Video.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("dev7", SharedPrefsFactory.getAppPrefs(app).getWebDev());
        // The case-number thread's static run flag is cleared at the end of the test.
        HK_CaseNumThread.m_runFlag = false;
    }

    @Test
    public void bindingStatusFollowsTheSequenceQuery() throws Exception {
        UI_Home bound = home("13800000001");
        TextView notify = bound.findViewById(R.id.tv_notify);
        // A bound number shows `status1` and colours the call label #f39722; an unbound one shows
        // `status2` and colours the link label instead.
        assertTrue(waitFor(() -> app.getString(R.string.status1).equals(notify.getText().toString())));
        assertEquals(Color.parseColor("#f39722"), ((TextView) bound.findViewById(R.id.txt_call)).getCurrentTextColor());
        UI_Home unbound = home("13700000005");
        TextView notify2 = unbound.findViewById(R.id.tv_notify);
        assertTrue(waitFor(() -> app.getString(R.string.status2).equals(notify2.getText().toString())));
        assertEquals(Color.parseColor("#f39722"), ((TextView) unbound.findViewById(R.id.txt_link)).getCurrentTextColor());
    }
}
