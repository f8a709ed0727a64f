/*
 * Carries one comment page: the item list, a paging flag, a folded-comment count, flags for
 * author-deleted, filtered and hidden comments, a guide text and one specified comment. Because it
 * extends CommentHeaderBean, the response itself is also a comment item. The nested
 * CommentHotNewResponseBean adds a string-keyed map of ReaderThreadInfo entries, and each entry
 * adds article fields to CommentLockBean. Every accessor only reads or assigns a field, so there
 * is no call order to follow and no value is checked or copied.
 */
package com.netease.community.modules.comment.bean;

import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentLockBean;

import java.util.List;
import java.util.Map;

public class CommentResponseBean extends CommentHeaderBean {

    /**
     * Kept as an int rather than a boolean, and no range is checked here, so callers decide what
     * each value means.
     */
    private int commentSwitch; // 评论开关
    /**
     * Stays null until setComments is called, and the list is stored by reference, so changes made
     * through getComments change this bean's list too.
     */
    private List<CommentItemBean> comments; // 评论列表
    private int hiddenCount; // 被折叠的评论条数
    private boolean hasMore; // 是否有更多评论
    private boolean hasDeleteByAuthor; // 是否有被作者删除的评论
    private boolean hasFilterBlock; // 是否有被屏蔽评论
    private boolean hasSetHiddenItem; // 是否有被设置隐藏的评论
    private String publishCommentText; // 发表评论引导文案

    /**
     * Held apart from the comments list, and nothing here checks whether the same item also
     * appears in that list.
     */
    private CommentItemBean specComment;// 指定评论

    public int getCommentSwitch() {
        return commentSwitch;
    }

    public List<CommentItemBean> getComments() {
        return comments;
    }

    public int getHiddenCount() {
        return hiddenCount;
    }

    public String getPublishCommentText() {
        return publishCommentText;
    }

    public CommentItemBean getSpecComment() {
        return specComment;
    }

    /**
     * Boolean getters use the hasX form rather than isX, and the matching setters are named
     * setHasX.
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

    public void setComments(List<CommentItemBean> comments) {
        this.comments = comments;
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

    public void setSpecComment(CommentItemBean specComment) {
        this.specComment = specComment;
    }

    /**
     * Used when the response also needs article data for the threads its comments belong to.
     */
    public static class CommentHotNewResponseBean extends CommentResponseBean {

        /**
         * The keys are whatever strings the filler of the map chooses, and nothing here ties a key
         * to the docId or contentId inside its value.
         */
        private Map<String, ReaderThreadInfo> threads;

        public Map<String, ReaderThreadInfo> getThreads() {
            return threads;
        }

        public void setThreads(Map<String, ReaderThreadInfo> threads) {
            this.threads = threads;
        }
    }

    /**
     * Inherits the lock fields of CommentLockBean and adds the article's ids, title, link, vote
     * count and creation time.
     */
    public static class ReaderThreadInfo extends CommentLockBean {

        private String docId; // 文章 ID
        private String contentId; // 内容 ID
        private String title; // 文章标题
        private String url; // 链接
        private int vote; // 支持数（顶数）
        private long createTime; // 创建时间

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
