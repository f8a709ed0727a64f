/*
 * Reports push as unsupported and does nothing else. initialize and turnOnPush are empty, so the
 * listener is never called, and getRegId returns an empty string.
 */
package com.netease.newsreader.support.api.push.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;

class NullPushVivoApi implements IPushVivoApi {
    @Override
    public void initialize(Context context) {

    }

    @Override
    public boolean isSupport(Context context) {
        return false;
    }

    @Override
    public void turnOnPush(Context context, IPushActionListener iPushActionListener) {

    }

    @Override
    public String getRegId(Context context) {
        return "";
    }
}
