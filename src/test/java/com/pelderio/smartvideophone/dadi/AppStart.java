/*
 * Walks the app from a cold launch to its home screen under Robolectric with real drawing, using
 * the servers ServerTest has started. The splash screen is built from a launcher intent, and the
 * paused main looper is advanced until the splash has asked for the next screen. That recorded
 * intent is replayed into Activity_Main, whose latest dialog is filled with a phone number and
 * submitted. The test passes only once the backend holds that number and the dialog has closed.
 * Before each step, save renders the window and any open dialogs, and the shot counter orders the
 * files.
 */
package com.pelderio.smartvideophone.dadi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import com.pelderio.smartvideophone.dadi.activity.Activity_Main;
import com.pelderio.smartvideophone.dadi.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): launches SplashActivity as the launcher would, with the backend stand-in
 * running and the server settings pointed at it, follows the app to its home screen, registers a
 * phone number there, and writes a PNG of each screen into target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {
    /**
     * Numbers the screenshots in the order they are taken. JUnit makes a new instance for each
     * test method, so the numbering starts again at 01 in every test.
     */
    private int shot;

    /**
     * Renders one view tree to target/screens as a lossless PNG whose name is the next counter
     * value plus the given name. For example, the second shot of Activity_Main becomes
     * 02-Activity_Main.png.
     */
    private void save(View root, String name) throws Exception {
        // Width is fixed at exactly 1080 px and height may reach 1920 px. Measuring and laying out
        // come before draw because a view that has never been laid out has zero size and draws
        // nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Bitmap.createBitmap rejects a height of zero, so a view that measures empty still gives
        // a one-pixel-high image. The width is always 1080 because it was measured EXACTLY.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists, so its result is ignored here.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Saves the activity window, then each dialog that is still showing, named after the activity
     * with a "-dialog" suffix. getShownDialogs also keeps dialogs that have already been
     * dismissed, so the isShowing check skips those.
     */
    private void save(Activity activity) throws Exception {
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                save(d.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
            }
        }
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible. The launcher
        // intent makes the splash start exactly as it would from the home screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        save(splash);
        // The splash does its delayed work on the paused main looper, so 900 ms of looper time is
        // run before checking what it started.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records the activities an app starts. The recorded intent is therefore
        // built into a new Activity_Main so that any extras set by the splash arrive there.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, home).setup().get();
        save(main);
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.etIDNumber)).setText("13800000001");
        // The click sends the registration, and its reply comes back asynchronously, so nothing is
        // checked right away.
        phone.findViewById(R.id.btnQuery).performClick();
        // waitFor keeps running the main looper so the reply callback can close the dialog. Both
        // conditions must hold together within the 15 s limit.
        assertTrue(waitFor(() -> backend.getRegNum("13800000001") != null && !ShadowDialog.getLatestDialog().isShowing()));
        save(main);
    }
}
