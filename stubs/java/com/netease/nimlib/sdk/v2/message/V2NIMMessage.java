// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageStreamConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

/** One message of a conversation. Made by V2NIMMessageCreator; the ids are set when it is sent. */
public class V2NIMMessage {
    String messageClientId;
    String messageServerId;
    String conversationId;
    String senderId;
    long createTime;
    V2NIMMessageType messageType;
    int subType;
    String text;
    V2NIMMessageAttachment attachment;
    String serverExtension;
    String localExtension;
    String callbackExtension;
    V2NIMMessageStreamConfig streamConfig;

    public String getMessageClientId() {
        return messageClientId;
    }

    public String getMessageServerId() {
        return messageServerId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public V2NIMMessageType getMessageType() {
        return messageType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public V2NIMMessageAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(V2NIMMessageAttachment attachment) {
        this.attachment = attachment;
    }

    public String getServerExtension() {
        return serverExtension;
    }

    public void setServerExtension(String serverExtension) {
        this.serverExtension = serverExtension;
    }

    public String getLocalExtension() {
        return localExtension;
    }

    public void setLocalExtension(String localExtension) {
        this.localExtension = localExtension;
    }

    public String getCallbackExtension() {
        return callbackExtension;
    }

    public V2NIMMessageStreamConfig getStreamConfig() {
        return streamConfig;
    }

    public V2NIMMessageRefer getMessageRefer() {
        return new V2NIMMessageRefer(conversationId, messageClientId, messageServerId);
    }

    @Override
    public String toString() {
        return "V2NIMMessage{clientId=" + messageClientId + ", serverId=" + messageServerId
                + ", conversationId=" + conversationId + ", sender=" + senderId + ", type=" + messageType + "}";
    }
}
