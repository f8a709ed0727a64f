/*
 * Thread history result holding the thread's root message, a time, a reply count and the reply
 * messages.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.ThreadTalkHistory;

import java.util.ArrayList;
import java.util.List;

public class ThreadTalkHistoryImpl implements ThreadTalkHistory {

    private final IMMessageImpl thread;

    private final long time;

    /**
     * Stored as given and not derived from replyList, so it may differ from the list's size.
     */
    private final int replyAmount;

    private final List<IMMessage> replyList;

    public ThreadTalkHistoryImpl(IMMessageImpl thread, long time, int replyAmount, List<IMMessageImpl> replyList) {
        this.thread = thread;
        this.time = time;
        this.replyAmount = replyAmount;
        // Copying into a new list widens the element type to IMMessage; a null replyList throws
        // NullPointerException here.
        this.replyList = new ArrayList<IMMessage>(replyList);
    }

    @Override
    public int getReplyAmount() {
        return replyAmount;
    }

    @Override
    public List<IMMessage> getReplyList() {
        // Returns the internal list itself, so changes made by a caller affect this object.
        return replyList;
    }

    @Override
    public IMMessage getThread() {
        return thread;
    }

    @Override
    public long getTime() {
        return time;
    }
}
