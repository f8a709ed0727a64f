package com.netease.android.extension.cache.memory;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;

/**
 * Asks the provider when there is no value or it has expired. A null from the provider keeps the
 * old value, unless clearEachTime is set, when the old value is dropped first.
 */
public abstract class AbstractMemoryCacheItem<T> implements MemoryCacheItem<T> {

    private final NFunc0R<T> provider;
    private final boolean clearEachTime;
    private T value;

    protected AbstractMemoryCacheItem(@NonNull NFunc0R<T> provider) {
        this(false, provider);
    }

    protected AbstractMemoryCacheItem(boolean clearEachTime, @NonNull NFunc0R<T> provider) {
        this.clearEachTime = clearEachTime;
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (value == null || isExpired()) {
            if (clearEachTime) {
                clear();
            }
            T fresh = provider.call();
            if (fresh != null) {
                update(fresh);
            }
        }
        return value;
    }

    @Override
    public synchronized void update(T value) {
        this.value = value;
        onUpdate();
    }

    @Override
    public synchronized void clear() {
        value = null;
        onClear();
    }

    protected abstract void onClear();

    protected abstract void onUpdate();
}
