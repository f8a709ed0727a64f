// Stand-in for the quick-login SDK's base logger; no package registry serves the SDK.
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "QuickLogin";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
