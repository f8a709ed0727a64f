/*
 * Wraps one comment for a list, tying a numeric comment id and a board to the shared comment body,
 * the original news item, a lock bean and a list of comment id strings.
 */
package com.netease.community.modules.comment.api.data;

import java.util.List;

public class NRCommentBean extends NRBaseCommentBean {

    /**
     * Numeric form of the id, kept apart from the string ids in commentIds.
     */
    private long commentId;
    private List<String> commentIds;
    private CommentNewsOrigBean commentOrigBean;
    private CommentSingleBean commentSingleBean;
    private CommentLockBean commentLockBean;
    private int borderNum;
    private String refreshId;


    /**
     * The board id goes through the parent's setter because that field is private to
     * NRBaseCommentBean; the id list is stored as given, not copied.
     */
    public NRCommentBean(long commentId, String boardId, List<String> commentIds) {
        this.commentId = commentId;
        this.commentIds = commentIds;
        this.setBoardId(boardId);
    }

    public int getBorderNum() {
        return borderNum;
    }

    public long getCommentId() {
        return commentId;
    }

    public List<String> getCommentIds() {
        return commentIds;
    }

    /**
     * Creates and stores an empty CommentLockBean on first read, so this never returns null,
     * unlike getCommentSingleBean and getCommentOrigBean, which return null until set.
     */
    public CommentLockBean getCommentLockBean() {
        if (commentLockBean == null) {
            commentLockBean = new CommentLockBean();
        }
        return commentLockBean;
    }

    public CommentNewsOrigBean getCommentOrigBean() {
        return commentOrigBean;
    }


    public CommentSingleBean getCommentSingleBean() {
        return commentSingleBean;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setBorderNum(int borderNum) {
        this.borderNum = borderNum;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentIds(List<String> commentIds) {
        this.commentIds = commentIds;
    }

    public void setCommentLockBean(CommentLockBean commentLockBean) {
        this.commentLockBean = commentLockBean;
    }

    public void setCommentOrigBean(CommentNewsOrigBean commentOrigBean) {
        this.commentOrigBean = commentOrigBean;
    }


    public void setCommentSingleBean(CommentSingleBean commentSingleBean) {
        this.commentSingleBean = commentSingleBean;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

}
