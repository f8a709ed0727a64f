/*
 * No-op CommentInputView.Listener, so subclasses such as the anonymous one in the reply presenter
 * override only the callbacks they need.
 */
package comment;

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;

import comment.reply.api.CommentInputView;

public class CommentPublishAdapter implements CommentInputView.Listener {

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onTextSubmitted(String formatText) {

    }

    @Override
    public void onPublishResult(boolean success, CommentPublishTaskInfo task) {

    }

}
