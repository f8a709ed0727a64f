package com.netease.android.extension.func;

/**
 * A function of no argument that returns a value.
 */
public interface NFunc0R<R> {

    R call();
}
