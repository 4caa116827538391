/*
 * Robolectric tests for the online report flow: Step 1 picks the accident reason through Step 4
 * and the single-vehicle flag, and Step 2 collects vehicle, person, time and place. Step 2 must
 * pass the policy and area checks before Step 5 opens. Screens are built one at a time from the
 * intents the previous screen started, via `start` and `next`, and results come back through
 * `receiveResult` or activity pause and resume. State moves between screens through
 * `HK_SP_Report_Util` and `HK_SP_Base_Util` prefs, which the tests both seed and read back. The
 * backend's answers depend on the plate, engine number and address typed in, and the report it
 * keeps for `POLICY` shows whether the report was opened or cancelled.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_SP_Report_Util;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online report: basic data and checks, accident reason and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class OnlineReportTest extends ServerTest {
    /**
     * The policy number that the backend reports open or cancelled in these tests.
     */
    static final String POLICY = "PDAA202444010000001";

    /**
     * Each call makes a fresh util over the app prefs, so values set by a screen are read back
     * directly.
     */
    HK_SP_Report_Util report() { return new HK_SP_Report_Util(app); }

    HK_SP_Base_Util video() { return new HK_SP_Base_Util(app); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    /**
     * Returns the first showing dialog that contains `viewId`, or null.
     */
    static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /**
     * Builds and sets up the screen; a null intent gives the activity's default launch intent.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    /**
     * Waits for a started intent and then pops it; if none turns up in time it returns null.
     */
    static Intent next(Activity a) throws InterruptedException {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens a report of the policy the way Step 2 does. */
    static void policyCheck(backend.Backend b, android.content.Context c) throws Exception {
        // A GET to the PolicyCheck endpoint with the plate URL-encoded as UTF-8 and a fixed loss
        // date, ignoring the reply.
        HK_XmlUtils.getInstance().mGetUrlDataUTF8("http://" + HOST + ":" + b.getWebPort()
                + "/AxatpServer/PolicyCheck?vehicleLicenceCode=" + URLEncoder.encode("粤A12345", "UTF-8") + "&LossDate=2024-05-06");
        new HK_SP_Base_Util(c).mStoreStringValue("PolicyInfo_voluntaryPolicyNumber", POLICY);
    }

    @Test
    public void basicDataPassesThePolicyAndPlaceChecksOnToThePhotoStep() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000001");
        OnlineReportStep1Activity step1 = start(OnlineReportStep1Activity.class, null);
        // The reason line opens Step 4; picking its second button finishes Step 4 and sets the
        // reason Step 2 shows below.
        step1.findViewById(R.id.txt1_reason).performClick();
        OnlineReportStep4Activity step4 = start(OnlineReportStep4Activity.class, next(step1));
        step4.findViewById(R.id.btn_02).performClick();
        assertTrue(step4.isFinishing());
        step1.findViewById(R.id.btn1_next).performClick();
        // Next marks the report as single-vehicle, so Step 2 hides the other-vehicle row.
        Intent form = next(step1);
        assertTrue(form.getBooleanExtra("IS_SINGLE", false));
        OnlineReportStep2Activity step2 = start(OnlineReportStep2Activity.class, form);
        assertEquals(View.GONE, step2.findViewById(R.id.rl2_other).getVisibility());
        assertEquals("单方侧翻", text(step2, R.id.edt2_reason));
        // The user phone field is filled from the number saved in the app prefs.
        assertEquals("13800000001", text(step2, R.id.edt2_usephone));
        step2.findViewById(R.id.edt2_time).performClick();
        assertEquals(View.VISIBLE, step2.findViewById(R.id.pickerContainer).getVisibility());
        step2.findViewById(R.id.text_ok).performClick();
        // Confirming the picker writes the time as year-month-day hour:minute, with month, day,
        // hour and minute not padded to a fixed width.
        assertTrue(text(step2, R.id.edt2_time).matches("\\d{4}-\\d+-\\d+ \\d+:\\d+"));
        step2.findViewById(R.id.btn2_ocr).performClick();
        // The OCR button starts a request-for-result with code 101; the same intent is also the
        // next started activity, and it opens `PhotoActivity` for type "2".
        org.robolectric.shadows.ShadowActivity.IntentForResult ocr = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(101, ocr.requestCode);
        assertEquals(ocr.intent, shadowOf(step2).getNextStartedActivity());
        PhotoActivity licence = start(PhotoActivity.class, ocr.intent);
        assertEquals("2", licence.getIntent().getStringExtra("PHOTO_TYPE"));
        // The plate is stored where the OCR screen would put it, and then the result is delivered,
        // so Step 2 fills the plate field from prefs.
        video().mStoreStringValue("PHOTO_OCR_CHEPAI_ID", "粤A12345");
        shadowOf(step2).receiveResult(ocr.intent, 101, new Intent().putExtra("PHOTO_TYPE", "2"));
        assertEquals("粤A12345", text(step2, R.id.edt2_carnum));
        type(step2, R.id.edt2_username, "张三");
        type(step2, R.id.edt2_pos, "广东省广州市天河区天河路385号太古汇");
        step2.findViewById(R.id.btn2_next).performClick();
        assertEquals(OnlineReportStep5Activity.class.getName(), next(step2).getComponent().getClassName());
        assertEquals(POLICY, video().mGetStringValue("PolicyInfo_voluntaryPolicyNumber", ""));
        assertEquals("1", video().mGetStringValue("PolicyInfo_goodCustomer", ""));
        assertEquals("广州市", video().mGetStringValue("CheckPlace_City", ""));
        // The stored report place ends at "385号", without the text typed after it.
        assertEquals("广东省广州市天河区天河路385号", report().mGetReportPos());
        assertEquals("粤A12345", report().mGetCarNum());
        // Passing the checks opens the report for `POLICY` on the backend.
        assertTrue(backend.getReport(POLICY).startsWith("open"));
    }

    @Test
    public void missingDataAPolicyOutOfForceOrAPlaceOutOfAreaStopTheReport() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000002");
        // Accident type 2 with a saved reason is read by Step 2; with `IS_SINGLE` false the
        // other-vehicle row is visible.
        report().mSetAccidentType(2);
        report().mSetReportReason("两车碰撞");
        OnlineReportStep2Activity step2 = start(OnlineReportStep2Activity.class, new Intent().putExtra("IS_SINGLE", false));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.rl2_other).getVisibility());
        assertEquals("两车碰撞", text(step2, R.id.edt2_reason));
        // The checks run in order: at least one of plate, frame or engine number, then the other
        // vehicle's plate, then the server-side policy check.
        step2.findViewById(R.id.btn2_next).performClick();
        assertEquals("出险车的车牌号、车架号、发动机号不能都为空", ShadowToast.getTextOfLatestToast());
        // An engine number alone satisfies the first check.
        type(step2, R.id.edt2_fdj, "HR16DE777");
        type(step2, R.id.edt2_username, "李四");
        type(step2, R.id.edt2_pos, "广东省广州市越秀区中山五路219号");
        step2.findViewById(R.id.btn2_next).performClick();
        assertEquals("三方车信息在没有定责之前不能为空", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.edt2_other_carnum, "粤A99999");
        step2.findViewById(R.id.btn2_next).performClick();
        // With this engine number the loss time is outside the policy period, shown in a dialog
        // with a call button and a cancel button.
        assertTrue(waitFor(() -> shown(R.id.btn_only_phone) != null));
        Dialog phone = shown(R.id.btn_only_phone);
        assertEquals("出险时间不在保单有效期内", ((TextView) phone.findViewById(R.id.text_content)).getText().toString());
        phone.findViewById(R.id.btn_only_phone).performClick();
        // The call button starts an intent for tel:12345678.
        assertEquals("tel:12345678", next(step2).getDataString());
        phone.findViewById(R.id.btn_phone_cancel).performClick();
        // A different engine number clears the policy check, but this address is outside the
        // supported area, so an OK-only dialog appears and no screen is started.
        type(step2, R.id.edt2_fdj, "EA2110938");
        type(step2, R.id.edt2_pos, "西藏自治区拉萨市城关区北京中路48号");
        step2.findViewById(R.id.btn2_next).performClick();
        assertTrue(waitFor(() -> shown(R.id.btn_OK) != null));
        assertTrue(((TextView) shown(R.id.btn_OK).findViewById(R.id.text_content)).getText().toString().startsWith("该地区暂不支持在线报案"));
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void aNewFormKeepsTheGpsPlaceAndRefusesTheReasonPlaceholder() {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000001");
        // Clearing the singleton lets `getInstance` make a new one whose location listener is then
        // fed an address fix directly.
        HK_NetGPS.instance = null;
        AMapLocation fix = new AMapLocation("gps");
        fix.setAddress("广东省广州市天河区天河路385号");
        HK_NetGPS.getInstance(app).mLocationListener.onLocationChanged(fix);
        OnlineReportStep2Activity step2 = start(OnlineReportStep2Activity.class, new Intent());
        assertEquals("广东省广州市天河区天河路385号", text(step2, R.id.edt2_pos));
        // Without a saved reason the field shows the placeholder, and next refuses it with the
        // empty-reason toast; the stored reason stays empty.
        assertEquals("请选择", text(step2, R.id.edt2_reason));
        type(step2, R.id.edt2_carnum, "粤A12345");
        type(step2, R.id.edt2_username, "张三");
        step2.findViewById(R.id.btn2_next).performClick();
        assertEquals("事故原因不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", report().mGetReportReason());
    }

    @Test
    public void reasonsFollowTheAccidentTypeAndCancellingReachesTheServer() throws Exception {
        // Opens a report for `POLICY` first, so cancelling below has a report on the server to
        // change.
        policyCheck(backend, app);
        report().mSetAccidentType(2);
        OnlineReportStep4Activity step4 = start(OnlineReportStep4Activity.class, new Intent().putExtra("SELECT_REASON", "两车碰撞"));
        // For accident type 2 with a reason passed in, the first four reason buttons are hidden
        // and the icon is shown.
        for (int id : new int[] {R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04}) {
            assertEquals(View.GONE, step4.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, step4.findViewById(R.id.icon_001).getVisibility());
        step4.findViewById(R.id.btn_05).performClick();
        // The fifth button stores its reason text with index "5" and finishes Step 4.
        assertEquals("我也说不清楚", report().mGetReportReason());
        assertEquals("5", report().mGetReportReasonINDEX());
        assertTrue(step4.isFinishing());
        step4 = start(OnlineReportStep4Activity.class, new Intent());
        step4.findViewById(R.id.btn_cancel).performClick();
        // The first cancel is backed out of in the dialog, which closes it; the second is
        // confirmed, which returns to `UI_Home` and marks the report cancelled on the backend.
        shown(R.id.btn_dialog_cancel).findViewById(R.id.btn_dialog_cancel).performClick();
        assertNull(shown(R.id.btn_dialog_cancel));
        step4.findViewById(R.id.btn_cancel).performClick();
        shown(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        assertEquals(UI_Home.class.getName(), shadowOf(step4).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step4.isFinishing());
        assertTrue(waitFor(() -> backend.getReport(POLICY).startsWith("cancelled")));
        OnlineReportStep3Activity step3 = start(OnlineReportStep3Activity.class, null);
        assertEquals("事故情况", text(step3, R.id.txt_title));
        step3.findViewById(R.id.btn_Right).performClick();
        assertTrue(step3.isFinishing());
    }

    @Test
    public void accidentPlaceIsPickedFromTheAddressSearchOnTheMapAfterAGpsFix() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        org.robolectric.android.controller.ActivityController<OnlineReportStep2Activity> form =
                Robolectric.buildActivity(OnlineReportStep2Activity.class).setup();
        OnlineReportStep2Activity step2 = form.get();
        step2.findViewById(R.id.btn2_location).performClick();
        Intent pick = next(step2);
        // Step 2 is paused while the place screen is in front and resumed at the end, which is
        // when it shows the place chosen there.
        form.pause();
        assertEquals(OnlineReportLocationActivity.class.getName(), pick.getComponent().getClassName());
        OnlineReportLocationActivity place = start(OnlineReportLocationActivity.class, pick);
        assertEquals("出险地点", text(place, R.id.tv_share_title));
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1372);
        fix.setLongitude(113.3245);
        fix.setAltitude(20);
        fix.setSpeed(1);
        fix.setAccuracy(5);
        android.os.Bundle gps = new android.os.Bundle();
        // The fix carries a satellite count in its extras, as a GPS fix does.
        gps.putInt("satellites", 8);
        fix.setExtras(gps);
        org.robolectric.shadows.ShadowLocationManager gpsChip = shadowOf(app.getSystemService(android.location.LocationManager.class));
        // Waits until the place screen has registered for location updates before any fix is
        // delivered.
        assertTrue(waitFor(() -> !gpsChip.getLocationUpdateListeners().isEmpty()));
        // Three seconds of main-looper time pass, and then the fix is stamped with the current
        // time just before it is delivered.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        fix.setTime(System.currentTimeMillis());
        gpsChip.simulateLocation(fix);
        // The screen's latitude field is 0 until the fix arrives; 23.1372 must then read as 23.13
        // within 0.01.
        assertTrue(waitFor(() -> place.latitude != 0));
        assertEquals(23.13, place.latitude, 0.01);
        type(place, R.id.edt_address, "天河");
        place.findViewById(R.id.img_btn_search).performClick();
        android.widget.ListView list = place.findViewById(R.id.pos_list);
        // Searching returns one result; the count text begins with four spaces.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("    共找到1条结果", text(place, R.id.txt_info));
        // Clicking the one result finishes the place screen and stores its address as the report
        // place, which Step 2 then shows on resume.
        list.performItemClick(null, 0, 0);
        assertTrue(place.isFinishing());
        assertEquals("广东省广州市天河区天河路385号", report().mGetReportPos());
        form.resume();
        assertEquals("广东省广州市天河区天河路385号", text(step2, R.id.edt2_pos));
    }
}
