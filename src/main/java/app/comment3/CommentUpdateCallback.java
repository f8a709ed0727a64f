/*
 * Single-method callback that receives one comment item after that item is updated.
 */
package app.comment3;

import com.netease.community.modules.comment.api.data.CommentItemBean;

public interface CommentUpdateCallback {
    void onCommentUpdated(CommentItemBean commentItemBean);
}
