/*
 * Drives the bottom comment trigger bar of a page. It builds one shared InputUIParams from the
 * comment mode, puts a BottomTriggersView into the given container, and sends the bar's actions
 * either to the page's CommentPanelCallback or to a ReplyDialog. Drafts live in the process-wide
 * DraftRepositoryImpl under the key held in contentKey. showInputWithDraft picks that key and
 * opens the dialog with the stored draft, and the dialog's onSaveDraft writes the draft back and
 * refreshes the bar text. draftKey remembers a key stored by restoreDraft, so a later open with an
 * empty key reuses it.
 */
package comment.input;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.emoji.EmojiManager;
import app.emoji.EmojiUtils;
import app.model.PublishMedia;
import app.model.UploadInfo;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeSetter;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.reply.ReplyDialog;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import com.netease.community.modules.comment.reply.view.BottomTriggersView;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.status.StatusView;

import comment.CommentPanelView;
import comment.publish.api.FavoriteInfo;
import praise2.Praisable;
import album.AlbumMediaItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 评论编辑框的控制器。用于管理底部输入框状态的改变，并处理交互事件。
 */

public class CommentInputController implements CommentPanelView {

    /**
     * 底部输入框和回复对话框共用的参数。
     */
    protected InputUIParams inputParams;
    /**
     * Mode from the constructor. It picks the display theme in setupInputParams, turns on the
     * comment count for 2 and 3 and the audio selector for 2, 3 and 4, and is passed on to
     * ReplyDialog.
     */
    private int commentMode;
    protected SparseArray<View> viewCache = new SparseArray<>();

    /**
     * 当前草稿的key
     */
    private String contentKey;

    /**
     * Page callback for the send, dismiss, gift and menu actions in onAction; while it is null
     * those actions are dropped, and shouldIntercept can stop the input from opening.
     */
    private CommentPanelCallback listener;
    /**
     * Created in attachTriggersView and set to null on ON_DESTROY, which is why several methods
     * check it before use.
     */
    private BottomTriggersView triggersView;
    /**
     * Parent of the bar; setVisible changes this view's visibility, not the bar's.
     */
    private ViewGroup container;
    private FragmentActivity activity;
    /**
     * Set by setEditable; while true, setVisible keeps the container GONE whatever it is asked.
     */
    private boolean hidden;
    private CommentInputHost host;
    /**
     * 恢复草稿时记下的key
     * @see #restoreDraft
     */
    private String draftKey;
    private String targetId;
    /**
     * Image limit taken from the constructor's initialCount and copied into inputParams by
     * setupInputParams.
     */
    private int picsMaxCount;
    /**
     * Latest draft reported by the open dialog through onDraftChanged; restoreDraft takes it and
     * clears it.
     */
    private DraftBean draft;
    /**
     * {@link ReplyDialog} 是否正在显示
     */
    private boolean replying;
    /**
     * Process-wide store from DraftRepositoryImpl.getInstance, so drafts saved here are seen by
     * every controller that uses the same key.
     */
    private DraftRepository draftRepository;
    /**
     * When false, the next onSaveDraft removes the stored draft instead of saving it, then turns
     * the flag back to true.
     */
    private boolean draftEnabled = true;

    /**
     * 评论输入框的宿主。
     */
    public interface CommentInputHost {
        /**
         * 判断当前页面是否满足可以评论的条件。
         * @return true-可以评论，否则不可以评论。
         */
        boolean isReady();

        /**
         * @return 内容ID
         */
        String getContentId();

        /**
         * @return 内容类型
         */
        String getContentType();

        /**
         * 底部输入框的提示文字
         * @return 提示文字
         */
        CharSequence getEditHint();

        /**
         * 回复对话框的提示文字
         * @return 提示文字
         */
        CharSequence getInputHint();

        /**
         * 在弹出回复对话框前回调。
         * @param showing 传给 {@link #showInputWithDraft} 的标记
         */
        void setInputShowing(boolean showing);

        /**
         * 回复提交时的回调。
         * @param uploadInfo 上传的附件
         * @param voiceInfo 语音信息
         * @param set atInfo
         */
        void onSubmitAttachments(UploadInfo uploadInfo, List<AlbumMediaItem> vr, VoiceInfo voiceInfo, Set<AtUserInfo> set, Emoji emoji);

