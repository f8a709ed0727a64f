package comment3;

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;

import comment.base.CommentPublishCallback;

/**
 * 默认空监听器
 */
public class EmptyCommentListener implements CommentPublishCallback {
    /**
     * All four callbacks do nothing, so this can be passed where a publish callback is required
     * but no handling is wanted.
     */
    @Override
    public void onPublishFailed(String publishType, CommentPublishTaskInfo task, SendCommentResultBean result) {

    }

    @Override
    public void onPublishProgress(String publishType, long progress, long maxProgress) {

    }

    @Override
    public void onPublishStarted(String publishType) {

    }

    @Override
    public void onPublishSucceeded(String publishType, CommentPublishTaskInfo task, SendCommentResultBean errorResult) {

    }
}
