/*
 * Pairs a debug message with its code; defaults are empty text and SUCCESS.
 */
package com.netease.cloudmusic.module.reactnative.debug

data class RNDebugInfo(var messageInfo:String = "",var code:DebugInfoCode = DebugInfoCode.SUCCESS) {
}
