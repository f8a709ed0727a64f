package com.netease.newsreader.support.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import sdk.toggle.ToggleApi;

/**
 * A toggle-switched API. Each call should get its own PayTask.
 */
public interface IAlipayApi extends ToggleApi {
    PayTask getPayTask(Activity activity);
}
