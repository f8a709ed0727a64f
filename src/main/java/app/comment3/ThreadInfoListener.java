/*
 * Single-method listener that CommentListLoader calls with the response's thread info for its
 * docId.
 */
package app.comment3;

import com.netease.community.modules.comment.bean.CommentResponseBean;

public interface ThreadInfoListener {
    public void onThreadInfo(CommentResponseBean.ReaderThreadInfo threadInfo);
}
