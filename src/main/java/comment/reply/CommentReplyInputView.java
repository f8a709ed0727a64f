/*
 * Reply variant of CommentInputView. It fixes the source type at 2, so sends build reply publish
 * tasks, and swaps in a delegate whose edit hint skips the mute and position checks of buildHint.
 */
package comment.reply;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.activity.FragmentActivity;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import comment.input.CommentInputController;

public class CommentReplyInputView extends CommentInputView {

    public CommentReplyInputView(FragmentActivity activity, ViewGroup parent, int picsMaxCount) {
        super(activity, parent, picsMaxCount, 2);
    }

    @NotNull
    @Override
    protected CommentInputController.CommentInputHost createInputCallback() {
        return new ReplyHintDelegate();
    }


    private class ReplyHintDelegate extends InputDelegate {

        @Override
        public CharSequence getEditHint() {
            // An explicit hint wins; otherwise the generic reply text is returned.
            if (!TextUtils.isEmpty(hint)) {
                return hint;
            }
            return Core.context().getString(ResourceIds.biz_tie_comment_reply_say);
        }
    }
}
