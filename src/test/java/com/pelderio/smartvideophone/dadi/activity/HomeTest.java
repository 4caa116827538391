/*
 * Robolectric tests for app start-up and the home screen's own jobs: splash hand-off, permission
 * request, phone registration, login, version update, the server config screen and user settings.
 * Start-up is driven by building `Activity_Main`, which either shows the phone-entry dialog or
 * logs in with a saved number. `shown` finds dialogs by a view they contain, and `toast` reads the
 * custom toast's text. Server results are awaited with `waitFor` and read back from `SrvPrefs`,
 * `AppPrefs` and `backend`. Several tests zero the login port first so that a later match with the
 * backend's port proves the reply was stored.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.UI_Config;
import com.pelderio.smartvideophone.dadi.UI_UserSet;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start and the home screen's own jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    /**
     * Returns null when no toast has been shown; otherwise the text of the message view inside the
     * latest custom toast layout.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast_msg)).getText().toString();
    }

    /**
     * Returns the first dialog that is still showing and contains `viewId`, or null; matching by a
     * view avoids relying on which dialog was shown last.
     */
    private static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Starts the main screen and returns the phone-number dialog if it came up, or null when it
     * did not.
     */
    private Dialog phoneDialogAfterStart() {
        Robolectric.buildActivity(Activity_Main.class).setup();
        return shown(R.id.etIDNumber);
    }

    /**
     * Types `text` into the number field and presses query, the same steps the user takes.
     */
    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etIDNumber)).setText(text);
        dialog.findViewById(R.id.btnQuery).performClick();
    }

    @Test
    public void launchShowsSplashThenHomeWithItsButtonsAndAsksForPermissions() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on after a delay; 900 ms of main-looper time is enough for it to start
        // `Activity_Main` and finish.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the splash's intent, so any extras it carries are kept.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next).setup().get();
        for (int id : new int[] {R.id.btn_video, R.id.lel_service_online, R.id.lel_photo_upload, R.id.lel_my_case, R.id.lel_setting}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The three permissions must be requested together, in this order.
        assertEquals(java.util.Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION),
                java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void aSplashLaunchedIntoARunningTaskOnlyFinishes() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class);
        // Marking the splash as not the task root before `setup()` makes it only finish, without
        // starting the main screen.
        shadowOf(c.get()).setIsTaskRoot(false);
        c.setup();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void registeringAPhoneNumberStoresTheServersTheReplyHandsOut() throws Exception {
        SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(app);
        // Blanking the login address and zeroing the port means the later matches can only come
        // from the registration reply.
        srv.setLoginIp("");
        srv.setLoginPort(0);
        Dialog dialog = phoneDialogAfterStart();
        assertTrue(dialog.isShowing());
        // Six digits is rejected with the `unmatch` toast, and an empty entry with
        // `toast_notnull`; the dialog stays up for both.
        enter(dialog, "139000");
        assertEquals(app.getString(R.string.unmatch), toast());
        enter(dialog, "");
        assertEquals(app.getString(R.string.toast_notnull), toast());
        // An 11-digit number closes the dialog, is saved right away, and then registers; the login
        // IP, login port and web port from the reply end up in `SrvPrefs`.
        enter(dialog, "13900000002");
        assertFalse(dialog.isShowing());
        assertEquals("13900000002", SharedPrefsFactory.getAppPrefs(app).getPhoneNum());
        assertTrue(waitFor(() -> srv.getLoginPort() == backend.getLoginPort()));
        assertEquals(HOST, srv.getLoginIp());
        assertEquals(backend.getWebPort(), srv.getWebPort());
        assertNotNull(backend.getRegNum("13900000002"));
    }

    @Test
    public void savedNumberLogsInAtStartAndAnUnknownOneIsRegisteredAgain() throws Exception {
        SrvPrefs srv = SharedPrefsFactory.getSrvPrefs(app);
        srv.setLoginPort(0);
        AppPrefs prefs = SharedPrefsFactory.getAppPrefs(app);
        prefs.setPhoneNum("13800000001");
        Robolectric.buildActivity(Activity_Main.class).setup();
        // With a saved number no phone dialog appears, and logging in alone must fill in the login
        // port.
        assertNull(shown(R.id.etIDNumber));
        assertTrue(waitFor(() -> srv.getLoginPort() == backend.getLoginPort()));
        srv.setLoginPort(0);
        // A saved number the backend does not know is registered again, and only then does the
        // login port get filled in.
        prefs.setPhoneNum("13700000003");
        Robolectric.buildActivity(Activity_Main.class).setup();
        assertTrue(waitFor(() -> backend.getRegNum("13700000003") != null));
        assertTrue(waitFor(() -> srv.getLoginPort() == backend.getLoginPort()));
    }

    @Test
    public void newVersionIsOfferedDownloadedAndRefusedWhenNotSignedAlike() throws Exception {
        // The published package is plain text, so the download succeeds but cannot be installed as
        // a correctly signed package.
        byte[] apk = "not a package".getBytes("UTF-8");
        backend.publishVersion("9.9", "修复拍照问题", false, apk);
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000001");
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertTrue(waitFor(() -> shown(R.id.txt_msg) != null));
        Dialog dialog = shown(R.id.txt_msg);
        String text = ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
        // The message is passed as the assertion text, so a failure shows what the dialog said.
        assertTrue(text, text.contains("最新版本:9.9") && text.contains("修复拍照问题"));
        dialog.findViewById(R.id.dialog_yes).performClick();
        // After accepting, the download must end with the install-failed toast.
        assertTrue(waitFor(() -> "下载安装失败".equals(toast())));
        Intent started;
        // Drains every started intent and fails if any is `ACTION_VIEW`, so no install screen was
        // opened for the bad package.
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    @Test
    public void typingTOpensServerConfigWhichSavesTheAddresses() {
        Dialog dialog = phoneDialogAfterStart();
        // Pressing the T key in the number field turns the query button into the way into server
        // config; the dialog stays open.
        dialog.findViewById(R.id.etIDNumber).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T));
        dialog.findViewById(R.id.btnQuery).performClick();
        assertTrue(dialog.isShowing());
        // The config screen is started from the application context, so its intent is read from
        // `shadowOf(app)`.
        Intent config = shadowOf(app).getNextStartedActivity();
        assertEquals(UI_Config.class.getName(), config.getComponent().getClassName());
        ActivityController<UI_Config> c = Robolectric.buildActivity(UI_Config.class, config).setup();
        ((EditText) c.get().findViewById(R.id.serverIP)).setText("127.0.0.3");
        ((EditText) c.get().findViewById(R.id.soft_serverIP)).setText("127.0.0.2");
        EditText port = c.get().findViewById(R.id.port);
        String regPort = port.getText().toString();
        port.setText("");
        // Menu item id `Menu.FIRST + 1` (1 + 1 = 2) saves the config; with the port blank it shows
        // the numbers-only toast and keeps the registration IP at `HOST`.
        shadowOf(c.get()).clickMenuItem(android.view.Menu.FIRST + 1);
        assertEquals("端口和视频帧率只能填写数字", ShadowToast.getTextOfLatestToast());
        assertEquals(HOST, SharedPrefsFactory.getSrvPrefs(app).getRegIPCMCC());
        // With the original port back, saving goes through and the update IP from the second field
        // is stored.
        port.setText(regPort);
        shadowOf(c.get()).clickMenuItem(android.view.Menu.FIRST + 1);
        assertEquals("127.0.0.2", SharedPrefsFactory.getSrvPrefs(app).getUpdateIp());
    }

    @Test
    public void userSettingsToggleFlagsOpenConfigOnTAndANewNumberIsRegisteredThroughHome() throws Exception {
        AppPrefs prefs = SharedPrefsFactory.getAppPrefs(app);
        prefs.setPhoneNum("13800000001");
        Robolectric.buildActivity(Activity_Main.class).setup();
        UI_UserSet set = Robolectric.buildActivity(UI_UserSet.class).setup().get();
        // The current flag values are read first, so the test passes from either starting state;
        // each click must invert one flag.
        boolean gps = prefs.isGpsOpen(), store = prefs.isPhotoStore();
        set.findViewById(R.id.img_gps).performClick();
        set.findViewById(R.id.img_camera).performClick();
        assertEquals(!gps, prefs.isGpsOpen());
        assertEquals(!store, prefs.isPhotoStore());
        set.findViewById(R.id.btn_cancel).performClick();
        // The T key works here too: confirm then opens `UI_Config` instead of re-registering.
        set.findViewById(R.id.edit_phone_num).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T));
        set.findViewById(R.id.btn_confirm).performClick();
        assertEquals(UI_Config.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        ((EditText) set.findViewById(R.id.edit_phone_num)).setText("13600000004");
        set.findViewById(R.id.btn_confirm).performClick();
        Intent home = shadowOf(set).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("RE_REG", false));
        assertTrue(set.isFinishing());
        // Delivering that intent through `newIntent` on a running main screen must register the
        // new number with the backend.
        Robolectric.buildActivity(Activity_Main.class).setup().newIntent(home);
        assertTrue(waitFor(() -> backend.getRegNum("13600000004") != null));
    }
}
