/*
 * Connects a comment reply input view, built inside the root view's reply container, to the
 * ReplyInputContract calls and to CommentPublishManager publish events. Most contract methods just
 * forward to the input view or its controller. setReplyTarget and setQuoteComment store state that
 * later calls read: sendComment uses the stored quote, and onPublishSucceeded acts only for the
 * stored reply id. On such a result it sends cache-change notifications and hands the new comment,
 * plus any AI comment, to the update callback after filling missing upCommentIds. release
 * unregisters from the publish manager and drops the callback and activity.
 */
package app.comment.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.comment.reply.view.BottomTriggersView;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.community.utils.SecondStringPicker;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.head.NickInfo;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.support.Support;

import comment.reply.api.CommentInputView;
import comment2.CommentConverter;
import app.res.ViewIds;
import app.res.ResourceIds;
import app.comment3.CommentUpdateCallback;
import comment.base.CommentPublishCallback;
import app.factory.ComponentFactory2;
import app.listener.ChangeListenerRegistry;
import app.theme.ThemeSetter;
import comment.CommentPanelView;
import comment.publish.api.FavoriteInfo;

public class ReplyInputPresenter implements ReplyInputContract, CommentPublishCallback {

    /**
     * Null when the root view has no reply container; then inputPresenter also stays null and the
     * guarded methods do nothing.
     */
    private ViewGroup replyContainer;
    /**
     * Built once in initView through createInputView, and never replaced afterwards.
     */
    private CommentInputView inputPresenter;
    private View rootView;
    private FragmentActivity activity;
    /**
     * Null until setReplyTarget runs; while it is empty every publish result is ignored.
     */
    private String replyToId;

    /**
     * Quoted comment from setQuoteComment, kept even when it is null or invalid. sendComment falls
     * back to it, and onPublishSucceeded reports its id or an empty string.
     */
    private CommentItemBean commentItem;
    /**
     * Receives the new comments after a matching successful publish; release sets it to null,
     * which stops those updates.
     */
    private CommentUpdateCallback listener;

    /**
     * Builds the input view immediately and, when the container exists, registers for publish
     * callbacks, so release must be called later to unregister.
     */
    public ReplyInputPresenter(@NonNull FragmentActivity activity, @NonNull View rootView, CommentUpdateCallback listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        initView();
    }

    /**
     * Returns early without registering a publish listener when the container is missing.
     * Otherwise it sets the placeholder from the params' hint text. For a profile muted for
     * publishing, it turns publishing off and puts the mute text in the placeholder instead.
     */
    private void initView() {
        replyContainer = (ViewGroup) rootView.findViewById(ViewIds.reply_container);
        if (replyContainer == null) {
            return;
        }

        // Overridable through createInputView. The result is dereferenced right away, so an
        // override must not return null.
        inputPresenter = createInputView(activity, replyContainer);
        if (inputPresenter.getInputController() != null && inputPresenter.getInputController().getInputParams() != null) {
            String hitText = inputPresenter.getInputController().getInputParams().getHitText();
            if(!TextUtils.isEmpty(hitText)){
                inputPresenter.setPlaceholder(hitText);
            }
            // Checked after the hint text, so the mute message overwrites any hint.
            if(ProfileManager.INSTANCE.getProfile().isMuted("publishComment")){
                inputPresenter.getInputController().getInputParams().setPublishCommentEnable(false);
                inputPresenter.setPlaceholder(Core.context().getString(ResourceIds.biz_tie_comment_reply_mute));
            }
        }
        CommentPublishManager.INSTANCE.addCommentPublishListener(this);
    }

    /**
     * Factory hook for subclasses; the base version builds the view with ComponentFactory2 and the
     * constant 4.
     */
    protected CommentInputView createInputView(FragmentActivity activity, ViewGroup container) {
        return ComponentFactory2.createListCard(activity, container, 4);
    }

    @Override
    public void setInputConfig(ThemeSetter shareConfig) {
        if (inputPresenter != null) {
            inputPresenter.getInputController().setShareInfo(shareConfig);
        }
    }

    @Override
    public void updateCommentState(long allow, boolean isTitleComment) {
        if (inputPresenter != null && inputPresenter.getInputController() != null) {
            inputPresenter.getInputController().updateGiftCount(allow, isTitleComment);
        }
    }

    @Override
    public void setSwitches(int switches) {
        if (inputPresenter != null && inputPresenter.getInputController() != null && inputPresenter.getInputController().getInputParams() != null) {
            inputPresenter.getInputController().getInputParams().setSwitches(switches);
        }
    }

    @Override
    public void setStatusListener(StatusView.PerformBlocker performBlock) {
        if (inputPresenter != null) {
            inputPresenter.getInputController().setErrorStatus(performBlock);
        }
    }

    @Override
    public void onPublishFailed(String taskId, CommentPublishTaskInfo taskInfo, SendCommentResultBean resultBean) {
    }

    @Override
    public void refresh() {
        if (inputPresenter != null && inputPresenter.getInputController() != null) {
            inputPresenter.getInputController().hidePanel();
        }
    }

