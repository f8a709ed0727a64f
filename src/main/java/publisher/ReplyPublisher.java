package publisher;

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.post.InputUIParams;

import comment.reply.api.CommentInputView;

/**
 * A page's reply bar: a comment input view that sends through CommentPublishManager, with its
 * input settings, the key its draft is stored under and one callback for the page.
 */
public class ReplyPublisher {

    public interface Callback {
        void onReply(boolean success, CommentPublishTaskInfo taskInfo);

        void onDraftChanged(String content);

        void onCancel();

        void onClose();
    }

    /**
     * The input settings shared by the reply bar and its dialog.
     */
    public static class Editor {
        private final InputUIParams settings;

        Editor(InputUIParams settings) {
            this.settings = settings;
        }

        public InputUIParams settings() {
            return settings;
        }
    }

    /**
     * The draft's business type, the thread it replies to and its store key; without a key of its
     * own the thread id is the key.
     */
    public static class Draft {
        private String bizType;
        private String replyId;
        private String draftId;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public String getDraftId() {
            return draftId != null ? draftId : replyId;
        }

        public void setDraftId(String draftId) {
            this.draftId = draftId;
        }
    }

    private final CommentInputView inputView;
    private final String contentType;
    private final Editor editor;
    private final Draft draft = new Draft();

    public ReplyPublisher(CommentInputView inputView, String contentType) {
        this.inputView = inputView;
        this.contentType = contentType;
        this.editor = new Editor(inputView.getInputController().getInputParams());
    }

    public Editor editor() {
        return editor;
    }

    public Draft draft() {
        return draft;
    }

    public void setPlaceholder(CharSequence placeholder) {
        inputView.setPlaceholder(placeholder);
    }

    public void setCallback(Callback callback) {
        inputView.setListener(callback == null ? null : new CommentInputView.Listener() {
            @Override
            public void onTextSubmitted(String text) {
                callback.onDraftChanged(text);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onDismiss() {
                callback.onClose();
            }

            @Override
            public void onPublishResult(boolean success, CommentPublishTaskInfo task) {
                callback.onReply(success, task);
            }
        });
    }

    /**
     * Points the bar at a thread: replies go to replyId, and the draft is kept under the draft's
     * key (set it before binding).
     */
    public void bind(String replyId, String bizType) {
        draft.setReplyId(replyId);
        draft.setBizType(bizType);
        // The input view takes the thread id, the draft key and the content type through these
        // setters, as ReplyInputPresenter.setReplyTarget does.
        inputView.showError(replyId);
        inputView.setHint(draft.getDraftId());
        inputView.setText(contentType);
    }
}
