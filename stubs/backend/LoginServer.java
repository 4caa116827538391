/*
 * Stand-in for the XP login server (not part of the app), as HK_XP_UserLogThread speaks it:
 * request '@' + 4 ASCII digits + that many Base64 bytes of (type, control, state, GB2312
 * "phone#phone#regNum#"); reply '@' + 4 digits (body + 3) + type, control, state 2 + the GB2312
 * body that Activity_Main.mParaLogInfo reads. A phone that is not registered gets state 3.
 */
package backend;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

class LoginServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] h = new byte[5];
        in.readFully(h);
        if (h[0] != '@') throw new IOException("no '@'");
        byte[] b64 = new byte[Integer.parseInt(new String(h, 1, 4, StandardCharsets.US_ASCII))];
        in.readFully(b64);
        byte[] p = Base64.getMimeDecoder().decode(b64);
        String msg = new String(p, 3, p.length - 3, "GB2312");
        String phone = msg.split("#")[0];
        boolean ok = p[0] == 109 && b.regs.containsKey(phone);
        String body = ok ? body(b, phone) : "";
        Backend.log("login \"" + msg + "\" -> " + (ok ? body : "state 3"));
        byte[] r = body.getBytes("GB2312");
        out.write(String.format("@%04d", r.length + 3).getBytes(StandardCharsets.US_ASCII));
        out.write(new byte[]{p[0], p[1], (byte) (ok ? 2 : 3)});
        out.write(r);
        out.flush();
    }

    /** Message and forward servers (this stand-in), their ports, the case URLs, and 1 if the case is assigned. */
    static String body(Backend b, String phone) {
        String h = Backend.HOST, web = "http://" + h + ":" + b.getWebPort() + "/AxatpServer/";
        Backend.Case c = b.cases.get(phone);
        return String.join("#", h, h, h, h, "" + b.port("msg"), "" + b.port("video"), "" + b.port("voice"),
                "" + b.port("photoUp"), "" + b.port("videoDown"), "" + b.port("voiceDown"), "" + b.port("photoDown"),
                web + "CaseNum?phone=*" + web + "CaseCancel?phone=", c != null && !c.dev.isEmpty() ? "1" : "0") + "#";
    }
}