    @Override
    public void setEmojiListener(CommentPanelView.CommentPanelCallback callback) {
        inputPresenter.getInputController().setInputListener(callback);
    }

    @Override
    public void addStatusListener(StatusView.PerformBlocker errorer) {
        if (inputPresenter != null) {
            inputPresenter.getInputController().setEmptyStatus(errorer);
        }
    }

    @Override
    public void clearInput() {
        if (inputPresenter != null) {
            inputPresenter.getInputController().refresh();
        }
    }

    @Override
    public void onPublishProgress(String taskId, long current, long total) {

    }

    @Override
    public void setTextLimit(String s, int length) {
        inputPresenter.getInputController().updateReplyCount(s, length);
    }

    @Override
    public void dismissInput() {
        if (inputPresenter != null) {
            inputPresenter.getInputController().dismissInput();
        }
    }


    @Override
    public void onPublishStarted(String taskId) {

    }

    @Override
    public void setReplyTarget(String commentId, String title) {
        if (inputPresenter == null) {
            return;
        }
        // Stored only when an input view exists. onPublishSucceeded compares results against it.
        replyToId = commentId;
        inputPresenter.showError(commentId);
        inputPresenter.setHint(commentId);
        inputPresenter.setText(title);
    }

    @Override
    public void setReaderDetail(ReaderDetailBean readerInfo) {
        inputPresenter.getInputController().bindNewsItem(readerInfo);
    }

    @Override
    public void setPublishConfig(FavoriteInfo favoriteInfo, String from) {
        if (inputPresenter != null) {
            inputPresenter.getInputController().bindEntry(favoriteInfo, from);
        }
    }

    @Override
    public void scrollToPosition(int pos) {
        new Handler(Looper.getMainLooper()).post(() -> selectPosition(pos));
    }

    @Override
    public void resetTriggers() {
        if (inputPresenter != null && inputPresenter.getInputController() != null) {
            View triggersView = inputPresenter.getInputController().getTriggersView();
            if (triggersView instanceof BottomTriggersView) {
                ((BottomTriggersView) triggersView).hideEditorEntry();
            }
        }
    }

    @Override
    public void showInput() {
        if (inputPresenter != null) {
            inputPresenter.getInputController().setVisible(true);
        }
    }

    @Override
    public void setQuoteComment(CommentItemBean quoteBean) {
        commentItem = quoteBean;
        if (inputPresenter == null || !DataUtils.valid(quoteBean)) {
            return;
        }
        if (!DataUtils.valid(quoteBean.getUser())) {
            return;
        }
        inputPresenter.getData().setTopComment(CommentConverter.convert(quoteBean));
        inputPresenter.setPlaceholder(Core.context().getString(ResourceIds.biz_tie_comment_tool_reply_with_user, SecondStringPicker.selectSecond(quoteBean.getUserId(), quoteBean.getUser().getNickName())));
    }

    @Override
    public void release() {
        CommentPublishManager.INSTANCE.removeCommentPublishListener(this);
        this.listener = null;
        this.activity = null;
    }

    @Override
    public void sendComment(CommentItemBean favoriteCommentQuote) {
        if (ProfileManager.INSTANCE.getProfile().isMuted("publishComment")) {
            ToastUtils.showToast(Core.context(), ProfileManager.INSTANCE.getProfile().getMutedMsg("publishComment"));
            return;
        }
        CommentItemBean quote = favoriteCommentQuote == null ? commentItem : favoriteCommentQuote;
        if (inputPresenter == null) {
            return;
        }
        if (quote != null) {
            inputPresenter.getData().setBottomComment(CommentConverter.convert(quote));
        }
        inputPresenter.setSubmitEnabled(favoriteCommentQuote == null);
    }

    @Override
    public void hideInput() {
        if (inputPresenter != null) {
            inputPresenter.getInputController().setVisible(false);
        }
    }

    @Override
    public void updateTrigger(int count, String title) {
        if (inputPresenter != null && inputPresenter.getInputController() != null) {
            View triggersView = inputPresenter.getInputController().getTriggersView();
            if (triggersView instanceof BottomTriggersView) {
                ((BottomTriggersView) triggersView).showEditorEntry(count, title);
            }
        }
    }

    @Override
    public void resetInput() {
        inputPresenter.getInputController().resetInput();
    }

    @Override
    public void setVoteInfo(VoteInfo voteInfo, boolean isTitleVote) {
        if (inputPresenter == null || inputPresenter.getInputController() == null) {
            return;
        }
        InputUIParams params = inputPresenter.getInputController().getInputParams();
        if (params == null) {
            return;
        }
        params.setVoteInfo(voteInfo);
        params.setVoteCheckboxChecked(isTitleVote);
    }


    @Override
    public void focusInput() {
        if (inputPresenter != null) {
            inputPresenter.getInputController().setEditable(true);
        }
    }

