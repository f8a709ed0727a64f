/*
 * Holds the reply to a comment-list request. The class extends ReaderHeaderBean, so a response is
 * itself a comment bean and adds the list, paging flags, counts and an extra info bean on top. Two
 * nested subclasses share these fields and differ only in thread data: one carries a single
 * ReaderThreadInfo, the other a String-keyed map of them. ReaderThreadInfo extends CommentLockBean
 * with content, document, time, title, url and vote fields. Every member is a plain accessor with
 * no validation, so unset fields keep Java defaults.
 */
package com.netease.community.biz.reader.detail.beans;

import com.netease.community.modules.comment.api.data.CommentExtInfoBean;
import com.netease.community.modules.comment.api.data.CommentLockBean;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;

import java.util.List;
import java.util.Map;

public class ReaderCommentResponse extends ReaderHeaderBean {
    /**
     * The getter and setter return and store this list reference itself, not a copy, and it stays
     * null until set.
     */
    private List<ReaderCommentBean> comments;
    private boolean hasMore;
    private int hiddenCount;
    private String publishCommentText;
    private boolean hasSetHiddenItem;
    private boolean hasDeleteByAuthor;
    /**
     * A single comment carried apart from the comments list, using the same bean type.
     */
    private ReaderCommentBean specComment;
    private boolean hasFilterBlock;
    /**
     * Stored and returned as a raw int that this class does not interpret; it is 0 until set.
     */
    private int commentSwitch;
    private CommentExtInfoBean extInfo;


    public int getCommentSwitch() {
        return commentSwitch;
    }

    public List<ReaderCommentBean> getComments() {
        return comments;
    }

    public CommentExtInfoBean getExtInfo() {
        return extInfo;
    }

    public int getHiddenCount() {
        return hiddenCount;
    }

    public String getPublishCommentText() {
        return publishCommentText;
    }

    public ReaderCommentBean getSpecComment() {
        return specComment;
    }

    /**
     * These has-accessors read the boolean fields directly and carry no is or get prefix.
     */
    public boolean hasDeleteByAuthor() {
        return hasDeleteByAuthor;
    }

    public boolean hasFilterBlock() {
        return hasFilterBlock;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean hasSetHiddenItem() {
        return hasSetHiddenItem;
    }

    public void setCommentSwitch(int commentSwitch) {
        this.commentSwitch = commentSwitch;
    }

    public void setComments(List<ReaderCommentBean> comments) {
        this.comments = comments;
    }

    public void setExtInfo(CommentExtInfoBean extInfo) {
        this.extInfo = extInfo;
    }

    public void setHasDeleteByAuthor(boolean hasDeleteByAuthor) {
        this.hasDeleteByAuthor = hasDeleteByAuthor;
    }

    public void setHasFilterBlock(boolean hasFilterBlock) {
        this.hasFilterBlock = hasFilterBlock;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasSetHiddenItem(boolean hasSetHiddenItem) {
        this.hasSetHiddenItem = hasSetHiddenItem;
    }

    public void setHiddenCount(int hiddenCount) {
        this.hiddenCount = hiddenCount;
    }

    public void setPublishCommentText(String publishCommentText) {
        this.publishCommentText = publishCommentText;
    }

    public void setSpecComment(ReaderCommentBean specComment) {
        this.specComment = specComment;
    }

    /**
     * Adds one ReaderThreadInfo to the shared response fields.
     */
    public static class ReaderCommentDetailedListResponse extends ReaderCommentResponse {
        private ReaderThreadInfo threadInfo;

        public ReaderThreadInfo getThreadInfo() {
            return threadInfo;
        }

        public void setThreadInfo(ReaderThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }
    }

    /**
     * Keeps thread info per String key instead of in a single object; the map is stored by
     * reference and is null until set.
     */
    public static class ReaderCommentHotAndHewResponse extends ReaderCommentResponse {
        private Map<String, ReaderThreadInfo> threads;

        public Map<String, ReaderThreadInfo> getThreads() {
            return threads;
        }

        public void setThreads(Map<String, ReaderThreadInfo> threads) {
            this.threads = threads;
        }
    }

    /**
     * Thread details layered on CommentLockBean's fields; createTime is a long and vote an int,
     * both 0 until set.
     */
    public static class ReaderThreadInfo extends CommentLockBean {

        private String contentId;
        private String docId;
        private long createTime;
        private String title;
        private String url;
        private int vote;

        public String getContentId() {
            return contentId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDocId() {
            return docId;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getVote() {
            return vote;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }
    }
}
