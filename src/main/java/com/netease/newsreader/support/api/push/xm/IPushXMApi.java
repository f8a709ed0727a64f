/*
 * Declares the Mi Push operations: checking whether the device should use Mi Push, enabling push,
 * registering with an app id and key, and reading the registration id.
 */
package com.netease.newsreader.support.api.push.xm;

import android.content.Context;

import toggle.IApi;

public interface IPushXMApi extends IApi {
    boolean shouldUseMIUIPush(Context context);
    void enablePush(Context context);
    void registerPush(Context context, String appId, String appKey);
    String getRegId(Context context);
}
