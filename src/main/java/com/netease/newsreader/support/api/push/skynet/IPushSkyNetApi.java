/*
 * Declares the SkyNet lifecycle: init with a config, register or unregister a String message
 * callback, connect, and read an id.
 */
package com.netease.newsreader.support.api.push.skynet;

import android.content.Context;

import com.netease.skynet.SkyNet;

import toggle.IApi;

public interface IPushSkyNetApi extends IApi {
    void init(Context context, SkyNet.SkyNetConfig config);
    void register(SkyNet.MessageCallback<String> callback);
    void unregister(SkyNet.MessageCallback<String> callback);
    String getSkyNetID();
    void connect();
}
