package com.netease.cm.core.extension.glide4;

/**
 * A value that a callback on another thread hands back.
 */
class FinalWrapper<T> {

    private volatile T value;

    FinalWrapper(T value) {
        this.value = value;
    }

    T get() {
        return value;
    }

    void set(T value) {
        this.value = value;
    }
}
