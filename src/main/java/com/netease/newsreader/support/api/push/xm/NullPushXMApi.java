/*
 * No-op implementation of the Mi Push operations: it reports that Mi Push should not be used,
 * ignores enable and register calls, and returns an empty registration id.
 */
package com.netease.newsreader.support.api.push.xm;

import android.content.Context;

class NullPushXMApi implements IPushXMApi {
    @Override
    public boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    @Override
    public void enablePush(Context context) {

    }

    @Override
    public void registerPush(Context context, String appId, String appKey) {

    }

    @Override
    public String getRegId(Context context) {
        return "";
    }
}
