/*
 * Launches the recognition screen with the device id, server address, port and document type. It
 * then reads back the type and result string that the screen returns through the caller's
 * onActivityResult.
 */
package com.pelderio.ocr;

import android.app.Activity;
import android.content.Intent;

import com.pelderio.ocr.recognize.RecognizeActivity;

public class OCR {

    private static final int REQUEST_OCR = 200;

    public static void onRecognize(int requestCode, int resultCode, Intent data, OCRListener listener) {
        // Only the custom result code R.id.return_scan_result is passed on, so any other result
        // code is ignored.
        if (requestCode == REQUEST_OCR && resultCode == R.id.return_scan_result) {
            listener.onSuccess(data.getIntExtra("Type", 0), data.getStringExtra("Result"));
        }
    }

    public static void recognize(Activity context, String deviceId, String ip, int port, int type) {
        Intent intent = new Intent();
        intent.setClass(context, RecognizeActivity.class);
        intent.putExtra("OCR_Type", type);
        intent.putExtra("OCR_IP", ip);
        intent.putExtra("OCR_Port", port);
        intent.putExtra("Device_Id", deviceId);
        context.startActivityForResult(intent, REQUEST_OCR);
    }

    public interface OCRListener {
        void onSuccess(int ocrType, String jsonString);
    }
}
