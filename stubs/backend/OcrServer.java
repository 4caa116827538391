/*
 * Stand-in for the OCR server (not part of the app), as HK_UploadPhotoOcrThread speaks it: head
 * '@' + 4 digits (3 + body length) + 0x6c, card byte (0x0c bank, 0x0d ID, 0x10 vehicle licence,
 * 0x0f driving licence, 0x0e plate), 1 + GB2312 "admin#<device>#null#<jpegLength>#1#"; reply
 * "@0003" 0x6c card 2; then the JPEG; reply '@' + 4 digits + 0x6c card 7 + the GB2312 text (none
 * when nothing is recognised). It cannot read text: it decodes the JPEG, takes its mean colour
 * (each channel rounded to a multiple of 0x33, "rrggbb") and looks the text up in the seed records
 * "ocr|scan<type>|rrggbb|text" (type as OCRType: 0 bank … 4 plate).
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

class OcrServer {
    static void serve(Backend b, DataInputStream in, OutputStream out) throws IOException {
        byte[] t = new byte[3];
        String[] f = Backend.readXp(in, t, false).split("#");
        int type = "\u000c\r\u0010\u000f\u000e".indexOf(t[1]);
        out.write(Backend.xp(0x6c, t[1], 2, ""));
        out.flush();
        byte[] jpeg = new byte[Integer.parseInt(f[3])];
        in.readFully(jpeg);
        String text = recognise(b, f[1], "scan" + type, jpeg);
        out.write(Backend.xp(0x6c, t[1], 7, text == null ? "" : text));
        out.flush();
    }

    /** The seed text for this kind of card and the image's mean colour; null if none or not an image. */
    static String recognise(Backend b, String dev, String kind, byte[] jpeg) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
        String key = "-";
        if (img != null) {
            long[] sum = new long[3];
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth(); x++)
                    for (int c = 0; c < 3; c++) sum[c] += img.getRGB(x, y) >> (16 - 8 * c) & 255;
            long n = (long) img.getWidth() * img.getHeight();
            key = "";
            for (int c = 0; c < 3; c++) key += String.format("%02x", Math.round(sum[c] / (double) n / 51) * 51);
        }
        String text = null;
        for (String[] r : b.records("ocr")) if (r[1].equals(kind) && r[2].equals(key)) text = r[3];
        b.recognised.add(dev + " " + kind + " " + jpeg.length + " bytes " + key + " -> " + text);
        Backend.log("ocr " + dev + " " + kind + " " + key + " -> " + text);
        return text;
    }
}
