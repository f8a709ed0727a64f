/*
 * Connects a bottom trigger bar to a reply dialog and a shared draft store for one comment
 * surface. The constructor builds InputUIParams from the reply type, attaches a fresh
 * BottomTriggersView to the container and registers itself as that view's action listener, so taps
 * come back through onTriggerClick. A reply tap first passes the supervision, readiness and mute
 * checks. startReply then looks up the draft for a key and opens ReplyDialog, and on dismiss the
 * text is saved or cleared under that same key and may be copied back into the bottom bar.
 * ReplyHost supplies the title, ids, hint and draft text, and receives send, publish and
 * draft-change events.
 */
package com.netease.community.modules.comment.reply.common;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cm.core.Core;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.fragment.supervision.SupervisionGuideFragment;
import com.netease.community.modules.comment.reply.ReplyDialog;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import com.netease.community.modules.comment.reply.view.BottomTriggersView;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.ToastUtils;
import app.theme.ThemeSetter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import comment.input.DraftRepository;
import comment.input.DraftRepositoryImpl;
import config.TriggerConfig;
import emoji.CollectionItem;
import app.emoji.EmojiUtils;
import input.InputActions;
import media.MediaItem;
import profile.ProfileHolder;
import publish.PublishContent;
import app.model.PublishMedia;
import trigger.TriggerState;

import org.jetbrains.annotations.NotNull;

public class ReplyCombiner implements InputActions {

    private ViewGroup container;
    private BottomTriggersView triggersView;
    private FragmentActivity activity;
    private DraftRepository draftStore;

    /**
     * Host callbacks are reached from startReply, restoreDraft and onTriggerClick without a null
     * test, so a host must be supplied.
     */
    private ReplyHost host;
    /**
     * When false, the next dialog dismissal clears the draft instead of saving it and sets this
     * back to true, so the skip covers one dismissal only.
     */
    private boolean saveDraft = true;
    private int picsMaxCount;
    /**
     * Key under which the open dialog's draft is read and written. startReply sets it to the
     * passed string, or to the host's content id when that string is empty.
     */
    private String draftKey;
    /**
     * Chooses the theme, the hint and the enabled selectors in setupParams: types 2, 3 and 4
     * enable audio, and types 2 and 3 enable the comment count.
     */
    private int replyType;

    /**
     * True from the dialog's show until its onDismiss.
     */
    private boolean dialogShowing;
    private Listener listener;
    /**
     * Passed unchanged to onMoreTriggerClick; nothing in this class changes it from 2.
     */
    private int selectedType = 2;

    protected InputUIParams inputParams;
    protected SparseArray<View> viewCache = new SparseArray<>();

    /**
     * When non-empty, replaces the host's content id for the dialog; see setContentId.
     */
    private String contentId;

    /**
     * While set, a reply tap shows the supervision guide instead of opening a dialog.
     */
    private boolean supervisionRequired;

    /**
     * Sticky hide flag: while it is true, setVisible(true) still leaves the container gone.
     */
    private boolean hidden;



    public ReplyCombiner(FragmentActivity activity, ViewGroup container, int replyType, int picsMaxCount, @NotNull ReplyHost host) {
        init(activity, container, replyType, picsMaxCount, host);
    }

