/*
 * Implements every comment publish callback as an empty method, so a publish task can run with
 * this listener and nothing happens on start, progress, success or failure.
 */
package comment3;

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;

import comment.base.CommentPublishCallback;

/**
 * 默认空监听器
 */
public class EmptyCommentListener implements CommentPublishCallback {
    /**
     * A failure is ignored too: nothing is shown and nothing is retried.
     */
    @Override
    public void onPublishFailed(String taskId, CommentPublishTaskInfo task, SendCommentResultBean result) {

    }

    @Override
    public void onPublishProgress(String taskId, long progress, long maxProgress) {

    }

    @Override
    public void onPublishStarted(String taskId) {

    }

    @Override
    public void onPublishSucceeded(String taskId, CommentPublishTaskInfo task, SendCommentResultBean result) {

    }
}
