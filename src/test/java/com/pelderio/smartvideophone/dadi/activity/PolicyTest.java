/*
 * Drives the policy-service screens end to end under Robolectric with native graphics, against the
 * backend that ServerTest exposes through HOST and backend. Most tests first write a binding into
 * preferences with bind. They then build each screen from the Intent the previous screen started,
 * so next also checks the navigation chain. Camera and signing results come from photo and sign,
 * which write or place a bitmap and deliver it through receiveResult. Outcomes are read from
 * toasts, view text, stored preferences and the backend's state dump, and waitFor covers the
 * asynchronous requests.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import android.support.v4.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The policy service (bind, lists, changes signed and submitted, rating, web pages) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolicyTest extends ServerTest {
    /**
     * Both JQX and SYX belong to CERT: the list for CERT shows JQX at row 1 and SYX at row 2,
     * while binding JQX to a different certificate is refused.
     */
    static final String CERT = "440101199001011234", JQX = "PDZA202444010000000001", SYX = "PDAA202444010000000002";

    /**
     * The private static field is replaced by its name, sCache, through reflection, so each test
     * starts with an empty map and FileProvider builds its roots again for the current test.
     */
    @Before
    public void forgetFileRoots() {
        // FileProvider keeps the roots of its first use; each test has its own storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Stands for a completed binding by writing the phone number and the three binding keys
     * straight into preferences, with no binding screen involved. With newCar "1" the new-car
     * entry opens plate entry; with "0" that entry only shows a toast, as the second test shows.
     */
    private void bind(String cert, String policy, String newCar) {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000001");
        HK_SP_Base_Util sp = new HK_SP_Base_Util(app);
        sp.mStoreStringValue("USER_BDBD_USERID", cert);
        sp.mStoreStringValue("USER_BDBD_INSURENO", policy);
        sp.mStoreStringValue("USER_BDBD_IS_NEWCAR", newCar);
    }

    /**
     * Toasts raised from network callbacks arrive later, so this polls the latest toast text;
     * callers assert the boolean that waitFor returns.
     */
    private static boolean toastIs(String text) throws InterruptedException {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Pops the next started activity from the shadow queue and compares class names; if nothing
     * was started, i is null and getComponent throws, which also fails the test.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The camera's answer: a JPEG where the screen asked for it. */
    private static void photo(UI_User_PolicyChange a, int slot) throws Exception {
        // The click must start an image-capture intent for a result. The JPEG is then written to
        // the activity's own m_photo_path, the file the camera would have filled, before the
        // result arrives, so the screen reads real bytes.
        click(a, slot);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64x40 bitmap at quality 90 gives a small but decodable JPEG.
        try (FileOutputStream o = new FileOutputStream(a.m_photo_path)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The signing screen's answer, with the result code it gives (R.id.result_sign). */
    private static void sign(Activity a, int button) {
        // The result intent is null, so the signature travels through the static
        // SignatureActivity.mBitmap; it must be set before receiveResult. The custom result code
        // R.id.result_sign is used in place of RESULT_OK.
        click(a, button);
        Intent signing = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SignatureActivity.class.getName(), signing.getComponent().getClassName());
        SignatureActivity.mBitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(signing, R.id.result_sign, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Starts with no binding. The personnel entry prompts for a binding, a wrong certificate is
     * refused, CERT is accepted, and then SYX is chosen from the list for a personnel change.
     */
    @Test
    public void bindingFromThePromptThenChoosingAPolicyToChangeItsPersonnel() throws Exception {
        SharedPrefsFactory.getAppPrefs(app).setPhoneNum("13800000001");
        UI_BillService bill = Robolectric.buildActivity(UI_BillService.class).setup().get();
        click(bill, R.id.billservice_bdry);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您当前尚未绑定保单，是否绑定保单？", ((TextView) prompt.findViewById(R.id.tv_custom_dlg_msg)).getText().toString());
        prompt.findViewById(R.id.btn_custom_dlg_confirm).performClick();
        UI_User_Bdbd bdbd = Robolectric.buildActivity(UI_User_Bdbd.class, next(bill, UI_User_Bdbd.class)).setup().get();
        ((EditText) bdbd.findViewById(R.id.edt_bdbd_cardid)).setText("440101198505055678");
        ((EditText) bdbd.findViewById(R.id.edt_bdbd_insure)).setText(JQX);
        // This first submit pairs JQX with another certificate and must be refused; the same
        // screen is then retried with CERT.
        click(bdbd, R.id.btn_bdbd_submit);
        assertTrue(toastIs("保单号与证件号码不匹配"));
        ((EditText) bdbd.findViewById(R.id.edt_bdbd_cardid)).setText(CERT);
        click(bdbd, R.id.btn_bdbd_submit);
        assertTrue(toastIs("绑定成功"));
        assertTrue(bdbd.isFinishing());
        HK_SP_Base_Util sp = new HK_SP_Base_Util(app);
        assertEquals(JQX, sp.mGetStringValue("USER_BDBD_INSURENO", ""));
        // The new-car flag is stored from the binding answer, and for JQX the expected value is
        // "0".
        assertEquals("0", sp.mGetStringValue("USER_BDBD_IS_NEWCAR", ""));
        // The backend records the binding as phone=policy in its state dump.
        assertTrue(backend.command("state").contains("13800000001=" + JQX));

        click(bill, R.id.billservice_bdry);
        UI_User_Bdry_Bdlb list = Robolectric.buildActivity(UI_User_Bdry_Bdlb.class, next(bill, UI_User_Bdry_Bdlb.class)).setup().get();
        ListView rows = list.findViewById(R.id.country_lvcountry);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 5)); // 有效: 2 policies, 已过期: 1
        // Confirming before any row is checked only warns and starts nothing.
        click(list, R.id.btn_ok);
        assertEquals("请选择需要修改的保单", ShadowToast.getTextOfLatestToast());
        // populateItems lays out child views so that getChildAt works. The five rows are two
        // section headers plus three policies, so index 1 holds JQX and index 2 holds SYX.
        shadowOf(rows).populateItems();
        assertEquals(SYX, ((TextView) rows.getChildAt(2).findViewById(R.id.policyNumber)).getText().toString());
        rows.getChildAt(2).findViewById(R.id.imgCheck).performClick();
        click(list, R.id.btn_ok);
        assertEquals(SYX, next(list, UI_User_Bdry_Xxgz.class).getStringExtra("USER_INSURE_NO"));
    }

    /**
     * Each entry on the bill screen reads the binding from preferences when it is clicked. With
     * JQX and "0" the new-car entry only warns and the vehicle list opens. A new-car binding opens
     * plate entry, and a binding the backend does not know closes the personnel list.
     */
    @Test
    public void entriesFollowTheBindingAndAnUnknownBindingClosesTheList() throws Exception {
        bind(CERT, JQX, "0");
        UI_BillService bill = Robolectric.buildActivity(UI_BillService.class).setup().get();
        click(bill, R.id.billservice_xspglc);
        assertEquals("您没有需要上牌的新车", ShadowToast.getTextOfLatestToast());
        click(bill, R.id.billservice_clxx);
        UI_User_Clxx_Bdlb list = Robolectric.buildActivity(UI_User_Clxx_Bdlb.class, next(bill, UI_User_Clxx_Bdlb.class)).setup().get();
        ListView rows = list.findViewById(R.id.country_lvcountry);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 5));
        shadowOf(rows).populateItems();
        // Index 1 is the first policy under the first header, JQX.
        rows.getChildAt(1).findViewById(R.id.imgCheck).performClick();
        click(list, R.id.clxx_bd_submit);
        assertEquals(JQX, next(list, UI_User_Clxx_bd.class).getStringExtra("USER_INSURE_NO"));

        // The binding is replaced in place; the same bill screen picks it up on the next click
        // without being rebuilt.
        bind("440101198505055678", "PDZA202444010000000004", "1");
        click(bill, R.id.billservice_xspglc);
        UI_User_Xcbd_bd plate = Robolectric.buildActivity(UI_User_Xcbd_bd.class, next(bill, UI_User_Xcbd_bd.class)).setup().get();
        // The plate screen loads the policy and stores its engine number, and waiting on that
        // preference makes sure loading finished before next is clicked.
        assertTrue(waitFor(() -> "E7654321".equals(new HK_SP_Base_Util(app).mGetStringValue("hk_policy_modify_engineNo", ""))));
        click(plate, R.id.btn_change_next);
        assertEquals("请输入新车的车牌号", ShadowToast.getTextOfLatestToast());

        // Policy 0004 belongs to the other certificate, so CERT with 0004 is unknown: the list
        // shows a not-found toast and finishes.
        bind(CERT, "PDZA202444010000000004", "1");
        UI_User_Bdry_Bdlb wrong = Robolectric.buildActivity(UI_User_Bdry_Bdlb.class).setup().get();
        assertTrue(toastIs("未找到保单"));
        assertTrue(wrong.isFinishing());
    }

    /**
     * The edit screen refuses to go on without a real change and then without both ID photos. The
     * signing screen refuses to submit before signing. The submission must carry reason 01, the
     * old and new mobile number and three uploaded file ids.
     */
    @Test
    public void personnelChangeIsPhotographedSignedAndSubmittedForReview() throws Exception {
        bind(CERT, JQX, "0");
        Intent start = new Intent(app, UI_User_Bdry_Xxgz.class).putExtra("USER_INSURE_NO", SYX);
        UI_User_Bdry_Xxgz edit = Robolectric.buildActivity(UI_User_Bdry_Xxgz.class, start).setup().get();
        EditText phone = edit.findViewById(R.id.edt_xxgz_beibao_phone);
        // The form fills in the insured's current phone asynchronously, so the test waits before
        // editing it.
        assertTrue(waitFor(() -> "13800000001".equals(phone.getText().toString())));
        click(edit, R.id.btn_change_next);
        assertEquals("请先修改人员信息", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000009");
        click(edit, R.id.btn_change_next);
        assertEquals("请先拍摄身份证正反面照片", ShadowToast.getTextOfLatestToast());
        photo(edit, R.id.img_change_zm);
        photo(edit, R.id.img_change_fm);
        HK_SP_Base_Util sp = new HK_SP_Base_Util(app);
        // Each photo is uploaded and its returned id stored under its own key; next is clicked
        // only after both ids exist.
        assertTrue(waitFor(() -> !sp.mGetStringValue("HK_PHOTO_SFZ_ZM_ID", "").isEmpty() && !sp.mGetStringValue("HK_PHOTO_SFZ_FM_ID", "").isEmpty()));
        click(edit, R.id.btn_change_next);

        UI_User_Bdry_qm qm = Robolectric.buildActivity(UI_User_Bdry_qm.class, next(edit, UI_User_Bdry_qm.class)).setup().get();
        // Only the insured block is shown, because only the insured's phone changed.
        assertEquals(View.VISIBLE, qm.findViewById(R.id.ll_beibao).getVisibility());
        assertEquals(View.GONE, qm.findViewById(R.id.ll_toubao).getVisibility());
        assertEquals("13800000009", text(qm, R.id.edt_beibao_phone_modify));
        click(qm, R.id.btn_submit);
        assertEquals("请先点击电子签名按钮签名确认", ShadowToast.getTextOfLatestToast());
        sign(qm, R.id.txt_sign);
        click(qm, R.id.btn_submit);
        assertTrue(toastIs("批改已提交审核"));
        // The endorsement number from the submit answer is passed on to the rating screen.
        assertEquals("EN100002", next(qm, UI_User_Fwpj.class).getStringExtra("USER_endorseNo"));
        String state = backend.command("state");
        // The (?s) flag lets .* span line breaks in the dump, and each image id is matched as
        // F10000 plus one digit, so any upload order passes.
        assertTrue(state, state.matches("(?s).*EN100002=\\{policyNo=" + SYX + ", endorseReason=01, "
                + "changes=\\[insuranerMobile: 13800000001 -> 13800000009\\].*images=\\[F10000\\d, F10000\\d, F10000\\d\\].*"));
    }

    /**
     * Same flow with only the address changed. The change is recorded under the address field name
     * exactly as the backend spells it.
     */
    @Test
    public void addressOnlyChangeIsShownAndSubmittedForReview() throws Exception {
        bind(CERT, JQX, "0");
        Intent start = new Intent(app, UI_User_Bdry_Xxgz.class).putExtra("USER_INSURE_NO", SYX);
        UI_User_Bdry_Xxgz edit = Robolectric.buildActivity(UI_User_Bdry_Xxgz.class, start).setup().get();
        EditText addr = edit.findViewById(R.id.edt_xxgz_beibao_addr);
        assertTrue(waitFor(() -> "广州市天河区体育西路1号".equals(addr.getText().toString())));
        addr.setText("广州市越秀区中山五路2号");
        photo(edit, R.id.img_change_zm);
        photo(edit, R.id.img_change_fm);
        HK_SP_Base_Util sp = new HK_SP_Base_Util(app);
        assertTrue(waitFor(() -> !sp.mGetStringValue("HK_PHOTO_SFZ_ZM_ID", "").isEmpty() && !sp.mGetStringValue("HK_PHOTO_SFZ_FM_ID", "").isEmpty()));
        click(edit, R.id.btn_change_next);

        UI_User_Bdry_qm qm = Robolectric.buildActivity(UI_User_Bdry_qm.class, next(edit, UI_User_Bdry_qm.class)).setup().get();
        assertEquals(View.VISIBLE, qm.findViewById(R.id.ll_beibao).getVisibility());
        sign(qm, R.id.txt_sign);
        click(qm, R.id.btn_submit);
        assertTrue(toastIs("批改已提交审核"));
        next(qm, UI_User_Fwpj.class);
        assertTrue(backend.command("state").contains("endorseReason=01, changes=[insuraneraddress: 广州市天河区体育西路1号 -> 广州市越秀区中山五路2号]"));
    }

    /**
     * The activity is recreated between starting the camera and receiving its result. The new
     * instance must still find the file at the path chosen before, or no upload id would ever be
     * stored.
     */
    @Test
    public void idCardPhotoTakenWhileTheScreenWasRecreatedIsUploaded() throws Exception {
        bind(CERT, JQX, "0");
        Intent start = new Intent(app, UI_User_Bdry_Xxgz.class).putExtra("USER_INSURE_NO", SYX);
        ActivityController<UI_User_Bdry_Xxgz> controller = Robolectric.buildActivity(UI_User_Bdry_Xxgz.class, start).setup();
        click(controller.get(), R.id.img_change_zm);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Read before recreate, because recreate replaces the activity object that holds it.
        String path = controller.get().m_photo_path;
        controller.recreate(); // the system dropped the screen while the camera app was in front
        try (FileOutputStream o = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result goes to the recreated instance, through the intent that the old instance had
        // started.
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> !new HK_SP_Base_Util(app).mGetStringValue("HK_PHOTO_SFZ_ZM_ID", "").isEmpty()));
    }

    /**
     * Editing the engine number and the owner's name gives two endorsement reasons, 05 then 02. On
     * this screen the photo slots fill the XSZ keys, not the SFZ keys.
     */
    @Test
    public void vehicleChangeIsSignedAndSubmittedWithBothReasons() throws Exception {
        bind(CERT, JQX, "0");
        Intent start = new Intent(app, UI_User_Clxx_bd.class).putExtra("USER_INSURE_NO", JQX);
        UI_User_Clxx_bd edit = Robolectric.buildActivity(UI_User_Clxx_bd.class, start).setup().get();
        EditText engine = edit.findViewById(R.id.edt_clxx_engine);
        assertTrue(waitFor(() -> "E1234567".equals(engine.getText().toString())));
        engine.setText("E7777777");
        ((EditText) edit.findViewById(R.id.edt_clxx_owner_name)).setText("李小明");
        photo(edit, R.id.img_change_zm);
        photo(edit, R.id.img_change_fm);
        HK_SP_Base_Util sp = new HK_SP_Base_Util(app);
        assertTrue(waitFor(() -> !sp.mGetStringValue("HK_PHOTO_XSZ_FM_ID", "").isEmpty() && !sp.mGetStringValue("HK_PHOTO_XSZ_ZM_ID", "").isEmpty()));
        click(edit, R.id.btn_change_next);

        UI_User_Xcbd_qm qm = Robolectric.buildActivity(UI_User_Xcbd_qm.class, next(edit, UI_User_Xcbd_qm.class)).setup().get();
        // The signing screen titles the changed field as the engine number and shows the new
        // engine number and the new owner's name.
        assertEquals("发动机号", text(qm, R.id.txt_xcbd_qm_modify_title));
        assertEquals("E7777777", text(qm, R.id.edt_xcbd_qm_after));
        assertEquals("李小明", text(qm, R.id.eet_xcbd_qm_name_modify));
        sign(qm, R.id.txt_xcbd_qm_qianzi);
        click(qm, R.id.btn_xcbd_qm_submit);
        assertTrue(toastIs("批改已提交审核"));
        next(qm, UI_User_Fwpj.class);
        assertTrue(backend.command("state").contains("endorseReason=05,02, changes=[engineNo: E1234567 -> E7777777, vehicleOwnerName: 李明 -> 李小明]"));
    }

    /**
     * Only one rating per endorsement is stored. The first save returns to the bill service and
     * finishes. A second screen for EN100001 gets an already-rated toast and stays open.
     */
    @Test
    public void ratingIsStoredOnceThenBackToPolicyService() throws Exception {
        Intent start = new Intent(app, UI_User_Fwpj.class).putExtra("USER_endorseNo", "EN100001");
        UI_User_Fwpj rate = Robolectric.buildActivity(UI_User_Fwpj.class, start).setup().get();
        click(rate, R.id.czfb_bmy_btn);
        // After the click, the button's text colour must equal the given ARGB value.
        assertEquals(0xff3b88ee, ((Button) rate.findViewById(R.id.czfb_bmy_btn)).getCurrentTextColor());
        ((EditText) rate.findViewById(R.id.fwpj_mess_tet)).setText("办理很快 & 方便");
        click(rate, R.id.btn_save);
        assertTrue(toastIs("评价成功"));
        next(rate, UI_BillService.class);
        assertTrue(rate.isFinishing());
        // The remark must arrive unchanged, with its spaces and ampersand, next to the three
        // answer codes.
        assertTrue(backend.command("state").contains("appraise={question1=01, question2=02, question3=01, remarks=办理很快 & 方便}"));

        UI_User_Fwpj again = Robolectric.buildActivity(UI_User_Fwpj.class, start).setup().get();
        click(again, R.id.btn_save);
        assertTrue(toastIs("该批改已评价"));
        assertTrue(!again.isFinishing());
    }

    /**
     * The policy list opens in a WebView at the URL from the intent, with the back button hidden.
     * The test fetches the same page itself, finds the first bridge call in it and calls the
     * pelderio JavaScript interface directly, because Robolectric's WebView runs no scripts.
     */
    @Test
    public void ePolicyListOpensThroughTheBridgeAndTheEPolicyIsDownloaded() throws Exception {
        bind(CERT, JQX, "0");
        UI_BillService bill = Robolectric.buildActivity(UI_BillService.class).setup().get();
        click(bill, R.id.billservice_dzbd);
        Intent listIntent = next(bill, UI_User_Web_Bdlb.class);
        assertEquals("保单列表", listIntent.getStringExtra("WEB_VIEW_TITLE"));
        UI_User_Web_Bdlb list = Robolectric.buildActivity(UI_User_Web_Bdlb.class, listIntent).setup().get();
        WebView web = list.findViewById(R.id.web_view);
        String url = listIntent.getStringExtra("WEB_VIEW_URL");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.btn_title_back).getVisibility());
        // the page, as the WebView gets it; its rows call the bridge
        Matcher row = Pattern.compile("pelderio\\.(\\w+)\\('([^']*)','([^']*)'\\)").matcher(HK_XmlUtils.getInstance().mGetUrlDataUTF8(url));
        assertTrue(row.find());
        assertEquals("mStartWebDeliver", row.group(1));
        ((UI_User_Web_Bdlb$mPelderioJavaScript) shadowOf(web).getJavascriptInterface("pelderio")).mStartWebDeliver(row.group(2), row.group(3));

        // mStartWebDeliver opens another instance of the same activity for the single policy.
        // There the title button becomes the download button.
        UI_User_Web_Bdlb policy = Robolectric.buildActivity(UI_User_Web_Bdlb.class, next(list, UI_User_Web_Bdlb.class)).setup().get();
        assertEquals("电子保单", text(policy, R.id.tv_title_text));
        assertEquals("下载保单", text(policy, R.id.btn_title_back));
        click(policy, R.id.btn_title_back);
        // The toast carries the saved file's path after a fixed prefix, and the next line cuts
        // that prefix off to get the path.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功，文件路径：")));
        byte[] jpg = Files.readAllBytes(new File(ShadowToast.getTextOfLatestToast().substring("下载成功，文件路径：".length())).toPath());
        // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpg[0] & 255) << 8 | (jpg[1] & 255));
        // Saving also broadcasts a media-scanner request for the new file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // With external storage unmounted, a second download is refused with the no-storage toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(policy, R.id.btn_title_back);
        assertTrue(toastIs("文件无法存储，请确认是否有SD存储卡"));
    }

    /**
     * A certificate that does not match the policy gives not-found. A URL without certificateNo
     * gives a load failure. The detail page loads its URL without registering the pelderio bridge.
     */
    @Test
    public void ePolicyOfAnotherHolderIsRefusedAndTheDetailPageHasNoBridge() throws Exception {
        Intent start = new Intent(app, UI_User_Web_Bdlb.class).putExtra("WEB_VIEW_TITLE", "电子保单")
                .putExtra("WEB_VIEW_URL", "http://" + HOST + "/x?policyNumber=" + JQX + "&certificateNo=440101198505055678");
        UI_User_Web_Bdlb policy = Robolectric.buildActivity(UI_User_Web_Bdlb.class, start).setup().get();
        click(policy, R.id.btn_title_back);
        assertTrue(toastIs("未找到保单"));

        Intent noCert = new Intent(app, UI_User_Web_Bdlb.class).putExtra("WEB_VIEW_TITLE", "电子保单")
                .putExtra("WEB_VIEW_URL", "http://" + HOST + "/x?policyNumber=" + JQX);
        click(Robolectric.buildActivity(UI_User_Web_Bdlb.class, noCert).setup().get(), R.id.btn_title_back);
        assertTrue(toastIs("加载失败"));

        Intent detail = new Intent(app, UI_User_Web_Bdxq.class).putExtra("WEB_VIEW_TITLE", "保单详情").putExtra("WEB_VIEW_URL", "http://" + HOST + "/p");
        UI_User_Web_Bdxq page = Robolectric.buildActivity(UI_User_Web_Bdxq.class, detail).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("保单详情", text(page, R.id.tv_title_text));
        assertEquals("http://" + HOST + "/p", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("pelderio"));
    }
}
