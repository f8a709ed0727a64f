/*
 * Holds one process-wide string with an absolute expiry time in static fields; store writes both
 * under the write lock and fetch reads both under the read lock, so a reader always sees a
 * matching value and deadline.
 */
package com.netease.mobsec.device;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 提供保存值和过期时间的存取
 */
public class ExpiringValueStore {
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static volatile String value;
    public static volatile long expiresAt;

    /**
     * 存储值及其有效时长
     * @param value 存储的值
     * @param expireDuration 有效时长（毫秒）
     */
    public static void store(String value, long expireDuration) {
        lock.writeLock().lock();
        try {
            ExpiringValueStore.value = value;
            expiresAt = System.currentTimeMillis() + expireDuration;
        } catch (Exception ignore) {
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 取值，若现在时间大于过期时间，则返回空，否则返回值value
     * @return 返回store的值
     */
    public static String fetch() {
        lock.readLock().lock();
        try {
            // The comparison is strict: store("x", 5000) at time 1000 gives "x" up to 6000 and
            // null from 6001; before any store expiresAt is 0, so fetch returns null.
            if (System.currentTimeMillis() > expiresAt) {
                return null;
            } else {
                return value;
            }
        } finally {
            lock.readLock().unlock();
        }
    }
}
