package com.netease.newsreader.chat_api.db;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

/**
 * A named job carrying its task, callback and priority.
 */
class JobInfo<RESP> implements Comparable<JobInfo> {

    private static final java.util.concurrent.atomic.AtomicLong SEQUENCE = new java.util.concurrent.atomic.AtomicLong();
    private final long sequence = SEQUENCE.getAndIncrement();
    SyncRequest<RESP> task;
    ResponseCallback<RESP> callback;
    String name;
    int priority;
    JobInfo(String name, @WorkerThread SyncRequest<RESP> task, @WorkerThread ResponseMarker<RESP> marker, @MainThread ResponseCallback<RESP> callback, int priority) {
        this.task = task;
        this.callback = callback;
        this.name = name;
        this.priority = priority;
    }

    /**
     * Sorts higher priority first: priority 5 compares before priority 1. Jobs of equal priority
     * keep the order they were created in, so a read queued after a write sees that write.
     */
    @Override
    public int compareTo(JobInfo other) {
        return other.priority != this.priority ? other.priority - this.priority : Long.compare(this.sequence, other.sequence);
    }

    @Override
    public String toString() {
        return "JobInfo{" +
                "job=" + ("hashcode: " + task.hashCode() + " " + task) +
                ", priority=" + priority +
                '}';
    }
}
