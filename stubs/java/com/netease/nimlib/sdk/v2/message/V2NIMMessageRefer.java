// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message;

/** Names one message: its conversation and its client and server ids. */
public class V2NIMMessageRefer {
    private final String conversationId;
    private final String messageClientId;
    private final String messageServerId;

    public V2NIMMessageRefer(String conversationId, String messageClientId, String messageServerId) {
        this.conversationId = conversationId;
        this.messageClientId = messageClientId;
        this.messageServerId = messageServerId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageClientId() {
        return messageClientId;
    }

    public String getMessageServerId() {
        return messageServerId;
    }
}
