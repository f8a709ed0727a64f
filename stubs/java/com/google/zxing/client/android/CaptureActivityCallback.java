/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * The scan page as the capture handler sees it.
 */
public interface CaptureActivityCallback {

    CameraManager getCameraManager();

    Context getContext();

    Handler getHandler();

    ViewfinderView getViewfinderView();

    void drawViewfinder();

    /**
     * A decoded code. barcode is the preview frame it was found in, or null when the result did
     * not come from the live preview.
     */
    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    void restartPreviewAfterDelay(long delayMS);
}
