/*
 * Callback that receives a non-null ActionItem whenever comment data changes.
 */
package comment.base;

import androidx.annotation.NonNull;

import com.netease.community.modules.comment.api.data.ActionItem;

public interface CommentDataCallback {
    void onCommentChanged(@NonNull ActionItem state);
}
