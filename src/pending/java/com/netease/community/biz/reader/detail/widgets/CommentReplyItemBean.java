/*
 * Holds one reply row: up to two names, styled reply content as a Spannable and, optionally, the
 * ReaderCommentBean it came from. The constructors fill only the names and the content. The bean
 * is attached solely through setReaderCommentBean, so it stays null until that is called.
 */
package com.netease.community.biz.reader.detail.widgets;

import android.text.Spannable;

import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;

import java.io.Serializable;

/**
 * 说明：评论中的回复bean
 */
public class CommentReplyItemBean implements Serializable {

    /**
     * Both constructors take this name, but neither rejects null.
     */
    private String commentReplyName1;

    private String commentReplyName2;

    private Spannable commentReplyContent;

    private ReaderCommentBean readerCommentBean;

    /**
     * The one-name form delegates with null as the second name, so getCommentReplyName2 returns
     * null for such rows.
     */
    public CommentReplyItemBean(String commentReplyName1, Spannable commentReplyContent) {
        this(commentReplyName1, null, commentReplyContent);
    }

    public CommentReplyItemBean(String commentReplyName1, String commentReplyName2, Spannable commentReplyContent) {
        this.commentReplyName1 = commentReplyName1;
        this.commentReplyName2 = commentReplyName2;
        this.commentReplyContent = commentReplyContent;
    }

    public Spannable getCommentReplyContent() {
        return commentReplyContent;
    }

    public String getCommentReplyName1() {
        return commentReplyName1;
    }

    public String getCommentReplyName2() {
        return commentReplyName2;
    }

    public ReaderCommentBean getReaderCommentBean() {
        return readerCommentBean;
    }

    public void setCommentReplyContent(Spannable commentReplyContent) {
        this.commentReplyContent = commentReplyContent;
    }

    public void setCommentReplyName1(String commentReplyName1) {
        this.commentReplyName1 = commentReplyName1;
    }

    public void setCommentReplyName2(String commentReplyName2) {
        this.commentReplyName2 = commentReplyName2;
    }

    public void setReaderCommentBean(ReaderCommentBean readerCommentBean) {
        this.readerCommentBean = readerCommentBean;
    }

}