        /**
         * 由回复对话框的 onDismiss 转发。
         */
        void onDraftSaved(String comment);

        /**
         * 回复对话框所需的来源ID，为空时不弹出对话框。
         */
        String getSourceText();

        /**
         * 保存草稿后的回调。
         * @param comment 已输入的评论文字。
         */
        void onCommentSent(String comment);

        /**
         * 回复对话框使用的占位图
         */
        Drawable getHintDrawable();
    }

    /**
     * All setup is done by initialize, so the bar is already in container when the constructor
     * returns.
     */
    public CommentInputController(FragmentActivity activity, ViewGroup container,
                                  int mode, int initialCount,
                                  @NotNull CommentInputHost host) {
        initialize(activity, container, mode, initialCount, host);
    }

    /**
     * Any BottomTriggersView already in the container is removed before the new one is added, so
     * building again over the same container does not stack bars; container must be non-null,
     * because the null check covers only the removal loop.
     */
    private void attachTriggersView(ViewGroup container) {
        triggersView = new BottomTriggersView(activity.getHostContext());
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); ++i) {
                View v = container.getChildAt(i);
                if (v != null && v instanceof BottomTriggersView) {
                    container.removeView(v);
                }
            }
        }
        // The new bar fills the container and is then given the shared inputParams and this
        // controller as its action listener.
        container.addView(triggersView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindTriggersView();
    }

    private DraftRepository getDraftRepository() {
        return DraftRepositoryImpl.getInstance();
    }

    private boolean isCommentMode() {
        // Modes 2, 3 and 4 count as comment modes; the only use is turning on the audio selector.
        return commentMode == 2 || commentMode == 3 || commentMode == 4;
    }

    private boolean isEmojiEnabled() {
        // The emoji selector is offered only when EmojiManager reports available packages.
        return EmojiManager.getInstance().hasPackages(true);
    }

    private boolean isPicSelectorEnabled() {
        return true;
    }

    private boolean isVideoSelectorEnabled() {
        return true;
    }

    /**
     * Null or empty content gives an empty string; any other text goes through
     * EmojiUtils.convertEmojiText for display.
     */
    private CharSequence formatContent(String content) {
        return TextUtils.isEmpty(content) ? "" : EmojiUtils.convertEmojiText(content);
    }

    /**
     * Order matters: picsMaxCount must be set before setupInputParams reads it, and inputParams
     * must exist before attachTriggersView binds it to the bar.
     */
    private void initialize(FragmentActivity activity, ViewGroup container,
                            int mode, int initialCount,
                            @NotNull CommentInputHost host) {
        this.activity = activity;
        this.host = host;
        commentMode = mode;
        draftRepository = getDraftRepository();
        picsMaxCount = initialCount;
        this.container = container;
        setupInputParams();
        attachTriggersView(this.container);
        if (activity != null) {
            // On ON_DESTROY the activity and bar references are dropped, so the controller no
            // longer holds the destroyed page's views.
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    CommentInputController.this.activity = null;
                    CommentInputController.this.triggersView = null;
                }
            });
        }
    }

    private void bindTriggersView() {
        triggersView.setInputParams(inputParams);
        triggersView.setActionListener(this);
    }

    private boolean hasContent(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Mode 5 only sets a hint text and keeps the InputUIParams default theme, 3 is immersive, 1
     * has no theme, and every other mode gets the default theme. For example, mode 2 gives the
     * default theme with comment count and audio on, while mode 4 gives the default theme with
     * audio on but no comment count.
     */
    private void setupInputParams() {
        inputParams = new InputUIParams();
        switch (commentMode) {
            case 5:
                inputParams.setHitText(Core.context().getString(ResourceIds.biz_tie_comment_reply_say_in_rank_detail));
                break;
            case 3:
                inputParams.setDisplayTheme(InputUIParams.DISPLAY_THEME_IMMERSIVE);
                break;
            case 1:
                inputParams.setDisplayTheme(InputUIParams.DISPLAY_THEME_NONE);
                break;
            default:
                inputParams.setDisplayTheme(InputUIParams.DISPLAY_THEME_DEFAULT);
                break;
        }

        inputParams.setCommentNumberEnable(commentMode == 2 || commentMode == 3);
        inputParams.setPicSelectorEnable(isPicSelectorEnabled());
        inputParams.setVideoSelectorEnable(isVideoSelectorEnabled());
        inputParams.setPicsMaxCount(picsMaxCount);
        inputParams.setAudioSelectorEnable(isCommentMode());
        inputParams.setEmojiSelectorEnable(isEmojiEnabled());
        inputParams.setAtSelectorEnable(true);
    }

    /**
     * The host's source text is required; when it is empty, or host is null, the method returns
     * without showing a dialog and replying keeps its old value.
     */
    private void showReplyDialog(DraftBean draft, String hint) {
        final String source = host != null ? host.getSourceText() : "";
        final String fromPage = host != null ? host.getContentId() : "";
        final String fromSource = host != null ? host.getContentType() : "";
        if (!hasContent(source)) {
            return;
        }

        // The dialog gets the shared inputParams, the current contentKey as parent id and the
        // given draft, and its callback feeds results back into this controller and the host.
        new ReplyDialog.Builder()
                .setInputParams(inputParams)
                .setMode(commentMode)
                .setDraft(draft)
                .setParentId(contentKey)
                .setSourceId(source)
                .setFromPage(fromPage)
                .setFromSource(fromSource)
                .setHint(hint)
                .setCallback(new EmptyReplyListener() {
                    @Override
                    public void onDismiss(String content) {
                        super.onDismiss(content);
                        if (host != null) {
                            host.onDraftSaved(content);
                        }
                    }

                    @Override
                    public Drawable getPlaceholderDrawable() {
                        return host.getHintDrawable();
                    }

                    @Override
                    public void onSubmit(UploadInfo upload, List<AlbumMediaItem> vr, VoiceInfo voiceInfo, Set<AtUserInfo> atInfo, Emoji emoji) {
                        super.onSubmit(upload, vr, voiceInfo, atInfo, emoji);
                        if (host != null) {
                            host.onSubmitAttachments(upload, vr, voiceInfo, atInfo, emoji);
                        }
                    }

                    @Override
                    public void onSaveDraft(String content, PublishMedia publishMedia, VoiceInfo voiceInfo, HashSet<AtUserInfo> atInfo) {
                        super.onSaveDraft(content, publishMedia, voiceInfo, atInfo);
                        // The dialog counts as closed once it hands back its draft; the draft is
                        // then stored under contentKey, or removed when draftEnabled is false.
                        replying = false;
                        if (draftEnabled) {
                            draftRepository.saveDraft(contentKey, content, publishMedia, voiceInfo, atInfo);
                        } else {
                            draftRepository.clearDraft(contentKey);
                            draftEnabled = true;
                        }

                        // The bar reloads before draftKey is cleared, so a two-part key restored
                        // earlier still equals draftKey and is not skipped by loadDraftToEditText.
                        loadDraftToEditText();
                        if (TextUtils.equals(contentKey, draftKey)) {
                            draftKey = null;
                        }
                        if (host != null) {
                            host.onCommentSent(content);
                        }
                    }

                    @Override
                    public void onDraftChanged(DraftBean draftBean) {
                        // Keeps the dialog's live draft so restoreDraft can store it after the
                        // dialog is gone.
                        CommentInputController.this.draft = draftBean;
                    }
                }).build().showInActivity(activity);
        // Set after showInActivity; onSaveDraft sets it back to false.
        replying = true;
    }

    /**
     * Shows the stored draft for contentKey in the bar. A key that splits on "_" into exactly two
     * parts is shown only when it equals draftKey, meaning restoreDraft stored it. For example,
     * "a_b" with no draftKey returns early, while "a_b_c" or a plain content id goes on.
     */
    private void loadDraftToEditText() {
        if (triggersView == null || host == null) {
            return;
        }
        String[] keys = contentKey.split("_");
        if (keys.length == 2 && !TextUtils.equals(contentKey, draftKey)) {
            return;
        }
        final DraftBean draft = draftRepository.getDraft(contentKey);
        if (draft == null) {
            return;
        }
        final CharSequence originalHint = host.getEditHint();
        // The second argument tells the bar whether the draft is empty.
        triggersView.setEditHint(originalHint, draft.isEmpty());
        // The bar text is the converted content, then the media caption if there is media, then a
        // voice label when audio is attached.
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final CharSequence content = formatContent(draft.content);
        builder.append(content);
        builder.append(draft.media != null ? draft.media.getCaption() : "");
        builder.append(draft.audio != null ? "[语音]" : "");
        triggersView.setEditText(builder);
    }

    /**
     * Opens the dialog for the given key without asking for the keyboard.
     */
    public void showInput(String draftId) {
        showInputWithDraft(draftId, false);
    }

    /**
     * The parameter hides the field of the same name; this.draftKey is the restored key. An
     * explicit key wins and forgets the restored key. An empty key falls back to the restored key,
     * or to the host's content id when nothing was restored. For example, after restoreDraft
     * stored "c1", showInputWithDraft("", true) reopens "c1".
     */
    public void showInputWithDraft(String draftKey, boolean showKeyboard) {
        contentKey = draftKey;
        if (TextUtils.isEmpty(contentKey)) {
            if (TextUtils.isEmpty(this.draftKey)) {
                contentKey = host == null ? "" : host.getContentId();
            } else {
                contentKey = this.draftKey;
            }
        } else {
            this.draftKey = null;
        }

        // Host and its input hint must be non-null here, because both are used without a check.
        final DraftBean draft = draftRepository.getDraft(contentKey);
        final CharSequence hint = host.getInputHint();
        // The host is told whether the keyboard is wanted before the dialog is built.
        host.setInputShowing(showKeyboard);
        showReplyDialog(draft,hint.toString());
    }

    /**
     * 把回复对话框留下的草稿存入草稿仓库
     * @return false - 没有可存入的草稿或已有草稿，true - 已存入
     */
    public boolean restoreDraft() {
        // this.draft is used up even when nothing gets stored, so a second call returns false. A
        // non-empty draft already stored under contentKey is never overwritten. Otherwise the
        // dialog's draft is copied in with a new at-user set, and draftKey records the key so
        // loadDraftToEditText will show it.
        final DraftBean draftBean = this.draft;
        this.draft = null;
        if (draftBean == null || draftBean.isEmpty() ||
                TextUtils.isEmpty(contentKey)) {
            return false;
        }
        final DraftBean tmp = draftRepository.getDraft(contentKey);
        if (tmp != null && !tmp.isEmpty()) {
            return false;
        }
        draftRepository.saveDraft(contentKey, draftBean.content,
                draftBean.media, draftBean.audio,
                draftBean.atUserInfo != null ? new HashSet<>(draftBean.atUserInfo) : null);
        draftKey = contentKey;

        loadDraftToEditText();
        return true;
    }

    /**
     * An empty id falls back to the host's content id; with no host the empty value stays.
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
        if (TextUtils.isEmpty(targetId)) {
            if (host != null) {
                this.targetId = host.getContentId();
            }
        }
    }

    /**
     * 刷新对应页面下的草稿信息
     */
    public void restoreTriggerText() {
        // Looks the draft up by the host's content id rather than contentKey and formats the
        // draft's toString; the bar hint changes only when that text is non-empty, with the empty
        // flag false.
        DraftBean draft = draftRepository.getDraft(host.getContentId());
        CharSequence text = "";
        if (draft != null) {
            text = formatContent(draft.toString());
            if (!TextUtils.isEmpty(text)) {
                triggersView.setEditHint(formatContent(draft.toString()),false);
            }
        }
    }

    /**
     * 设置输入框的默认提示文字
     * @param text 输入框显示的描述
     */
    public void setInputText(CharSequence text) {
        if (triggersView != null) {
            // Passes true as the empty flag, as loadDraftToEditText does for an empty draft.
            triggersView.setEditHint(text,true);
        }
    }

    /**
     * 设置输入参数的开关
     */
    public void setSwitches(int state) {
        // Changes the same InputUIParams instance that the bar holds and that each new dialog
        // receives.
        inputParams.setSwitches(state);
    }

    @Override
    public void setShareInfo(ThemeSetter setter) {
        // Passes the theme on to the bar's skin change handling.
        triggersView.onSkinChanged(setter);
    }

    @Override
    public void updateGiftCount(long pid, boolean animate) {
        if (triggersView != null) {
            triggersView.setGiftInfo(pid, animate);
        }
    }

    @Override
    public void setErrorStatus(StatusView.PerformBlocker blocker) {
        triggersView.setFavoriteBlock(blocker);
    }

    @Override
    public void hidePanel() {
        // Shows the bar's praise guide; no panel is hidden here.
        triggersView.showPraiseGuide();
    }

    @Override
    public void setInputListener(CommentPanelCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setEmptyStatus(StatusView.PerformBlocker blocker) {
        triggersView.setPriseBlock(blocker);
    }

    @Override
    public void refresh() {
        // Hides the bar's praise view.
        triggersView.hidePraise();
    }

    @Override
    public void onAction(int actionId) {
        // Action ids from the bar: 1 opens the input with the keyboard for a ready, unmuted page
        // unless the listener intercepts; 2 forwards send when the page is ready; 3, 4 and 5
        // forward dismiss, gift and menu. Other ids are ignored.
        switch (actionId) {
            case 1:
                if (!host.isReady()) return;
                // An account muted for "publishComment" gets the profile's mute message as a toast
                // instead of the dialog.
                if (!ProfileManager.INSTANCE.getData().isMuted("publishComment")) {
                    if (listener == null || !listener.shouldIntercept()) {
                        // The empty key lets showInputWithDraft choose the restored draftKey or
                        // the host's content id.
                        showInputWithDraft("", true);
                    }
                } else {
                    ToastUtils.showToast(Core.context(), ProfileManager.INSTANCE.getData().getMutedMsg("publishComment"));
                }
                break;
            case 2:
                if (!host.isReady()) return;
                if (listener != null) {
                    listener.onSendClick();
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onGiftClick();
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onMenuClick();
                }
                break;
        }
    }

    @Override
    public void updateReplyCount(String reply, int style) {
        if (triggersView != null) {
            triggersView.setCommentCount(reply, style);
        }
    }

    @Override
    public void dismissInput() {
        triggersView.hideFavorite();
    }

    @Override
    public void bindEntry(FavoriteInfo entry, String url) {
        triggersView.setFavoriteData(entry, url);
    }

    @Override
    public View getRootView() {
        // The view returned is the bar's cached edit trigger view, not the bar itself.
        return triggersView.findViewCached(ViewIds.reply_edit_trigger);
    }

    @Override
    public void resetInput() {
        triggersView.autoPraise();
    }

    @Override
    public InputUIParams getInputParams() {
        return inputParams;
    }

    @Override
    public void setReplyEnabled(boolean enabled) {
        // The flag goes straight to the bar as its hidden state.
        triggersView.setViewsHidden(enabled);
    }

    /**  添加@的人到输入框的文本 */
    @Override
    public void insertAtUser(AtUserInfo atInfo) {
        if (atInfo == null) {
            return;
        }

        // Works on the draft stored under the host's content id. It appends the user's at-text to
        // the stored content, adds the user to the stored at-set, keeps the media and audio,
        // saves, and then reopens the dialog on that key.
        final String contentId = host == null ? "" : host.getContentId();
        DraftBean draft = draftRepository.getDraft(contentId);

        String draftText;
        String text = "";
        if (draft != null && !TextUtils.isEmpty(draft.content)) {
            text = draft.content;
        }
        draftText = text + atInfo.getAtText();
        // A new set receives the old users plus the new one, so the draft's previous set object is
        // not changed.
        HashSet<AtUserInfo> atUsers = new HashSet<>();
        if (draft != null && !DataUtils.isEmpty(draft.atUserInfo)) {
            atUsers.addAll(draft.atUserInfo);
        }
        atUsers.add(atInfo);
        draftRepository.saveDraft(contentId,
                draftText,
                draft == null ? null : draft.media,
                draft != null ? draft.audio : null,
                atUsers);
        // When contentId is non-empty this also clears any restored draftKey.
        showInput(contentId);
    }

    @Override
    public void bindNewsItem(Praisable data) {
        triggersView.setPraiseData(data);
    }

    @Override
    public void setEditable(boolean enabled) {
        // true marks the bar hidden and hides the container; false clears the mark and shows it.
        hidden = enabled;
        setVisible(!enabled);
    }

    @Override
    public View getTriggersView() {
        return triggersView;
    }

    @Override
    public void setVisible(boolean sign) {
        // The container is visible only when asked for and not hidden through setEditable.
        if (sign && !hidden) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public int getCommentMode() {
        return commentMode;
    }
}
