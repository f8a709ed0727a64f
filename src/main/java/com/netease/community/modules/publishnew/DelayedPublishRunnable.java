/*
 * Holds a session, key, time range and flags, and on run passes them unchanged to reportDuration.
 * Because the arguments are captured now, the report can run later on whatever thread or queue
 * executes this.
 */
package com.netease.community.modules.publishnew;

import stats.reporter.EventReporter;

public final class DelayedPublishRunnable implements Runnable {
    public final EventReporter session;
    public final String key;
    public final long startTime;
    public final long endTime;
    public final int flags;
    public DelayedPublishRunnable(EventReporter session, String key, long startTime, long endTime,
            int flags) {
        this.session = session;
        this.key = key;
        this.startTime = startTime;
        this.endTime = endTime;
        this.flags = flags;
    }

    @Override
    public final void run() {
        session.reportDuration(key, startTime, endTime, flags);
    }
}
