/*
 * Builds the function panel under the reply input, holding the emoji picker and the audio
 * recorder, and turns their events into ReplyPanelCallback calls. The constructor inflates the
 * panel, fills the picker with EmojiManager's packages, binds the recorder with this object as its
 * record callback, and adds the panel to the parent below the entrance row. Callers then toggle
 * the emoji and record sections with the visibility setters and show or hide the whole panel.
 * Recorder states go to the AudioRecordModel first, and a finished recording with files also
 * reaches the callback; emoji clicks are routed by action code.
 */
package com.netease.community.modules.comment.reply.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.community.modules.publishnew.audio.AudioRecordFromPage;
import com.netease.community.modules.publishnew.audio.AudioRecordLayout;
import com.netease.community.modules.publishnew.audio.AudioRecordModel;
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel;
import com.netease.newsreader.common.base.activity.FragmentActivity;

import java.util.List;

import comment2.SoftInputPrefs;
import app.emoji.EmojiManager;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class CommentReplyPanel implements EmojiLayout.EmojiCallback, BaseChatMsgVoiceStaticPanel.RecordCallback {

    private final FragmentActivity activity;
    private final ViewGroup parent;
    private final InputUIParams inputParams;
    /**
     * Receives every event forwarded by this panel; each forwarding method checks it for null.
     */
    private final ReplyPanelCallback functionController;
    private final ThemeSetter theme;

    /* 控件 */
    private View rootView;
    private EmojiLayout emojiLayout;
    private AudioRecordLayout audioLayout;
    private AudioRecordModel audioModel;
    private View divider;

    public CommentReplyPanel(FragmentActivity context, ViewGroup parent,
                             InputUIParams inputParams, ReplyPanelCallback functionController,
                             AudioRecordModel audioRecordModel) {
        this.activity = context;
        this.parent = parent;
        this.inputParams = inputParams;
        theme = ThemeManager2.getInstance();
        this.functionController = functionController;
        initViews();
        // Assigned after initViews; onStateChanged null-checks it, so a record state arriving
        // before this line only skips the model.
        this.audioModel = audioRecordModel;
    }

    private void initViews() {
        // Inflated without a parent, so the layout params built below decide its size and
        // placement.
        rootView = LayoutInflater.from(activity).inflate(AppLayouts.biz_tie_comment_reply_layout_3, null, false);
        emojiLayout = rootView.findViewById(ViewIds.comment_reply_emoji_layout);
        List<EmojiPackage> emojiPackages = EmojiManager.getInstance().getPackages();
        emojiLayout.setPackages(emojiPackages);
        emojiLayout.setEmojiCallback(this);
        audioLayout = rootView.findViewById(ViewIds.comment_reply_audio_layout);
        audioLayout.bind(AudioRecordFromPage.COMMENT, this, activity);
        divider = rootView.findViewById(ViewIds.comment_reply_layout_3_divider);
        // 添加到父布局
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLp.addRule(RelativeLayout.BELOW, ViewIds.reply_edit_function_entrance_layout);
        parent.addView(rootView, contentLp);
    }

    public void setRecordVisibility(int visibility) {
        if (audioLayout != null) {
            if (visibility == View.VISIBLE) {
                // The guide is offered only when the recorder is being shown, before it becomes
                // visible.
                audioLayout.showGuideIfNeeded();
            }
            audioLayout.setVisibility(visibility);
        }
    }

    public void setEmojiVisibility(int visibility) {
        if (emojiLayout != null) {
            emojiLayout.setVisibility(visibility);
        }
    }

    public void showPanel() {
        if (rootView != null) {
            // The height is read from SoftInputPrefs on every show, so a changed stored value
            // applies the next time the panel opens; the layout params exist because initViews
            // added the view with them.
            rootView.getLayoutParams().height = SoftInputPrefs.getSoftInputHeight(705);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hidePanel() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(@NonNull BaseChatMsgVoiceStaticPanel.RecordState recordState, @NonNull List<String> path, float duration) {
        if (audioModel != null) {
            audioModel.handleRecordState(recordState, path, duration, null, null);
        }
        // The model sees every state, but the callback only gets a stopped recording whose path
        // list is non-empty.
        if (recordState == BaseChatMsgVoiceStaticPanel.RecordState.STOP && functionController != null && DataUtils.valid(path)) {
            functionController.onVoiceRecorded(path, duration);
        }
    }

    @Override
    public void onEmojiClicked(Emoji emoji, int action) {
        if (functionController != null) {
            // Action 2 is a custom emoji and 3 the delete key; 0 and any other value, such as 1,
            // count as a normal selection.
            switch (action) {
                case 0:
                    functionController.onEmojiSelected(emoji);
                    break;
                case 2:
                    functionController.onCustomEmojiSelected(emoji);
                    break;
                case 3:
                    functionController.onEmojiDeleteClicked(emoji);
                    break;
                default:
                    functionController.onEmojiSelected(emoji);
            }
        }
    }

    @Override
    public void onEmojiTouch(MotionEvent event) {
        if (functionController != null) {
            functionController.onEmojiPanelTouch(event);
        }
    }

    @Override
    public void onTabSelected(String tabName) {
        if (functionController != null) {
            functionController.onEmojiTabChanged(tabName);
        }
    }

    public void refreshTheme2() {
        // The emoji picker is re-themed only when the emoji selector is enabled; the divider is
        // re-themed every time.
        if (emojiLayout != null && inputParams.isEmojiSelectorEnable()) {
            emojiLayout.refreshTheme3(theme);
        }
        if (divider != null) {
            theme.setViewBackgroundDrawable(divider, ColorRes2.milk_comment_reply_edit_text_bg);
        }
    }

    /**
     * Receives events from CommentReplyPanel and, for taps on the frequent row, from
     * CommentFrequentEmojiView; onVoiceRecorded gets the recorded file paths and duration from
     * onStateChanged.
     */
    public interface ReplyPanelCallback {
        // 功能面板调用的回调
        void onEmojiSelected(Emoji emojiItem);

        void onCustomEmojiSelected(@Nullable Emoji emojiItem);

        void onEmojiDeleteClicked(@Nullable Emoji emojiItem);

        void onEmojiTabChanged(String tabName);

        void onEmojiPanelTouch(MotionEvent event);

        void onVoiceRecorded(List<String> path, float duration);
    }
}
