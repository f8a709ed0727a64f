// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.option;

import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.util.List;

/** Which page of a conversation's messages to fetch. */
public class V2NIMMessageListOption {
    public final String conversationId;
    public final V2NIMMessage anchorMessage;
    public final long beginTime;
    public final V2NIMMessageQueryDirection direction;
    public final int limit;
    public final List<V2NIMMessageType> messageTypes;

    V2NIMMessageListOption(V2NIMMessageListOptionBuilder b) {
        conversationId = b.conversationId;
        anchorMessage = b.anchorMessage;
        beginTime = b.beginTime;
        direction = b.direction;
        limit = b.limit;
        messageTypes = b.messageTypes;
    }

    public static class V2NIMMessageListOptionBuilder {
        private final String conversationId;
        private V2NIMMessage anchorMessage;
        private long beginTime;
        private V2NIMMessageQueryDirection direction = V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC;
        private int limit = 50;
        private List<V2NIMMessageType> messageTypes;

        private V2NIMMessageListOptionBuilder(String conversationId) {
            this.conversationId = conversationId;
        }

        public static V2NIMMessageListOptionBuilder builder(String conversationId) {
            return new V2NIMMessageListOptionBuilder(conversationId);
        }

        public V2NIMMessageListOptionBuilder withAnchorMessage(V2NIMMessage anchorMessage) {
            this.anchorMessage = anchorMessage;
            return this;
        }

        public V2NIMMessageListOptionBuilder withBeginTime(long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public V2NIMMessageListOptionBuilder withDirection(V2NIMMessageQueryDirection direction) {
            this.direction = direction;
            return this;
        }

        public V2NIMMessageListOptionBuilder withLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public V2NIMMessageListOptionBuilder withMessageTypes(List<V2NIMMessageType> messageTypes) {
            this.messageTypes = messageTypes;
            return this;
        }

        public V2NIMMessageListOption build() {
            return new V2NIMMessageListOption(this);
        }
    }
}
