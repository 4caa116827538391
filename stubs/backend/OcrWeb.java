/*
 * Stand-in for the HTTP OCR service (not part of the app) that UI_OCR_Photo posts to:
 * SampleOcr/GetOcrInfo with the form fields Ocrtype (1-4) and ImgaeParam (Base64 JPEG). Recognised
 * as in OcrServer, by the seed records "ocr|photo<Ocrtype>|rrggbb|field=value,…"; the reply is
 * {issuccess, errorMessage, returnJson} with returnJson a string holding {"words_result":{field:{"words":value}}}.
 */
package backend;

import java.io.IOException;
import java.util.*;

class OcrWeb {
    static String answer(Backend b, String name, Map<String, String> q) throws IOException {
        if (!name.equals("GetOcrInfo")) return null;
        String img = q.get("ImgaeParam");
        String text = img == null ? null : OcrServer.recognise(b, "web", "photo" + q.get("Ocrtype"), Base64.getDecoder().decode(img));
        if (text == null) return Json.fail("证件未能识别，请重新拍摄", "returnJson", "");
        Map<String, Object> w = new LinkedHashMap<>();
        for (String kv : text.split(",")) {
            String[] p = kv.split("=", 2);
            w.put(p[0], Json.map("words", p[1]));
        }
        return Json.ok("returnJson", Json.obj("words_result", w));
    }
}
