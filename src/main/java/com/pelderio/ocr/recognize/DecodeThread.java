/*
 * Owns a looper thread whose DecodeHandler receives decode requests. getHandler waits on a
 * one-count latch until run has created that handler, so callers may ask for it right after start.
 */
package com.pelderio.ocr.recognize;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final RecognizeActivity activity;
    private Handler handler;
    private final CountDownLatch handlerInitLatch;

    DecodeThread(RecognizeActivity activity) {
        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);
    }

    final Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        handlerInitLatch.countDown();
        Looper.loop();
    }

}
