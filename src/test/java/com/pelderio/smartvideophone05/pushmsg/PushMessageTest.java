/*
 * Drives push messages end to end under Robolectric. The inherited backend queues messages with
 * pushMessage, and HK_PushMessageService receives them for the phone number stored in the app
 * prefs. The tests then check the posted notification, the unread counts in HK_PushMessageDB, and
 * the sender, list and details screens. The service controller lives in a field so the @After hook
 * can destroy it after each test.
 */
package com.pelderio.smartvideophone05.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Collections;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.activity.UI_Home;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Push messages from the backend's push server to the phone's notification, lists and DB. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends ServerTest {
    /**
     * Target of most pushes and the number stored in the app prefs; the first test also pushes to
     * another number to show such messages are not counted.
     */
    private static final String PHONE = "13800000001";
    private ServiceController<HK_PushMessageService> service;

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The notification posted under this fixed id, or null when none is showing; later pushes
     * reuse the id, so a changed title signals the next message.
     */
    private Notification shown() {
        return shadowOf(nm()).getNotification(2131558436);
    }

    private String shownTitle() {
        // Yields null instead of throwing when nothing is posted, so the waitFor conditions can
        // poll safely before the first notification.
        return shown() == null ? null : shown().extras.getString(Notification.EXTRA_TITLE);
    }

    /** Starts the service the way startService(i) does. */
    private void startService(Intent i) {
        // Confirms the intent targets the push service before building it, which matters for the
        // intent the first test picks from the started services.
        assertEquals(HK_PushMessageService.class.getName(), i.getComponent().getClassName());
        // One create and one onStartCommand with flags 0 and start id 1; any earlier controller in
        // the field is replaced, not destroyed.
        service = Robolectric.buildService(HK_PushMessageService.class, i).create().startCommand(0, 1);
    }

    private void startService() {
        startService(new Intent(app, HK_PushMessageService.class));
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /**
     * A fresh DB helper reads the stored state each time; null gives the unread count over all
     * senders, otherwise the count for that sender only.
     */
    private static int unread(String com) {
        HK_PushMessageDB db = new HK_PushMessageDB(org.robolectric.RuntimeEnvironment.getApplication());
        return com == null ? db.mGetNoReadMessageNum() : db.mGetNoReadMessageNum(com);
    }

    /**
     * Inflates the adapter's view at pos without a convertView, so rows can be read even if the
     * ListView has not laid them out.
     */
    private static String rowText(ListView lv, int pos, int id) {
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * One message to PHONE, one to another phone and one to "all"; the home badge reads 2, so only
     * PHONE's and the broadcast message count.
     */
    @Test
    public void pushedMessagesNotifyAreCountedOnHomeAndReadPerSender() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum(PHONE);
        backend.pushMessage(PHONE, "系统消息", "1", "欢迎使用视频理赔");
        ActivityController<UI_Home> home = Robolectric.buildActivity(UI_Home.class).setup();
        Intent i;
        // Drains started-service intents in order until the push service's intent turns up,
        // skipping any other services the home screen starts.
        while (!(i = shadowOf(app).getNextStartedService()).getComponent().getClassName().endsWith("HK_PushMessageService")) { }
        startService(i);
        assertTrue(waitFor(() -> "系统消息".equals(shownTitle())));
        backend.pushMessage("13900000009", "系统消息", "1", "别人的消息");
        backend.pushMessage("all", "交警", "1", "明日道路管制");
        assertTrue(waitFor(() -> "交警".equals(shownTitle())));
        assertEquals("明日道路管制", shown().extras.getString(Notification.EXTRA_TEXT));
        // The badge is read after a pause and resume, so it reflects the two messages stored since
        // setup.
        home.pause().resume();
        assertEquals("2", ((TextView) home.get().findViewById(R.id.txt_num)).getText().toString());

        // Launches the notification's saved intent by hand in place of a tap; opening the sender
        // screen must clear the notification.
        Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
        HK_PushMessageComUI com = Robolectric.buildActivity(HK_PushMessageComUI.class, tap).setup().get();
        assertNull(shown());
        ListView senders = (ListView) com.findViewById(R.id.push_list_com);
        // One row per sender, the latest sender first; row 1's count of 1 is the first sender's
        // unread message.
        assertEquals(2, senders.getAdapter().getCount());
        assertEquals("交警", rowText(senders, 0, R.id.msg_com));
        assertEquals("1", rowText(senders, 1, R.id.msg_com_num));
        shadowOf(senders).performItemClick(0);
        Intent open = shadowOf(com).getNextStartedActivity();
        assertEquals("交警", open.getStringExtra("MSG_COM_NAME"));
        HK_PushMessageListUI list = Robolectric.buildActivity(HK_PushMessageListUI.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_pushmessage);
        // The adapter holds two rows besides the messages, one of them before them, so the count
        // minus 2 gives the messages and the first message sits at position 1.
        assertEquals(1, rows.getAdapter().getCount() - 2);
        assertEquals("明日道路管制", rowText(rows, 1, R.id.msg_tag));
        // Opening a sender's list marks only that sender read; the other sender's single message
        // stays unread.
        assertEquals(0, unread("交警"));
        assertEquals(1, unread(null));
    }

    /**
     * Two pushes get sequences 1 and 2, and a third is queued while no service runs. After the
     * restart, the DB must hold exactly 3 rows with last sequence 3, so 1 and 2 are not fetched
     * again. The 900-char tag must also arrive intact.
     */
    @Test
    public void restartedServiceGoesOnFromItsLastSequence() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum(PHONE);
        startService();
        backend.pushMessage(PHONE, "系统消息", "1", "一");
        backend.pushMessage(PHONE, "系统消息", "1", "二");
        assertTrue(waitFor(() -> unread(null) == 2));
        service.destroy();
        // A 900-char array of '\0' with every char replaced, giving 900 copies of one character.
        String longTag = new String(new char[900]).replace('\0', '长');
        backend.pushMessage(PHONE, "系统消息", "1", longTag);
        startService();
        assertTrue(waitFor(() -> unread(null) == 3));
        assertEquals(3, new HK_PushMessageDB(app).getLastPushMessage().getSeque());
        assertEquals(longTag, new HK_PushMessageDB(app).getLastPushMessage().getMsgtag());
        assertEquals(3, new HK_PushMessageDB(app).getPushMessage().size());
    }

    /**
     * Without an id extra, and with an id one past the only stored row, the screen shows the
     * failure toast and finishes. A stored id shows the title and loads the row's URL.
     */
    @Test
    public void detailsShowAStoredMessageAndCloseWithoutOne() {
        HK_PushMessageDetailsUI none = Robolectric.buildActivity(HK_PushMessageDetailsUI.class).setup().get();
        assertEquals("参数获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        HK_PushMessage m = new HK_PushMessage();
        m.setMsgcom("系统消息");
        m.setUrl("about:blank");
        new HK_PushMessageDB(app).addPushMessage(m);
        // The row just added is the last one, which supplies its generated id.
        int id = new HK_PushMessageDB(app).getLastPushMessage().getId();
        HK_PushMessageDetailsUI details = Robolectric.buildActivity(HK_PushMessageDetailsUI.class,
                new Intent(app, HK_PushMessageDetailsUI.class).putExtra("id", id)).setup().get();
        assertEquals("公共信息平台", ((TextView) details.findViewById(R.id.text_main_title)).getText().toString());
        assertEquals("about:blank", shadowOf((WebView) details.findViewById(R.id.push_webv_broswer)).getLastLoadedUrl());
        // Clears the earlier toast so the next assertion sees one raised by the third screen.
        ShadowToast.reset();
        HK_PushMessageDetailsUI gone = Robolectric.buildActivity(HK_PushMessageDetailsUI.class,
                new Intent(app, HK_PushMessageDetailsUI.class).putExtra("id", id + 1)).setup().get();
        assertEquals("参数获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());
    }

    @Test
    public void aMessageForTheListOnTopShowsInItAtOnce() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum(PHONE);
        Intent open = new Intent(app, HK_PushMessageListUI.class).putExtra("MSG_COM_NAME", "理赔中心");
        ActivityController<HK_PushMessageListUI> list = Robolectric.buildActivity(HK_PushMessageListUI.class, open).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = list.get().getComponentName();
        // The shadow ActivityManager reports the list screen as the top activity of the only task,
        // so the service finds that sender's list in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        startService();
        backend.pushMessage(PHONE, "理赔中心", "1", "案件已受理");
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(HK_PushMessageListUI.class.getName(), again.getComponent().getClassName());
        // the list on top gets the intent instead of a second copy of the screen
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Robolectric records started activities without delivering them, so the intent is handed
        // to the open list by hand.
        list.newIntent(again);
        ListView rows = (ListView) list.get().findViewById(R.id.list_pushmessage);
        assertEquals(1, rows.getAdapter().getCount() - 2);
        assertEquals("案件已受理", rowText(rows, 1, R.id.msg_tag));
        assertEquals(0, unread("理赔中心"));
        // A message shown straight in the list on top is stored as read and posts no notification.
        assertNull(shown());
    }

    /**
     * Sends a down event, ten moves 20 ms apart each covering a tenth of the distance, and an up
     * at 400 ms; dragging from y 10 to 400 steps y by 39.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * A message arriving while the list is open is stored unread but not shown until the list is
     * pulled down. The pull shows it at position 1 and marks it read, and deleting a swiped row
     * removes it from the list and the DB.
     */
    @Test
    public void pullingTheListShowsNewMessagesReadAndASwipedRowIsDeleted() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum(PHONE);
        startService();
        backend.pushMessage(PHONE, "理赔中心", "1", "请上传驾驶证");
        assertTrue(waitFor(() -> unread(null) == 1));
        Intent open = new Intent(app, HK_PushMessageListUI.class).putExtra("MSG_COM_NAME", "理赔中心");
        HK_PushMessageListUI list = Robolectric.buildActivity(HK_PushMessageListUI.class, open).setup().get();
        HK_PushMessageView rows = (HK_PushMessageView) list.findViewById(R.id.list_pushmessage);
        backend.pushMessage(PHONE, "理赔中心", "1", "案件已受理");
        assertTrue(waitFor(() -> unread("理赔中心") == 1));
        assertEquals(1, rows.getAdapter().getCount() - 2);
        drag(rows, 100, 10, 100, 400);
        assertEquals(2, rows.getAdapter().getCount() - 2);
        assertEquals("案件已受理", rowText(rows, 1, R.id.msg_tag));
        assertEquals(0, unread("理赔中心"));

        // The second laid-out child is the row at adapter position 1, the newest message.
        View row = rows.getChildAt(1);
        ViewGroup swipe = (ViewGroup) row.findViewById(R.id.swipe);
        drag(swipe, 300, 20, 40, 20);
        // The swipe has finished once child 1's right edge meets child 0's left edge.
        assertTrue(waitFor(() -> swipe.getChildAt(1).getRight() == swipe.getChildAt(0).getLeft()));
        row.findViewById(R.id.item_del).performClick();
        assertEquals("删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getCount() - 2);
        assertEquals("请上传驾驶证", rowText(rows, 1, R.id.msg_tag));
        assertEquals(1, new HK_PushMessageDB(app).getPushMessage().size());
    }
}
