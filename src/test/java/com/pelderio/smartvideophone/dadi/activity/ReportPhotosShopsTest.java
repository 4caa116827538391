/*
 * Checks the accident-photo step, the repair-shop step and the final submission of the online
 * report, and also the standalone repair-shop search. Photos come from UI_TakePhoto, which is fed
 * camera bytes directly, and from the album screens, which read the Media provider. The step-5
 * grid always has one add cell, so n photos show n+1 cells. The helpers next, start and text come
 * from OnlineReportTest. The GPS and album singletons are cleared before each test so that no
 * location or album state carries over.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static com.pelderio.smartvideophone.dadi.activity.OnlineReportTest.next;
import static com.pelderio.smartvideophone.dadi.activity.OnlineReportTest.start;
import static com.pelderio.smartvideophone.dadi.activity.OnlineReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone.dadi.UI_TakePhoto;
import com.pelderio.smartvideophone.dadi.photo.AlbumHelper;
import com.pelderio.smartvideophone.dadi.photo.UI_ImageGrid;
import com.pelderio.smartvideophone.dadi.photo.UI_Photo_Bucket;
import com.pelderio.smartvideophone.dadi.photo.UI_Publish_View;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import lib.pelderio.smartvideophone.pkg.camera.HK_CameraData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Accident photos, repair shops and the submission. */
@RunWith(RobolectricTestRunner.class)
public class ReportPhotosShopsTest extends ServerTest {

    /** The device's media store holding one picture. */
    public static class Media extends ContentProvider {
        /**
         * The single picture the provider reports; set before the provider is registered.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Any URI whose path contains thumbnails gets an empty cursor; other queries get one row.
         * addRow throws unless the projection has exactly four columns.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (!uri.getPath().contains("thumbnails")) c.addRow(new Object[] {"7", path, "b1", "Camera"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A 640x480 JPEG at quality 80, used as both camera data and album file.
     */
    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Before
    public void resetSingletons() {
        HK_NetGPS.instance = null;
        ReflectionHelpers.setStaticField(AlbumHelper.class, "instance", null);
    }

