/*
 * Creates and returns a new Alipay PayTask bound to the given activity on every call.
 */
package com.netease.newsreader.support.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

class AlipayApi implements IAlipayApi {
    @Override
    public PayTask getPayTask(Activity activity) {
        PayTask task = new PayTask(activity);
        return task;
    }
}
