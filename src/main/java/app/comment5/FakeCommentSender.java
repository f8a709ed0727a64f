/*
 * Pushes updated comments into a cache channel keyed by board id. Each update first gets a
 * recommend id applied for that board, then is announced as a detailed change at the stored
 * position, which stays 0 until setPosition is called. setPosition returns this, so the position
 * can be set in the same chain that builds the sender.
 */
package app.comment5;

import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.newsreader.support.Support;

import app.comment3.CommentUpdateCallback;
import comment.helper.CommentListHelper;

public class FakeCommentSender implements CommentUpdateCallback {

    protected String boardId;
    private CommentItemBean comment;
    private int position;

    public FakeCommentSender(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public void onCommentUpdated(CommentItemBean commentItemBean) {
        commentItemBean = CommentListHelper.applyRecommendId(commentItemBean, boardId);
        Support.getInstance().getCacheProvider().notifyChangeDetailed("key_reader_comment_fake_" + boardId, position, 0, commentItemBean);
    }

    public void setComment(CommentItemBean comment) {
        this.comment = comment;
    }

    public FakeCommentSender setPosition(int position) {
        this.position = position;
        return this;
    }
}
