/*
 * Measures wall-clock time between successive laps and logs each lap's duration under a
 * per-instance tag; reset restarts the clock, optionally logging a message.
 */
package app.upload;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;

public class CostTimer {

    private String tag;
    private long lastTime;

    CostTimer(String usage) {
        // The hash code prefix keeps log lines from different timers with the same usage apart.
        tag = hashCode() + "_CostTime_" + usage;
        reset(null);
    }

    void logLap(String lapHint) {
        long currTime = System.currentTimeMillis();
        NTLog.i(tag, "[" + lapHint + "] cost time: " + (currTime - lastTime));
        // Each lap is measured from the previous lap or reset, not from construction.
        lastTime = currTime;
    }

    void reset(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            NTLog.i(tag, msg);
        }
        this.lastTime = System.currentTimeMillis();
    }
}
