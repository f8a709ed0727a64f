/*
 * Implementation whose getPayTask always returns null, so callers must cope with no PayTask.
 */
package com.netease.newsreader.support.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

class NullAlipayApi implements IAlipayApi {
    @Override
    public PayTask getPayTask(Activity activity) {
        return null;
    }
}
