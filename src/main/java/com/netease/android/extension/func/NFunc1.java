package com.netease.android.extension.func;

/**
 * A function of one argument that returns nothing.
 */
public interface NFunc1<T> {

    void call(T t);
}