    @Test
    public void accidentPhotosFromTheCameraAndTheAlbumFillTheGrid() throws Exception {
        // With the good-customer flag set to "1", step 5 shows its tip.
        new HK_SP_Base_Util(app).mStoreStringValue("PolicyInfo_goodCustomer", "1");
        ActivityController<OnlineReportStep5Activity> c = Robolectric.buildActivity(OnlineReportStep5Activity.class).setup();
        OnlineReportStep5Activity step5 = c.get();
        assertEquals(View.VISIBLE, step5.findViewById(R.id.txt_tip).getVisibility());
        GridView grid = step5.findViewById(R.id.noScrollgridview);
        // Before any photo, the grid holds only the add cell.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        // Choosing the camera closes the popup.
        assertTrue(!popup.isShowing());
        Intent camera = next(step5);
        UI_TakePhoto shot = start(UI_TakePhoto.class, camera);
        String path = camera.getStringExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(path, path.contains("/OnlineReport/online-"));
        byte[] picture = jpeg();
        ((HK_CameraData) ReflectionHelpers.getField(shot.findViewById(R.id.hk_surface), "hk_cameradata")).photodata(picture, picture.length);
        assertEquals(View.VISIBLE, shot.findViewById(R.id.btn_ok).getVisibility());
        shot.findViewById(R.id.btn_ok).performClick();
        assertTrue(shot.isFinishing() && new File(path).length() > 0);
        // Pausing and resuming makes step 5 reload the grid: one photo plus the add cell gives 2.
        c.pause().resume();
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));

        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/scene.jpg");
        album.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(album)) { f.write(picture); }
        Media.path = album.getPath();
        // Registers Media under the MediaStore authority so that the album screens query it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Position 1 is now the add cell, after the single photo at 0.
        grid.performItemClick(null, 1, 1);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        UI_Photo_Bucket buckets = start(UI_Photo_Bucket.class, next(step5));
        GridView bucketGrid = buckets.findViewById(R.id.gridview);
        assertEquals(1, bucketGrid.getAdapter().getCount());
        bucketGrid.performItemClick(null, 0, 0);
        UI_ImageGrid images = start(UI_ImageGrid.class, next(buckets));
        GridView imageGrid = images.findViewById(R.id.gridview);
        imageGrid.getAdapter().getView(0, null, imageGrid).findViewById(R.id.img_grid_image).performClick();
        images.findViewById(R.id.btn_user_Manage).performClick();
        assertTrue(waitFor(images::isFinishing));
        c.pause().resume();
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3));
        // The album pick is copied next to the camera shot, so the folder holds two files.
        assertEquals(2, new File(path).getParentFile().list().length);

        grid.performItemClick(null, 0, 0);
        Intent view = next(step5);
        assertEquals(UI_Publish_View.class.getName(), view.getComponent().getClassName());
        assertEquals(0, view.getIntExtra("Position", -1));
        UI_Publish_View viewer = start(UI_Publish_View.class, view);
        // Opened at position 0 of two photos. One step right gives 2/2, and a further step toasts
        // that this is the last picture.
        assertEquals("1/2", text(viewer, R.id.text));
        viewer.findViewById(R.id.btnRight1).performClick();
        assertEquals("2/2", text(viewer, R.id.text));
        viewer.findViewById(R.id.btnRight1).performClick();
        assertEquals("已是最后一张图片", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.btnDelete).performClick();
        // Confirming the delete leaves one photo (1/1), and after a reload the grid shows 2 cells.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dlg_confirm).performClick();
        assertEquals("1/1", text(viewer, R.id.text));
        c.pause().resume();
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));
        step5.findViewById(R.id.btn_next).performClick();
        assertEquals(OnlineReportStep6Activity.class.getName(), next(step5).getComponent().getClassName());
    }

    /**
     * getView builds a new, detached row for position i each time; a click reaches the app only if
     * the adapter sets its listeners in getView.
     */
    static void row(android.widget.ListView list, int i, int id) {
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
    }

    static String cell(android.widget.ListView list, int i, int id) {
        return ((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Writes the policy check, insured name, check-place coordinates and report fields, plus one
     * photo in the static BitmapUtil.drr list. Steps 6 and 7 read that list, and it is cleared
     * first because a static list keeps entries from earlier tests.
     */
    @Test
    public void repairShopNearTheLossPlaceIsChosenAndTheReportFiledWithItsPhotos() throws Exception {
        HK_SP_Base_Util v = new HK_SP_Base_Util(app);
        com.pelderio.smartvideophone05.utils.HK_SP_Report_Util r = new com.pelderio.smartvideophone05.utils.HK_SP_Report_Util(app);
        OnlineReportTest.policyCheck(backend, app);
        String[][] prefs = {{"PolicyInfo_insuredName", "张三"}, {"CheckPlace_State", "广东省"}, {"CheckPlace_City", "广州市"},
                {"CheckPlace_Longitude", "113.3245"}, {"CheckPlace_Latitude", "23.1372"}};
        for (String[] p : prefs) v.mStoreStringValue(p[0], p[1]);
        r.mSetCarNum("粤A12345");
        r.mSetReportPhone("13800000009");
        r.mSetReportTime("2024-05-06 08:30:00");
        r.mSetReportPos("广东省广州市天河区天河路385号");
        File photo = new File(Environment.getExternalStorageDirectory(), "scene.jpg");
        try (FileOutputStream f = new FileOutputStream(photo)) { f.write(jpeg()); }
        com.pelderio.smartvideophone.dadi.photo.BitmapUtil.drr.clear();
        com.pelderio.smartvideophone.dadi.photo.BitmapUtil.drr.add(photo.getPath());

        OnlineReportStep6Activity step6 = start(OnlineReportStep6Activity.class, null);
        android.widget.ListView list = step6.findViewById(R.id.m_lv_path);
        // Two shops are found near the stored check-place coordinates; the info line shows that
        // count.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("    共找到2条结果", text(step6, R.id.m_txt_info));
        assertEquals("广州天河大众4S店", cell(list, 0, R.id.tvName));
        assertEquals("1.8公里", cell(list, 0, R.id.tvDistance));
        ((android.widget.TextView) step6.findViewById(R.id.hk_online_report_6_edt_pos)).setText("越秀区中山五路");
        // Searching a typed address replaces the list with the three shops near it.
        step6.findViewById(R.id.hk_online_report_6_img_search).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("越秀汽车维修中心", cell(list, 0, R.id.tvName));
        row(list, 0, R.id.rl);
        step6.findViewById(R.id.hk_online_report_6_btn_next).performClick();
        // The chosen shop's id is stored under RepairShopID when the step moves on.
        assertEquals("R002", v.mGetStringValue("RepairShopID", ""));
        OnlineReportStep7Activity step7 = start(OnlineReportStep7Activity.class, next(step6));
        String summary = text(step7, R.id.txt7_info);
        assertTrue(summary, summary.contains("粤A12345") && summary.contains("事故照片：1张") && summary.contains("越秀汽车维修中心"));
        step7.findViewById(R.id.btn7_submit).performClick();
        // Submission is asynchronous; the result text is awaited until it begins with the success
        // message.
        assertTrue(waitFor(() -> text(step7, R.id.txt7_result).startsWith("报案成功")));
        assertTrue(text(step7, R.id.txt7_result).contains("案件号：R20240506") && text(step7, R.id.txt7_result).contains("王查勘"));
        // The submit button is hidden after success.
        assertEquals(View.GONE, step7.findViewById(R.id.btn7_submit).getVisibility());
        // The backend records the report number, one photo and shop R002.
        assertTrue(backend.getReport(OnlineReportTest.POLICY), backend.getReport(OnlineReportTest.POLICY).matches("reported R\\d+ photos=1 shop=R002"));
    }

    /**
     * With no location fix, the screen finds no shop and says so, and the ring button stays
     * hidden. A searched address fills the list, and in this list the distance cell holds the
     * shop's phone number.
     */
    @Test
    public void xiuliChangFindsNoShopBeforeAFixThenShopsNearASearchedAddress() throws Exception {
        XiuliChangActivity shops = start(XiuliChangActivity.class, null);
        assertEquals(View.GONE, shops.findViewById(R.id.btn_ring).getVisibility());
        assertTrue(waitFor(() -> "附近没有找到修理厂".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("    共找到0条结果", text(shops, R.id.txt_info));
        ((android.widget.TextView) shops.findViewById(R.id.edt_pos)).setText("天河路385号");
        shops.findViewById(R.id.img_search).performClick();
        android.widget.ListView list = shops.findViewById(R.id.lst_pos);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("广州天河大众4S店", cell(list, 0, R.id.tvName));
        assertEquals("020-38000001", cell(list, 0, R.id.tvDistance));
        list.performItemClick(null, 2, 2);
    }
}
