package com.netease.cloudmusic.core.jsbridge.handler;

/**
 * The thread a bridge module's messages are handled on (RpcDispatcher.getThreadType): the main
 * thread, or another one for handlers marked OtherThreadRpcHandler.
 */
public enum ThreadType {
    MAIN,
    OTHER
}
