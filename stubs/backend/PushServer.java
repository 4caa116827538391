/*
 * Stand-in for the push server (not part of the app), as HK_GetPushMessageThread and
 * HK_PushMessageUtil speak it, all big-endian: the phone sends a 9-byte header [type 2][sign 1]
 * [int last sequence][state 0][short length] + its number in GB2312; the server then sends every
 * message for that phone (or for all) with a higher sequence, each as header [2][sign 1][int seq]
 * [0][short len] + GB2312 "com#type#tag", and a bodiless header with the last sequence sent every
 * 3 s as a heartbeat (the phone drops the link after 6 s without data).
 */
package backend;

import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;

class PushServer {
    static final int BEAT = 3000;

    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] h = new byte[9];
        in.readFully(h);
        ByteBuffer hb = ByteBuffer.wrap(h);
        int seq = hb.getInt(2);
        byte[] p = new byte[Math.max(0, hb.getShort(7))];
        in.readFully(p);
        String phone = new String(p, Backend.GB);
        Backend.log("push " + phone + " from sequence " + seq);
        b.pushOnline.merge(phone, 1, Integer::sum);
        try {
            while (true) {
                List<Backend.Push> due = new ArrayList<>();
                synchronized (b.pushes) {
                    for (Backend.Push m : b.pushes) if (m.seq > seq && (m.phone.equals("all") || m.phone.equals(phone))) due.add(m);
                    if (due.isEmpty()) try { b.pushes.wait(BEAT); } catch (InterruptedException e) { return; }
                }
                if (b.stopped) return;
                for (Backend.Push m : due) {
                    out.write(frame(1, seq = m.seq, (m.com + "#" + m.type + "#" + m.tag).getBytes(Backend.GB)));
                }
                if (due.isEmpty()) out.write(frame(0, seq, new byte[0]));
                out.flush();
            }
        } finally {
            b.pushOnline.merge(phone, -1, Integer::sum);
        }
    }

    /** One frame, header and body in a single write (the phone reads the header in one read). */
    static byte[] frame(int sign, int seq, byte[] body) {
        return ByteBuffer.allocate(9 + body.length).put((byte) 2).put((byte) sign).putInt(seq).put((byte) 0)
                .putShort((short) body.length).put(body).array();
    }
}
