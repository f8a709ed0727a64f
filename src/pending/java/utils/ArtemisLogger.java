/*
 * Forwards log messages to a settable static callback; messages are dropped while no callback is
 * set.
 */
package utils;

import com.netease.yunxin.artemis.Artemis.YXArtemisLogCallback;

public final class ArtemisLogger {
    public static YXArtemisLogCallback callback;

    public static void log(String msg) {
        YXArtemisLogCallback cb = callback;
        if (cb != null) {
            cb.onLog(msg);
        }
    }
}
