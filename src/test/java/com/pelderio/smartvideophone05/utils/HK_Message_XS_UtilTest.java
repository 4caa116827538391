package com.pelderio.smartvideophone05.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message-server frame, as the receive thread and HK_Tool read it back. */
@RunWith(RobolectricTestRunner.class)
public class HK_Message_XS_UtilTest {
    private final HK_Message_XS_Util util = HK_Message_XS_Util.getInstance();

    @Test
    public void frameIsReadBackByTheExistingReaders() throws Exception {
        byte[] body = "C20240001#拍照".getBytes("GB2312");
        byte[] frame = util.mGetByteFromPara((byte) 11, "C20240001#拍照");
        byte[] head = Arrays.copyOf(frame, 7);
        assertEquals(11, util.mGetMsgType(head));
        assertEquals(body.length, util.mGetDataLen(head));
        assertEquals(body.length, HK_Tool.getInstance().mGetDataLen(head));
        assertArrayEquals(body, Arrays.copyOfRange(frame, 7, frame.length));
        assertEquals(70000, util.mByteToInt(util.mIntToByte(70000)));
    }
}
