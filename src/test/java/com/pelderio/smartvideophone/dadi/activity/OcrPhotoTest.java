/*
 * Robolectric tests for taking a certificate photo on `UI_OCR_Photo` and sending it to the OCR
 * service. `SceneCamera` shadows the camera, and its static `scene` value sets what a shot
 * captures. `open` starts the screen with the photo type and output path, then runs the surface
 * callbacks by hand so the camera view can start its preview. A readable licence finishes the
 * screen with result code 101 and stores the recognised fields in `HK_SP_Base_Util` prefs.
 * Unreadable shots keep the screen open and toast a retry; the third failure toasts a hotline
 * number instead.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.SceneCamera;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import java.io.File;
import lib.pelderio.smartvideophone.pkg.camera.HK_SurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Photographing a certificate for OCR (UI_OCR_Photo) against the web OCR service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SceneCamera.class)
public class OcrPhotoTest extends ServerTest {

    /** Opens the screen for a photo type; its camera surface comes up. */
    private UI_OCR_Photo open(String type, File photo) {
        // Clears the camera held in the static field, so the surface opens a camera of its own for
        // this screen.
        HK_SurfaceView.m_camera = null;
        Intent intent = new Intent(app, UI_OCR_Photo.class).putExtra("PHOTO_TYPE", type).putExtra("PHOTO_PATH", photo.getPath());
        UI_OCR_Photo screen = Robolectric.buildActivity(UI_OCR_Photo.class, intent).setup().get();
        HK_SurfaceView camera = screen.findViewById(R.id.camera);
        // Robolectric's fake surface holder only records callbacks, so each one is told the
        // surface was created and then sized to 320x470.
        for (SurfaceHolder.Callback cb : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(camera.getHolder());
            cb.surfaceChanged(camera.getHolder(), 0, 320, 470);
        }
        return screen;
    }

    @Test
    public void aLicencePhotoIsReadAndItsPlateFrameAndEngineNumbersAreKept() throws Exception {
        // The scene is set before opening the screen; this value gives a readable licence, while
        // the second test's value gives a failed read.
        SceneCamera.scene = 0x336699;
        File photo = new File(app.getFilesDir(), "xsz.jpg");
        // Type "2" is the vehicle licence; the title must ask for the licence's main page.
        UI_OCR_Photo screen = open("2", photo);
        assertEquals("请拍摄行驶证正本", ((android.widget.TextView) screen.findViewById(R.id.ocr_title)).getText().toString());
        screen.findViewById(R.id.myCar_btnShoot).performClick();
        assertTrue(waitFor(screen::isFinishing));
        // On success the screen returns code 101 and echoes the type and path, and the photo file
        // must be non-empty.
        assertEquals(101, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("2", result.getStringExtra("PHOTO_TYPE"));
        assertEquals(photo.getPath(), result.getStringExtra("PHOTO_PATH"));
        assertTrue(photo.length() > 0);
        HK_SP_Base_Util para = new HK_SP_Base_Util(app);
        // The plate, frame number, engine number and owner name from the reply are each kept under
        // their own `PHOTO_OCR_` key.
        assertEquals("粤B12345", para.mGetStringValue("PHOTO_OCR_CHEPAI_ID", ""));
        assertEquals("LSVAM4187C2184847", para.mGetStringValue("PHOTO_OCR_CHEJIA_ID", ""));
        assertEquals("0312345", para.mGetStringValue("PHOTO_OCR_FDJ_ID", ""));
        assertEquals("张三", para.mGetStringValue("PHOTO_OCR_NAME_VALUE", ""));
    }

    @Test
    public void anUnreadablePhotoIsToldAndTheThirdFailureGivesTheHotline() throws Exception {
        // Type "1" is the ID card; with this scene no shot is recognised.
        SceneCamera.scene = 0xffffff;
        UI_OCR_Photo screen = open("1", new File(app.getFilesDir(), "sfz.jpg"));
        for (int i = 1; i <= 3; i++) {
            // Toasts are reset each round, so the wait only ends on the toast from this shot.
            ShadowToast.reset();
            screen.findViewById(R.id.myCar_btnShoot).performClick();
            assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            if (i == 1) assertEquals("证件未能识别，请重新拍摄", ShadowToast.getTextOfLatestToast());
        }
        // The third failure changes the message to the hotline one, the screen stays open, and the
        // backend saw exactly three recognition requests.
        assertEquals("您的证件未正确识别或登记，请致电99999咨询", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(3, backend.getRecognised().size());
        // A success reply whose ID card lacks the name is not a recognised card.
        String noName = "{\"issuccess\":\"1\",\"errorMessage\":\"\",\"returnJson\":"
                + "\"{\\\"words_result\\\":{\\\"公民身份号码\\\":{\\\"words\\\":\\\"440101198001010011\\\"}}}\"}";
        // A reply with `issuccess` "1" but no name field must still come out of
        // `mGetPolicyJsonInfo` as not successful.
        assertFalse("1".equals(screen.mGetPolicyJsonInfo(noName).getIssuccess()));
    }
}
