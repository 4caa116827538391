/*
 * Stand-in for the message server (not part of the app), as HK_MsgRecThread, HK_MsgBeatThread,
 * HK_SendMsgThread and HK_PhoneStatusThread speak it: frames of a 7-byte header '@', type, port
 * (2 bytes LE), 0, body length (2 bytes LE) and a GB2312 body (HK_Message_XS_Util). A phone
 * registers with type 11 and its number (reply 11 "200", "201" if unknown); heartbeats (9) are
 * answered with 9 "200"; every frame a phone sends is kept (chat messages, 37, also in its case's
 * chat: ChatWeb), and the operator's commands go out on its connection. A connection whose first
 * frame is type 30 is a status query: the reply is the XML Activity_Video.mResumePhone reads (the
 * live video and talk the centre wants running).
 */
package backend;

import java.io.*;

class MsgServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        String phone = null;
        try {
            for (byte[] h = new byte[7]; ; ) {
                String s = read(in, h);
                int type = h[1] & 255;
                if (phone == null && type == 30) {
                    send(out, 30, status(b, s));
                    return;
                }
                if (type == 11) {
                    phone = s;
                    send(out, 11, b.regs.containsKey(s) ? "200" : "201");
                    if (b.regs.containsKey(s)) b.online.put(s, out);
                } else if (type == 9) {
                    send(out, 9, "200");
                }
                if (phone != null) b.received(phone).add(type + " " + s);
                if (phone != null && type == 37) ChatWeb.keep(b, phone, s);
            }
        } finally {
            if (phone != null) b.online.remove(phone, out);
        }
    }

    static String status(Backend b, String phone) {
        String dev = b.talks.get(phone);
        return "<Message><VideoStatus>" + (b.videoOn.contains(phone) ? 200 : 201) + "</VideoStatus><AudioStatus>"
                + (dev == null ? "201</AudioStatus>" : "200</AudioStatus><AudioDevHard>" + dev + "</AudioDevHard><AudioUpPort>"
                + b.port("voice") + "</AudioUpPort><AudioDownPort>" + b.port("voiceDown") + "</AudioDownPort>") + "</Message>";
    }

    /** Reads a frame: its header into h, its body returned (also the photo-down request). */
    static String read(DataInputStream in, byte[] h) throws IOException {
        in.readFully(h);
        if (h[0] != '@') throw new IOException("no '@'");
        byte[] body = new byte[(h[5] & 255) | (h[6] & 255) << 8];
        in.readFully(body);
        return new String(body, Backend.GB);
    }

    static void send(OutputStream out, int type, String body) throws IOException {
        byte[] p = body.getBytes(Backend.GB);
        synchronized (out) {
            out.write(new byte[]{'@', (byte) type, 1, 0, 0, (byte) p.length, (byte) (p.length >> 8)});
            out.write(p);
            out.flush();
        }
    }
}
