/*
 * Pairs a preload state with an optional numeric code; both fields are mutable.
 */
package com.netease.cloudmusic.module.reactnative.debug

data class DebugPreLoadInfo(var info: DebugPreLoadState, var code: Int?)
