/*
 * Tests the web page screen and the camera self-test without any server, since this class does not
 * extend ServerTest. Robolectric's WebView loads nothing and never calls its WebViewClient, so the
 * tests call the client's page callbacks themselves and check the title, progress dialog, error
 * toast and back button. The redirect test moves the paused main looper forward by set amounts to
 * check when the progress dialog closes. The camera test presses the button before and after the
 * preview surface callbacks are fired by hand, and then reads the chosen sizes from the static
 * camera.
 */
package com.pelderio.smartvideophone.dadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The web page screen (UI_WebView) and the camera self-test (UI_VideoTest, from its row in the user settings). */
@RunWith(RobolectricTestRunner.class)
public class WebPageAndCameraCheckTest {

    @Test
    public void aPageIsLoadedUnderItsTitleWithProgressWhileLoadingAndAFailureIsTold() {
        // The shadow WebView only records this URL and fetches nothing, so no server has to listen
        // on its port.
        String url = "http://127.0.0.1:16214/OnlineCorrection/WebPolicyListQuery?PolicyNumber=P1";
        Intent intent = new Intent().putExtra("WEB_VIEW_TITLE", "保单列表").putExtra("WEB_VIEW_URL", url);
        UI_WebView screen = Robolectric.buildActivity(UI_WebView.class, intent).setup().get();
        assertEquals("保单列表", ((TextView) screen.findViewById(R.id.tv_Top_title)).getText().toString());
        WebView web = screen.findViewById(R.id.wv_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The callbacks are fired in the order a real load would call them: page started shows a
        // ProgressDialog, page finished hides it, and an error shows a toast.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(progress.isShowing());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", url);
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_Top_Back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRedirectKeepsItsDialogPastTheFirstPagesTimerAndLeavingClosesIt() {
        String url = "http://127.0.0.1:16214/OnlineCorrection/WebPolicyListQuery?PolicyNumber=P1";
        ActivityController<UI_WebView> c = Robolectric.buildActivity(UI_WebView.class,
                new Intent().putExtra("WEB_VIEW_TITLE", "保单列表").putExtra("WEB_VIEW_URL", url)).setup();
        WebView web = c.get().findViewById(R.id.wv_webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Five seconds pass on the first page before a second page starts. Four more seconds bring
        // the total past nine seconds, while the second dialog has been open for only four. It is
        // still showing, so the first page's timer does not close the next page's dialog.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "&page=2", null);
        Dialog second = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(second.isShowing());
        // Pausing, stopping and destroying the activity must dismiss the open dialog.
        c.pause().stop().destroy();
        assertFalse(second.isShowing());
    }

    /**
     * Reads the view with id text from the latest toast's layout, which is a different view from
     * the one the other tests read.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void theCameraCheckFailsWithoutACameraAndPassesOnceItIsOpen() {
        // m_camera is static and outlives activities, so it is cleared to start the check with no
        // camera open.
        UI_VideoTest.m_camera = null;
        UI_UserSet set = Robolectric.buildActivity(UI_UserSet.class).setup().get();
        set.findViewById(R.id.lel_support).performClick();
        UI_VideoTest screen = Robolectric.buildActivity(UI_VideoTest.class, shadowOf(set).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.PhotoButton).performClick();
        assertEquals("帧率设置失败-20", toast());
        SurfaceView preview = screen.findViewById(R.id.UI_VideoTestSurfaceView);
        // Robolectric's SurfaceView never creates a surface, so each registered callback is given
        // surfaceCreated and then a 320×470 surfaceChanged. This is what opens the camera for the
        // second press.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
            cb.surfaceChanged(preview.getHolder(), 0, 320, 470);
        }
        screen.findViewById(R.id.PhotoButton).performClick();
        assertEquals("测试结束，硬件正常！", toast());
        // Camera.Parameters keeps sizes as WxH strings. The preview settles at 320x240 even though
        // the surface is 470 high.
        assertEquals("640x480", UI_VideoTest.m_camera.getParameters().get("picture-size"));
        assertEquals("320x240", UI_VideoTest.m_camera.getParameters().get("preview-size"));
    }
}
