/*
 * Stand-in for the forward server's photo-upload port (not part of the app), for the documents
 * HK_UploadDocFileThread sends: '@' + 4 ASCII digits + type 108, control 7, state 1 + the GB2312
 * text "phone#phone#0#size#6*caseNo*kind*#"; reply '@0003' 108 7 2, then the file's size bytes,
 * stored with the case; reply '@0003' 108 7 7. Kinds: a document code of the missing-documents
 * list (01..08), power_of_attorney, 1*2 (loss sheet signature), 1*3 (compensation sheet).
 */
package backend;

import java.io.*;
import java.nio.charset.StandardCharsets;

class PhotoUpServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] h = new byte[5];
        in.readFully(h);
        if (h[0] != '@') throw new IOException("no '@'");
        byte[] p = new byte[Integer.parseInt(new String(h, 1, 4, StandardCharsets.US_ASCII))];
        in.readFully(p);
        String[] f = new String(p, 3, p.length - 3, "GB2312").split("#");
        boolean ok = p[0] == 108 && p[1] == 7 && f.length > 4 && f[4].startsWith("6*");
        Backend.log("photoUp " + String.join("#", f) + (ok ? "" : " -> state 3"));
        out.write(new byte[]{'@', '0', '0', '0', '3', p[0], p[1], (byte) (ok ? 2 : 3)});
        out.flush();
        if (!ok) return;
        byte[] data = new byte[Integer.parseInt(f[3])];
        in.readFully(data);
        String[] d = f[4].split("\\*", 3);
        b.docs.computeIfAbsent(d[1], k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new Object[]{d[2].substring(0, d[2].length() - 1), data});
        out.write(new byte[]{'@', '0', '0', '0', '3', p[0], p[1], 7});
        out.flush();
    }
}
