// Stand-in for the Honor push SDK's client, which no package registry serves. This device has no
// Honor push service: no token is ever given, and each token call reports a failure.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInit) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        callback.onFailure(-1, "no Honor push service");
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        callback.onFailure(-1, "no Honor push service");
    }
}
