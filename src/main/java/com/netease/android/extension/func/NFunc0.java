package com.netease.android.extension.func;

/**
 * A function of no argument that returns nothing.
 */
public interface NFunc0 {

    void call();
}
