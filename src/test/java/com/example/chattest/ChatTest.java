/*
 * Builds the chat demo activity under Robolectric and checks its list adapter. It expects 20 rows,
 * each view type below the type count, as ListView row recycling needs, and a view for each row
 * from a fresh getView call.
 */
package com.example.chattest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat demo screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void demoScreenShowsItsChatListWithEveryViewTypeInRange() {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = (ListView) demo.findViewById(R.id.layout_chat).findViewById(R.id.chat_content);
        assertEquals(20, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(list.getAdapter().getItemViewType(i) < list.getAdapter().getViewTypeCount());
            assertTrue(list.getAdapter().getView(i, null, list) != null);
        }
    }
}
