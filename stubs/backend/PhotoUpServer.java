/*
 * Stand-in for the forward server's photo-up port (not part of the app), as Activity_Video's and
 * Activity_Service_Online's mUploadPhotoThread, HK_UploadPhotoThread and HK_UploadDocFileThread
 * speak it: an XP frame (type, control, state, GB2312 header "phone#phone#x#length#..."), the 8-byte
 * reply with state 2 (3 for an unregistered phone), then that many raw bytes, kept as an upload, and
 * the reply state 7. A chat file (type 104, header "phone#phone#groupId#length#") goes to the
 * group's chat (ChatWeb). A document's header ends "6*caseNo*kind*#" (kinds: a document code of the
 * missing-documents list 01..08, power_of_attorney, 1*2 loss sheet signature, 1*3 compensation
 * sheet): it is also filed with its case.
 */
package backend;

import java.io.*;
import java.util.concurrent.CopyOnWriteArrayList;

class PhotoUpServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] t = new byte[3];
        String h = Backend.readXp(in, t, false);
        String[] f = h.split("#");
        boolean ok = f.length > 3 && b.regs.containsKey(f[0]);
        out.write(Backend.xp(t[0], t[1], ok ? 2 : 3, ""));
        out.flush();
        if (!ok) return;
        byte[] data = new byte[Integer.parseInt(f[3])];
        in.readFully(data);
        b.uploads.add(new Backend.Upload(t[1], h, data));
        if (t[0] == 104) ChatWeb.keepFile(b, f[0], Integer.parseInt(f[2]), t[1] == 17 ? "pic" : "audio", data);
        if (f.length > 4 && f[4].startsWith("6*")) {
            String[] d = f[4].split("\\*", 3);
            b.docs.computeIfAbsent(d[1], k -> new CopyOnWriteArrayList<>()).add(new Object[]{d[2].substring(0, d[2].length() - 1), data});
        }
        Backend.log("photo up " + t[0] + "/" + t[1] + " \"" + h + "\" " + data.length + " bytes");
        out.write(Backend.xp(t[0], t[1], 7, ""));
        out.flush();
    }
}
