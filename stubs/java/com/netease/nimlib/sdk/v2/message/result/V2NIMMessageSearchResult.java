// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.result;

import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

import java.util.List;

public class V2NIMMessageSearchResult {
    private final List<Item> items;

    public V2NIMMessageSearchResult(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }

    /** The number of hits over all conversations. */
    public int getCount() {
        int count = 0;
        if (items != null) {
            for (Item item : items) {
                count += item.messages == null ? 0 : item.messages.size();
            }
        }
        return count;
    }

    /** The hits of one conversation. */
    public static class Item {
        private final String conversationId;
        private final List<V2NIMMessage> messages;

        public Item(String conversationId, List<V2NIMMessage> messages) {
            this.conversationId = conversationId;
            this.messages = messages;
        }

        public String getConversationId() {
            return conversationId;
        }

        public List<V2NIMMessage> getMessages() {
            return messages;
        }
    }
}
