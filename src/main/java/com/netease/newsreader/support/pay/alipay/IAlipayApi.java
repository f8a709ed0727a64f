/*
 * Contract for obtaining an Alipay PayTask for a given activity.
 */
package com.netease.newsreader.support.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import toggle.IApi;

public interface IAlipayApi extends IApi {
    PayTask getPayTask(Activity activity);
}
