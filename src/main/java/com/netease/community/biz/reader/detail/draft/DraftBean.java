/*
 * Plain holder for a comment id, a nickname and an anonymous flag, read and written only through
 * its accessors. The fields start as null, null and false until set, and no setter checks its
 * input.
 */
package com.netease.community.biz.reader.detail.draft;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class DraftBean implements IPatchBean, IGsonBean {

    private String commentId;
    private String nickname;
    private boolean anonymous;


    public String getCommentId() {
        return commentId;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
