package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * The fan group chat of a motif; hasChat tells whether the motif has one.
 */
public class GroupChat implements IGsonBean {
    private boolean hasChat;

    public boolean isHasChat() {
        return hasChat;
    }

    public void setHasChat(boolean hasChat) {
        this.hasChat = hasChat;
    }
}
