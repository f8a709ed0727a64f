// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.enums;

public enum V2NIMMessageType {
    V2NIM_MESSAGE_TYPE_TEXT, V2NIM_MESSAGE_TYPE_NOTIFICATION, V2NIM_MESSAGE_TYPE_CUSTOM
}
