/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android;

import android.net.Uri;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A scan started from a web page link that names a return url ("ret" parameter). The reply url
 * is the return url with {CODE}, {RAWCODE}, {FORMAT}, {TYPE} and {META} replaced.
 */
public final class ScanFromWebPageManager {

    private final String returnUrlTemplate;
    private final boolean returnRaw;

    public ScanFromWebPageManager(Uri inputUri) {
        returnUrlTemplate = inputUri.getQueryParameter("ret");
        returnRaw = inputUri.getQueryParameter("raw") != null;
    }

    public boolean isScanFromWebPage() {
        return returnUrlTemplate != null;
    }

    public String buildReplyURL(Result rawResult, ResultHandler resultHandler) {
        String result = returnUrlTemplate;
        result = replace("{CODE}", returnRaw ? rawResult.getText() : resultHandler.getDisplayContents(), result);
        result = replace("{RAWCODE}", rawResult.getText(), result);
        result = replace("{FORMAT}", rawResult.getBarcodeFormat().toString(), result);
        result = replace("{TYPE}", resultHandler.getType().toString(), result);
        result = replace("{META}", String.valueOf(rawResult.getResultMetadata()), result);
        return result;
    }

    private static String replace(CharSequence placeholder, CharSequence with, String pattern) {
        CharSequence escaped = with == null ? "" : with;
        try {
            escaped = URLEncoder.encode(escaped.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return pattern.replace(placeholder, escaped);
    }
}
