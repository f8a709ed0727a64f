/*
 * Single-method supplier interface: get() returns a value of type T.
 */
package com.netease.urs;

public interface ValueProvider<T> {

    T get();

}
