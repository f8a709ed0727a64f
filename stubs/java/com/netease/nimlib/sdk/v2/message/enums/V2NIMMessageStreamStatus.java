// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.enums;

public enum V2NIMMessageStreamStatus {
    V2NIM_MESSAGE_STREAM_STATUS_STREAMING, V2NIM_MESSAGE_STREAM_STATUS_COMPLETE
}
