// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.params;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMSearchDirection;

import java.util.List;

/** A search over one conversation's messages by type, subtype and time. */
public class V2NIMMessageSearchExParams {
    public final String conversationId;
    public final List<V2NIMMessageType> messageTypes;
    public final List<Integer> messageSubtypes;
    public final int limit;
    public final long searchStartTime;
    public final long searchTimePeriod;
    public final V2NIMSearchDirection searchDirection;

    V2NIMMessageSearchExParams(V2NIMMessageSearchExParamsBuilder b) {
        conversationId = b.conversationId;
        messageTypes = b.messageTypes;
        messageSubtypes = b.messageSubtypes;
        limit = b.limit;
        searchStartTime = b.searchStartTime;
        searchTimePeriod = b.searchTimePeriod;
        searchDirection = b.searchDirection;
    }

    public static class V2NIMMessageSearchExParamsBuilder {
        private String conversationId;
        private List<V2NIMMessageType> messageTypes;
        private List<Integer> messageSubtypes;
        private int limit = 50;
        private long searchStartTime;
        private long searchTimePeriod;
        private V2NIMSearchDirection searchDirection = V2NIMSearchDirection.V2NIM_SEARCH_DIRECTION_BACKWARD;

        public static V2NIMMessageSearchExParamsBuilder builder() {
            return new V2NIMMessageSearchExParamsBuilder();
        }

        public V2NIMMessageSearchExParamsBuilder withConversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public V2NIMMessageSearchExParamsBuilder withMessageTypes(List<V2NIMMessageType> messageTypes) {
            this.messageTypes = messageTypes;
            return this;
        }

        public V2NIMMessageSearchExParamsBuilder withMessageSubtypes(List<Integer> messageSubtypes) {
            this.messageSubtypes = messageSubtypes;
            return this;
        }

        public V2NIMMessageSearchExParamsBuilder withLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public V2NIMMessageSearchExParamsBuilder withSearchStartTime(long searchStartTime) {
            this.searchStartTime = searchStartTime;
            return this;
        }

        public V2NIMMessageSearchExParamsBuilder withSearchTimePeriod(long searchTimePeriod) {
            this.searchTimePeriod = searchTimePeriod;
            return this;
        }

        public V2NIMMessageSearchExParamsBuilder withSearchDirection(V2NIMSearchDirection searchDirection) {
            this.searchDirection = searchDirection;
            return this;
        }

        public V2NIMMessageSearchExParams build() {
            return new V2NIMMessageSearchExParams(this);
        }
    }
}
