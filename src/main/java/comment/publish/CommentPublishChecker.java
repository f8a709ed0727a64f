/*
 * Decides whether a given comment publish task may be published.
 */
package comment.publish;

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;

/** 评论发布检查器 */
public interface CommentPublishChecker {
    boolean canPublish(CommentPublishTaskInfo task);
}
