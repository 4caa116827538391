/*
 * Robolectric tests that drive the user-guide screens through clicks and touches and check their
 * titles, image sizes and page dots. The home screen's guide button, the guide menu and the two
 * long guides are each built as real activities. The `next` helper takes the intent the previous
 * screen started and builds that screen from it. So every hop is checked against the class the
 * click actually launched. The `page` helper reads the current page from which dot is disabled,
 * and `swipeLeft` feeds a raw gesture to the paging layout.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user guides: paged guides with dots and a first-run tip, the menu, the long guides. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ServerTest {

    /**
     * Reads a `TextView` by id from an activity and returns its text as a plain `String`, so
     * titles can be compared with `assertEquals`.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent started by `from`, fails unless it targets class `c`, then builds and
     * sets up `c` with that same intent, so extras reach the new screen. If nothing was started,
     * `i` is null and the call fails with an exception rather than an assertion.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Index of the one disabled dot (the current page). */
    private static int page(Activity a) {
        // The dots sit in this `LinearLayout`; the current page is the one dot that is disabled.
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.llayout);
        int current = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (!dots.getChildAt(i).isEnabled()) {
                // A second disabled dot fails here, so the helper enforces that exactly one page
                // is current; with no disabled dot it returns -1.
                assertEquals(-1, current);
                current = i;
            }
        }
        return current;
    }

    /**
     * Sends a down, two moves and an up on one row (y 100), going from x 300 to x 40 within 120
     * ms, a 260-pixel leftward fling that should advance the pager by one page.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 60, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 40, 100, 0));
    }

    @Test
    public void homeGuidePagesWithDotsAndItsTipShowsUntilTouched() {
        UI_Home home = Robolectric.buildActivity(UI_Home.class).setup().get();
        // The home screen's guide button must open `UI_UserGuide_Dingsun`; `next` fails otherwise.
        home.findViewById(R.id.btnyhzn).performClick();
        UI_UserGuide_Dingsun guide = next(home, UI_UserGuide_Dingsun.class);
        assertEquals("使用指南", text(guide, R.id.show_title_tv_title));
        // The guide images are square at the display width minus 20, e.g. a 320-pixel-wide display
        // gives a 300-pixel side.
        int side = guide.getWindowManager().getDefaultDisplay().getWidth() - 20;
        assertEquals(side, guide.findViewById(R.id.myuiguide_scroll_03_img).getLayoutParams().height);
        assertEquals(0, page(guide));
        View tip = guide.findViewById(R.id.bay_uiguide_img_tip);
        assertTrue(tip.isShown());
        // A single `ACTION_DOWN` on the first-run tip is enough to hide it; no up event is sent.
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(tip.isShown());
        // After the swipe the second dot (index 1) must be the disabled one.
        swipeLeft(guide.findViewById(R.id.ScrollLayout));
        assertEquals(1, page(guide));
        guide.findViewById(R.id.show_title_img_back).performClick();
        assertTrue(guide.isFinishing());

        // The menu screen is built directly rather than from the home screen, and each of its
        // three entries must start its own guide class.
        UI_UserGuide menu = Robolectric.buildActivity(UI_UserGuide.class).setup().get();
        menu.findViewById(R.id.txt_baoan).performClick();
        UI_UserGuide_Baoan baoan = next(menu, UI_UserGuide_Baoan.class);
        assertEquals("我的报案", text(baoan, R.id.show_title_tv_title));
        // Unlike the guide opened from home, this guide starts with the tip hidden, and it must
        // have five dots.
        assertFalse(baoan.findViewById(R.id.bay_uiguide_img_tip).isShown());
        assertEquals(5, ((LinearLayout) baoan.findViewById(R.id.llayout)).getChildCount());
        menu.findViewById(R.id.txt_baodanfuwu).performClick();
        assertEquals("保单服务", text(next(menu, UI_UserGuide_BaoDanFuwu.class), R.id.show_title_tv_title));
        menu.findViewById(R.id.txt_dingsun).performClick();
        next(menu, UI_UserGuide_Dingsun.class);
    }

    @Test
    public void longGuidesSizeTheirImagesToTheScreen() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        // Same side as in the paged guides: display width minus 20.
        int side = guide.getWindowManager().getDefaultDisplay().getWidth() - 20;
        assertEquals("使用指南", text(guide, R.id.photo_title_text_middle));
        assertEquals(side, guide.findViewById(R.id.guide_09).getLayoutParams().width);
        OptGuideActivity opt = Robolectric.buildActivity(OptGuideActivity.class).setup().get();
        assertEquals("理赔流程介绍", text(opt, R.id.txt_top_title));
        // The process image keeps a 1169:720 height-to-width ratio, computed with integer
        // division, e.g. side 300 gives 300*1169/720 = 350700/720 = 487.
        assertEquals(side * 1169 / 720, opt.findViewById(R.id.img_guide).getLayoutParams().height);
        opt.findViewById(R.id.btn_top_back).performClick();
        assertTrue(opt.isFinishing());
    }
}
