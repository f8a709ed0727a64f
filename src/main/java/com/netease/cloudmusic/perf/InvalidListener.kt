/*
 * Callback contract fired when a startup log chain is invalidated.
 */
package com.netease.cloudmusic.perf

interface InvalidListener {
    fun onInvalid()
}
