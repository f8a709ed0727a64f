package com.netease.android.extension.usage;

import com.netease.android.extension.func.NFunc0R;

/**
 * A value made by its supplier on the first get(), once, and kept.
 */
public class NLazy<T> {

    private final NFunc0R<T> supplier;
    private volatile boolean initialized;
    private T value;

    public NLazy(NFunc0R<T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = supplier.call();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
