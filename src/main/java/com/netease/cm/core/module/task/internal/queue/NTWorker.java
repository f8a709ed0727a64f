package com.netease.cm.core.module.task.internal.queue;

import android.os.Handler;
import android.os.SystemClock;

/**
 * One block of an NTQueue: run on the queue's thread, or handed on to the main thread when ui is
 * set. Type 1 runs at once, 2 at an uptime, 3 after a delay. An error goes to the queue's NTError.
 * Two workers of the same block are equal, so a waiting block can be taken off the queue.
 */
class NTWorker implements Runnable {

    private static final int TYPE_NOW = 1;
    private static final int TYPE_AT_TIME = 2;
    private static final int TYPE_DELAYED = 3;

    private final boolean ui;
    private final NTQueue queue;
    private final NTDo work;
    private final int type;
    private final long time;

    NTWorker(NTQueue queue, NTDo work) {
        this(false, queue, work, TYPE_NOW, 0);
    }

    NTWorker(NTQueue queue, NTDo work, int type, long time) {
        this(false, queue, work, type, time);
    }

    NTWorker(boolean ui, NTQueue queue, NTDo work) {
        this(ui, queue, work, TYPE_NOW, 0);
    }

    NTWorker(boolean ui, NTQueue queue, NTDo work, int type, long time) {
        this.ui = ui;
        this.queue = queue;
        this.work = work;
        this.type = type;
        this.time = time;
    }

    /**
     * Posts this block on the queue's thread handler, at the time its type asks for, with the block
     * as token, so NTQueue.off(NTDo) can remove it.
     */
    void queueing(Handler handler) {
        if (handler == null) {
            return;
        }
        if (type == TYPE_AT_TIME) {
            handler.postAtTime(this, work, time);
        } else if (type == TYPE_DELAYED) {
            handler.postAtTime(this, work, SystemClock.uptimeMillis() + time);
        } else {
            handler.postAtTime(this, work, SystemClock.uptimeMillis());
        }
    }

    @Override
    public void run() {
        if (ui) {
            queue.getMainHandler().postAtTime(this::doWork, work, SystemClock.uptimeMillis());
        } else {
            doWork();
        }
    }

    private void doWork() {
        try {
            work.doing(queue, queue.getWorkArgs());
        } catch (Throwable t) {
            NTError error = queue.getNRError();
            if (error != null) {
                error.doing(t, queue.getWorkArgs());
            } else {
                t.printStackTrace();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NTWorker && ((NTWorker) o).work == work;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(work);
    }
}