    private void addTriggersView(ViewGroup anchor){
        // A new view is made on every attach, and earlier BottomTriggersView children of the
        // anchor are removed so a reused container holds only this one.
        triggersView = new BottomTriggersView(activity.getContext());
        // view复用时,处理重复添加逻辑
        if(anchor != null && anchor.getChildCount() > 0){
            for (int i = 0; i < anchor.getChildCount();i++) {
                View child = anchor.getChildAt(i);
                if(child != null && child instanceof BottomTriggersView){
                    anchor.removeView(child);
                }
            }
        }
        // The view fills the anchor. bindTriggers must follow, because it hands the view the
        // inputParams that init built before this call.
        anchor.addView(triggersView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        bindTriggers();
    }

    private DraftRepository getDraftStore() {
        return DraftRepositoryImpl.getInstance();
    }

    private boolean isAudioEnabled() {
        return replyType == 2 || replyType == 3 || replyType == 4;
    }

    private boolean isEmojiEnabled() {
        return CollectionItem.getInstance().isEmojiEnabled(true);
    }

    private boolean isPicSelectorEnabled() {
        return true;
    }

    private boolean isVideoSelectorEnabled() {
        return true;
    }

    private CharSequence toDisplayText(String content){
        // Null or empty content yields an empty string and never reaches the emoji parser.
        if(TextUtils.isEmpty(content)){
            return "";
        }
        return EmojiUtils.parseEmoji(content);
    }

    private void init(FragmentActivity a, ViewGroup container, int replyType, int picsMaxCount, @NotNull ReplyHost host) {
        this.activity = a;
        this.host = host;
        this.replyType = replyType;
        draftStore = getDraftStore();
        this.picsMaxCount = picsMaxCount;
        this.container = container;
        // setupParams must run before addTriggersView, since bindTriggers passes inputParams to
        // the new view.
        setupParams();
        addTriggersView(this.container);
        if(activity != null){
            // On destroy the activity and the trigger view are dropped. After that, only the
            // null-guarded methods (setReplyCount, setSupportState, setTriggersText) skip quietly.
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy(){
                    activity = null;
                    triggersView = null;
                }
            });
        }
    }

    private void bindTriggers() {
        triggersView.bindParams(inputParams);
        triggersView.setActionListener(this);
    }

    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    private void setupParams() {
        inputParams = new InputUIParams();
        // Type 1 uses theme 1, type 3 uses theme 4, and other types use theme 0. Type 5 sets only
        // a hint string and leaves the theme as InputUIParams made it.
        switch (replyType) {
            case 1:
                inputParams.setDisplayTheme(1);
                break;
            case 3:
                inputParams.setDisplayTheme(4);
                break;
            case 5:
                inputParams.setHitText(Core.context().getString(R.string.biz_tie_comment_reply_say_in_rank_detail));
                break;
            default:
                inputParams.setDisplayTheme(0);
        }
        inputParams.setCommentNumberEnable(replyType == 2 || replyType == 3 );
        inputParams.setPicSelectorEnable(isPicSelectorEnabled());
        inputParams.setVideoSelectorEnable(isVideoSelectorEnabled());
        inputParams.setPicsMaxCount(picsMaxCount);
        inputParams.setAudioSelectorEnable(isAudioEnabled());
        inputParams.setEmojiSelectorEnable(isEmojiEnabled());
        inputParams.setAtSelectorEnable(true);

        // True for every reply type except 4.
        inputParams.setPublishPkEnableUnChange(replyType != 4);
    }

    private void showReplyDialog(DraftBean draft, String quote, boolean anonymous) {

        String title = "";
        // The field set by setContentId wins; the host's id is used only when that field is null
        // or empty.
        String contentId = this.contentId;
        String contentType = "";

        title = host != null ? host.getTitle() : "";
        contentId = isNotEmpty(contentId) ? contentId : (host != null ? host.getContentId() : "");
        contentType = host != null ? host.getContentType() : "";

        // Without a title the method returns before building the dialog, so dialogShowing stays
        // false and no draft is read or written.
        if (!isNotEmpty(title)) {
            return;
        }

        new ReplyDialog.Builder()
                .inputParams(inputParams)
                .replyType(replyType)
                .draft(draft)
                .draftKey(draftKey)
                .title(title)
                .contentId(contentId)
                .contentType(contentType)
                .draftText(quote)
                .anonymous(anonymous)
                .callback(new Callback() {
                    @Override
                    public void onSend(String text) {
                        super.onSend(text);
                        if(host != null){
                            host.onSend(text);
                        }
                    }

                    @Override
                    public void onPublish(PublishContent publishContent, List<MediaItem> selectedAttachment, VoiceInfo voiceInfo, Set<AtUserInfo> atUsers, Emoji pk) {
                        super.onPublish(publishContent, selectedAttachment, voiceInfo, atUsers, pk);
                        if(host != null){
                            host.onPublish(publishContent, selectedAttachment, voiceInfo, atUsers, pk);
                        }
                    }

                    @Override
                    public Drawable getPlaceholder(){
                        // The image placeholder comes straight from the host.
                        return host.getPlaceholder();
                    }


                    @Override
                    public void onDismiss(String text, PublishMedia quote, VoiceInfo voiceInfo, HashSet<AtUserInfo> atUsers) {
                        super.onDismiss(text, quote, voiceInfo, atUsers);
                        dialogShowing = false;
                        // The dialog's text, media, voice and @-users are stored under draftKey.
                        // In the saveDraft=false case the draft is cleared instead and the flag is
                        // restored to its default.
                        if (saveDraft) {
                            draftStore.saveDraft(draftKey, text, quote, voiceInfo, atUsers);
                        } else {
                            draftStore.clearDraft(draftKey);
                            saveDraft = true;
                        }
                        // key 不为两段时把草稿回填到底部输入框
                        if(draftKey.split("_").length != 2){
                          DraftBean bean = draftStore.getDraft(draftKey);
                          if(bean != null){
                              CharSequence hint = host.getHint();
                              // The hint's second argument is true when the stored draft prints as
                              // empty.
                              triggersView.setHint(hint, TextUtils.isEmpty(bean.toString()));
                              SpannableStringBuilder sb = new SpannableStringBuilder();
                              // The bottom box shows the parsed draft text, then the media
                              // display text, then a voice marker when voice is attached.
                              sb.append(toDisplayText(bean.content))
                                      .append(quote != null ? quote.getCaption() : "")
                                      .append(voiceInfo != null ? "[语音]" : "");
                              triggersView.setEditText(sb);
                          }
                        }
                        if(host != null){
                            // Fires after every dismissal, whether or not the bottom box was
                            // updated.
                            host.onDraftChanged(text);
                        }
                    }

                }).build().show(activity);
        // Set after show() returns; onDismiss resets it.
        dialogShowing = true;
    }

    public void startReply(String quote, boolean anonymous) {
        // The quote argument first serves as the draft key, and an empty value makes the host's
        // content id the key. The argument is then replaced by the host's draft text, which
        // pre-fills the dialog.
        draftKey = quote;
        if(TextUtils.isEmpty(quote)){
            if(host != null)
            draftKey = host.getContentId();
        }
        DraftBean draft = draftStore.getDraft(draftKey);
        quote = host.getDraftText().toString();
        // The anonymous argument goes only to host.setLoading; the dialog's anonymous flag is read
        // from host.isAnonymous().
        host.setLoading(anonymous);
        showReplyDialog(draft, quote, host.isAnonymous());
    }

    public int getReplyType(){
        return replyType;
    }

    public void setShowSpanTag(boolean show){
        // Writes only when the value changes.
        if(inputParams.isEditTextShowSpanTag() == show){
            return;
        }
        inputParams.setEditTextShowSpanTag(show);
    }



    public void setContentId(String contentId) {
        this.contentId = contentId;
        if(TextUtils.isEmpty(contentId)){
            if(host != null)
            this.contentId = host.getContentId();
        }
    }

    public void setPublishTip(String tip) {
        inputParams.setPublishTip(tip);
    }

    public void restoreDraft(){
        // Reads the draft stored under the host's content id, the same key startReply uses for an
        // empty quote, and shows its parsed text. With no draft, the box keeps its current text.
        DraftBean draft = draftStore.getDraft(host.getContentId());
        if(draft != null){
            triggersView.setEditText(toDisplayText(draft.toString()));
        }
    }

    public void setTriggersText(CharSequence hint){
        if(triggersView != null){
            // Always passes true as the second hint argument, the same flag onDismiss uses for an
            // empty draft.
            triggersView.setHint(hint, true);
        }
    }

    public void setSwitches(int switches){
        inputParams.setSwitches(switches);
    }

    public void startReplyFor(String text) {
        // Non-empty text becomes the draft key, and false is passed as the anonymous argument.
        startReply(text, false);
    }

    /**
     * 回复输入所需的宿主数据与回调
     */
    public interface ReplyHost{
        void onDraftChanged(String content);

        void onSend(String content);

        void onPublish(PublishContent publishContent, List<MediaItem> selectedAttachment, VoiceInfo voiceInfo, Set<AtUserInfo> atUsers, Emoji pk);

        Drawable getPlaceholder();

        /**
         * Receives the anonymous argument of startReply.
         */
        void setLoading(boolean loading);

        /**
         * startReply calls toString on the result, so it must not return null.
         */
        CharSequence getDraftText();

        CharSequence getHint();

        String getTitle();

        String getContentId();

        String getContentType();

        boolean isAnonymous();

        /**
         * Checked before reply and comment taps; when it returns false, those taps do nothing.
         */
        boolean isReady();
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        triggersView.applyTheme(setter);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setReplyCount(long replyNum, boolean animated) {
        if(triggersView != null){
            triggersView.setReplyCount(replyNum, animated);
        }
    }

    @Override
    public void setCloseable(boolean closeable) {
        triggersView.setCloseable(closeable);
    }

    @Override
    public void refreshTriggers() {
        triggersView.refresh();
    }

    @Override
    public void setSupportState(String text, boolean supportChecked) {
        if(triggersView != null){
            triggersView.setSupportState(text, supportChecked);
        }
    }

    @Override
    public void clearTriggers() {
        triggersView.clear();
    }

    @Override
    public void applyConfig(TriggerConfig config) {
        triggersView.applyConfig(config);
    }

    @Override
    public View getEditTrigger() {
        // Looks up the edit trigger by its view id inside the bar.
        return triggersView.getTrigger(R.id.reply_edit_trigger);
    }

    @Override
    public void resetTriggers() {
        triggersView.reset();
    }

    @Override
    public void onTriggerClick(int action) {
        // Action 1 is the reply tap, 2 the comment tap, 3 support and 4 more; other values are
        // ignored.
        switch (action) {
            case 1:
                // Supervision is checked before host readiness, so the guide shows even when the
                // host is not ready.
                if(supervisionRequired){
                    new SupervisionGuideFragment().showGuide(activity);
                    return;
                }
                if (!host.isReady()) {
                    return;
                }
                ProfileHolder<ProfileData> profileStore = ProfileManager.INSTANCE;
                // A mute on publishComment shows its message as a toast and ends the tap without
                // opening a dialog.
                if (((ProfileData) profileStore.getData()).isMuted("publishComment")) {
                    ToastUtils.show(Core.context(), ((ProfileData) profileStore.getData()).getMutedMsg("publishComment"));
                    break;
                }
                // A listener that returns true has handled the tap itself. Otherwise an empty
                // quote opens the dialog keyed by the host's content id, with true passed to
                // setLoading.
                if (listener == null || !listener.onReplyTriggerClick()) {
                    startReply("", true);
                }
                break;
            case 2:
                // Comment taps need a ready host, while support and more taps reach the listener
                // regardless.
                if (!host.isReady()) {
                    return;
                }
                if (listener != null) {
                    listener.onCommentTriggerClick();
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onSupportTriggerClick();
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onMoreTriggerClick(selectedType);
                }
                break;
        }
    }

    @Override
    public InputUIParams getInputParams() {
        return inputParams;
    }

    @Override
    public void setTriggers(TriggerState replyTriggers, String hint) {
        triggersView.setTriggers(replyTriggers, hint);
    }

    @Override
    public void setSupervisionRequired(boolean required) {
        this.supervisionRequired = required;
    }

    @Override
    public void setHidden(boolean hide) {
        this.hidden = hide;
        // The flag is stored before setVisible runs, so unhiding clears it and lets the container
        // show again.
        setVisible(!hide);
    }

    @Override
    public void setVisible(boolean visibility) {
        if (visibility && !hidden) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
