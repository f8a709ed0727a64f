// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.option;

public class V2NIMClearHistoryMessageOption {
    public final String conversationId;

    V2NIMClearHistoryMessageOption(String conversationId) {
        this.conversationId = conversationId;
    }

    public static class V2NIMClearHistoryMessageOptionBuilder {
        private final String conversationId;

        private V2NIMClearHistoryMessageOptionBuilder(String conversationId) {
            this.conversationId = conversationId;
        }

        public static V2NIMClearHistoryMessageOptionBuilder builder(String conversationId) {
            return new V2NIMClearHistoryMessageOptionBuilder(conversationId);
        }

        public V2NIMClearHistoryMessageOption build() {
            return new V2NIMClearHistoryMessageOption(conversationId);
        }
    }
}
