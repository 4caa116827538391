/*
 * Stand-in for the update server (not part of the app), as HK_GetSoftLastInfosThread and
 * HK_GetSoftLastFilesThread speak it: request int LE length + type (1 info, 3 file) + phone type
 * + int LE project id + version; reply int LE length + 6-byte header (byte 0: 2 = forced) + text.
 * Info: "201" or "version#notes". File: int LE file length, then after the client's 5-byte ack
 * the file bytes.
 */
package backend;

import java.io.*;
import java.nio.charset.StandardCharsets;

class UpdateServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] n = new byte[4];
        in.readFully(n);
        int len = toInt(n, 0);
        if (len < 6 || len > 4096) throw new IOException("bad length");
        byte[] req = new byte[len];
        in.readFully(req);
        String ver = new String(req, 6, len - 6, StandardCharsets.US_ASCII);
        Backend.Version v = req[0] == 3 ? b.versions.get(ver) : b.latest;
        Backend.log("update type " + req[0] + " " + ver + " -> " + (v == null ? "201" : v.ver));
        if (req[0] == 1 && v != null && newer(v.ver, ver)) {
            reply(out, v.forced, (v.ver + "#" + v.notes).getBytes(Backend.GB));
        } else if (req[0] == 3 && v != null) {
            reply(out, v.forced, bytes(v.file.length));
            in.readFully(new byte[5]);
            out.write(v.file);
        } else {
            reply(out, false, "201".getBytes(StandardCharsets.US_ASCII));
        }
        out.flush();
    }

    static void reply(OutputStream out, boolean forced, byte[] text) throws IOException {
        out.write(bytes(text.length + 6));
        out.write(new byte[]{(byte) (forced ? 2 : 1), 1});
        out.write(bytes(1));
        out.write(text);
    }

    /** True if version a is above b, comparing dot-separated numbers. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d > 0;
        }
        return false;
    }

    static int num(String[] s, int i) {
        try { return i < s.length ? Integer.parseInt(s[i].replaceAll("\\D", "")) : 0; } catch (NumberFormatException e) { return 0; }
    }

    static int toInt(byte[] b, int o) { return (b[o] & 255) | (b[o + 1] & 255) << 8 | (b[o + 2] & 255) << 16 | (b[o + 3] & 255) << 24; }

    static byte[] bytes(int i) { return new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)}; }
}
