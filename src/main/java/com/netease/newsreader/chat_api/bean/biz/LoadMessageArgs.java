/*
 * Holds the parameters for one message-loading query: page size, an anchor message by server and
 * client id, direction flags, and optional type and status filters. Instances come from
 * LoadMessageArgsBuilder, whose build copies the builder fields into a new object and substitutes
 * 20 for a non-positive page size. The args class itself has only getters.
 */
package com.netease.newsreader.chat_api.bean.biz;

import com.netease.newsreader.support.IdInterface.IGsonBean;

public class LoadMessageArgs implements IGsonBean {
    /**
     * Positive when produced by build, which replaces 0 or a negative value with 20.
     */
    int pagingSize;
    String clientMessageId;
    int messageId;
    /**
     * Defaults to true in both classes, so a default query reports isFaceToPrevious true while the
     * other flags are false.
     */
    boolean faceToPrevious = true;
    boolean fromUnread = false;
    boolean containCursor = false;
    boolean isQueryItem = false;
    boolean needClearList = false;
    boolean isLoadLatest = false;

    /**
     * Null unless set through the builder. The builder stores the caller's array by reference, so
     * later changes to that array show here.
     */
    InstantMessageType[] messageTypes;
    InstanceMessageStatus[] messageStatuses;

    /**
     * Same as an untouched builder: page size 20, message id 0, null client id and filters,
     * faceToPrevious true.
     */
    public static LoadMessageArgs defaultArgs() {
        return newBuilder().build();
    }

    public static LoadMessageArgs.LoadMessageArgsBuilder newBuilder() {
        return new LoadMessageArgs.LoadMessageArgsBuilder();
    }

    public String getClientMessageId() {
        return clientMessageId;
    }

    public int getMessageId() {
        return messageId;
    }

    public InstanceMessageStatus[] getMessageStatuses() {
        return messageStatuses;
    }

    public InstantMessageType[] getMessageTypes() {
        return messageTypes;
    }

    public int getPagingSize() {
        return pagingSize;
    }

    public boolean isContainCursor() {
        return containCursor;
    }

    public boolean isFaceToPrevious() {
        return faceToPrevious;
    }

    public boolean isFromUnread() {
        return fromUnread;
    }

    public boolean isLoadLatest() {
        return this.isLoadLatest;
    }

    public boolean isQueryItem() {
        return this.isQueryItem;
    }

    public boolean needClearList() {
        return this.needClearList;
    }

    public static class LoadMessageArgsBuilder {
        int pagingSize;
        String clientMessageId;
        int messageId;
        boolean faceToPrevious = true;
        boolean fromUnread = false;
        boolean containCursor = false;
        boolean isQueryItem = false;
        boolean needClearList = false;
        boolean isLoadLatest = false;

        InstantMessageType[] messageTypes;
        InstanceMessageStatus[] messageStatuses;

        /**
         * Each call makes a new object, so one builder can produce several args. For example,
         * pagingSize(0) or pagingSize(-5) both yield 20, while pagingSize(50) stays 50.
         */
        public LoadMessageArgs build() {
            LoadMessageArgs loadMessageArgs = new LoadMessageArgs();
            loadMessageArgs.pagingSize = pagingSize <= 0 ? 20 : pagingSize;
            loadMessageArgs.messageId = messageId;
            loadMessageArgs.clientMessageId = clientMessageId;
            loadMessageArgs.faceToPrevious = faceToPrevious;
            loadMessageArgs.fromUnread = fromUnread;
            loadMessageArgs.containCursor = containCursor;
            loadMessageArgs.isQueryItem = isQueryItem;
            loadMessageArgs.messageTypes = messageTypes;
            loadMessageArgs.messageStatuses = messageStatuses;
            loadMessageArgs.needClearList = needClearList;
            loadMessageArgs.isLoadLatest = isLoadLatest;

            return loadMessageArgs;
        }

        public LoadMessageArgsBuilder clientMessageId(String clientMessageId) {
            this.clientMessageId = clientMessageId;
            return this;
        }

        public LoadMessageArgsBuilder containCursor(boolean containCursor) {
            this.containCursor = containCursor;
            return this;
        }

        public LoadMessageArgsBuilder faceToPrevious(boolean faceToPrevious) {
            this.faceToPrevious = faceToPrevious;
            return this;
        }

        public LoadMessageArgsBuilder isLoadLatest2(boolean isLoadLatest) {
            this.isLoadLatest = isLoadLatest;
            return this;
        }

        public LoadMessageArgsBuilder isQueryItem2(boolean isQueryItem) {
            this.isQueryItem = isQueryItem;
            return this;
        }

        public LoadMessageArgsBuilder messageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        /**
         * Varargs: calling with no arguments stores an empty array, not null, which differs from
         * never calling it.
         */
        public LoadMessageArgsBuilder messageTypes(InstantMessageType... messageTypes) {
            this.messageTypes = messageTypes;
            return this;
        }

        public LoadMessageArgsBuilder needClearList2(boolean needClearList) {
            this.needClearList = needClearList;
            return this;
        }

        /**
         * Any value is accepted here; the default of 20 is applied only in build.
         */
        public LoadMessageArgsBuilder pagingSize(int pagingSize) {
            this.pagingSize = pagingSize;
            return this;
        }
    }

}
