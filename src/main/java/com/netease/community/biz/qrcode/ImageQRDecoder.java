/*
 * Decodes a barcode from an image uri on a new thread for each start() call and reports the
 * outcome to the callback on that thread. run() loads a down-sampled bitmap, copies its ARGB
 * pixels into a luminance source and decodes with TRY_HARDER. Any exception or a null bitmap
 * counts as a failure.
 */
package com.netease.community.biz.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.netease.cm.core.Core;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a code in a picked image (content or file uri) with ZXing core on its own thread. The
 * image is scaled down to at most 1024 px on its longer side first.
 */
public class ImageQRDecoder {

    private static final int MAX_SIDE = 1024;

    private final String uri;
    private final DecodeCallback callback;

    public ImageQRDecoder(String uri, DecodeCallback callback) {
        this.uri = uri;
        this.callback = callback;
    }

    public void start() {
        new Thread(this::run, "qrcode-image-decode").start();
    }

    private void run() {
        Result result = null;
        try {
            Bitmap bitmap = loadBitmap(Uri.parse(uri));
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One int per pixel; the 1024 px cap keeps this array to about a million entries
                // at most.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            }
        } catch (Exception e) {
            result = null;
        }
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onDecodeSuccess(result);
        } else {
            callback.onDecodeFailed();
        }
    }

    private static Bitmap loadBitmap(Uri source) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the size and consumes the stream, so a second stream is opened
        // for the real decode.
        try (InputStream in = Core.context().getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        // sample doubles until the longer side fits. For 4000x3000 the longer side gives 4000,
        // then 2000, then 1000, so sample is 4. Integer division means 4100 needs 8, since 4100/4
        // is 1025.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = Core.context().getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
