// Stand-in for the OPPO (HeyTap) push SDK, which no package registry serves. It delivers nothing:
// this device has no HeyTap push service, so no register callback ever arrives.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }
}
