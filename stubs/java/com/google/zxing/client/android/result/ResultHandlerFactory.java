/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivityCallback;
import com.google.zxing.client.result.ResultParser;

/**
 * Parses a raw result with ZXing core's ResultParser and wraps it in a ResultHandler.
 */
public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(Activity activity, CaptureActivityCallback callback, Result rawResult) {
        return new ResultHandler(activity, ResultParser.parseResult(rawResult), rawResult);
    }
}
