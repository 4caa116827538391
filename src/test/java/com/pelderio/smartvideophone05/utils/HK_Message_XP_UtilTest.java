package com.pelderio.smartvideophone05.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The '@' + 4-digit length framing that login and uploads rest on. */
@RunWith(RobolectricTestRunner.class)
public class HK_Message_XP_UtilTest {
    private final HK_Message_XP_Util util = HK_Message_XP_Util.getInstance();

    @Test
    public void frameCarriesLengthTypeControlStateAndGb2312Body() throws Exception {
        byte[] frame = util.mMsgData((byte) 108, (byte) 3, (byte) 1, "案件A1");
        byte[] body = "案件A1".getBytes("GB2312");
        assertEquals(body.length + 3, util.mGetMessageLen(frame));
        assertEquals('@', frame[0]);
        assertEquals(108, frame[5]);
        assertEquals(body.length + 8, frame.length);
        assertEquals("案件A1", new String(frame, 8, body.length, "GB2312"));
        // Only the empty 8-byte reply form is read back field by field.
        byte[] reply = util.mMsgData((byte) 109, (byte) 5, (byte) 2, null);
        assertEquals(3, util.mGetMessageLen(reply));
        assertEquals(2, util.mGetMessageState(reply));
        assertEquals(0, util.mGetMessageState(frame));
        assertEquals(-1, util.mGetMessageLen("@12x4".getBytes()));
    }

    @Test
    public void loginFrameCountsTheBase64Bytes() throws Exception {
        byte[] frame = util.mUserLogin("13800000000");
        int len = util.mGetMessageLen(frame);
        assertEquals(frame.length - 5, len);
        byte[] raw = Base64.decode(new String(frame, 5, len, "US-ASCII"), 0);
        assertArrayEquals(new byte[] {109, 5, 1}, new byte[] {raw[0], raw[1], raw[2]});
        assertEquals("13800000000", new String(raw, 3, raw.length - 3, "GB2312"));
    }
}
