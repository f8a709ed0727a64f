/*
 * Forwards each call to the SkyNet.INSTANCE singleton. Callbacks are bound under the name "push",
 * so register and unregister pair up only through that shared name.
 */
package com.netease.newsreader.support.api.push.skynet;

import android.content.Context;

import com.netease.skynet.SkyNet;

public class PushSkyNetApi implements IPushSkyNetApi {
    @Override
    public void init(Context context, SkyNet.SkyNetConfig config) {
        SkyNet.INSTANCE.init(context,config);
    }

    @Override
    public void register(SkyNet.MessageCallback<String> callback) {
        // The first argument is passed as null, and messages are delivered typed as String.
        SkyNet.INSTANCE.register(null,"push",String.class,callback);
    }

    @Override
    public void unregister(SkyNet.MessageCallback<String> callback) {
        SkyNet.INSTANCE.unregister("push",callback);
    }

    @Override
    public String getSkyNetID() {
        // The id returned here is whatever getConfigId on SkyNet reports.
        return SkyNet.INSTANCE.getConfigId();
    }

    @Override
    public void connect() {
        SkyNet.INSTANCE.connect();
    }
}
