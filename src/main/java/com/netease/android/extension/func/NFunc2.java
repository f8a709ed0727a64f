package com.netease.android.extension.func;

/**
 * A function of two arguments that returns nothing.
 */
public interface NFunc2<T1, T2> {

    void call(T1 t1, T2 t2);
}
