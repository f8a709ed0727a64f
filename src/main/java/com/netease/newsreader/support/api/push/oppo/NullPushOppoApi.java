/*
 * Reports push as unsupported and ignores registration. Nothing here ever invokes the callback
 * service passed to register.
 */
package com.netease.newsreader.support.api.push.oppo;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

class NullPushOppoApi implements IPushOppoApi {
    @Override
    public boolean isSupportPush(Context context) {
        return false;
    }

    @Override
    public void register(Context context, String appKey, String appSecret, ICallBackResultService callBackResultService) {

    }
}
