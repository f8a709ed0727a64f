// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.config;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageStreamStatus;

public class V2NIMMessageStreamConfig {
    private final V2NIMMessageStreamStatus status;

    public V2NIMMessageStreamConfig(V2NIMMessageStreamStatus status) {
        this.status = status;
    }

    public V2NIMMessageStreamStatus getStatus() {
        return status;
    }
}
