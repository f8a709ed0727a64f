/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android.result.supplement;

import android.content.Context;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.result.ParsedResult;

/**
 * The original app looked products and books up on web services to show extra details under a
 * result. Those lookups are not part of this build, so nothing is retrieved and the text view
 * stays empty.
 */
public final class SupplementalInfoRetriever {

    private SupplementalInfoRetriever() {
    }

    public static void maybeInvokeRetrieval(TextView textView, ParsedResult result,
                                            HistoryManager historyManager, Context context) {
    }
}
