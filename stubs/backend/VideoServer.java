/*
 * Stand-in for the forward server's live-video port (not part of the app), as HK_UploadVideoThread
 * speaks it: an XP frame (113, 6, 1, "phone#phone#"), the 8-byte reply with state 2 (3 for an
 * unregistered phone), then a stream of frames "Mtime" + 4-byte LE time + JPEG, kept per phone.
 * About once a second it acknowledges with an 8-byte frame, which resets the phone's send count.
 */
package backend;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

class VideoServer {
    static final byte[] MARK = "Mtime".getBytes(StandardCharsets.US_ASCII);

    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] t = new byte[3];
        String phone = Backend.readXp(in, t, false).split("#")[0];
        boolean ok = b.regs.containsKey(phone);
        out.write(Backend.xp(t[0], t[1], ok ? 2 : 3, ""));
        if (!ok) return;
        List<byte[]> frames = b.videoFrames(phone);
        byte[] acc = new byte[0], buf = new byte[65536];
        long ack = System.currentTimeMillis();
        for (int n; (n = in.read(buf)) > 0; ) {
            acc = Arrays.copyOf(acc, acc.length + n);
            System.arraycopy(buf, 0, acc, acc.length - n, n);
            for (int next; (next = find(acc, 1)) > 0; acc = Arrays.copyOfRange(acc, next, acc.length))
                frames.add(Arrays.copyOfRange(acc, 9, next));
            if (System.currentTimeMillis() - ack > 1000) {
                out.write(Backend.xp(t[0], t[1], 2, ""));
                ack = System.currentTimeMillis();
            }
        }
        if (acc.length >= 9) frames.add(Arrays.copyOfRange(acc, 9, acc.length));
        Backend.log("video from " + phone + ": " + frames.size() + " frames");
    }

    /** Index of the next "Mtime" at or after from, or -1. */
    static int find(byte[] a, int from) {
        for (int i = from; i + MARK.length <= a.length; i++)
            if (Arrays.equals(a, i, i + MARK.length, MARK, 0, MARK.length)) return i;
        return -1;
    }
}
