/*
 * No-op implementation of the QQ sharing operations: createInstance yields null, and both share
 * calls return without touching the activity, bundle or listener, so callers must handle a null
 * Tencent instance.
 */
package com.netease.newsreader.support.api.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

class NullTencentApi implements ITencentApi {
    @Override
    public Tencent createInstance(String appId, Context context) {
        return null;
    }

    @Override
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {

    }

    @Override
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {

    }
}
