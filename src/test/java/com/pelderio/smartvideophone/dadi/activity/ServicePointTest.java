/*
 * Drives the service-point screens in Robolectric against the test backend: the list screen first
 * loads every seeded point, the city button starts the city picker, and the list reloads for the
 * chosen city when it is paused and resumed. A row click opens the details screen, which loads the
 * point's address and services asynchronously. The chosen city reaches the list through the
 * SELECT_CITY_NAME preference, which the second test writes directly to reach a city with no
 * points.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.ServerTest;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Service points by city: the list, the city choice and a point's details, from the backend's seed. */
@RunWith(RobolectricTestRunner.class)
public class ServicePointTest extends ServerTest {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * screen lacks it.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The names the list shows (its first row is the pull-to-refresh header). */
    private static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        // Starts at 1 to skip the header and stops one short of getCount(), so the final row is
        // left out as well. Each row is built fresh from the adapter, so rows off screen still
        // count.
        for (int i = 1; i < list.getCount() - 1; i++) {
            s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.State)).getText()).append(' ');
        }
        // Trimming drops the trailing space; a list with no point rows gives "".
        return s.toString().trim();
    }

    private ActivityController<ServiceNoteListActivity> openList() throws Exception {
        // The location singleton is static, so clearing it keeps a previous test's instance from
        // being reused.
        HK_NetGPS.instance = null;
        ActivityController<ServiceNoteListActivity> c = Robolectric.buildActivity(ServiceNoteListActivity.class).setup();
        ListView list = c.get().findViewById(R.id.service_place_msg_lv);
        // The three seeded points, in the order the backend returns them, show the unfiltered list
        // has loaded.
        assertTrue(waitFor(() -> names(list).equals("天河服务中心 越秀服务网点 朝阳服务中心")));
        assertEquals("the pull-to-refresh header is hidden at rest", 0, list.getChildAt(0).getHeight());
        return c;
    }

    @Test
    public void pointsOfAChosenCityAreListedAndOneOpensWithItsDetails() throws Exception {
        ActivityController<ServiceNoteListActivity> c = openList();
        c.get().findViewById(R.id.service_place_cityinfo_bt).performClick();
        // Robolectric does not launch started activities, so the picker is built by hand from the
        // intent the button started.
        Intent pick = shadowOf(c.get()).getNextStartedActivity();
        ServiceCityListActivity cities = Robolectric.buildActivity(ServiceCityListActivity.class, pick).setup().get();
        ListView cityList = cities.findViewById(R.id.listview_city);
        // Fixed by the backend's seed; adding or removing seeded cities changes this count.
        assertEquals(28, cityList.getCount());
        cityList.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        // The list re-queries only on resume; city 0 of the picker has 朝阳服务中心 as its single point.
        c.pause().resume();
        ListView list = c.get().findViewById(R.id.service_place_msg_lv);
        assertTrue(waitFor(() -> names(list).equals("朝阳服务中心")));
        // Position 1 is the first point, because position 0 is the header.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("朝阳服务中心", open.getStringExtra("SERVICE_NOTE_NAME"));
        ServiceNoteInfoActivity info = Robolectric.buildActivity(ServiceNoteInfoActivity.class, open).setup().get();
        // The details arrive after the screen is built, so the address is polled before the other
        // fields are read.
        assertTrue(waitFor(() -> text(info, R.id.service_note_address).equals("北京市朝阳区建国路88号")));
        assertEquals("理赔报案、车险续保", text(info, R.id.service_note_info));
        assertEquals("朝阳服务中心", text(info, R.id.service_note_name));
    }

    @Test
    public void aCityWithoutPointsIsToldAndTheListStays() throws Exception {
        ActivityController<ServiceNoteListActivity> c = openList();
        // A seeded city with no points, stored directly instead of through the picker.
        new HK_SP_Base_Util(app).mStoreStringValue("SELECT_CITY_NAME", "郑州市");
        c.pause().resume();
        assertTrue(waitFor(() -> "该地区暂无服务网点".equals(ShadowToast.getTextOfLatestToast())));
        // The empty result leaves the previous three entries in place rather than clearing the
        // list.
        assertEquals("天河服务中心 越秀服务网点 朝阳服务中心", names(c.get().findViewById(R.id.service_place_msg_lv)));
        // The default "x" tells a missing key from one reset to "", which is what the screen
        // stores after a city without points.
        assertEquals("", new HK_SP_Base_Util(app).mGetStringValue("SELECT_CITY_NAME", "x"));
    }
}
