// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message;

public class V2NIMMessageRevokeNotification {
    private final V2NIMMessageRefer messageRefer;

    public V2NIMMessageRevokeNotification(V2NIMMessageRefer messageRefer) {
        this.messageRefer = messageRefer;
    }

    public V2NIMMessageRefer getMessageRefer() {
        return messageRefer;
    }
}
