/*
 * Runs a full-screen comment reply dialog. The user types text, may attach one image, video or
 * large emoji or one voice recording, can @-mention users, can toggle anonymity and can show a
 * vote choice; on send everything is packed into an UploadInfo and passed to
 * ReplyCallback.onSubmit. onCreateDialog inflates the layout, and initRootView and initInputViews
 * wire the views and restore the draft, while the TextWatcher methods keep emoji spans,
 * @-highlights, the send button and the word count in step with the text. One Handler orders the
 * switches between the keyboard, emoji and audio panels with delayed messages and repeats
 * backspace on a long press. dismiss and dismissAllowingStateLoss both run cleanupOnDismiss, which
 * hands the draft back to the callback, and an instance rebuilt from saved state skips setup and
 * dismisses itself in onResume.
 */
package com.netease.community.modules.comment.reply;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.GalaxyReporter;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import com.netease.community.modules.comment.reply.view.CommentFunctionController;
import com.netease.community.modules.comment.reply.view.CommentReplyPanel;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.community.modules.publishnew.atuser.AtUserCallback;
import com.netease.community.modules.publishnew.atuser.SelectAtUserFragment;
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo;
import com.netease.community.modules.publishnew.audio.AudioRecordModel;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.publishnew.utils.AtUserHelper;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.community.utils.SelectedAlbumManager;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.SystemAlbumHelper;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.netease.newsreader.common.base.view.ForbidCaretSelectEditText;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.dialog.panel.PagePanelHelper;
import com.netease.newsreader.common.thirdsdk.api.uploader.PreUploadType;
import com.netease.newsreader.common.thirdsdk.api.uploader.PublishPreUploadHelper;
import com.netease.newsreader.support.utils.sys.SdkVersion;
import com.netease.newsreader.ui.text.CommentEditView;

import comment.helper.ClickThrottler;

import app.model.PublishMedia;
import app.model.UploadInfo;
import app.res.AnimIds;
import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.emoji.EmojiManager;
import app.emoji.EmojiUtils;
import app.emoji.FrequentEmojiManager;
import app.io.FileUtil;
import app.sysinfo.DisplayHelper;
import app.theme.ThemeManager2;
import app.touch.TextWidthUtils;
import app.touch.ViewUtils;
import app.vote.display.VoteTextFormatter;
import album.loader.ConvertTask;
import album.loader.LivePhotoConverter;
import comment2.SoftInputPrefs;
import glide.mediastore.ImageLoaderImpl;
import text.EditTextUtils;
import album.AlbumMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * One instance receives clicks, album selection changes, reply-panel events (emoji, voice
 * recording, emoji-panel touches), text changes, key events and back presses from the edit view,
 * so all UI state lives in the fields below.
 */
