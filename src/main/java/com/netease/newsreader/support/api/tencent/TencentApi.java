/*
 * Wraps the QQ SDK around one cached Tencent instance. createInstance builds that instance on its
 * first successful call, and the two share methods forward to it. Share calls made before an
 * instance exists do nothing.
 */
package com.netease.newsreader.support.api.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.netease.cm.core.utils.DataUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

class TencentApi implements ITencentApi {

    /**
     * Cached SDK instance, null until createInstance succeeds; once it is set, later appId or
     * context arguments are ignored.
     */
    Tencent mApi;

    @Override
    public Tencent createInstance(String appId, Context context) {
        try {
            if (Tencent.isPermissionNotGranted()) {
                Tencent.setIsPermissionGranted(true);
            }
            if (mApi == null) {
                mApi = Tencent.createInstance(appId, context, "com.netease.community.provider");
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the method then returns whatever mApi
            // holds, which may still be null.
            e.printStackTrace();
        }
        return mApi;
    }

    @Override
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Skipped silently when DataUtils.valid rejects mApi, for example before createInstance
        // has set it.
        if (DataUtils.valid(mApi)) {
            mApi.shareToQQ(activity, params, listener);
        }
    }

    @Override
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (DataUtils.valid(mApi)) {
            mApi.shareToQzone(activity, params, listener);
        }
    }
}
