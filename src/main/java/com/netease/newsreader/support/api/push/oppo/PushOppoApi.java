/*
 * Forwards both calls unchanged to the static HeytapPushManager methods, so support detection and
 * registration behave exactly as that library defines them.
 */
package com.netease.newsreader.support.api.push.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

class PushOppoApi implements IPushOppoApi {
    @Override
    public boolean isSupportPush(Context context) {
        return HeytapPushManager.isSupportPush(context);
    }

    @Override
    public void register(Context context, String appKey, String appSecret, ICallBackResultService callBackResultService) {
        // The callback service is handed over as is, and the library decides when and how it is
        // called.
        HeytapPushManager.register(context, appKey, appSecret, callBackResultService);
    }
}
