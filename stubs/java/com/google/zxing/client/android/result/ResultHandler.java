/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;

/**
 * A decoded code, parsed by ZXing core: its readable contents, its type and the actions offered
 * for it. The scan page offers no action buttons, so getButtonCount is 0; handleButtonPress opens
 * a URI result in the browser.
 */
public class ResultHandler {

    private final Activity activity;
    private final ParsedResult result;
    private final Result rawResult;

    ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.activity = activity;
        this.result = result;
        this.rawResult = rawResult;
    }

    public ParsedResult getResult() {
        return result;
    }

    public Result getRawResult() {
        return rawResult;
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        String contents = result.getDisplayResult();
        return contents == null ? "" : contents.replace("\r", "");
    }

    /**
     * Wi-Fi passwords and the like are never copied to the clipboard.
     */
    public boolean areContentsSecure() {
        return result.getType() == ParsedResultType.WIFI;
    }

    public int getButtonCount() {
        return 0;
    }

    public int getButtonText(int index) {
        return 0;
    }

    public void handleButtonPress(int index) {
        if (index == 0 && result instanceof URIParsedResult && activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) result).getURI()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
        }
    }
}
