package com.netease.cm.core.extension.glide4.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per cache key, so two writes of one key do not overlap. A lock is dropped when no one
 * holds or waits for it.
 */
class DiskCacheWriteLocker {

    private static final class WriteLock {
        final ReentrantLock lock = new ReentrantLock();
        int interestedThreads;
    }

    private final Map<String, WriteLock> locks = new HashMap<>();

    void acquire(String safeKey) {
        WriteLock writeLock;
        synchronized (this) {
            writeLock = locks.get(safeKey);
            if (writeLock == null) {
                writeLock = new WriteLock();
                locks.put(safeKey, writeLock);
            }
            writeLock.interestedThreads++;
        }
        writeLock.lock.lock();
    }

    void release(String safeKey) {
        WriteLock writeLock;
        synchronized (this) {
            writeLock = locks.get(safeKey);
            if (writeLock == null) {
                throw new IllegalStateException("Release of a key that was not acquired: " + safeKey);
            }
            writeLock.interestedThreads--;
            if (writeLock.interestedThreads == 0) {
                locks.remove(safeKey);
            }
        }
        writeLock.lock.unlock();
    }
}
