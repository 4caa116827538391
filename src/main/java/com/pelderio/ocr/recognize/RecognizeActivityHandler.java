/*
 * Drives the scan loop on the activity's thread. On creation it starts the decode thread and the
 * camera preview, then a background task requests a preview frame every 700 ms while isSend is
 * true. Recognition outcomes arrive as messages, and handleSucceeded turns empty or placeholder
 * values into failures. The first accepted result that matches the selected type is returned to
 * the caller, which also ends the activity. quitSynchronously stops the timer, the preview and the
 * decode thread.
 */
package com.pelderio.ocr.recognize;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.client.android.camera.CameraManager;
import com.pelderio.ocr.R;

public final class RecognizeActivityHandler extends Handler {

    enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private static final String TAG = RecognizeActivityHandler.class.getSimpleName();
    private final RecognizeActivity activity;
    private final DecodeThread decodeThread;
    private State state;
    private final CameraManager cameraManager;
    private AsyncTask<Void, Void, Void> timer;
    /**
     * Cleared once a result is delivered, which also ends the frame-request loop.
     */
    boolean isSend = true;
    /**
     * Counts ocr_state_invalid messages, shows a toast on every tenth one and then restarts from
     * zero.
     */
    private int count = 0;

	RecognizeActivityHandler(RecognizeActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        state = State.SUCCESS;
		this.cameraManager = cameraManager;
		cameraManager.startPreview();
        timer = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A new frame is requested on every pass, whether or not earlier uploads have
                // finished.
                while (isSend && !isCancelled()) {
                    restartPreviewAndDecode();
                    try {
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
                return null;
            }
        };
		timer.execute();
	}

	@Override
    public final void handleMessage(Message message) {
		int messageId = message.what;
		if (messageId == R.id.ocr_result) {
            state = State.SUCCESS;
            // A result for a type other than the current selection, or one arriving after a result
            // was already sent, is ignored.
            if (activity.getSelectType() == message.arg1 && isSend) {
                isSend = false;
                final Intent result = new Intent();
                result.putExtra("Type", message.arg1);
                result.putExtra("Result", (String) message.obj);
                // OCR.onRecognize checks for this result code.
                activity.setResult(R.id.return_scan_result, result);
                activity.finish();
            }
		} else if (messageId == R.id.ocr_failed) {
            state = State.PREVIEW;
		} else if (messageId == R.id.ocr_succeeded) {
			handleSucceeded(message.arg1, (String) message.obj);
        } else if (messageId == R.id.ocr_state_error) {
        } else if (messageId == R.id.ocr_state_copy) {
        } else if (messageId == R.id.ocr_state_invalid) {
            count++;
            if (count >= 10) {
                count = 0;
                Toast.makeText(activity, "识别服务器连接异常", Toast.LENGTH_SHORT).show();
            }
        }
	}

	public final void quitSynchronously() {
        state = State.DONE;
        if (timer != null && timer.getStatus() == AsyncTask.Status.RUNNING) {
            timer.cancel(true);
        }
        cameraManager.stopPreview();
        // This call may block until the decode thread has created its handler.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.ocr_quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
		// Drops any messages still queued on this handler.
		removeCallbacksAndMessages(null);
    }

	private void handleFailed() {
        Message message = Message.obtain(this, R.id.ocr_failed);
        message.sendToTarget();
    }

    private void handleSucceeded(int type, String value) {
        // A value shorter than two characters counts as a failure. For type 0 a value containing
        // [bankid:] also fails, for type 1 one containing [id:] fails, and for types 2 and 3 one
        // starting with | fails.
        if (value == null || value.length() < 2) {
            handleFailed();
        } else {
            if (type == 0 && value.contains("[bankid:]")) {
                handleFailed();
            } else if (type == 1 && value.contains("[id:]")) {
                handleFailed();
            } else if (type == 2 || type == 3) {
                if (value.startsWith("|")) {
                    handleFailed();
                } else {
                    Message message = Message.obtain(this, R.id.ocr_result, type, 0, value);
                    message.sendToTarget();
                }
            } else {
                // Type 4 and any other type are accepted with no content check.
                Message message = Message.obtain(this, R.id.ocr_result, type, 0, value);
                message.sendToTarget();
            }
        }
    }

	final void restartPreviewAndDecode() {
        state = State.PREVIEW;
        // Asks the camera to deliver one frame to the decode thread's handler as an ocr_decode
        // message.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.ocr_decode);
    }

    /**
     * 识别本地图片
     */
    public final void decodeLocalFile(Uri data) {
        Message message = decodeThread.getHandler().obtainMessage(R.id.ocr_decode_file, data);
        message.sendToTarget();
    }

}
