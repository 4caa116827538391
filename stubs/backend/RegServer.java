/*
 * Stand-in for the registration ("WF") server (not part of the app), as HK_WF_UserLogThread,
 * HK_WF_UserRegThread and HK_WF_GetRegnumThread speak it: bytes 1,1,type,1 + int total length
 * (header included) + UTF-8 body; the reply has the same header and a body "[code]...". Type 1
 * login, 2 register, 4 get registration number. The length's byte order follows the request.
 */
package backend;

import java.io.*;
import java.nio.charset.StandardCharsets;

class RegServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] h = new byte[8];
        in.readFully(h);
        int le = (h[4] & 255) | (h[5] & 255) << 8 | (h[6] & 255) << 16 | (h[7] & 255) << 24;
        boolean little = le >= 8 && le < 1 << 20;
        int len = little ? le : (h[4] & 255) << 24 | (h[5] & 255) << 16 | (h[6] & 255) << 8 | (h[7] & 255);
        if (len < 8 || len >= 1 << 20) throw new IOException("bad length");
        byte[] body = new byte[len - 8];
        in.readFully(body);
        String msg = new String(body, StandardCharsets.UTF_8);
        String reply = reply(b, h[2], msg.trim().split("[#\\s,;|*]+")[0]);
        Backend.log("reg type " + h[2] + " \"" + msg + "\" -> " + reply);
        byte[] r = reply.getBytes(StandardCharsets.UTF_8);
        int n = r.length + 8;
        out.write(new byte[]{1, 1, h[2], 1});
        out.write(little ? new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)}
                : new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(r);
        out.flush();
    }

    /** "[0]"/"[9]" + the group handing out the login and web servers: this stand-in. */
    static String reply(Backend b, int type, String phone) {
        String group = "[C1][" + Backend.HOST + "]<" + b.getLoginPort() + "><" + b.getWebPort() + ">";
        if (phone.isEmpty()) return "[2]";
        switch (type) {
            case 1: return b.regs.containsKey(phone) ? "[0]" + group : "[1]";
            case 4: return "[0]" + b.regNum(phone);
            case 2: b.regs.put(phone, b.regNum(phone)); return "[9]" + group;
            default: return "[8]";
        }
    }
}
