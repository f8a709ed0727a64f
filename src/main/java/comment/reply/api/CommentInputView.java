/*
 * Contract for a comment input view. Callers set the hint, text, selection, placeholder and submit
 * state, read the panel controller and state, and receive submit, cancel, dismiss and publish
 * results through a single Listener.
 */
package comment.reply.api;

import android.content.Context;

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;

import comment.CommentPanelView;
import comment.CommentState;

public interface CommentInputView {

    interface Listener {
        void onTextSubmitted(String text);

        void onCancel();

        void onDismiss();

        void onPublishResult(boolean success, CommentPublishTaskInfo task);

    }

    Context getContext();

    void setSubmitEnabled(boolean enabled);

    void setHint(String hint);

    void setText(String oldContent);

    void setSelection(int i, int length);

    CommentPanelView getInputController();

    CommentState getData();

    void setListener(Listener mListener);

    void showError(String content);

    void setPlaceholder(CharSequence s);
}
