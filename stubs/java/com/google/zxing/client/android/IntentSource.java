/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android;

/**
 * Where a scan request came from.
 */
public enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}
