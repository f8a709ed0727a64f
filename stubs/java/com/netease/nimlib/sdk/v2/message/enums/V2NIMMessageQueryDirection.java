// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.enums;

public enum V2NIMMessageQueryDirection {
    V2NIM_QUERY_DIRECTION_DESC, V2NIM_QUERY_DIRECTION_ASC
}
