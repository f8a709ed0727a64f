/*
 * Implements the Mi Push operations by passing each call, with its arguments unchanged, straight
 * to the matching static MiPushClient method of the Xiaomi push SDK. It keeps no state of its own,
 * so this class imposes no order on the calls.
 */
package com.netease.newsreader.support.api.push.xm;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

class PushXMApi implements IPushXMApi {
    @Override
    public boolean shouldUseMIUIPush(Context context) {
        return MiPushClient.shouldUseMIUIPush(context);
    }

    @Override
    public void enablePush(Context context) {
        MiPushClient.enablePush(context);
    }

    @Override
    public void registerPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public String getRegId(Context context) {
        return MiPushClient.getRegId(context);
    }
}
