package comment.base;

import androidx.annotation.Nullable;

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;

/**
 * Reports the lifecycle of a comment publish task keyed by task id. Only the failure result bean
 * is declared nullable.
 */
public interface CommentPublishCallback {
    void onPublishFailed(String taskId, CommentPublishTaskInfo data, @Nullable SendCommentResultBean result);
    void onPublishProgress(String taskId, long current, long total);
    void onPublishStarted(String taskId);
    void onPublishSucceeded(String taskId, CommentPublishTaskInfo data, SendCommentResultBean result);
}
