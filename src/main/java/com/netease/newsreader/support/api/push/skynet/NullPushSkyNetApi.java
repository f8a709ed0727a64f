/*
 * Makes every SkyNet call a no-op: init, register, unregister and connect do nothing, no callback
 * is stored, and getSkyNetID returns an empty string.
 */
package com.netease.newsreader.support.api.push.skynet;

import android.content.Context;

import com.netease.skynet.SkyNet;

public class NullPushSkyNetApi implements IPushSkyNetApi {
    @Override
    public void init(Context context, SkyNet.SkyNetConfig config) {

    }

    @Override
    public void register(SkyNet.MessageCallback<String> callback) {

    }

    @Override
    public void unregister(SkyNet.MessageCallback<String> callback) {

    }

    @Override
    public String getSkyNetID() {
        return "";
    }

    @Override
    public void connect() {

    }
}
