/*
 * Mutable holder for the target of a reply: list position, parent and reply ids, document and post
 * ids, the replied-to user's name, and the comments shown at top and bottom. Most fields are
 * public, so they can be set either through setters or directly, and no value is checked.
 */
package comment;

import com.netease.community.modules.comment.api.data.CommentSingleBean;

public class CommentState {
    /**
     * -1 means no position has been set yet.
     */
    private int position = -1;
    public String parentId;
    public String replyId;//回复的哪一条回复
    public String docId;
    public String postId;

    /**
     * There is a getter but no setter, so only direct field assignment sets this name.
     */
    public String userName;//名字
    private CommentSingleBean topComment;//顶部的回复
    private CommentSingleBean bottomComment;//底部显示的回复

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * parentId has a setter but no getter; readers use the public field.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public CommentSingleBean getTopComment() {
        return topComment;
    }

    public void setTopComment(CommentSingleBean topComment) {
        this.topComment = topComment;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }



    public CommentSingleBean getBottomComment() {
        return bottomComment;
    }

    public void setBottomComment(CommentSingleBean bottomComment) {
        this.bottomComment = bottomComment;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

}
