/*
 * Stand-in for the XP login server (not part of the app), as HK_XP_UserLogThread speaks it:
 * request '@' + 4 ASCII digits + that many Base64 bytes of (type, control, state, GB2312
 * "phone#phone#regNum#"); reply '@' + 4 digits (body + 3) + type, control, state 2 + the GB2312
 * body that Activity_Main.mParaLogInfo reads. A phone that is not registered gets state 3.
 */
package backend;

import java.io.*;

class LoginServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] t = new byte[3];
        String msg = Backend.readXp(in, t, true), phone = msg.split("#")[0];
        boolean ok = t[0] == 109 && b.regs.containsKey(phone);
        String body = ok ? body(b, phone) : "";
        Backend.log("login \"" + msg + "\" -> " + (ok ? body : "state 3"));
        out.write(Backend.xp(t[0], t[1], ok ? 2 : 3, body));
        out.flush();
    }

    /** Message and forward servers (this stand-in), their ports, the case URLs, and 1 if the case is assigned. */
    static String body(Backend b, String phone) {
        String h = Backend.HOST, web = "http://" + h + ":" + b.getWebPort() + "/AxatpServer/";
        Backend.Case c = b.caseOf(phone);
        return String.join("#", h, h, h, h, "" + b.port("msg"), "" + b.port("video"), "" + b.port("voice"),
                "" + b.port("photoUp"), "" + b.port("videoDown"), "" + b.port("voiceDown"), "" + b.port("photoDown"),
                web + "CaseNum?phone=*" + web + "CaseCancel?phone=", c != null && !c.dev.isEmpty() ? "1" : "0") + "#";
    }
}
