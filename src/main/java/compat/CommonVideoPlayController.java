/*
 * Static helpers that start or stop an Android service through a given Context. A null context
 * means nothing happens, and a failing platform call is logged rather than thrown.
 */
package compat;

import android.content.Context;
import android.content.Intent;

import com.netease.cm.core.log.NTLog;

public class CommonVideoPlayController {
    public static void startService(Context context, Intent service) {
        // Every exception is caught here, not only SecurityException, and logged with the same
        // message, so callers never learn whether the service started.
        try {
            if (context != null) {
                context.startService(service);
            }
        } catch (Exception e) {
            NTLog.e("AndroidCodeCompat", "start service error because of SecurityException");
        }
    }

    public static void stopService(Context context, Intent service) {
        try {
            if (context != null) {
                context.stopService(service);
            }
        } catch (Exception e) {
            NTLog.e("AndroidCodeCompat", "stop service error because of SecurityException");
        }
    }
}
