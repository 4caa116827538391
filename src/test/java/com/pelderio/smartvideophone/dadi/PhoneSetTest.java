/*
 * Exercises the phone number editor as it is reached from the user settings row. A home screen is
 * created first and stays alive, and the settings row's recorded intent is replayed into
 * PhoneSetActivity. The save button is then pressed after several kinds of input, and the toast
 * text or the started screen is checked each time. After a valid number is saved, the recorded
 * push service and home intents are built by hand. The test then waits for the backend to see the
 * new number both registered and online for push.
 */
package com.pelderio.smartvideophone.dadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.activity.UI_Home;
import com.pelderio.smartvideophone05.pushmsg.HK_PushMessageService;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The set-phone-number screen, from its row in the user settings: rules of the number, and a new one registered through home. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSetTest extends ServerTest {

    /**
     * Reads the message from the app's custom toast layout. It throws if no toast was shown or if
     * the toast lacks that view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast_msg)).getText().toString();
    }

    @Test
    public void newNumberIsSavedRegisteredThroughHomeAndUsedForPush() throws Exception {
        AppPrefs prefs = SharedPrefsFactory.getAppPrefs(app);
        // Seeds the stored number, so the editor can be checked to open showing it.
        prefs.setPhoneNum("13800000001");
        // Home is created before the edit so that the intent PhoneSetActivity later sends to it
        // can be delivered with newIntent, as to an already running screen.
        ActivityController<UI_Home> home = Robolectric.buildActivity(UI_Home.class).setup();
        UI_UserSet user = Robolectric.buildActivity(UI_UserSet.class).setup().get();
        user.findViewById(R.id.lel_reg).performClick();
        PhoneSetActivity set = Robolectric.buildActivity(PhoneSetActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.phoneSet_title), ((TextView) set.findViewById(R.id.title_tv)).getText().toString());
        EditText phone = (EditText) set.findViewById(R.id.edt_phoneNumber);
        assertEquals("13800000001", phone.getText().toString());
        // A seven-digit number is refused with the error toast and nothing is saved.
        phone.setText("1350000");
        set.findViewById(R.id.btn_fileSave).performClick();
        assertEquals(app.getString(R.string.phoneSet_error), toast());
        // A lone space is reported as an empty number, not as a wrongly formatted one.
        phone.setText(" ");
        set.findViewById(R.id.btn_fileSave).performClick();
        assertEquals(app.getString(R.string.phoneSet_notNll), toast());
        phone.setText("");
        // Typing the letter T into the emptied field and saving opens UI_Config instead of saving,
        // and the editor stays open.
        phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T));
        set.findViewById(R.id.btn_fileSave).performClick();
        assertEquals(UI_Config.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertFalse(set.isFinishing());
        // An eleven-digit number is accepted: a toast confirms it, the number is stored in
        // AppPrefs and the editor finishes.
        phone.setText("13500000005");
        set.findViewById(R.id.btn_fileSave).performClick();
        assertEquals(app.getString(R.string.phoneSet_save), toast());
        assertEquals("13500000005", prefs.getPhoneNum());
        assertTrue(set.isFinishing());

        // Saving also starts the push service. Robolectric only records the start, so the service
        // is built from the recorded intent and created here, where it can go online with the new
        // number.
        Intent push = shadowOf(set).getNextStartedService();
        ServiceController<HK_PushMessageService> service = Robolectric.buildService(HK_PushMessageService.class, push).create();
        Intent again = shadowOf(set).getNextStartedActivity();
        assertEquals(UI_Home.class.getName(), again.getComponent().getClassName());
        // The intent PhoneSetActivity sent to home is handed to the existing home instance, and
        // that is what registers the new number.
        home.newIntent(again);
        assertTrue(waitFor(() -> backend.getRegNum("13500000005") != null && backend.isPushOnline("13500000005")));
        // The service is destroyed before the test ends, ahead of stopServers shutting the backend
        // down.
        service.destroy();
    }
}
