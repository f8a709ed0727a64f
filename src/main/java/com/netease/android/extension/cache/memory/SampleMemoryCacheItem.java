/*
 * Memory cache item whose value expires a fixed number of milliseconds after each update. The
 * onUpdate and onClear hooks move the deadline, and isExpired compares the deadline with the
 * current time. An interval of -1 disables every one of these checks.
 */
package com.netease.android.extension.cache.memory;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;

/**
 * 简单的内存缓存项
 */
public class SampleMemoryCacheItem<T> extends AbstractMemoryCacheItem<T> {
    public static final int NEVER_EXPIRED = -1;

    /**
     * Starts below any current time, so a finite-interval item reports expired until its first
     * update.
     */
    private long expiredMillis = -1;
    private int intervalMillis = 5000;

    public SampleMemoryCacheItem(@NonNull NFunc0R<T> provider) {
        super(provider);
        // Passing NEVER_EXPIRED replaces the 5000 default, so items built with this constructor
        // never expire.
        init(NEVER_EXPIRED);
    }

    public SampleMemoryCacheItem(int interval, @NonNull NFunc0R<T> provider) {
        super(provider);
        init(interval);
    }

    public SampleMemoryCacheItem(int interval, boolean clearEachTime, @NonNull NFunc0R<T> provider) {
        super(clearEachTime, provider);
        init(interval);
    }

    private void init(int interval) {
        intervalMillis = interval;
    }

    @SuppressWarnings("unused")
    public long getExpiredMillis() {
        return expiredMillis;
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    @Override
    public boolean isExpired() {
        if (intervalMillis == NEVER_EXPIRED) return false;
        return expiredMillis < System.currentTimeMillis();
    }

    @Override
    protected void onClear() {
        if (intervalMillis == NEVER_EXPIRED) return;
        // Setting 0 makes the next isExpired call return true.
        this.expiredMillis = 0;
    }

    @Override
    protected void onUpdate() {
        if (intervalMillis == NEVER_EXPIRED) return;
        // For example, an update at time t with the 5000 default expires once the clock passes
        // t+5000.
        expiredMillis = System.currentTimeMillis() + intervalMillis;
    }
}
