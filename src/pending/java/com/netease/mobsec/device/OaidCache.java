/*
 * Caches OAID and VAID strings that are set elsewhere and returns them only if they pass format
 * checks; otherwise the getters return an empty string.
 */
package com.netease.mobsec.device;

import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 提供缓存的OAID和VAID值的存取功能
 */
public class OaidCache {
    public static final CountDownLatch ready = new CountDownLatch(2);
    public static volatile String oaid = null;
    public static volatile String vaid = null;

    public static String getOaid() {
        String value = oaid;
        // A value that is null, empty, not exactly 36 characters long, or that fails the pattern
        // from TextDecoder gives the empty string.
        return TextUtils.isEmpty(value) || value.length() != 36 || !value.matches(TextDecoder.decodeText(new char[]{}, "")) ? "" : value;
    }

    public static String getVaid() {
        String value = vaid;
        return TextUtils.isEmpty(value) || value.length() < 16 || value.startsWith(TextDecoder.decodeText(new char[]{}, "")) ? "" : value;
    }

    public static void awaitReady() {
        if (!isApi28OrAbove) {
            return;
        }
        if (!awaitEnabled) {
            return;
        }
        try {
            if (ready != null) {
                // Returns after both count-downs or after 3 seconds, whichever comes first; a
                // timeout and an interruption are both ignored, so the caller carries on either
                // way.
                ready.await(3, TimeUnit.SECONDS);
            }
        } catch (InterruptedException ignore) {
        }
    }

    public static final boolean isApi28OrAbove = Build.VERSION.SDK_INT >= 28;
    public static volatile boolean awaitEnabled = false;

}
