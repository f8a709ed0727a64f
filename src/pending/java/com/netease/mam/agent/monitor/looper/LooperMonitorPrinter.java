/*
 * Times each message dispatch on a looper thread from the start line to the end line the looper
 * prints, and calls BlockRecorder when a dispatch runs longer than SLOW_MS.
 */
package com.netease.mam.agent.monitor.looper;

import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.netease.mam.agent.monitor.block.BlockRecorder;

public class LooperMonitorPrinter implements Printer {

    private static final String TAG = "c";

    private static final String START_PREFIX = ">>";
    private static final String END_PREFIX = "<<";

    /**
     * Set at each start line and read at the next end line, so an end line with no start before it
     * is measured from an older start or from 0.
     */
    private long startTime;
    private Thread thread;
    private String threadName;
    private String lastMessage;

    public LooperMonitorPrinter(String threadName, Thread thread) {
        this.threadName = threadName;
        this.thread = thread;
    }

    // The looper prints a ">>" line before and a "<<" line after dispatching each message.
    @Override
    public void println(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (s.startsWith(START_PREFIX)) {
            startTime = SystemClock.uptimeMillis();
            lastMessage = s;
        } else if (s.startsWith(END_PREFIX)) {
            long endTime = SystemClock.uptimeMillis();
            // The comparison is strictly greater: start 1000 and end 1250 give 250 ms and are
            // recorded, but exactly 200 ms is not.
            if (endTime - startTime > SLOW_MS) {
                // Dispatches that run while a debugger is attached are not reported.
                if (!Debug.isDebuggerConnected()) {
                    dumpStackTrace(startTime, endTime);
                }
            }
        }
    }

    private void dumpStackTrace(long startTime, long endTime) {
        BlockRecorder.record();
        thread.getStackTrace();
    }

    private static final int SLOW_MS = 200;
}
