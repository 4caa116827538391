/*
 * Tests the case screens against the Backend, by default for phone 13800000012 and case CASE,
 * whose server data the expected amounts and names depend on. Robolectric only records started
 * activities, so open and next replay each recorded intent into the following screen. sign
 * completes a SignatureActivity that was started for a result and returns that result to its
 * caller. caseRow and fromRow reach the progress and rating screens from a list row built on its
 * own. Server state is seeded with backend.command or payClaim and checked afterwards with
 * getDocs, while waitFor runs the main looper until replies land.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.UI_PhotoView;
import com.pelderio.smartvideophone.dadi.UI_TakePhoto;
import com.pelderio.smartvideophone.dadi.UI_VideoPlay;
import com.pelderio.smartvideophone.dadi.photo.BitmapUtil;
import com.pelderio.smartvideophone.dadi.photo.UI_Published;
import com.pelderio.smartvideophone05.threads.HK_XP_UserLogThread;
import com.pelderio.smartvideophone05.utils.HK_File_util;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;
import com.pelderio.smartvideophone.dadi.bean.HK_CaseInfo;
import com.pelderio.sunshine.caselist.CaseListActivity;
import com.pelderio.sunshine.caselist.CaseListAdapter;
import com.pelderio.sunshine.compensation.CompensationActivity;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My cases, case progress and payment, documents, signing, rating and the compensation sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseTest extends ServerTest {
    /**
     * Belongs to phone 13800000012 on the Backend. The progress screen is expected to show a loss
     * amount of 3200 and a third-party amount of 1500 for it.
     */
    static final String CASE = "C20240002";

    /**
     * Runs after ServerTest.startServers, so the fresh AppPrefs created there receives the phone
     * number.
     */
    @Before
    public void phone() {
        // A static flag that would otherwise keep its value from one test to the next. It is
        // cleared before any screen is built.
        HK_XP_UserLogThread.run_flag = false;
        // mBitmap is static. A signature left over from an earlier test would make sign's check
        // that confirm starts disabled fail.
        ReflectionHelpers.setStaticField(SignatureActivity.class, "mBitmap", null);
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000012");
    }

    /**
     * Prefers the custom toast layout's message. When the latest toast has no view, or its view
     * lacks that id, it falls back to Robolectric's record of a plain toast's text.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv_custom_toast_msg);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The next activity a started, checked to be c. */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The listener receives a null view and uses the position as the id.
     */
    static void click(AdapterView<?> v, int position) {
        v.performItemClick(null, position, position);
    }

    /** Signs on the SignatureActivity the caller just started and hands its result back. */
    static void sign(Activity caller) {
        // The same request intent is passed back to receiveResult, which uses it to match the
        // request code, so the caller's onActivityResult sees its own request.
        ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
        SignatureActivity s = open(SignatureActivity.class, req.intent);
        // Lets work posted during the pad's setup run before any touches arrive.
        ShadowLooper.idleMainLooper();
        View pad = s.findViewById(R.id.signature_pad);
        // Confirm is expected to stay disabled until something has been drawn on the pad.
        assertFalse(s.findViewById(R.id.confirm_btn).isEnabled());
        stroke(pad);
        s.findViewById(R.id.confirm_btn).performClick();
        // Hands back the result code and data that SignatureActivity set on confirm.
        shadowOf(caller).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** A finger's stroke across the signature pad. */
    static void stroke(View pad) {
        // All four events share the down time t and are spaced 20 ms apart, giving DOWN, MOVE,
        // MOVE, UP. Coordinates are relative to the pad.
        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{40, 60}, {90, 100}, {140, 70}, {200, 120}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, stroke[i][0], stroke[i][1], 0));
        }
    }

    /** CASE's row of CaseListAdapter, the starter of the progress and rating screens, shown in host. */
    static View caseRow(Activity host) {
        HK_CaseInfo info = new HK_CaseInfo();
        info.setCasenum(CASE);
        info.setStatus("3");
        // The row is built outside any list with a mutable copy of the single case, so its buttons
        // start their activities from host.
        return new CaseListAdapter(host, new ArrayList<>(List.of(info))).getView(0, null, new ListView(host));
    }

    /** Starts the screen that the row's button opens. */
    static <T extends Activity> T fromRow(int button, Class<T> c) {
        // A plain, fresh Activity acts as host, so the only intent on its queue is the one the row
        // button starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caseRow(host).findViewById(button).performClick();
        return open(c, next(host, c));
    }

    /**
     * Waits for the server's loss amount to appear, because later steps rely on the screen being
     * fully loaded.
     */
    LossMoneyActivity progress() throws Exception {
        LossMoneyActivity lm = fromRow(R.id.btn_loss, LossMoneyActivity.class);
        assertTrue(waitFor(() -> "3200".equals(text(lm, R.id.tv_dingsun_id))));
        return lm;
    }

    @Test
    public void myCasesButtonListsEveryCaseOfThePhoneAndARowOpensItsLossSheet() throws Exception {
        // Adds a second case for the same phone, so the list is expected to hold two rows with
        // CASE first.
        backend.command("case 13800000012 C20240009 粤B23456");
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.lel_my_case).performClick();
        // has_case becomes "1" only after the server reply. The extra 500 ms of looper time lets
        // any delayed start happen.
        assertTrue(waitFor(() -> "1".equals(main.has_case)));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent list = null;
        // Drains every started intent and keeps the last one aimed at CaseListActivity, ignoring
        // anything else the home screen started.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(CaseListActivity.class.getName())) list = i;
        }
        CaseListActivity cases = open(CaseListActivity.class, list);
        ListView rows = cases.findViewById(R.id.cases);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2));
        View row = rows.getAdapter().getView(0, null, rows), newer = rows.getAdapter().getView(1, null, rows);
        assertEquals("案件号：" + CASE, ((TextView) row.findViewById(R.id.tv_case_num)).getText().toString());
        assertEquals("案件号：C20240009", ((TextView) newer.findViewById(R.id.tv_case_num)).getText().toString());
        click(rows, 0);
        // The row click waits for a server reply before starting the loss sheet, so the test polls
        // until something has been started.
        assertTrue(waitFor(() -> shadowOf(cases).peekNextStartedActivity() != null));
        Intent sheet = next(cases, Activity_Dingsundan.class);
        String url = sheet.getStringExtra("dingsundan_uri");
        // The sheet's URL is also shown as a toast.
        assertEquals(url, toast());
        WebView page = open(Activity_Dingsundan.class, sheet).findViewById(R.id.webview_dingsundan);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Fetches the sheet page through the app's own XML helper from the Backend and checks its
        // content.
        assertTrue(HK_XmlUtils.getInstance().mGetUrlDataUTF8(url).contains("前保险杠"));
    }

    @Test
    public void rowsWithoutALossSheetSaySoAndAFailedQueryClosesTheList() throws Exception {
        for (String phone : new String[] {"13800000001", "13800000013"}) { // status 1: not asked; 4: none on the server
            SharedPrefsFactory.getAppPrefs(app).setPhoneNum(phone);
            // Reset on each round, so a toast left from the previous phone cannot satisfy the
            // wait.
            ShadowToast.reset();
            CaseListActivity cases = open(CaseListActivity.class, new Intent());
            ListView rows = cases.findViewById(R.id.cases);
            assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
            click(rows, 0);
            assertTrue(waitFor(() -> "该案件暂无定损单".equals(toast())));
            assertNull(shadowOf(cases).getNextStartedActivity());
        }
        // With the servers gone, the list query fails, and the list shows a failure toast and
        // finishes itself.
        backend.stop();
        CaseListActivity cases = open(CaseListActivity.class, new Intent());
        assertTrue(waitFor(cases::isFinishing));
        assertEquals("查询失败", toast());
    }

    @Test
    public void progressAsksForMissingDocumentsWhichAreUploadedAndThenShown() throws Exception {
        LossMoneyActivity lm = progress();
        assertEquals("1500", text(lm, R.id.tv_sanzheding_sun_id));
        assertEquals("未支付", text(lm, R.id.tv_paymentStatus));
        lm.findViewById(R.id.add_or_upload_id).performClick();
        UploadTypeActivity types = open(UploadTypeActivity.class, next(lm, UploadTypeActivity.class));
        ListView list = types.findViewById(R.id.type_list);
        // Two document types are still missing for CASE. Item 1 is the one whose upload the
        // Backend files under type "06".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("维修发票", list.getAdapter().getItem(1));
        click(list, 1);
        ActivityController<UI_Published> pc = Robolectric.buildActivity(UI_Published.class, next(types, UI_Published.class)).setup();
        UI_Published pub = pc.get();
        android.widget.GridView grid = pub.findViewById(R.id.noScrollgridview);
        click(grid, 0);
        // The add tile opens a popup window, and its camera item starts the capture for a result,
        // with the target path in EXTRA_OUTPUT.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(pub).getNextStartedActivityForResult().intent;
        String path = camera.getStringExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        UI_TakePhoto take = open(UI_TakePhoto.class, camera);
        writeJpeg(path); // the shot
        take.findViewById(R.id.btn_ok).performClick();
        // Pausing and resuming makes the screen pick up the new shot, and the grid count grows to
        // 2.
        pc.pause().resume();
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));
        new File(path).delete(); // the shot is gone before it is sent: nothing stored, it stays queued
        pub.findViewById(R.id.right_Btn).performClick();
        assertTrue(waitFor(() -> "文件上传失败".equals(toast())));
        // BitmapUtil.drr is the static queue of pending photos. The failed send leaves the one
        // photo in it, and nothing reaches the Backend.
        assertEquals(1, BitmapUtil.drr.size());
        assertTrue(backend.getDocs(CASE, "06").isEmpty());
        writeJpeg(path);
        pub.findViewById(R.id.right_Btn).performClick();
        assertTrue(waitFor(() -> BitmapUtil.drr.isEmpty()));
        byte[] doc = backend.getDocs(CASE, "06").get(0);
        // A JPEG file begins with the byte 0xFF, so the stored document is the photo that was
        // taken.
        assertEquals((byte) 0xFF, doc[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the upload is kept with the case's photos and the documents still missing are fewer
        LossMoneyActivity again = progress();
        again.findViewById(R.id.add_or_upload_id).performClick();
        assertEquals("01#", next(again, UploadTypeActivity.class).getStringExtra("TYPE"));
        AdapterView<?> gallery = again.findViewById(R.id.gallery);
        // The gallery now holds the one uploaded document, and opening it shows a viewer with that
        // single item.
        assertEquals(1, gallery.getAdapter().getCount());
        click(gallery, 0);
        UI_PhotoView view = open(UI_PhotoView.class, next(again, UI_PhotoView.class));
        assertEquals(1, ((AdapterView<?>) view.findViewById(R.id.gallery)).getAdapter().getCount());
    }

    /**
     * Writes a small JPEG of one solid colour to path, where the app expects the camera to have
     * put its shot.
     */
    static void writeJpeg(String path) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3b88ee);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void paymentIsShownAndMarksTheCaseARecordingPlaysAndAnUnknownCaseFails() throws Exception {
        // Marks CASE as paid with 3200 on the Backend before the progress screen loads.
        backend.payClaim(CASE, "3200");
        // Creates a recording file for the case whose bytes are the text Mtime, four zero bytes
        // and a small JPEG. The play screen is then expected to show an image from it.
        String video = HK_File_util.getInstance().mGetRecdVideoFile(CASE + "-20240501");
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("Mtime".getBytes());
            out.write(new byte[4]);
            out.write(jpg.toByteArray());
        }
        LossMoneyActivity lm = progress();
        assertEquals("已支付", text(lm, R.id.tv_paymentStatus));
        assertEquals("￥3200", text(lm, R.id.tv_lossmoney_id));
        // Once the case is paid, a row built for it shows the tip badge.
        assertEquals(View.VISIBLE, caseRow(lm).findViewById(R.id.tip).getVisibility());
        assertEquals(View.VISIBLE, lm.findViewById(R.id.add_or_upload_id).getVisibility());
        lm.mParaChakanInfos(3, "<html><body>502 Bad Gateway</body></html>"); // a reply that is not JSON
        assertEquals("查询失败", toast());
        // The failed query leaves the amount already shown unchanged.
        assertEquals("￥3200", text(lm, R.id.tv_lossmoney_id));
        click((AdapterView<?>) lm.findViewById(R.id.gallery), 0);
        UI_VideoPlay play = open(UI_VideoPlay.class, next(lm, UI_VideoPlay.class));
        assertTrue(waitFor(() -> ((ImageView) play.findViewById(R.id.img_video)).getDrawable() != null));
        // An unknown case is shown as unpaid, and its upload button stays invisible.
        LossMoneyActivity none = open(LossMoneyActivity.class, new Intent().putExtra("ANJIAN", "C404"));
        assertTrue(waitFor(() -> "未支付".equals(text(none, R.id.tv_paymentStatus))));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.add_or_upload_id).getVisibility());
        // Opening progress from the row after the Backend has stopped must report the query
        // failure.
        backend.stop();
        fromRow(R.id.btn_loss, LossMoneyActivity.class);
        assertTrue(waitFor(() -> "查询失败".equals(toast())));
    }

    @Test
    public void attorneyAndAgreementAreSignedAndUploaded() throws Exception {
        LossMoneyActivity lm = progress();
        lm.findViewById(R.id.upload_attorney_btn_id).performClick();
        AttorneyActivity at = open(AttorneyActivity.class, next(lm, AttorneyActivity.class));
        assertEquals("案件号：" + CASE, text(at, R.id.txt_caseNum));
        // Submitting without an ID number and then without a signature gives two different
        // refusals, in that order.
        at.findViewById(R.id.btn_Right).performClick();
        assertEquals("请输入证件号", toast());
        ((EditText) at.findViewById(R.id.edt_userid)).setText("440301199001011234");
        at.findViewById(R.id.btn_Right).performClick();
        assertEquals("请先点击签名按钮进行签名", toast());
        at.findViewById(R.id.btn_otherSign).performClick(); // signing cancelled: no signature
        ShadowActivity.IntentForResult req = shadowOf(at).getNextStartedActivityForResult();
        SignatureActivity cancelled = open(SignatureActivity.class, req.intent);
        cancelled.findViewById(R.id.cancel_btn).performClick();
        // A cancelled signature returns no data, and the other party's image stays empty.
        shadowOf(at).receiveResult(req.intent, shadowOf(cancelled).getResultCode(), null);
        assertNull(((ImageView) at.findViewById(R.id.img_otherSign)).getDrawable());
        at.findViewById(R.id.btn_selfSign).performClick();
        sign(at);
        assertNotNull(((ImageView) at.findViewById(R.id.img_selfSign)).getDrawable());
        at.findViewById(R.id.btn_Right).performClick(); // logs in first, then uploads
        assertTrue(waitFor(() -> "签名文件上传成功".equals(toast())));
        // The attorney form is stored under the type power_of_attorney.
        assertEquals(1, backend.getDocs(CASE, "power_of_attorney").size());

        lm.findViewById(R.id.agreement_btn_id).performClick();
        AgreementActivity ag = open(AgreementActivity.class, next(lm, AgreementActivity.class));
        String page = shadowOf((WebView) ag.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The agreement page URL carries the case number and the third-party amount of 1500 read
        // by the progress screen.
        assertTrue(page, page.endsWith("/AxatpServer/ProtocolServlet?casenumber=" + CASE + "&thirdapprovedAmountInsuredVehicle=1500"));
        ag.findViewById(R.id.button_mySign).performClick();
        sign(ag);
        // Reset so that the attorney upload's identical success toast cannot satisfy the next
        // wait.
        ShadowToast.reset();
        ag.findViewById(R.id.btn_title_right).performClick(); // the forward server is known now
        assertTrue(waitFor(() -> "签名文件上传成功".equals(toast())));
        // The agreement is stored under the same type as the attorney form, which makes two
        // documents.
        assertEquals(2, backend.getDocs(CASE, "power_of_attorney").size());
    }

    @Test
    public void ratingIsSentOnceAndShownReadOnlyAfterwards() throws Exception {
        new HK_SP_Base_Util(app).mStoreIntValue(CASE + "_TIP", 1); // the paid case's badge
        // Two rating screens are opened for the same case before either submits, so the second
        // submission can be checked against the server.
        PingjiaActivity p = fromRow(R.id.btn_protocol, PingjiaActivity.class), other = fromRow(R.id.btn_protocol, PingjiaActivity.class);
        assertEquals(CASE, text(p, R.id.text_case_num));
        // Submitting with no stars given is refused with a toast.
        p.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请评价服务态度", toast());
        for (Activity a : new Activity[] {p, other}) {
            ((RatingBar) a.findViewById(R.id.bar_taidu)).setRating(5);
            ((RatingBar) a.findViewById(R.id.bar_sudu)).setRating(4);
            ((RatingBar) a.findViewById(R.id.bar_ganshou)).setRating(5);
        }
        ((EditText) p.findViewById(R.id.pj_edit_other)).setText("理赔很快");
        p.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(waitFor(() -> "评价成功".equals(toast())));
        assertEquals(View.INVISIBLE, p.findViewById(R.id.btn_tijiao).getVisibility());
        // A successful rating hides the submit button and clears the case's tip badge.
        assertEquals(View.GONE, caseRow(p).findViewById(R.id.tip).getVisibility());
        other.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(waitFor(() -> "该案件已评价".equals(toast())));
        // A screen opened after the rating loads the stored values and shows them read-only.
        PingjiaActivity later = fromRow(R.id.btn_protocol, PingjiaActivity.class);
        assertTrue(waitFor(() -> later.findViewById(R.id.btn_tijiao).getVisibility() == View.INVISIBLE));
        assertEquals(4f, ((RatingBar) later.findViewById(R.id.bar_sudu)).getRating(), 0);
        assertEquals("理赔很快", text(later, R.id.pj_edit_other));
        assertFalse(later.findViewById(R.id.bar_taidu).isEnabled());
    }

    @Test
    public void compensationSheetIsSignedByBothPartiesAndUploaded() throws Exception {
        CompensationActivity c = open(CompensationActivity.class, new Intent().putExtra("Case_No", CASE));
        // The second party's name view exists only once the server reply has been laid out, so the
        // test waits for it.
        assertTrue(waitFor(() -> c.findViewById(R.id.tv_user2_name) != null));
        assertEquals("王小明", text(c, R.id.tv_user1_name));
        assertEquals("李华", text(c, R.id.tv_user2_name));
        assertEquals("未保持安全距离", text(c, R.id.tv_compensation_reason));
        c.findViewById(R.id.tv_user1_checkil).performClick();
        sign(c);
        assertNotNull(((ImageView) c.findViewById(R.id.iv_user1_signature)).getDrawable());
        // One signature alone sends nothing when the sheet has two parties.
        assertTrue(backend.getDocs(CASE, "1*3").isEmpty());
        c.findViewById(R.id.tv_user2_checkil).performClick();
        sign(c);
        assertTrue(waitFor(() -> "闪赔赔偿协议书上传成功".equals(toast())));
        assertEquals(1, backend.getDocs(CASE, "1*3").size());
        // The second party's signature is also kept on the device for the case.
        assertNotNull(HK_File_util.getInstance().getSignature(CASE, 2));
        c.findViewById(R.id.tv_user1_checkil).performClick(); // signing again, then cancelled: nothing is sent again
        // A cancelled result is delivered straight to the caller. Three seconds of looper time
        // then give any upload a chance to run before the count is checked.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, backend.getDocs(CASE, "1*3").size());
    }

    @Test
    public void oneSignatureDoesForASinglePartySheetOthersAreRefused() throws Exception {
        // Phone 13800000013 owns C20240003, a sheet with a single party, which has no second name
        // view.
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000013");
        CompensationActivity c = open(CompensationActivity.class, new Intent().putExtra("Case_No", "C20240003"));
        assertTrue(waitFor(() -> c.findViewById(R.id.tv_user1_name) != null));
        assertNull(c.findViewById(R.id.tv_user2_name));
        c.findViewById(R.id.tv_user1_checkil).performClick();
        sign(c);
        assertTrue(waitFor(() -> !backend.getDocs("C20240003", "1*3").isEmpty()));
        // a case of another phone, and no case number at all
        CompensationActivity other = open(CompensationActivity.class, new Intent().putExtra("Case_No", CASE));
        assertTrue(waitFor(other::isFinishing));
        assertEquals("闪赔信息查询失败", toast());
        // Dialogs are reset so that the next check sees only what the screen without a case number
        // shows.
        ShadowDialog.reset();
        CompensationActivity none = open(CompensationActivity.class, new Intent());
        // With no case number the screen finishes at once, without waiting and without showing a
        // dialog.
        assertTrue(none.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
