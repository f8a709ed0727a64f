// Stand-in for the Xiaomi push SDK, which no package registry serves. It delivers nothing: this
// device has no MIUI push service and no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void enablePush(Context context) {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
