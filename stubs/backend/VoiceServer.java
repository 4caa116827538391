/*
 * Stand-in for the forward server's voice-up port (not part of the app), as HK_ILBC_UploadThread
 * speaks it: an XP frame (108, 2, 1, "phone#phone#"), the 8-byte reply with state 2 (3 for an
 * unregistered phone), then 42-byte packets "HDTK" + one 38-byte iLBC frame. The frames are kept per
 * phone, and the centre's side echoes each packet to the device the phone talks with (voice down).
 */
package backend;

import java.io.*;

class VoiceServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] t = new byte[3];
        String phone = Backend.readXp(in, t, false).split("#")[0];
        boolean ok = b.regs.containsKey(phone);
        out.write(Backend.xp(t[0], t[1], ok ? 2 : 3, ""));
        out.flush();
        if (!ok) return;
        ByteArrayOutputStream v = b.voice.computeIfAbsent(phone, k -> new ByteArrayOutputStream());
        for (byte[] p = new byte[42]; ; ) {
            in.readFully(p);
            if (p[0] != 'H' || p[1] != 'D' || p[2] != 'T' || p[3] != 'K') throw new IOException("no HDTK");
            synchronized (v) { v.write(p, 4, 38); }
            String dev = b.talks.get(phone);
            if (dev != null) b.down(dev).add(p.clone());
        }
    }
}
