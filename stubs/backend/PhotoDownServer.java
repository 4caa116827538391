/*
 * Stand-in for the forward server's photo-down port (not part of the app), as HK_DownLoadFileThread
 * speaks it: a request frame '@', 3, 1, 0, 0, length (2 bytes LE) and the GB2312 text
 * "phone:fileKey" (HK_Message_XS_Util.mGetByteFromPara), answered by frames of a 3-byte header
 * (state, length 2 bytes LE) and a body: state 2 the file's length (4 bytes LE) and its key, state 0
 * a piece of the file, state 1 the last piece. An unknown phone or key gets the connection closed.
 */
package backend;

import java.io.*;

class PhotoDownServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        String req = MsgServer.read(in, new byte[7]);
        String[] f = req.split(":", 2);
        byte[] data = f.length == 2 && b.regs.containsKey(f[0]) ? b.chatFiles.get(f[1]) : null;
        Backend.log("photo down \"" + req + "\" " + (data == null ? "refused" : data.length + " bytes"));
        if (data == null) return;
        byte[] key = f[1].getBytes(Backend.GB), info = new byte[4 + key.length];
        for (int i = 0; i < 4; i++) info[i] = (byte) (data.length >> 8 * i);
        System.arraycopy(key, 0, info, 4, key.length);
        frame(out, 2, info, 0, info.length);
        int off = 0;
        do {
            int n = Math.min(32768, data.length - off);
            frame(out, off + n >= data.length ? 1 : 0, data, off, n);
            off += n;
        } while (off < data.length);
        out.flush();
    }

    static void frame(OutputStream out, int state, byte[] d, int off, int n) throws IOException {
        out.write(new byte[]{(byte) state, (byte) n, (byte) (n >> 8)});
        out.write(d, off, n);
    }
}
