/*
 * Drives the OCR scan end to end under Robolectric. A caller activity starts the scan, the scan
 * activity runs against the SceneCamera shadow camera and the backend server from ServerTest, and
 * the result comes back through OCR.onRecognize. SceneCamera.scene sets what the camera sees, and
 * waitFor polls a condition until it holds or gives up.
 */
package com.pelderio.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.pelderio.ocr.recognize.RecognizeActivity;
import com.pelderio.smartvideophone.dadi.SceneCamera;
import com.pelderio.smartvideophone.dadi.ServerTest;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The OCR scan library's caller API: OCR.recognize, the camera scan against the OCR server, OCR.onRecognize. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {SceneCamera.class, SceneCamera.Nv21.class})
public class OcrScanTest extends ServerTest {

    /** A caller starts the scan; the screen is drawn and its preview surface comes up. */
    private ActivityController<RecognizeActivity> scan(int port, int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OCR.recognize(caller, "dev-7", HOST, port, type);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // OCR.recognize starts the scan with request code 200, and onRecognize is later given the
        // same code.
        assertEquals(200, started.requestCode);
        ActivityController<RecognizeActivity> c = Robolectric.buildActivity(RecognizeActivity.class, started.intent).setup();
        View screen = c.get().getWindow().getDecorView();
        // Drawing the window onto a bitmap runs a real layout and draw pass in native graphics
        // mode.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        SurfaceView preview = c.get().findViewById(R.id.ocr_preview);
        // Robolectric's fake surface holder does not create a surface on its own, so each
        // registered callback is called by hand.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        return c;
    }

    @Test
    public void aPlateScannedByTheCameraIsReadByTheServerAndHandedToTheCaller() throws Exception {
        SceneCamera.scene = 0xffffff;
        ActivityController<RecognizeActivity> c = scan(backend.port("ocr"), OCRType.TYPE_PLATE_NUMBER);
        // At least two frames reach the server while the first scene is shown, and the scan stays
        // open meanwhile.
        assertTrue(waitFor(() -> backend.getRecognised().size() >= 2));
        assertFalse(c.get().isFinishing());
        // The first request starts with the device id and scan4; if the check fails, the message
        // shows the recorded request.
        assertTrue(backend.getRecognised().get(0), backend.getRecognised().get(0).startsWith("dev-7 scan4 "));
        // The scan finishes only after the scene is switched, and the test waits for the activity
        // to close itself.
        SceneCamera.scene = 0x0033cc;
        assertTrue(waitFor(() -> c.get().isFinishing()));
        ShadowActivity result = shadowOf(c.get());
        String[] got = new String[1];
        // The callback joins type and text, so one string check covers both.
        OCR.onRecognize(200, result.getResultCode(), result.getResultIntent(), (type, text) -> got[0] = type + " " + text);
        assertEquals("4 粤B12345", got[0]);
        // Takes the activity through the end of its lifecycle before the test returns.
        c.pause().stop().destroy();
    }

    @Test
    public void anUnreachableServerIsToldAfterTenFailedFrames() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once yields a free port with nothing listening.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        ActivityController<RecognizeActivity> c = scan(closed, OCRType.TYPE_PLATE_NUMBER);
        // The failure appears as a toast while the scan screen stays open.
        assertTrue(waitFor(() -> "识别服务器连接异常".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(c.get().isFinishing());
        c.pause().stop().destroy();
    }
}
