/*
 * Runs a camera code scan as a loop shared by the main thread and one decode thread. The main
 * thread asks the camera for a single preview frame, the frame is decoded on the decode thread,
 * and a miss posts the next frame request back to the main thread, so at most one frame is in
 * flight. A found code sets the state to SUCCESS, which stops the loop until a restart_preview
 * message sets it back to PREVIEW. The volatile state is read by both threads and every step
 * checks it, so quit() halts the loop by setting DONE.
 */
package com.netease.community.biz.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivityCallback;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import app.res.ViewIds;

/**
 * Drives the scan on the main thread: starts the preview, sends preview frames to a decode thread
 * until a code is found, and handles the page's messages (decode_succeeded, restart_preview,
 * return_scan_result, launch_product_query).
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Any state other than PREVIEW stops the loop; restartPreviewAndDecode resumes it from any
     * other state.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final Activity activity;
    private final CaptureActivityCallback callback;
    private final CameraManager cameraManager;
    /**
     * Used only on the decode thread, one frame at a time, and reset after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("qrcode-decode");
    private final Handler decodeHandler;
    private volatile State state;

    private final PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreview(SourceData sourceData) {
            if (state == State.PREVIEW) {
                decodeHandler.post(() -> decode(sourceData));
            }
        }

        @Override
        public void onPreviewError(Exception e) {
            if (state == State.PREVIEW) {
                // A failed frame is retried after 200 ms instead of ending the loop.
                postDelayed(CaptureActivityHandler.this::requestFrame, 200L);
            }
        }
    };

    CaptureActivityHandler(Activity activity, CaptureActivityCallback callback,
                           Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints,
                           String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.callback = callback;
        this.cameraManager = cameraManager;

        // The result is the base hints plus the formats and character set given, each of these two
        // overriding a base entry with the same key.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        // The decode thread must be started before its looper can be taken for decodeHandler.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        cameraManager.startPreview();
        // state starts null, so this call passes its check, moves to PREVIEW and asks for the
        // first frame.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ViewIds.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == ViewIds.decode_succeeded) {
            // A result sent from outside also ends the loop; it reaches the callback without a
            // bitmap.
            state = State.SUCCESS;
            if (message.obj instanceof Result) {
                callback.handleDecode((Result) message.obj, null, 1.0f);
            }
        } else if (message.what == ViewIds.return_scan_result) {
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
            }
        } else if (message.what == ViewIds.launch_product_query) {
            String url = (String) message.obj;
            if (activity != null && url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Stops decoding and the preview. The handler takes no further frames afterwards.
     */
    public void quit() {
        state = State.DONE;
        cameraManager.stopPreview();
        // DONE is set first so any frame still queued on the decode thread returns at once;
        // removing this handler's callbacks drops pending frame requests, retries and result
        // deliveries.
        decodeThread.quitSafely();
        removeCallbacksAndMessages(null);
    }

    private void restartPreviewAndDecode() {
        // The guard keeps a restart while already previewing from asking for a second frame at
        // once.
        if (state != State.PREVIEW) {
            state = State.PREVIEW;
            requestFrame();
            callback.drawViewfinder();
        }
    }

    private void requestFrame() {
        if (state == State.PREVIEW) {
            cameraManager.requestPreviewFrame(previewCallback);
        }
    }

    /**
     * Runs on the decode thread. The whole frame is searched; a found code goes to the page on the
     * main thread with the frame as a bitmap, otherwise the next frame is asked for.
     */
    private void decode(SourceData sourceData) {
        if (state != State.PREVIEW) {
            return;
        }
        // The crop covers the whole frame; for a rotated frame width and height swap, e.g. a
        // 1920x1080 buffer gives a 1080x1920 rectangle.
        Rect crop = sourceData.isRotated()
                ? new Rect(0, 0, sourceData.getDataHeight(), sourceData.getDataWidth())
                : new Rect(0, 0, sourceData.getDataWidth(), sourceData.getDataHeight());
        sourceData.setCropRect(crop);
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = sourceData.createSource();
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | RuntimeException e) {
            // no code in this frame
        } finally {
            // reset() clears the reader's kept state, since decodeWithState reuses it between
            // calls.
            reader.reset();
        }
        if (result == null) {
            post(this::requestFrame);
            return;
        }
        final Result found = result;
        final Bitmap barcode = sourceData.getBitmap(1);
        // State is checked again on the main thread, so a result found just before quit() or after
        // another success is not reported.
        post(() -> {
            if (state == State.PREVIEW) {
                state = State.SUCCESS;
                callback.handleDecode(found, barcode, 1.0f);
            }
        });
    }
}
