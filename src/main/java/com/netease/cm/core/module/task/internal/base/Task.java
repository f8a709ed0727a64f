/*
 * A Runnable task contract: cancel, an id, execute, a PENDING, RUNNING, FINISHED status and an int
 * priority.
 */
package com.netease.cm.core.module.task.internal.base;

public interface Task<Params> extends Runnable {
    void cancel();

    long getTaskId();

    Task<Params> execute(Params... params);

    Status getStatus();

    int getPriority();

    enum Status {
        PENDING, RUNNING, FINISHED
    }

    class Priority {
        /**
         * Values rise by one, from SHORT = 1 to VENTI = 5.
         */
        public static int SHORT = 1;
        public static int TALL = SHORT + 1;
        public static int NORMAL = SHORT + 2;
        public static int GRANDE = SHORT + 3;
        public static int VENTI = SHORT + 4;
    }
}
