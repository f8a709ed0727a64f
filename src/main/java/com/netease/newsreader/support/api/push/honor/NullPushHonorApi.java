/*
 * Does no token work: deletePushToken is empty and getToken returns null, unlike the empty strings
 * the other null push classes here return.
 */
package com.netease.newsreader.support.api.push.honor;

import android.content.Context;

class NullPushHonorApi implements IPushHonorApi {

    @Override
    public void deletePushToken(String s) {

    }

    @Override
    public String getToken(Context ccontext, String appId) {
        return null;
    }
}
