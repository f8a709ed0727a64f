package com.netease.community.biz.qrcode;

import com.google.zxing.Result;

/**
 * Outcome of decoding a picked image; called on the decoding thread.
 */
public interface DecodeCallback {

    void onDecodeSuccess(Result result);

    void onDecodeFailed();
}