public class ReplyDialog extends DialogFragment implements
        View.OnClickListener,
        SelectedAlbumManager.SelectionListener,
        CommentReplyPanel.ReplyPanelCallback,
        TextWatcher,
        View.OnKeyListener,
        MyEditText.ClickBackListener {
    private static final String TAG = "ReplyDialog";

    /**
     * Panel ids held by currentPanel, which starts at PANEL_KEYBOARD; switchPanelMode compares
     * against them, and MSG_INPUT_MODE_SET carries the panel being left in arg1.
     */
    private static final int PANEL_EMOJI = 1;
    private static final int PANEL_AUDIO = 2;
    private static final int PANEL_KEYBOARD = 4;

    /**
     * Codes stored as the PublishMedia index; isImageMedia treats every code other than
     * MEDIA_TYPE_EMOJI as an image or video, and getMediaMimeType maps each code to a MIME type.
     */
    private static final int MEDIA_TYPE_EMOJI = 1;
    private static final int MEDIA_TYPE_IMAGE = 2;
    private static final int MEDIA_TYPE_VIDEO = 3;

    private InputUIParams mInputParams;
    private ReplyCallback mCallback;
    /**
     * Read once in initInputViews to restore text, @-users, media and audio.
     */
    private DraftBean mDraft; //草稿
    private String mParentId;
    private String fromPage;
    private String fromSource;
    private CharSequence hint;
    protected CommentReplyPanel replyPanel;

    protected FragmentActivity activity;

    /**
     * Text as it was just before the current edit; fixEmojiOnDelete compares it with the new text
     * to find the character that was removed.
     */
    private String lastText;
    /**
     * Length seen by the last afterTextChanged pass; spans, selection, send button and word count
     * are refreshed only when the length changes.
     */
    private int lastLength;
    private int lastKeyboardHeight; //上次记录的键盘高度，防止键盘高度变化时反复写入本地

    /**
     * Sent to onSubmit as UploadInfo count, 1 when on and 0 when off.
     */
    private boolean anonymous; //是否匿名

    /**
     * Set in onCreate when saved state exists; onCreateDialog then returns a bare dialog,
     * cleanupOnDismiss and onPause return early, and onResume dismisses the dialog at once.
     */
    private boolean isRecreated;

    protected int mode = 0;
    private String sourceId;

    private View rootView;
    private View outsideArea;
    private FrameLayout replyContainer;
    private ViewGroup replyLayout;
    private CommentEditView editView;
    private MyTextView hintText;

    private ImageView deleteButton;
    private NTESImageView2 picSelector, emojiSelector, audioSelector;
    private NTESImageView2 mediaImage;
    private LargeEmojiView emojiImage;
    private VoicePlayComp voicePlayer;

    /**
     * Replaced in initInputViews by the value from the input params when the vote row is shown;
     * sendReply attaches the vote id only while this is true.
     */
    private boolean voteChecked = true; //投票默认勾选

    /**
     * Memo for findViewCached, keyed by view id.
     */
    protected SparseArray<View> viewCache = new SparseArray<>();
    private CommentFunctionController replyInputBar;
    private AudioRecordModel audioRecordModel;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int screenHeight;
    private int currentPanel = PANEL_KEYBOARD;
    /**
     * Reused by checkKeyboardHeight on every global layout pass instead of allocating a new Rect.
     */
    Rect visibleFrame = new Rect();
    /**
     * Built with 300 ms; onClick drops any click for which it reports the view as throttled.
     */
    private ClickThrottler clickThrottle = new ClickThrottler(300L);
    /**
     * At most one attached image, video or emoji. It excludes selectedAudio: updateMediaButtons
     * disables both selectors while either is set, and the click handlers explain the conflict
     * with a toast.
     */
    private PublishMedia selectedMedia = null;
    private VoiceInfo selectedAudio = null;
    /**
     * Set just before onSubmit, so cleanupOnDismiss saves an empty draft instead of the sent
     * content.
     */
    private boolean sent = false;

    /**
     * Host contract: the dialog reports cancel or outside taps (onDismiss), submission (onSubmit),
     * the draft on each dismissal (onSaveDraft) and the draft just before submission
     * (onDraftChanged), and it asks for the drawable used as the text prefix.
     */
    public interface ReplyCallback {
        void onDismiss(String replyContent);

        /**
         * Called from sendReply with buildDraft() after sent is set and before onSubmit.
         */
        default void onDraftChanged(DraftBean draft) {
        }

        /**
         * Receives the text with attachment captions appended, the image or video as at most one
         * item in uris, the recording, the mentioned users and the attached large emoji, or null
         * when none is attached.
         */
        void onSubmit(UploadInfo info, List<AlbumMediaItem> uris, VoiceInfo audio,
                      Set<AtUserInfo> atUsers, Emoji emoji);

        void onSaveDraft(String text, PublishMedia media, VoiceInfo audio, HashSet<AtUserInfo> atUsers);

        /**
         * Used only when the params ask for a span tag; a null drawable makes insertImageSpan do
         * nothing.
         */
        Drawable getPlaceholderDrawable();
    }

    //region ReplyPanel
    //region Selector
    private void startAudioRecording() {
        // Reports the entry first, then lets the recording model check permissions; showAudioPanel
        // is passed as the callback that runs once permission is granted.
        GalaxyReporter.reportEntranceWithId("评论语音", sourceId);
        audioRecordModel.checkPermissions(this::showAudioPanel);
    }

    /**
     * Returns Unit because the permission callback is a Kotlin function type; the null result is
     * ignored by this code.
     */
    private Unit showAudioPanel() {
        switchPanelMode(PANEL_AUDIO);
        return null;
    }

    /**
     * Focus is requested again because opening an emoji or audio panel may have moved focus away
     * from the edit view.
     */
    private void showKeyboardPanel() {
        switchPanelMode(PANEL_KEYBOARD);
        if (!editView.hasFocus()) {
            editView.requestFocus();
        }
    }

    /**
     * Any attached media is removed at once without asking. Only an attached recording goes
     * through a non-cancelable confirm dialog whose positive button calls onAudioDeleted and whose
     * negative button does nothing.
     */
    private void confirmDeleteAudio() {
        if (selectedMedia != null) {
            showMedia(null);
        }
        if (selectedAudio != null) {
            KeyBoardUtils.hideSoftInput(editView);
            StandardCornerDialog.newBuilder()
                    .setTitle(Core.context().getString(ResourceIds.publish_audio_delete_dialog_title))
                    .setPositiveText("删除")
                    .setPositiveListener(v -> onAudioDeleted(v))
                    .setNegativeText("取消")
                    .setNegativeListener(v -> ignoreCancelDelete(v))
                    .setCancelable(false)
                    .show(getActivity());
        }
    }

    /**
     * Marks the emoji entrance as read and hides its red dot before opening the panel, so the dot
     * disappears on the first visit.
     */
    private void openEmojiPanel() {
        EmojiManager.getInstance().markEntranceRead();
        ViewUtils.setGone(findViewCached(ViewIds.emoji_selector_dot));
        GalaxyReporter.reportCommentEmoji("评论表情", sourceId);
        switchPanelMode(PANEL_EMOJI);
    }

    private void pickMedia() {
        GalaxyReporter.reportEntranceWithId("评论图片", sourceId);
        // The second argument is the album type: 1 opens the video picker, any other the media
        // album; one item is picked. When neither is enabled, nothing opens.
        if (mInputParams.isPicSelectorEnable()) {
            SelectedAlbumManager.openAlbum(activity, 0, 1, "PUBLISH_CONTENT", true, null);
        } else if (mInputParams.isVideoSelectorEnable()) {
            SelectedAlbumManager.openAlbum(activity, 1, 1, "PUBLISH_CONTENT", true, null);
        }
    }
    //endregion

    //region TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The snapshot is taken before the editor applies the change; textDelta is reset so a
        // stale value never survives to the next edit.
        lastText = s.toString();
        textDelta = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the changed range and net size change. The @ picker opens only when exactly one
        // character was inserted and nothing removed, and that character is "@". Typing "@" at
        // index 5 gives before 0, count 1 and s.charAt(5) == '@'; pasting "@abc" gives count 4 and
        // does not open the picker.
        selectionStart = start;
        selectionCount = count;
        textDelta = count - before;
        if (before == 0 && count == 1
                && TextUtils.equals(String.valueOf(s.charAt(start)), "@")) {
            // The "@" prefix tells the picker callback not to insert another "@" in front of the
            // chosen name.
            showAtUserPicker("@");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //禁止光标位置设置场景
        if (isProtectedPrefixInput(editView, s)) {
            // Reached when the closing "]" of the 12-character prefix was deleted, for example
            // "[**********hello" becomes "[**********]hello". The replace fires this watcher
            // again; that nested pass sees the full prefix, so it takes the normal path.
            s = s.replace(0, 11, PREFIX_IMAGE_DRAWABLE);
            restoreSelection(s);
            return;
        }

        // The order of checks matters: the prefix repair runs first, then the emoji repair, and
        // both return so that no length bookkeeping runs on a text that is being rewritten.
        if (fixEmojiOnDelete(lastText, s)) {
            // With the whole emoji tag put back in place, a single backspace is sent through the
            // edit view.
            sendBackspace();
            return;
        }
        // Mentions are highlighted again only when atUserManager.checkAtSymbol accepts the text.
        if (atUserManager.checkAtSymbol(s)) {
            atUserManager.highlightAtUsers(s);
        }
        int currentLength = s.length();

        // An edit that keeps the length, such as a span-only change, skips this block; lastLength
        // is updated last so the next change compares against this pass.
        if (lastLength != currentLength) {
            restoreSelection(s);
            updateSendButton();
            updateWordCount();
            lastLength = currentLength;
        }
        if (s.length() == 0) {
            ThemeManager2.getInstance().setEditTextColor(editView, ColorRes2.bee_Black99);
        }

    }

    /**
     * 根据当前文本矫正emoji
     */
    private boolean fixEmojiOnDelete(String lastText, Editable s) {
        // Runs only when emoji input is enabled, and only for a deletion: both texts must be valid
        // and the new text must be shorter than lastText.
        if (!mInputParams.isEmojiSelectorEnable()) {
            return false;
        }
        //非删除情况
        if (!DataUtils.valid(s) || !DataUtils.valid(lastText) || lastText.length() <= s.length()) {
            return false;
        }
        //没有输入]，不需要检查
        int cursor = editView.getSelectionEnd();
        // After a one-character deletion, the caret sits where the removed character was, so this
        // asks whether the removed character was a "]".
        if (cursor < 0 || cursor >= lastText.length() || !"]".equals(lastText.substring(cursor, cursor + 1))) {
            return false;
        }
        // Finds the "[" that opens the tag the "]" closed. Example: lastText "hi[ok]" with "]"
        // deleted gives s "hi[ok" and cursor 5; sub is "hi[ok]", last is 2 and emoji is "[ok]".
        String sub = lastText.substring(0, cursor + 1);
        int last = sub.lastIndexOf("[");
        if (last < 0) {
            return false;
        }
        String emoji = sub.substring(last);
        // "[]" and shorter strings are rejected; a body with a bracket inside, such as "a[b" from
        // "[a[b]", is also rejected.
        if (emoji.length() < 3) {
            return false;
        }
        emoji = emoji.substring(1, emoji.length() - 1);
        if (TextUtils.isEmpty(emoji)) {
            return false;
        }
        if (emoji.contains("[") || emoji.contains("]")) {
            return false;
        }

        // Only a tag the EmojiManager knows is restored. In the example, s[2,5) "[ok" becomes
        // "[ok]", the caret moves to 6 and the method returns true so that the caller sends one
        // backspace.
        if (EmojiManager.getInstance().containsEmoji("[" + emoji + "]")) {
            s.replace(last, cursor, "[" + emoji + "]");
            editView.setSelection(cursor + 1);
            return true;
        }
        return false;
    }

    /**
     * sendReply refuses to send and shows the network-error toast while
     * ASMPrivacyUtil.isSdkEnabled() returns false.
     */
    private static boolean checkRecordPermission() {
        return checkPrivacyPermission();
    }

    private static boolean checkPrivacyPermission() {
        return ASMPrivacyUtil.isSdkEnabled();
    }
    //endregion

    //region External API
    public void setCallback(ReplyCallback callback) {
        // The setters below store values that onCreateDialog and the view setup read, so they take
        // effect only if called before the dialog is created; Builder.build calls them all.
        mCallback = callback;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
    //endregion

    //region Window
    protected void configureWindow(@NonNull Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.alpha = 1;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(ColorRes2.transparent);
        window.setWindowAnimations(StyleIds.reply_dialog_animation);
    }
    //endregion

    public void setDraft(DraftBean draft) {
        mDraft = draft;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    /**
     * Must be non-null before the dialog is created; the view setup, emoji and panel code read it
     * without a null check.
     */
    public void setInputParams(InputUIParams params) {
        mInputParams = params;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    @Override
    public boolean interceptEvent(int event, IEventData data) {
        // Event code 7 is consumed here and not passed on; every other code goes to the
        // superclass.
        if (event == 7) {
            return true;
        }
        return super.interceptEvent(event, data);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Does nothing before a dialog exists, and writes the window attributes only when the mode
     * actually changes.
     */
    public void setSoftInputMode(int mode) {
        if (getDialog() == null) {
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        if (params.softInputMode != mode) {
            params.softInputMode = mode;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        // Ignored when emoji input is disabled. A delete emoji sends a backspace instead of
        // inserting anything.
        if (!mInputParams.isEmojiSelectorEnable()) {
            return;
        }

        if (emoji == null) {
            return;
        }
        if (EmojiUtils.isDeleteEmoji(emoji)) {
            sendBackspace();
        } else if (!TextUtils.isEmpty(emoji.getFilePath())) {
            SpannableString ss = EmojiUtils.createEmojiSpan(emoji);
            if (null == ss) {
                return;
            }
            if (null != editView && ss.length() != 0) {
                int cursor = editView.getSelectionStart();
                Editable editable = editView.getText();
                // A caret at or past the end, or -1, appends to the text, which for a caret at the
                // end gives the same result as inserting.
                if (cursor >= 0 && cursor < editable.length()) {
                    editable.insert(cursor, ss);
                } else {
                    editable.append(ss);
                }
            }
        } else if (!TextUtils.isEmpty(emoji.getImage())) {
            SpannableString ss = EmojiUtils.createEmojiSpan(emoji);
            if (null == ss) {
                return;
            }
            if (null != editView && ss.length() != 0) {
                int cursor = editView.getSelectionStart();
                Editable editable = editView.getText();
                if (cursor >= 0 && cursor < editable.length()) {
                    editable.insert(cursor, ss);
                } else {
                    editable.append(ss);
                }
            }
        }
        GalaxyReporter.reportCommentEmoji(emoji.getName(), sourceId);
        FrequentEmojiManager.addRecentEmoji(emoji);
    }

    @Override
    public void onEmojiDeleteClicked(@Nullable Emoji emoji) {
        // Attaches the emoji as the single media item. It is refused with a toast while an image,
        // video or recording is attached; an emoji that is already attached is simply replaced.
        if (selectedMedia != null && (selectedMedia.getIndex() == MEDIA_TYPE_IMAGE || selectedMedia.getIndex() == MEDIA_TYPE_VIDEO)) {
            ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_emoji_media);
            return;
        }
        if (selectedAudio != null) {
            ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_emoji_audio);
            return;
        }
        GalaxyReporter.reportCommentEmoji(emoji.getName(), sourceId);
        PublishMedia emojiMedia = emojiToMedia(emoji);
        showMedia(emojiMedia);
    }

    @Override
    public void onCustomEmojiSelected(@Nullable Emoji emoji) {
        // Same rules as onEmojiDeleteClicked: conflicts with an image, video or recording show a
        // toast, and otherwise the emoji becomes the attached media.
        if (selectedMedia != null && (selectedMedia.getIndex() == MEDIA_TYPE_IMAGE || selectedMedia.getIndex() == MEDIA_TYPE_VIDEO)) {
            ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_emoji_media);
            return;
        }

        if (selectedAudio != null) {
            ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_emoji_audio);
            return;
        }

        GalaxyReporter.reportCommentEmoji(emoji.getName(), sourceId);
        PublishMedia emojiMedia = emojiToMedia(emoji);
        showMedia(emojiMedia);
    }

    @Override
    public void onEmojiTabChanged(String type) {
        GalaxyReporter.reportCommentEmoji(type, sourceId);
    }
    //endregion

    //region On click
    @Override
    public void onClick(View v) {
        // The throttle is checked before the id dispatch, so every clickable view in the dialog
        // shares it.
        if (clickThrottle.isThrottled(v)) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.comment_reply_send) {
            sendReply();
        } else if (id == ViewIds.pic_selector_layout) {
            // The picker opens only while the selector is enabled; when an attachment has disabled
            // it, the toast explains why: a second image or video when one is attached, an emoji
            // conflict when an emoji is attached, or an audio conflict when a recording is
            // attached.
            if (picSelector.isSelected()) {
                showKeyboardPanel();
            } else if (picSelector.isEnabled()) {
                pickMedia();
            } else if (selectedMedia != null) {
                if (isImageMedia()) {
                    ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_media_only_one);
                } else {
                    ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_emoji_media);
                }
            } else if (selectedAudio != null) {
                ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_media_audio);
            }
        } else if (id == ViewIds.audio_selector_layout) {
            // Same pattern as the media selector: if selected, go back to the keyboard; if
            // enabled, start recording; otherwise show the conflict toast for the attachment in
            // place.
            if (audioSelector.isSelected()) {
                showKeyboardPanel();
            } else if (audioSelector.isEnabled()) {
                startAudioRecording();
            } else if (selectedMedia != null) {
                if (isImageMedia()) {
                    ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_media_audio);
                } else {
                    ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_emoji_audio);
                }
            } else if (selectedAudio != null) {
                ToastUtils.showToastFromRes(getActivity(), ResourceIds.publish_conflict_tip_audio_only_one);
            }
        } else if (id == ViewIds.at_user_selector_layout) {
            showAtUserPicker("");
        } else if (id == ViewIds.emoji_selector_layout) {
            if (emojiSelector.isSelected()) {
                showKeyboardPanel();
            } else {
                openEmojiPanel();
            }
        } else if (id == ViewIds.ic_delete) {
            confirmDeleteAudio();
        } else if (id == ViewIds.anonymous_tag) {
            toggleAnonymous();
        } else if (id == ViewIds.ic_media_resource || id == ViewIds.ic_emoji_resource) {
            if (selectedMedia != null) {
                if (selectedMedia.getEmoji() != null) {
                    ArrayList<AlbumFile> initialAlbumFiles = new ArrayList<>();
                    AlbumFile mediaFile = new AlbumFile();
                    mediaFile.setPreviewEmoji(selectedMedia.getEmoji());
                    mediaFile.setMediaType(3);
                    initialAlbumFiles.add(mediaFile);
                    AppRouter.selectImages(getContext(), initialAlbumFiles, 0, 5,
                            (albumFiles) -> onAlbumImageResult((List<AlbumFile>) albumFiles), null);
                } else {
                    ArrayList<AlbumFile> initialAlbumFiles = new ArrayList<>();
                    // The album file is copied when present, so the flags set below do not change
                    // the one held by selectedMedia.
                    AlbumFile mediaFile = selectedMedia.getAlbumFile() != null ? selectedMedia.getAlbumFile().copy() : new AlbumFile();
                    mediaFile.setChecked(true);
                    mediaFile.setMimeType(getMediaMimeType());
                    mediaFile.setMediaUri(selectedMedia.getUri());
                    mediaFile.setMediaPath(selectedMedia.getUri().toString());
                    mediaFile.setMediaType(selectedMedia.getIndex() == MEDIA_TYPE_VIDEO ? 2 : 1);
                    initialAlbumFiles.add(mediaFile);
                    AppRouter.selectImages(getContext(), initialAlbumFiles, 0, 5,
                            (albumFiles) -> onAlbumMediaResult((List<AlbumFile>) albumFiles), null);
                }
            }
        }
    }

    private static boolean ignoreCancelDelete(View it) {
        return false;
    }

    /**
     * Playback is stopped and reset before showAudio(null) hides the player and clears
     * selectedAudio.
     */
    private boolean onAudioDeleted(View it) {
        voicePlayer.stopAndReset();
        showAudio(null);
        return false;
    }

    /**
     * confirmDeleteAudio clears selectedMedia when the returned list is empty; a non-empty result
     * leaves the attachment as it is.
     */
    private void onAlbumMediaResult(List<AlbumFile> albumFiles) {
        if (DataUtils.isEmpty(albumFiles)) {
            confirmDeleteAudio();
        }
    }

    private void onAlbumImageResult(List<AlbumFile> albumFiles) {
        if (DataUtils.isEmpty(albumFiles)) {
            confirmDeleteAudio();
        }
    }

    /**
     * Requires selectedMedia to be non-null; an unknown index falls back to "image/jpeg".
     */
    private String getMediaMimeType() {
        switch (selectedMedia.getIndex()) {
            case MEDIA_TYPE_VIDEO:
                return "video/mp4";
            case MEDIA_TYPE_EMOJI:
                return "image/gif";
            case MEDIA_TYPE_IMAGE:
            default:
                return "image/jpeg";
        }
    }

    /**
     * The tag's selected state mirrors the anonymous flag that sendReply turns into the UploadInfo
     * count.
     */
    private void toggleAnonymous() {
        View anonymousTag = findViewCached(ViewIds.anonymous_tag);
        if (anonymous) {
            anonymous = false;
            anonymousTag.setSelected(false);
        } else {
            anonymous = true;
            anonymousTag.setSelected(true);
        }
    }

    @Override
    public void onVoiceRecorded(List<String> voiceFilePaths, float duration) {
        // The paths and duration come from the recording panel; showAudio decides whether the
        // result is long enough to display.
        VoiceInfo voiceInfo = new VoiceInfo();
        voiceInfo.setVoiceLocalPath(voiceFilePaths);
        voiceInfo.setVoiceDuration(duration);
        showAudio(voiceInfo);
    }

    @Override
    public void onSelectionChanged(List<AlbumMediaItem> selectedItems, boolean fromAlbum) {
        if (DataUtils.valid(selectedItems)) {
            PublishMedia fullMedia = albumToMedia(selectedItems.get(0));
            showMedia(fullMedia);
        }
    }

    private void showAudio(VoiceInfo audio) {
        selectedAudio = audio;
        // The player and delete button appear only for a recording with local paths and a duration
        // above 2; otherwise the player is hidden, and the media row and delete button are hidden
        // too unless a media item still uses them.
        if (audio != null && DataUtils.valid(audio.getVoiceLocalPath()) && audio.getVoiceDuration() > 2) {
            ViewUtils.setVisibility(findViewCached(ViewIds.media_layout), View.VISIBLE);
            voicePlayer.setVisibility(View.VISIBLE);
            voicePlayer.setVoiceInfo(audio);
            voicePlayer.setTextFontScaleMax(1.9f);
            deleteButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
            // Next to the player, the delete button is centered vertically, while showMedia aligns
            // it to the top of a thumbnail.
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            deleteButton.setLayoutParams(layoutParams);
            // Leaving the audio panel once a recording is attached brings back the keyboard.
            switchPanelMode(PANEL_KEYBOARD);
        } else {
            voicePlayer.setVisibility(View.GONE);
            if (selectedMedia == null) {
                ViewUtils.setVisibility(findViewCached(ViewIds.media_layout), View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        }
        // Both refreshes run on each call, whichever branch was taken, so the send button and
        // selectors always follow the new attachment state.
        updateSendButton();
        updateMediaButtons();
    }

    private void showMedia(PublishMedia media) {
        selectedMedia = media;
        // A large emoji is shown in its own view; an image or video loads its thumbnail from the
        // URI and starts a comment pre-upload of that URI, which sendReply cancels before it
        // submits.
        if (DataUtils.valid(media)) {
            ViewUtils.setVisibility(findViewCached(ViewIds.media_layout), View.VISIBLE);
            if (selectedMedia.getIndex() == MEDIA_TYPE_EMOJI) {
                emojiImage.setVisibility(View.VISIBLE);
                mediaImage.setVisibility(View.GONE);
                emojiImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                emojiImage.setEmoji(selectedMedia.getEmoji());
            } else {
                emojiImage.setVisibility(View.GONE);
                mediaImage.setVisibility(View.VISIBLE);
                mediaImage.loadImageFromUri(ImageLoaderImpl.getInstance().fromContext(getContext())
                        , selectedMedia.getUri(), false);
                PublishPreUploadHelper.INSTANCE.preUploadUri(PreUploadType.COMMENT, selectedMedia.getUri());
            }

            // The live-photo tip and the play icon follow the new item, so leftovers from an
            // earlier attachment are cleared.
            ViewUtils.setVisible(findViewCached(ViewIds.live_photo_tip), selectedMedia.isLivePhoto());
            ViewUtils.setVisible(findViewCached(ViewIds.video_play_icon), MEDIA_TYPE_VIDEO == selectedMedia.getIndex());
            deleteButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            deleteButton.setLayoutParams(layoutParams);
            // Only an image or video switches back to the keyboard; an attached emoji leaves the
            // emoji panel open for further picks.
            if (isImageMedia()) {
                switchPanelMode(PANEL_KEYBOARD);
            }
        } else {
            emojiImage.setVisibility(View.GONE);
            mediaImage.setVisibility(View.GONE);
            mediaImage.clearImageDrawable(false);
            ViewUtils.setVisible(findViewCached(ViewIds.live_photo_tip), false);
            ViewUtils.setVisible(findViewCached(ViewIds.video_play_icon), false);
            // The shared media row is hidden only when no recording is shown in it either.
            if (selectedAudio == null) {
                ViewUtils.setVisibility(findViewCached(ViewIds.media_layout), View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        }
        updateSendButton();
        updateMediaButtons();
    }

    //endregion

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void cleanupOnDismiss() {
        // Runs before super.dismiss in both dismiss paths, so the views still exist for
        // getReplyContent. A recreated instance skips it entirely, including the draft save.
        if (isRecreated) {
            return;
        }
        hideKeyboard();

        if (mCallback != null) {
            // After a send, the text, media and audio are saved as empty while the mentioned users
            // are still passed along.
            mCallback.onSaveDraft(
                    sent ? "" : getReplyContent(),
                    sent ? null : selectedMedia,
                    sent ? null : selectedAudio,
                    atUserManager.getAtUsers());
        }
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        // Drops every pending panel, keyboard-height and backspace message so none of them runs
        // against a dismissed dialog.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        //reset after being dismissed
        if (mInputParams != null) {
            // The flag lives in the shared input params, so the next dialog built with the same
            // params starts with the vote box unchecked.
            mInputParams.setVoteCheckboxChecked(false);
        }
    }

    /**
     * Pins the outside area to its current pixel height with weight 0, so its size stays fixed
     * while the keyboard and panel swap, until MSG_RESTORE_INPUT_WEIGHT gives the weight back. Any
     * pending restore is cancelled first so an earlier switch cannot release it too soon.
     */
    private void resetInputPanel() {
        handler.removeMessages(MSG_RESTORE_INPUT_WEIGHT);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) outsideArea.getLayoutParams();
        params.height = outsideArea.getHeight();
        params.weight = 0;
    }

    /**
     * Weight 1 lets the outside area take the space left over again, and requestLayout applies it.
     */
    private void resetInputWeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) outsideArea.getLayoutParams();
        params.weight = 1;
        rootView.requestLayout();
    }

    /**
     * Switching to the panel already shown does nothing. currentPanel is written only at the end,
     * so scheduleAudioPanelClose still reads the panel being left.
     */
    private void switchPanelMode(int mode) {
        if (currentPanel == mode) {
            return;
        }
        resetInputPanel();
        // The emoji and audio selectors and panel views are touched only when at least one of them
        // is enabled.
        if (mInputParams.isEmojiSelectorEnable() || mInputParams.isAudioSelectorEnable()) {
            emojiSelector.setSelected(mode == PANEL_EMOJI);
            audioSelector.setSelected(mode == PANEL_AUDIO);
            if (replyPanel != null) {
                // Going from emoji or audio back to the keyboard does not hide the panel view at
                // once; the hide waits 400 ms in MSG_INPUT_MODE_SET while the keyboard comes up.
                if ((currentPanel == PANEL_EMOJI || currentPanel == PANEL_AUDIO) && mode == PANEL_KEYBOARD) {
                    scheduleAudioPanelClose();
                } else {
                    replyPanel.setEmojiVisibility(mode == PANEL_EMOJI ? View.VISIBLE : View.GONE);
                    replyPanel.setRecordVisibility(mode == PANEL_AUDIO ? View.VISIBLE : View.GONE);
                }
            }
        }

        if (replyPanel != null) {
            if (mode == PANEL_KEYBOARD) {
                // Keyboard mode: the panel is hidden after 380 ms and the keyboard is asked for
                // after 100 ms, so the panel covers the gap until the keyboard appears.
                handler.sendEmptyMessageDelayed(MSG_HIDE_PANEL_DELAYED, 380);
                showKeyboardDelayed();
            } else {
                // Panel mode: pending hide and mode-reset messages are removed so they cannot
                // close the panel just opened, and ADJUST_NOTHING keeps the window from resizing
                // while the keyboard goes away.
                handler.removeMessages(MSG_HIDE_PANEL_DELAYED);
                handler.removeMessages(MSG_INPUT_MODE_SET);
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                replyPanel.showPanel();
                hideKeyboard();
            }
        }
        // The outside area gets its weight back 500 ms after every switch, after the delayed steps
        // above.
        handler.sendEmptyMessageDelayed(MSG_RESTORE_INPUT_WEIGHT, 500);
        currentPanel = mode;
    }

    /**
     * Must be called before currentPanel changes, since arg1 records the panel to hide. After 400
     * ms the handler hides that panel's view and sets ADJUST_RESIZE again.
     */
    public void scheduleAudioPanelClose() {
        Message msg = Message.obtain();
        msg.what = MSG_INPUT_MODE_SET;
        msg.arg1 = currentPanel;
        handler.sendMessageDelayed(msg, 400);
    }

    private void sendReply() {
        // The pre-upload of an attached image or video is cancelled before submit, since onSubmit
        // receives the media item itself.
        if (!checkRecordPermission()) {
            ToastUtils.showToastFromRes(activity, ResourceIds.net_err);
            return;
        }
        PublishPreUploadHelper.INSTANCE.cancelPreUploadTasks(PreUploadType.COMMENT);
        String content = getReplyContent();
        if (!TextUtils.isEmpty(sourceId)) {
            String replyId = mParentId;
            // The reply id is the part of mParentId after its first "_": "a_b_c" gives "b_c", and
            // an id without "_" gives "" and is reported as "post". indexOf has already found a
            // "_", so start is at least 1.
            if (TextUtils.isEmpty(replyId) || !replyId.contains("_")) {
                replyId = "";
            } else {
                try {
                    int start = replyId.indexOf("_") + 1;
                    if (start >= 0 && start <= replyId.length()) {
                        replyId = replyId.substring(start);
                    }
                } catch (Throwable ignore) {
                }
            }
            GalaxyReporter.reportCommentPost(sourceId, TextUtils.isEmpty(replyId) ? "post" : "reply", replyId, fromPage, fromSource);
        }
        if (isContentValid(content)) {
            // Text narrower than 1 with no attachment is too short, and text wider than 1000 is
            // too long, both measured with TextWidthUtils.getCeilTextWidth; isContentValid has
            // already required text or an attachment.
            if (TextWidthUtils.getCeilTextWidth(content) < 1 && selectedMedia == null && selectedAudio == null) {
                ToastUtils.showToastFromRes(activity, ResourceIds.biz_tie_comment_reply_failed_short);
                return;
            }
            if (TextWidthUtils.getCeilTextWidth(content) > 1000) {
                ToastUtils.showToastFromRes(activity, ResourceIds.biz_tie_comment_reply_failed_long);
                return;
            }
            // The attachment captions are appended after the length checks, so they never count
            // toward the 1000 limit.
            if (selectedMedia != null) {
                content += selectedMedia.getCaption();
            }
            if (selectedAudio != null) {
                content = content + Core.context().getString(ResourceIds.biz_tie_comment_reply_user_audio_name);
            }
            ArrayList<AlbumMediaItem> uris = new ArrayList<>();
            // Only an image or video goes into uris; an attached large emoji is passed separately
            // as the last onSubmit argument.
            if (isImageMedia()) {
                AlbumMediaItem uploadItem = mediaToUploadItem(selectedMedia);
                if (DataUtils.valid(uploadItem)) {
                    uris.add(uploadItem);
                }
            }
            // Without a callback nothing is submitted and the dialog stays open.
            if (mCallback != null) {
                // sent is set before onDraftChanged and dismiss, so cleanupOnDismiss saves an
                // empty draft.
                sent = true;
                mCallback.onDraftChanged(buildDraft());
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.setName(content);
                uploadInfo.setCount(anonymous ? 1 : 0);

                // The vote id rides in the UploadInfo title only when the box is checked and the
                // params carry vote info.
                if (voteChecked && mInputParams != null && mInputParams.getVoteInfo() != null) {
                    uploadInfo.setTitle(mInputParams.getVoteInfo().getVoteId());
                }
                mCallback.onSubmit(uploadInfo, uris, selectedAudio, atUserManager.getAtUsers(), selectedMedia == null ? null : selectedMedia.getEmoji());
                dismiss();
            }
        } else {
            // Content with no text and no attachment only shakes the edit view.
            Animation shake = AnimationUtils.loadAnimation(activity, AnimIds.base_edittext_shake);
            editView.startAnimation(shake);
        }
    }

    //region At users
    private final AtUserHelper atUserManager = new AtUserHelper();

    private void showAtUserPicker(String prefix) {
        if (atUserManager.getAtUserCount() >= 50) {
            ToastUtils.showToastFromRes(getContext(), ResourceIds.at_user_limit_max_toast);
            return;
        }
        hideKeyboard();
        SelectAtUserFragment selectFragment = new SelectAtUserFragment();
        // The picker shows all users only when the params support AI.
        selectFragment.setShowAll(mInputParams != null && mInputParams.isSupportAi());
        selectFragment.setCallback(new AtUserCallback() {
            @Override
            public @NonNull
            List<String> getSelectedUsers() {
                // The names already mentioned are handed to the picker as the current selection.
                List<String> selected = new ArrayList<>();
                for (AtUserInfo info : atUserManager.getAtUsers()) {
                    selected.add(info.getAtUserName());
                }
                return selected;
            }

            @Override
            public void onUserSelected(@Nullable GroupUserInfo info) {
                // A missing user or an empty nick inserts nothing and adds no user.
                if (info == null || TextUtils.isEmpty(info.getNick())) {
                    return;
                }
                GalaxyReporter.reportEntranceWithContent("评论AT_用户", info.getUserId(), null, sourceId);
                PublishHelper.hideKeyboard(getActivity());
                atUserManager.addAtUser(new AtUserInfo(info.getUserId(), info.getNick(), info.getUserTag()));
                String atName = info.getNick();
                if (!TextUtils.equals(prefix, "@")) {
                    atName = "@" + atName;
                }
                atName += " ";
                int cursor = editView.getSelectionStart();
                // The insert goes through the text watcher, which highlights the new mention
                // because the user was added just before.
                editView.getEditableText().insert(cursor, atName);
            }

        });
        // When the picker panel closes, onDialogDismissed brings the keyboard back.
        PagePanelHelper.FACTORY.showPanel(getChildFragmentManager(), selectFragment, null, (DialogInterface dialog) -> {
            onDialogDismissed(dialog);
        });
    }

    /**
     * switchPanelMode does nothing if keyboard mode is already active, so the keyboard is also
     * requested directly.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        switchPanelMode(PANEL_KEYBOARD);
        showKeyboardDelayed();
    }

    /**
     * Runs before setEditContent in initInputViews, so the users are registered when the restored
     * text passes through afterTextChanged. Users from a draft with empty content are not
     * restored.
     */
    private void restoreDraftAtUsers() {
        if (atUserManager != null && mDraft != null && !TextUtils.isEmpty(mDraft.content)) {
            if (DataUtils.valid(mDraft.atUserInfo)) {
                mDraft.atUserInfo.forEach(atUserManager::addAtUser);
            }
        }
    }
    //endregion

    //region config
    int selectionStart = 0;
    int selectionCount = 0;
    int textDelta = 0;

    /**
     * Does nothing unless the dialog has a focused view to hide the keyboard from.
     */
    private void hideKeyboard() {
        if (getContext() == null || getDialog() == null || getDialog().getCurrentFocus() == null) {
            return;
        }
        KeyBoardUtils.hideSoftInput(getDialog().getCurrentFocus());
    }

    /**
     * True for an image or a video, false for an attached emoji or no attachment.
     */
    private boolean isImageMedia() {
        return null != selectedMedia
                && selectedMedia.getIndex() != MEDIA_TYPE_EMOJI;
    }

    /**
     * A click on the vote row toggles the box, and the box's change listener updates voteChecked.
     */
    private static void toggleVoteCheck(CheckBox checkBox, View v) {
        checkBox.toggle();
    }

    private void onVoteCheckChanged(CompoundButton buttonView, boolean isChecked) {
        voteChecked = isChecked;
    }

    /**
     * Collects the values and passes each one to the matching setter in build(); nothing is
     * checked, and each build() returns a new dialog. setInputParams must get a non-null value for
     * the dialog to work.
     */
    public static class Builder {
        private InputUIParams inputParams;
        private int mode;
        private DraftBean draft;
        private String parentId;
        private ReplyCallback callback;
        private String fromPage;
        private String fromSource;
        private CharSequence hint;
        private String sourceId;

        public Builder() {

        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setInputParams(InputUIParams params) {
            this.inputParams = params;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setParentId(String id) {
            this.parentId = id;
            return this;
        }

        public Builder setDraft(DraftBean draft) {
            this.draft = draft;
            return this;
        }


        public Builder setCallback(ReplyCallback callback) {
            this.callback = callback;
            return this;
        }


        public Builder setFromPage(String fromPage) {
            this.fromPage = fromPage;
            return this;
        }

        public Builder setFromSource(String fromSource) {
            this.fromSource = fromSource;
            return this;
        }

        public ReplyDialog build() {
            ReplyDialog fragment = new ReplyDialog();
            fragment.setInputParams(inputParams);
            fragment.setMode(mode);
            fragment.setCallback(callback);
            fragment.setDraft(draft);
            fragment.setHint(hint);
            fragment.setParentId(parentId);
            fragment.setSourceId(sourceId);
            fragment.setFromPage(fromPage);
            fragment.setFromSource(fromSource);
            return fragment;
        }
    }

    /**
     * Handler message codes: long-press start, repeating backspace, outside-area weight restore,
     * keyboard-height check, delayed panel close with soft-input reset, and delayed panel hide.
     */
    private static final int MSG_LONG_PRESS_DELETE = 0x01;
    private static final int MSG_BACKSPACE = 0x02;
    private static final int MSG_RESTORE_INPUT_WEIGHT = 0x05;
    private static final int MSG_CHECK_KEYBOARD_HEIGHT = 0x06;
    private static final int MSG_INPUT_MODE_SET = 0x07;
    private static final int MSG_HIDE_PANEL_DELAYED = 0x08;

    /**
     * Runs the delayed steps on the handler's looper. Returning false lets the Handler's own
     * handleMessage run after this callback, as Android specifies.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A long press turns into a loop: each MSG_BACKSPACE deletes one character and
                // posts itself again after 40 ms until onEmojiPanelTouch removes it.
                case MSG_LONG_PRESS_DELETE:
                    ReplyDialog.getHandler(ReplyDialog.this).sendEmptyMessage(MSG_BACKSPACE);
                    break;
                case MSG_BACKSPACE:
                    ReplyDialog.sendBackspaceFromHandler(ReplyDialog.this);
                    ReplyDialog.getHandler(ReplyDialog.this).sendEmptyMessageDelayed(MSG_BACKSPACE, 40);
                    break;
                case MSG_RESTORE_INPUT_WEIGHT:
                    ReplyDialog.restoreInputWeight(ReplyDialog.this);
                    break;
                case MSG_CHECK_KEYBOARD_HEIGHT:
                    ReplyDialog.handleKeyboardChange(ReplyDialog.this);
                    break;
                case MSG_HIDE_PANEL_DELAYED:
                    if (ReplyDialog.this.replyPanel != null) {
                        ReplyDialog.this.replyPanel.hidePanel();
                    }
                    break;
                case MSG_INPUT_MODE_SET:
                    if (ReplyDialog.this.replyPanel != null) {
                        // arg1 is the panel that was being left when the message was posted; its
                        // view is hidden, then ADJUST_RESIZE lets the keyboard resize the window
                        // again.
                        switch (msg.arg1) {
                            case PANEL_EMOJI:
                                ReplyDialog.this.replyPanel.setEmojiVisibility(View.GONE);
                                break;
                            case PANEL_AUDIO:
                                ReplyDialog.this.replyPanel.setRecordVisibility(View.GONE);
                                break;
                        }
                        ReplyDialog.this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * These static helpers forward to instance methods for the handler, layout listener and touch
     * listeners.
     */
    private static void handleKeyboardChange(ReplyDialog dialog) {
        dialog.checkKeyboardHeight();
    }

    private static void sendBackspaceFromHandler(ReplyDialog dialog) {
        dialog.sendBackspace();
    }

    private static void restoreInputWeight(ReplyDialog dialog) {
        dialog.resetInputWeight();
    }

    private static Handler getHandler(ReplyDialog dialog) {
        return dialog.handler;
    }

    /**
     * Each layout pass posts MSG_CHECK_KEYBOARD_HEIGHT, so the keyboard is measured in a later
     * handler turn and not during the layout pass itself.
     */
    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            ReplyDialog.getHandler(ReplyDialog.this).sendEmptyMessage(MSG_CHECK_KEYBOARD_HEIGHT);
        }

    }

    private static void switchPanel(ReplyDialog dialog, int mode) {
        dialog.switchPanelMode(mode);
    }

    private static void showSoftInput(View currentFocus) {
        KeyBoardUtils.showSoftInput(currentFocus);
    }

    private static ReplyCallback getCallback(ReplyDialog dialog) {
        return dialog.mCallback;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt fragment lacks the values the Builder passed through setters, which are kept
        // only in fields, so it is marked and later dismissed without setup.
        if (savedInstanceState != null) {
            isRecreated = true;
            NTLog.i(TAG, "ReplyDialog is recreate!!!");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), StyleIds.Comment_Dialog);
        // A recreated instance gets a plain dialog with no content; onResume dismisses it.
        if (isRecreated) {
            return dialog;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题框
        dialog.setCanceledOnTouchOutside(true);
        // A cancel reports the current text through onDismiss.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (getCallback(ReplyDialog.this) != null) {
                    getCallback(ReplyDialog.this).onDismiss(getReplyContent());
                }
            }
        });
        // activity stays null when the host is not a FragmentActivity, and the recording model and
        // screen height are built from that value.
        if (getActivity() != null && getActivity() instanceof FragmentActivity) {
            this.activity = (FragmentActivity) getActivity();
        }
        audioRecordModel = new AudioRecordModel(activity);
        // The usable height is the baseline that checkKeyboardHeight subtracts the visible frame
        // from.
        screenHeight = DisplayHelper.getUsableHeight(activity);

        rootView = LayoutInflater.from(getContext()).inflate(AppLayouts.biz_reply_dialog_layout, null);
        if (rootView != null) {
            dialog.setContentView(rootView);
            initRootView(rootView);
        }

        if (dialog.getWindow() != null) {
            configureWindow(dialog.getWindow());
        }
        // The theme is applied after initRootView, so every view applyTheme touches already
        // exists.
        onApplyTheme(ThemeManager2.getInstance(), rootView);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Pops the key pushed in onResume, and clears the album selection and listener registered
        // in initInputViews.
        TopViewLayerManager.instance().popTopViewKey();
        SelectedAlbumManager.clearSelection();
        SelectedAlbumManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the addListener call in initRootView.
        ThemeManager2.getInstance().removeListener(this);
    }

    @Override
    public void dismiss() {
        // The cleanup runs before super.dismiss while the views and text still exist;
        // dismissAllowingStateLoss below keeps the same order.
        cleanupOnDismiss();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        cleanupOnDismiss();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here dismiss still reaches cleanupOnDismiss, which returns early because isRecreated is
        // set, so no draft is saved.
        if (isRecreated) {
            dismiss();
            return;
        }
        TopViewLayerManager.instance().pushTopViewKey(rootView);

        // The keyboard is requested only in keyboard mode and only if the edit view gets focus, so
        // an open emoji or audio panel stays as it was.
        if (currentPanel == PANEL_KEYBOARD && editView != null && editView.requestFocus()) {
            showKeyboardDelayed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRecreated) {
            return;
        }
        // Only the keyboard is hidden on pause; an emoji or audio panel is left open.
        if (currentPanel == PANEL_KEYBOARD) {
            hideKeyboard();
        }
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the system album: a picked URI is converted by LivePhotoConverter
        // inside a ConvertTask, and the result goes to SelectedAlbumManager, for which this dialog
        // is registered as a listener. The superclass also receives every result.
        SystemAlbumHelper.handleActivityResult(requestCode, resultCode, data, new SystemAlbumHelper.SystemAlbumCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onPicked(Uri uri) {
                LivePhotoConverter converter = new LivePhotoConverter(ReplyDialog.this.getActivity(), null, null, null);
                new ConvertTask<>(converter, new ConvertTask.ConvertListener() {
                    @Override
                    public void onConvertStart() {
                    }

                    @Override
                    public void onConvertFinish(AlbumFile file) {
                        List<AlbumMediaItem> items = new ArrayList<>();
                        // A converted file without a media URI gives an empty selection list.
                        if (DataUtils.valid(file) && file.getMediaUri() != null) {
                            AlbumMediaItem item = new AlbumMediaItem();
                            item.setAlbumFile(file);
                            item.setUri(file.getMediaUri());
                            items.add(item);
                        }
                        SelectedAlbumManager.setSelectedItems(items);
                    }
                }).execute(new Uri[]{uri});
            }
        });
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickBack() {
        // Back presses come from the edit view only where initInputViews registered this listener,
        // which it skips on Honeycomb tablets.
        dismissSelf();
    }
    //endregion

    private void initRootView(View view) {
        replyContainer = (FrameLayout) view.findViewById(ViewIds.reply_container);
        outsideArea = view.findViewById(ViewIds.outside_area);
        // Only ACTION_DOWN counts: it reports the current text through onDismiss and closes the
        // dialog, while other actions are not consumed.
        outsideArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (getCallback(ReplyDialog.this) != null) {
                    getCallback(ReplyDialog.this).onDismiss(getReplyContent());
                }
                dismissSelf();
                return true;
            }
        });
        // The input views must exist first, since the reply panel is built on replyLayout and
        // given this dialog as its callback.
        initInputViews(replyContainer);
        replyPanel = new CommentReplyPanel(activity, replyLayout, mInputParams, this, audioRecordModel);
        // The listener is stored so cleanupOnDismiss can remove it from the same view tree.
        layoutListener = new KeyboardLayoutListener();
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        ThemeManager2.getInstance().addListener(this);
    }

    /**
     * Looks each id up under rootView once and then serves it from viewCache, so rootView must be
     * set before the first call.
     */
    private View findViewCached(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.append(id, view);
        }
        return view;
    }

    private void initInputViews(ViewGroup container) {
        replyLayout = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(AppLayouts.biz_tie_comment_reply_activate_layout, container, false);
        // replyLayout is added to the container inside rootView first, so the rootView-based
        // lookups below can reach its children.
        container.addView(replyLayout);

        replyInputBar = new CommentFunctionController(replyLayout);
        replyInputBar.bindParams(mInputParams, this, sourceId);

        editView = (CommentEditView) findViewCached(ViewIds.comment_reply_edit);
        if (!SdkVersion.isHoneycombTablet()) {
            editView.setClickBackListener(this);
        }
        editView.addTextChangedListener(this);
        editView.setOnKeyListener(this);
        // Touching the edit view switches back to the keyboard panel; returning false leaves the
        // edit view's own handling of the touch (focus, caret) in place.
        editView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchPanel(ReplyDialog.this, PANEL_KEYBOARD);
                }
                return false;
            }
        });

        restoreDraftAtUsers();

        String content = mDraft == null ? "" : mDraft.content;
        // The draft text goes through the text watcher, so the emoji spans and mention
        // highlighting are applied as it is set.
        setEditContent(content);
        //设置hint
        editView.setHint(hint);
        //设置光标在行尾
        editView.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
        editView.setMinHeight(Core.context().getResources().getDimensionPixelOffset(DimenIds.biz_reply_dialog_edit_text_min_height));
        editView.setMaxHeight(Core.context().getResources().getDimensionPixelOffset(DimenIds.biz_reply_dialog_edit_text_max_height));
        hintText = (MyTextView) findViewCached(ViewIds.hint_text);
        hintText.setVisibility(View.GONE);

        View sendView = findViewCached(ViewIds.comment_reply_send);
        sendView.setOnClickListener(this);
        // This first state is replaced by updateSendButton, which the showMedia and showAudio
        // calls below always run.
        sendView.setEnabled(mDraft != null && !TextUtils.isEmpty(mDraft.toString()));

        View picSelectorLayout = findViewCached(ViewIds.pic_selector_layout);
        // Each tool is shown according to its flag in the input params; the picture button shows
        // if either pictures or videos are allowed.
        ViewUtils.setVisible(picSelectorLayout, mInputParams.isPicSelectorEnable() || mInputParams.isVideoSelectorEnable());
        picSelectorLayout.setOnClickListener(this);
        SelectedAlbumManager.addListener(this);
        View audioSelectorLayout = findViewCached(ViewIds.audio_selector_layout);
        ViewUtils.setVisible(audioSelectorLayout, mInputParams.isAudioSelectorEnable());
        audioSelectorLayout.setOnClickListener(this);
        View atUserSelector = findViewCached(ViewIds.at_user_selector_layout);
        ViewUtils.setVisible(atUserSelector, mInputParams.isAtUserEnable());
        atUserSelector.setOnClickListener(this);
        View anonymousTag = findViewCached(ViewIds.anonymous_tag);
        ViewUtils.setVisible(anonymousTag, mInputParams.isAnonymousEnable());
        anonymousTag.setOnClickListener(this);


        View voteCheckboxLayout = findViewCached(ViewIds.vote_checkbox_layout);
        CheckBox checkbox = (CheckBox) findViewCached(ViewIds.vote_show_checkbox);
        MyTextView label = (MyTextView) findViewCached(ViewIds.vote_label_text);
        VoteInfo voteInfo = mInputParams != null ? mInputParams.getVoteInfo() : null;
        // The vote row appears only when the user's vote status lists at least one voted item.
        boolean bindVoteCheckbox = voteInfo != null
                && voteInfo.getUserVoteStatus() != null
                && voteInfo.getUserVoteStatus().getVotedItemIds() != null
                && !voteInfo.getUserVoteStatus().getVotedItemIds().isEmpty();
        ViewUtils.setVisible(voteCheckboxLayout, bindVoteCheckbox);
        if (bindVoteCheckbox) {
            CharSequence myChoiceText;
            // For a "pk" vote, the selected items are drawn as a tag span over one appended space.
            // With the six-character label, prefixStart is 6 and the span covers [6,7); an empty
            // items text leaves only the plain label.
            if ("pk".equals(voteInfo.getVoteType())) {
                VoteTextFormatter formatter = VoteTextFormatter.INSTANCE;
                String selectedItemsText = formatter.buildSelectedItemsText(voteInfo);
                if (selectedItemsText.isEmpty()) {
                    myChoiceText = "展示我的选择";
                } else {
                    SpannableStringBuilder labelBuilder = new SpannableStringBuilder("展示我的选择");
                    int prefixStart = labelBuilder.length();
                    labelBuilder.append(" ");
                    labelBuilder.setSpan(
                            formatter.createVotePrefixTag(getContext(), selectedItemsText),
                            prefixStart,
                            labelBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myChoiceText = labelBuilder;
                }
            } else {
                myChoiceText = VoteTextFormatter.INSTANCE.buildMyChoiceLabel(mInputParams.getVoteInfo());
            }
            // An empty label text leaves the label as set in the layout.
            if (!TextUtils.isEmpty(myChoiceText)) {
                label.setText(myChoiceText);
            }
            // The box starts from the flag in the params, which cleanupOnDismiss resets to false.
            voteChecked = mInputParams.isVoteCheckboxChecked();
            checkbox.setChecked(voteChecked);
            checkbox.setOnCheckedChangeListener((btn, checked) -> onVoteCheckChanged(btn, checked));
            voteCheckboxLayout.setOnClickListener((View v) -> toggleVoteCheck(checkbox, v));
        }

        View emojiSelectorLayout = findViewCached(ViewIds.emoji_selector_layout);
        ViewUtils.setVisible(emojiSelectorLayout, mInputParams.isEmojiSelectorEnable());
        emojiSelectorLayout.setOnClickListener(this);

        findViewCached(ViewIds.emoji_selector_dot).setVisibility(EmojiManager.getInstance().hasRedDot()
                && mInputParams.isEmojiSelectorEnable() ? View.VISIBLE : View.GONE);


        mediaImage = (NTESImageView2) findViewCached(ViewIds.ic_media_resource);
        mediaImage.setOnClickListener(this);
        emojiImage = (LargeEmojiView) findViewCached(ViewIds.ic_emoji_resource);
        emojiImage.setOnClickListener(this);
        voicePlayer = (VoicePlayComp) findViewCached(ViewIds.ic_audio_resource);
        voicePlayer.setResumeBtnVisible(false);
        voicePlayer.setBackgroundRes(DrawableIds.voice_play_comp_bg_white);
        deleteButton = (ImageView) findViewCached(ViewIds.ic_delete);
        deleteButton.setOnClickListener(this);

        emojiSelector = (NTESImageView2) findViewCached(ViewIds.emoji_selector);
        picSelector = (NTESImageView2) findViewCached(ViewIds.pic_selector);
        audioSelector = (NTESImageView2) findViewCached(ViewIds.audio_selector);

        // Calling showMedia and showAudio with null also sets the first visibility of the media
        // row and the state of the send and selector buttons.
        if (mDraft != null && mDraft.media != null) {
            showMedia(mDraft.media);
        } else {
            showMedia(null);
        }
        if (mDraft != null && mDraft.audio != null) {
            showAudio(mDraft.audio);
        } else {
            showAudio(null);
        }

        // The placeholder prefix is added after the draft text is set, so it goes in front of any
        // restored text; the size is 50 by 22.
        if (mInputParams.isEditTextShowSpanTag()) {
            insertImageSpan(editView, mCallback != null ? mCallback.getPlaceholderDrawable() : null, 50, 22, false);
        }
    }

    /**
     * The 100 ms post gives the window time to take focus before the keyboard is requested; with
     * no focused view nothing happens.
     */
    private void showKeyboardDelayed() {
        if (getContext() == null || getDialog() == null || getDialog().getCurrentFocus() == null) {
            return;
        }
        View currentFocus = getDialog().getCurrentFocus();
        currentFocus.postDelayed(() -> showSoftInput(currentFocus), 100);
    }

    /**
     * The keyboard height is the usable screen height minus the bottom of the visible frame. A
     * value is kept only if it exceeds a quarter of the screen and differs from the last one: with
     * a 2000 px screen, a bottom of 1200 stores 800, while a bottom of 1900 gives 100 and is
     * ignored.
     */
    private void checkKeyboardHeight() {
        visibleFrame.setEmpty();
        if (rootView == null) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int keyboardHeight = screenHeight - visibleFrame.bottom;
        if (keyboardHeight > screenHeight / 4 && lastKeyboardHeight != keyboardHeight) {
            SoftInputPrefs.setSoftInputHeight(keyboardHeight);
            lastKeyboardHeight = keyboardHeight;
        }
    }

    /**
     * The caption is the emoji name, which sendReply appends to the text; the URI is set only when
     * the emoji has a local file path.
     */
    private PublishMedia emojiToMedia(Emoji emoji) {
        if (!DataUtils.valid(emoji)) {
            return null;
        }
        PublishMedia media = new PublishMedia();
        media.setCaption(emoji.getName());
        media.setEmoji(emoji);
        if (emoji.getFilePath() != null) {
            media.setUri(FileUtil.toUri(new File(emoji.getFilePath())));
        }
        media.setIndex(MEDIA_TYPE_EMOJI);
        return media;
    }

    /**
     * Media type 1 becomes an image with the image caption; any other type becomes a video with
     * the video caption.
     */
    private PublishMedia albumToMedia(AlbumMediaItem item) {
        if (!DataUtils.valid(item) || !DataUtils.valid(item.getAlbumFile())) {
            return null;
        }
        PublishMedia media = new PublishMedia();
        AlbumFile file = item.getAlbumFile();
        media.setUri(file.getMediaUri());
        media.setCaption(1 == file.getMediaType() ?
                Core.context().getString(ResourceIds.biz_tie_comment_reply_user_image_name)
                : Core.context().getString(ResourceIds.biz_tie_comment_reply_user_video_name));
        media.setIndex(1 == file.getMediaType() ?
                MEDIA_TYPE_IMAGE : MEDIA_TYPE_VIDEO);
        media.setAlbumFile(file);
        return media;
    }

    /**
     * Copies the index, URI and album file of the attachment into the item that onSubmit receives.
     */
    private AlbumMediaItem mediaToUploadItem(PublishMedia media) {
        if (!DataUtils.valid(media)) {
            return null;
        }
        AlbumMediaItem item = new AlbumMediaItem();
        item.setIndex(media.getIndex());
        item.setUri(media.getUri());
        item.setAlbumFile(media.getAlbumFile());
        return item;
    }

    /**
     * A DEL key-down and key-up pair goes straight to the edit view's key handling, so deletion
     * follows the editor's normal rules for spans and the caret.
     */
    private void sendBackspace() {
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        editView.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown);
        editView.onKeyUp(KeyEvent.KEYCODE_DEL, keyUp);
    }

    private void setEditContent(CharSequence content) {
        // Empty content leaves the edit view as it is; emoji tags become spans only when emoji
        // input is enabled.
        if (editView == null || TextUtils.isEmpty(content)) {
            return;
        }
        if (EmojiUtils.containsEmojiTag(content) && mInputParams.isEmojiSelectorEnable()) {
            content = EmojiManager.getInstance().toSpannable(content);
        }
        editView.setText(content);
    }

    private DraftBean buildDraft() {
        DraftBean draftBean = new DraftBean();
        draftBean.content = getReplyContent();
        draftBean.media = selectedMedia;
        draftBean.audio = selectedAudio;
        // The draft takes the current text, attachments and mentioned users as they are now.
        draftBean.atUserInfo = atUserManager == null ? null : atUserManager.getAtUsers();
        return draftBean;
    }

    /**
     * True for non-empty text or any attachment; the width limits are checked separately in
     * sendReply and updateSendButton.
     */
    public boolean isContentValid(String content) {
        return !TextUtils.isEmpty(content) || null != selectedMedia || null != selectedAudio;
    }

    public String getReplyContent() {
        if (editView == null) {
            return "";
        }
        // The text is trimmed, and every copy of the placeholder prefix is removed, so the prefix
        // never reaches a draft or a submission.
        String content = EditTextUtils.getTrimmedText(editView);
        if (content.contains(PREFIX_IMAGE_DRAWABLE)) {
            return content.replace(PREFIX_IMAGE_DRAWABLE, "");
        }
        NTLog.d(TAG, "getReplyEditContent():" + content);
        return content;
    }

    /**
     * Replacing emoji spans can move the caret, so the selection is saved first and put back only
     * if it still fits inside the text.
     */
    private void restoreSelection(Editable editable) {
        if (editView == null || TextUtils.isEmpty(editable)) {
            return;
        }
        int selectStart = editView.getSelectionStart();
        int selectEnd = editView.getSelectionEnd();
        if (EmojiUtils.containsEmojiTag(editable) && mInputParams.isEmojiSelectorEnable()) {
            EmojiManager.getInstance().replaceEmojiSpans(editable);
        }
        if (selectStart >= 0 && selectEnd >= 0
                && selectStart <= editable.length()
                && selectEnd <= editable.length()) {
            editView.setSelection(selectStart, selectEnd);
        }
    }

    private void updateSendButton() {
        String content = getReplyContent();
        // Enabled when there is visible text or an attachment and the text width is at most 1000;
        // width 1001 with an image attached disables it.
        int wordCount = TextWidthUtils.getCeilTextWidth(content.trim());
        if ((wordCount > 0 || null != selectedMedia || null != selectedAudio) && wordCount <= 1000) {
            findViewCached(ViewIds.comment_reply_send).setEnabled(true);
        } else {
            findViewCached(ViewIds.comment_reply_send).setEnabled(false);
        }
    }

    /**
     * Any attachment disables both the picture and audio selectors, and only with none are both
     * enabled again; the emoji selector is not affected.
     */
    private void updateMediaButtons() {
        if (selectedMedia != null) {
            if (isImageMedia()) {
                picSelector.setEnabled(false);
                audioSelector.setEnabled(false);
            } else {
                picSelector.setEnabled(false);
                audioSelector.setEnabled(false);
            }
        } else if (selectedAudio != null) {
            picSelector.setEnabled(false);
            audioSelector.setEnabled(false);
        } else {
            picSelector.setEnabled(true);
            audioSelector.setEnabled(true);
        }
    }

    private void updateWordCount() {
        String content = getReplyContent();
        // Past 1000, the notice shows how far the text is over: width 1012 gives -12, and the
        // notice ends with "12".
        int leftWordCount = 1000 - TextWidthUtils.getCeilTextWidth(content.trim());
        if (leftWordCount < 0) {
            ViewUtils.show(replyLayout, ViewIds.comment_reply_notify_text);
            MyTextView notifyTextView = (MyTextView) ViewUtils.findView(replyLayout, ViewIds.comment_reply_notify_text);
            notifyTextView.setText(Core.context().getString(ResourceIds.biz_tie_comment_reply_failed_long_notify) + " " + -leftWordCount);
        } else {
            ViewUtils.setGone(replyLayout, ViewIds.comment_reply_notify_text);
        }
    }

    //禁止光标位置设置场景下的占位前缀
    private static final String PREFIX_IMAGE_DRAWABLE = "[**********]";

    /**
     * True only for a caret-forbidden edit view whose text starts with the first 11 prefix
     * characters but not the full 12: "[**********abc" gives true and "[**********]abc" gives
     * false.
     */
    private boolean isProtectedPrefixInput(EditText editText, CharSequence s) {
        if (!DataUtils.valid(s) || editText == null || !(editText instanceof ForbidCaretSelectEditText)
                || !((ForbidCaretSelectEditText) editText).isCaretForbidden()) {
            return false;
        }

        String text = s.toString();
        if (text.length() >= PREFIX_IMAGE_DRAWABLE.length() && text.substring(0, 12).equals(PREFIX_IMAGE_DRAWABLE)) {
            return false;
        }

        if (text.length() >= 11 && text.substring(0, 11).equals("[**********")) {
            return true;
        }
        return false;
    }

    /**
     * The prefix is inserted at index 0 unless the text already starts with it, and nothing more
     * happens if an ImageSpan already covers it, so repeated calls add neither a second prefix nor
     * a second span.
     */
    private void insertImageSpan(CommentEditView editText, Drawable drawable, int width, int height, boolean scaleType) {
        if (editText == null || editText.getContext() == null || drawable == null) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(PREFIX_IMAGE_DRAWABLE);
        Editable editable = editText.getText();
        if (editable.toString().indexOf(PREFIX_IMAGE_DRAWABLE) != 0) {
            editable.insert(0, spannableStringBuilder);
        }
        if (editable.getSpans(0, PREFIX_IMAGE_DRAWABLE.length(), ImageSpan.class).length > 0) {
            return;
        }
        if (scaleType) {
            // When scaleType is true, width and height are used as raw pixels, with the top at the
            // font descent plus 10.
            drawable.setBounds(0, ((int) editText.getPaint().descent()) + 10, width, (int) editText.getPaint().descent() + height + 10);
            editable.setSpan(new PlaceholderImageSpan(drawable), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // When scaleType is false, width and height are multiplied by the display density cast
            // to int: with 2.75 the factor is 2, so 50 by 22 gives a 100 by 44 pixel area.
            drawable.setBounds(0, ((int) editText.getPaint().descent()) + 10, (width * (int) editText.getContext().getResources().getDisplayMetrics().density), ((int) editText.getPaint().descent()) + height * (int) editText.getContext().getResources().getDisplayMetrics().density + 10);
            editable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Forbidding the caret turns on the guards of the 12-character prefix (onKey,
        // isProtectedPrefixInput), and the caret is moved past it to the end of the text.
        editText.setCaretForbidden(true);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // Runs again on each theme change while this dialog is registered with ThemeManager2,
        // reapplying the colors and drawables and refreshing the reply panel and function bar.
        ThemeManager2 theme = ThemeManager2.getInstance();
        theme.setViewBackgroundDrawable(replyLayout, DrawableIds.biz_active_reply_bg);
        theme.setTextColor(editView, ColorRes2.bee_Black33);
        theme.setEditTextColor(editView, ColorRes2.bee_Black99);

        theme.setTextColor((TextView) replyLayout.findViewById(ViewIds.comment_reply_notify_text), ColorRes2.bee_Medium_Yellow);

        theme.setViewBackgroundDrawable(replyLayout.findViewById(ViewIds.comment_reply_edit_container), DrawableIds.news_comment_reply_edit_bg);
        MyTextView sendView = (MyTextView) findViewCached(ViewIds.comment_reply_send);
        theme.setTextColor(sendView, ColorRes2.comment_reply_send_color);
        theme.setViewBackgroundDrawable(sendView, DrawableIds.news_comment_reply_send_selector);

        theme.setImageDrawable(picSelector, DrawableIds.biz_reply_media_icon);
        theme.setImageDrawable(audioSelector, DrawableIds.biz_reply_audio_icon);
        theme.setImageDrawable(emojiSelector, DrawableIds.biz_reply_emoji_icon);
        theme.setImageDrawable((ImageView) findViewCached(ViewIds.emoji_selector_dot), DrawableIds.news_line_tab_message_dot);
        if (replyPanel != null) {
            replyPanel.refreshTheme2();
        }
        if (replyInputBar != null) {
            replyInputBar.refreshTheme();
        }
        theme.setImageDrawable(deleteButton, DrawableIds.biz_tie_comment_reply_geng_delete);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes a DEL key-down only when the caret is forbidden, sits right after the
        // 12-character prefix (selection end 12) and a ReplacementSpan covers the prefix; every
        // other key event passes through.
        return keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && (editView.isCaretForbidden() && editView.getSelectionEnd() == PREFIX_IMAGE_DRAWABLE.length()
                && editView.getText().getSpans(0, PREFIX_IMAGE_DRAWABLE.length(), ReplacementSpan.class).length > 0);
    }

    @Override
    public void onEmojiPanelTouch(MotionEvent event) {
        if (event == null) {
            return;
        }
        // A press schedules the long-press start at 300 ms. A release before then removes it and
        // deletes one character; a later release only stops the loop. Holding for 1 s deletes at
        // 300, 340 and so on up to 980 ms, about 18 characters.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessageDelayed(MSG_LONG_PRESS_DELETE, 300);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            if (handler.hasMessages(MSG_LONG_PRESS_DELETE)) {
                handler.removeMessages(MSG_LONG_PRESS_DELETE);
                sendBackspace();
            }
            handler.removeMessages(MSG_BACKSPACE);
        }
    }
}