    @Override
    public void onPublishSucceeded(String taskId, CommentPublishTaskInfo taskInfo, SendCommentResultBean resultBean) {
        if (TextUtils.isEmpty(replyToId) || taskInfo == null || !TextUtils.equals(replyToId, taskInfo.getReplyId())
            || resultBean == null || !TextUtils.equals("0", resultBean.getCode())) {
            return;
        }

        // inputPresenter is not null here, because replyToId is only set while it exists. Two
        // notifications go out, one keyed with the post id appended and one with the bare prefix;
        // both carry the quoted comment's id or "".
        ChangeListenerRegistry cacheProvider = Support.getInstance().getCacheProvider();
        cacheProvider.notifyChange("key_reader_comment_success_" + inputPresenter.getData().getPostId(),
                commentItem == null ? "" : commentItem.getCommentId());
        cacheProvider = Support.getInstance().getCacheProvider();
        cacheProvider.notifyChange("key_reader_comment_success_",
                commentItem == null ? "" : commentItem.getCommentId());
        // 刷新评论树
        if (listener == null || taskInfo.getCommentResultBean() == null) {
            return;
        }

        // The tree is built from the task's own result bean, not the resultBean argument that was
        // checked above.
        SendCommentResultBean result = taskInfo.getCommentResultBean();
        if (result.getCommentItem() == null) {
            return;
        }
        CommentItemBean child = result.getCommentItem();
        // 仅兼容客户端补填上级挂靠评论id的数据
        if (TextUtils.isEmpty(child.getUpCommentId())) {
            child.setUpCommentId(TextUtils.isEmpty(taskInfo.getSuperQuote()) ?
                    child.getParentId() : taskInfo.getSuperQuote());
        }
        // AI评论补填缺失的upCommentId
        if (DataUtils.valid(child.getSubComments())) {
            // Null sub comments, non-AI ones and those that already have an upCommentId are left
            // unchanged.
            for (CommentItemBean subComment : child.getSubComments()) {
                if (subComment != null && subComment.isAiComment() && TextUtils.isEmpty(subComment.getUpCommentId())) {
                    // 优先使用子评论的parentId，如果子评论缺少parentId则取跟评ID
                    subComment.setUpCommentId(TextUtils.isEmpty(subComment.getParentId()) ?
                            child.getCommentId() : subComment.getParentId());
                }
            }
        }
        // The child is delivered before the AI comment, whose upCommentId may be copied from it
        // below.
        listener.onCommentUpdated(child);
        // aiComment缺少upCommentId时沿用跟评的upCommentId
        CommentItemBean aiComment = result.getAiComment();
        // The AI comment takes the child's upCommentId only when its own is empty. For example, a
        // child with "c0" gives the AI comment "c0".
        if (aiComment != null) {
            if (TextUtils.isEmpty(aiComment.getUpCommentId())) {
                aiComment.setUpCommentId(child.getUpCommentId());
            }
            fillAnonymousQuote(aiComment, child);
            listener.onCommentUpdated(aiComment);
        }
    }

    /**
     * 被引用评论为匿名评论时，用其匿名昵称替换引用用户的昵称，并将更新的评论标记为引用匿名评论
     *
     * @param current 更新的评论
     * @param parent  被引用评论
     */
    private static void fillAnonymousQuote(CommentItemBean current, CommentItemBean parent) {
        // Nothing changes unless the parent is anonymous, both user infos and the parent's nick
        // info exist, and current's parent id equals the parent's comment id.
        if (current == null || parent == null || !parent.isAnonymous()) {
            return;
        }
        RichUserInfoBean quoteUserInfo = current.getQuoteUser();
        RichUserInfoBean parentUserInfo = parent.getUser();
        if (quoteUserInfo == null || parentUserInfo == null || parentUserInfo.getNickInfo() == null ||
                TextUtils.isEmpty(current.getParentId()) || !TextUtils.equals(current.getParentId(), parent.getCommentId())) {
            return;
        }
        NickInfo anonymousNick = parentUserInfo.getNickInfo();
        NickInfo nickInfo = quoteUserInfo.getNickInfo();
        // A new NickInfo replaces the quote user's nick. Its nick and remark come from the
        // anonymous parent, and its colour from the quote user's previous nick when there was one.
        NickInfo quoteNick = new NickInfo();
        quoteNick.setNick(anonymousNick.getNick());
        quoteNick.setNickRemark(anonymousNick.getNickRemark());
        if (nickInfo != null) {
            quoteNick.setColor(nickInfo.getColor());
        }
        quoteUserInfo.setNickInfo(quoteNick);
        current.setParentAnonymous(true);
    }

    @Override
    public void addAtUser(AtUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (inputPresenter != null && inputPresenter.getInputController() != null) {
            inputPresenter.getInputController().insertAtUser(userInfo);
        }
    }

    /**
     * Runs on the main thread after scrollToPosition posts it, and does nothing if the input view
     * is gone.
     */
    private void selectPosition(int position) {
        if (inputPresenter != null) {
            inputPresenter.setSelection(position, -1);
        }
    }
}
