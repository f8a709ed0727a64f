package com.netease.android.extension.func;

/**
 * A test of no argument.
 */
public interface NFuncB {

    boolean call();
}
