// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.result;

import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

import java.util.List;

public class V2NIMMessageListResult {
    private final List<V2NIMMessage> messages;
    private final V2NIMMessage anchorMessage;

    public V2NIMMessageListResult(List<V2NIMMessage> messages, V2NIMMessage anchorMessage) {
        this.messages = messages;
        this.anchorMessage = anchorMessage;
    }

    public List<V2NIMMessage> getMessages() {
        return messages;
    }

    /** The next anchor; null once the page holds the last messages. */
    public V2NIMMessage getAnchorMessage() {
        return anchorMessage;
    }
}
