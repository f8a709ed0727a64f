/*
 * Callback that hands back a single result, which may be null.
 */
package com.netease.community.verify

interface ResultCallback<T> {
    fun onResult(data: T?)
}
