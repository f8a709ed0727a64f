/*
 * Declares a support check for a Context, and a registration that takes an app key, an app secret
 * and a callback service.
 */
package com.netease.newsreader.support.api.push.oppo;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import toggle.IApi;

public interface IPushOppoApi extends IApi {
    boolean isSupportPush(Context context);
    void register(Context context, String appKey, String appSecret, ICallBackResultService callBackResultService);
}
