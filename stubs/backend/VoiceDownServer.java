/*
 * Stand-in for the forward server's voice-down port (not part of the app), as
 * HK_ILBC_DownloadThread speaks it: a request of 6 bytes '@', 2, 1, 0, length (2 bytes LE) and the
 * GB2312 device id (Activity_Video.mGetByteFromPara), answered by a stream of the 42-byte "HDTK"
 * iLBC packets that device says, as they come.
 */
package backend;

import java.io.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

class VoiceDownServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException, InterruptedException {
        byte[] h = new byte[6];
        in.readFully(h);
        if (h[0] != '@') throw new IOException("no '@'");
        byte[] d = new byte[(h[4] & 255) | (h[5] & 255) << 8];
        in.readFully(d);
        BlockingQueue<byte[]> q = b.down(new String(d, Backend.GB));
        for (byte[] p; (p = q.poll(30, TimeUnit.SECONDS)) != null; ) {
            out.write(p);
            out.flush();
        }
    }
}
