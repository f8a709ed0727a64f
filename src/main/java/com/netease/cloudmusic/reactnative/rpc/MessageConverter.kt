package com.netease.cloudmusic.reactnative.rpc

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage

/**
 * Turns one form of an RPC message from JS (JSON text, a ReadableMap) into a NativeRpcMessage;
 * null when the data cannot be parsed.
 */
interface MessageConverter<T> {
    fun convert(data: T): NativeRpcMessage?
}
