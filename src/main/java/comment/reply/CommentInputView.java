/*
 * Drives a comment or reply input panel. It keeps the target state (post id, reply target, top and
 * bottom comments, position) in a CommentState, tells the input controller which target to open,
 * and builds the hint text. The inner delegate answers the controller's queries from that state.
 * On submit it snapshots the reply target, packs the first picked media item and any voice files
 * into a publish request, and sends it through CommentPublishManager. The publish callbacks cancel
 * the delayed toast, clear or restore the snapshot, and report the result to the listener.
 */
package comment.reply;

import comment.input.CommentInputController;
import comment.input.CommentInputHostAdapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.livephoto.data.LivePhotoInfo;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.CommentSingleBean;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.data.ImageInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.api.view.PublishTaskToast;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.utils.MainHandler;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import app.comment4.CommentPublishTask;
import app.comment4.ReplyCommentPublishTask;

import app.io.FileUtil;

import app.model.UploadInfo;

import analytics.GalaxyReporter;

import toplayer.TopLayerQueue;

import comment.CommentState;

import comment3.EmptyCommentListener;

import album.AlbumMediaItem;


public class CommentInputView extends AbstractInputView<CommentState> implements comment.reply.api.CommentInputView {

    /**
     * Snapshot of reply id, doc id and bottom comment taken when a send starts; it is cleared on
     * success and copied back into data on failure if the controller restores its draft.
     */
    private CommentState draft;

    /**
     * Set from createInputCallback during the superclass constructor; the reply subclass overrides
     * that method and does not set it.
     */
    private InputDelegate delegate;

    /**
     * Read by the entrance reports, by the delegate's getContentId and by the publish request; it
     * is written by setHint.
     */
    private String contentId;

    /**
     * Written by setText and checked by isAiSupportedType to toggle AI support on the controller's
     * input params.
     */
    private String contentType;

    /**
     * Shows a persistent top-layer toast. It is posted 100 ms after a send starts and removed when
     * either publish callback arrives, so it appears only if the result takes longer than that.
     */
    private Runnable publishToastTask = new Runnable() {
        @Override
        public void run() {
            new PublishTaskToast(Core.context()).show(new TopLayerQueue.LayerConfig().setText("comment_reply").setButtonText("").makePersistent());
        }
    };
    // 1：评论，2：回复
    private int sourceType;

    /**
     * Receives dismiss, cancel, text and publish-result events; every call site checks it for
     * null, so it may stay unset.
     */
    private Listener listener;

    public CommentInputView(FragmentActivity activity, ViewGroup layout, int picsMaxCount) {
        // Defaults sourceType to 1, so onSubmitAttachments builds a plain CommentPublishTask.
        this(activity, layout, picsMaxCount, 1);
    }

    public CommentInputView(FragmentActivity activity, ViewGroup layout, int picsMaxCount, int sourceType) {
        // The superclass gets no source type here, so the controller receives that constructor's
        // default of 6; this.sourceType only selects the publish task class.
        super(activity, layout, picsMaxCount);
        this.sourceType = sourceType;
        // data must exist before refreshHint, because buildHint reads its position.
        data = new CommentState();
        refreshHint();
        refreshInput();
    }

    public void refreshHint() {
        inputController.setInputText(buildHint());
    }

    @NotNull
    @Override
    protected CommentInputController.CommentInputHost createInputCallback() {
        delegate = new InputDelegate();
        return delegate;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setSubmitEnabled(boolean submitEnabled) {
        // Resolves the reply target before opening the input. A bottom comment always wins and
        // supplies the reply id and doc id. Otherwise the top comment is used only when no reply
        // id is set yet, and it also becomes the controller's target id. A non-empty reply id
        // opens the input for that reply; otherwise the post's draft is opened with submitEnabled
        // passed through.
        CommentSingleBean bottomComment = data.getBottomComment();
        if (bottomComment != null) {
            data.setReplyId(bottomComment.getPostId());
            data.setDocId(bottomComment.getUpCommentId());
        } else if (TextUtils.isEmpty(data.getReplyId()) && data.getTopComment() != null) {
            data.setReplyId(data.getTopComment().getPostId());
            inputController.setTargetId(data.getTopComment().getPostId());
            data.setDocId(data.getTopComment().getUpCommentId());
        }
        if (!TextUtils.isEmpty(data.getReplyId())) {
            inputController.showInput(data.getReplyId());
        } else {
            inputController.showInputWithDraft(data.getPostId(), submitEnabled);
        }
    }

    @Override
    public void setHint(String hint) {
        // The argument is stored as the content id used for reports and publishing, then the
        // controller's trigger text is restored.
        contentId = hint;
        refreshInput();
    }

    @Override
    public void setText(String type) {
        this.contentType = type;
        // AI support is recomputed right away; if the controller has no input params yet, the
        // update returns without effect.
        updateAiSupport();
    }

    private void updateAiSupport() {
        InputUIParams params = inputController == null ? null : inputController.getInputParams();
        if (params == null) {
            return;
        }
        params.setSupportAi(isAiSupportedType(contentType));
    }

    @Override
    public void setSelection(int switchBitmap, int selection) {
        // The position is stored before refreshHint, since buildHint picks the zero-position text
        // from it.
        data.setPosition(selection);
        inputController.setSwitches(switchBitmap);
        refreshHint();
    }

    @Override
    public void showError(String postId) {
        // Only records the post id; isReady and onSubmitAttachments need it to be non-empty, and
        // getSourceText returns it.
        data.setPostId(postId);
    }

    @Override
    public void setPlaceholder(CharSequence placeholder) {
        // The placeholder becomes the stored hint, which buildHint returns ahead of the
        // position-based texts unless publishing is muted.
        hint = placeholder;
        inputController.setInputText(placeholder);
    }

    private void onSendStart() {
        saveDraft();
    }

    private void onSendSuccess() {
        resetDraft();
    }

    private void onSendFailure() {
        restoreDraft();
    }

    private void resetDraft() {
        this.draft = null;
    }

    private void restoreDraft() {
        // The snapshot is cleared before the check so it is used at most once; its fields are
        // copied back only when the controller reports that it restored its draft.
        CommentState draft = this.draft;
        this.draft = null;
        if (inputController != null && inputController.restoreDraft()) {
            if (draft != null) {
                data.setReplyId(draft.getReplyId());
                data.setDocId(draft.getDocId());
                data.setBottomComment(draft.getBottomComment());
            }
        }
    }

    private void saveDraft() {
        // Copies only the reply-target fields, so a failed send can put the reply target back
        // without touching the post id or position.
        CommentState data = new CommentState();
        data.setReplyId(this.data.getReplyId());
        data.setDocId(this.data.getDocId());
        data.setBottomComment(this.data.getBottomComment());
        // 记录发送前的状态数据，发送失败后，可根据当前变量复原状态
        this.draft = data;
    }

    private static boolean isAiSupportedType(String type) {
        // Exact, case-sensitive matches; a null type matches none of them.
        return TextUtils.equals(type, "recImg") ||
                TextUtils.equals(type, "elreVan") ||
                TextUtils.equals(type, "recVideo") ||
                TextUtils.equals(type, "recMusicPhotos");
    }



    protected CharSequence buildHint() {
        // Checks run in priority order: muted publishing gives the mute text, then an explicit
        // hint, then the zero-position text, then the params' hit text, then the generic reply
        // text. For example, with publishing enabled, no hint and position 3, a non-empty hit text
        // is returned.
        InputUIParams params = inputController.getInputParams();
        if (params != null && !params.isPublishCommentEnable()) {
            return Core.context().getString(ResourceIds.biz_tie_comment_reply_mute);
        } else if (!TextUtils.isEmpty(hint)) {
            return hint;
        } else if (data.getPosition() == 0) {
            return Core.context().getString(ResourceIds.biz_tie_comment_reply_say_zero);
        } else if (!TextUtils.isEmpty(params.getHitText())) {
            return params.getHitText();
        } else {
            return Core.context().getString(ResourceIds.biz_tie_comment_reply_say);
        }
    }

    public void refreshInput() {
        inputController.restoreTriggerText();
    }

    /**
     * Host callbacks the controller calls to read the current state and to report input events;
     * they read the outer view's data, contentId and listener directly.
     */
    protected class InputDelegate extends CommentInputHostAdapter {

        @Override
        public void onDraftSaved(String text) {
            // The text of a saved draft is forwarded to the listener as onTextSubmitted.
            if (getListenerOf(CommentInputView.this) != null) {
                getListenerOf(CommentInputView.this).onTextSubmitted(text);
            }
        }

        @Override
        public String getSourceText() {
            return data.getPostId();
        }

        @Override
        public void setInputShowing(boolean isShowing) {
            super.setInputShowing(isShowing);
            // 先检查是否已有评论数据
            if (TextUtils.isEmpty(data.getReplyId()) && data.getTopComment() != null) {
                // This is the same fallback as in setSubmitEnabled, without setting the
                // controller's target id, so the reply target is filled whenever the showing state
                // changes while only a top comment is set.
                data.setReplyId(data.getTopComment().getPostId());
                data.setDocId(data.getTopComment().getUpCommentId());
            }
            if (listener != null) {
                // The listener gets onDismiss on every showing-state change, whatever isShowing
                // is.
                listener.onDismiss();
            }
            // Each branch sends the entrance report with an empty first argument and the content
            // id.
            if (!TextUtils.isEmpty(data.getReplyId())) {
                GalaxyReporter.reportEntranceWithId("", contentId);
            } else if (inputController.getCommentMode() == 5) {
                GalaxyReporter.reportEntranceWithId("", contentId);
            } else {
                GalaxyReporter.reportEntranceWithId("", contentId);
            }
        }

        @Override
        public CharSequence getEditHint() {
            return buildHint();
        }

        @Override
        public String getContentId() {
            return contentId;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        @Override
        public Drawable getHintDrawable() {
            return null;
        }

        @Override
        public CharSequence getInputHint() {
            // Prefers the bottom comment over the top one. With neither, it falls back to the edit
            // hint; with a comment but no user, it returns an empty string; otherwise it formats
            // the reply-to-user text with the nickname.
            CommentSingleBean singleBean = null;
            if (data.getBottomComment() != null) {
                singleBean = data.getBottomComment();
            } else if (data.getTopComment() != null) {
                singleBean = data.getTopComment();
            }
            if (singleBean == null) {
                return getEditHint();
            }
            RichUserInfoBean user = singleBean.getCommentRichUser();
            if (user == null) {
                return "";
            }
            return Core.context().getString(ResourceIds.biz_tie_comment_tool_reply_with_user, user.getNickName());
        }

        @Override
        public boolean isReady() {
            // The controller treats the host as ready only once a post id has been set through
            // showError.
            return !TextUtils.isEmpty(data.getPostId());
        }

        @Override
        public void onCommentSent(String text) {
            super.onCommentSent(text);
            // Resetting parent id, reply id and bottom comment makes the next setSubmitEnabled or
            // showing change resolve the reply target afresh, before the listener is told
            // onCancel.
            data.setParentId("");
            data.setReplyId("");
            data.setBottomComment(null);
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onSubmitAttachments(UploadInfo uploadInfo, List<AlbumMediaItem> topImages, VoiceInfo voiceInfo, Set<AtUserInfo> atUserInfos, Emoji emoji) {
            // With no post id, nothing is sent and no toast or snapshot is made.
            if (data != null && !TextUtils.isEmpty(data.getPostId())) {
                // Posted on the main handler with a 100 ms delay; both publish callbacks remove
                // it.
                MainHandler.MainHandler.postDelayed(getToastTaskOf(CommentInputView.this), 100L);
                // 存入草稿数据
                onSendStart();
                CommentPublishTask task;
                // Source type 2, as set by the reply subclass, builds a ReplyCommentPublishTask;
                // any other value builds a CommentPublishTask.
                if (getSourceTypeOf(CommentInputView.this) == 2) {
                    task = new ReplyCommentPublishTask();
                } else {
                    task = new CommentPublishTask();
                }
                float voiceDuration = 0.0f;
                List<Uri> voiceUri = null;

                ImageInfo imageInfo = null;
                Uri uri = null;
                boolean isLivePhoto = false;
                LivePhotoInfo livePhotoInfo = null;

                // Only the first media item is used. Media type 2 yields an ImageInfo with the
                // media width and height cast to int, plus live photo info when the item is one.
                // Type 3 passes only its uri, and other types send no media.
                if (DataUtils.valid(topImages)) {
                    AlbumMediaItem bean = topImages.get(0);
                    // 类型 2 为图片
                    if (2 == bean.getMediaType()) {
                        isLivePhoto = bean.isLivePhoto();
                        if (isLivePhoto) {
                            livePhotoInfo = bean.getMedia().getLivePhotoInfo();
                        }
                        imageInfo = new ImageInfo();
                        imageInfo.setUri(bean.getUri());
                        imageInfo.setWidth((int) bean.getMedia().getWidth());
                        imageInfo.setHeight((int) bean.getMedia().getHeight());
                    } else if (3 == bean.getMediaType()) {
                        uri = bean.getUri();
                    }
                }


                // Each non-empty local voice path becomes a file uri and empty entries are
                // skipped; the duration is taken only when the path list is valid.
                if (voiceInfo != null && DataUtils.valid(voiceInfo.getVoiceLocalPath())) {
                    voiceUri = new ArrayList<>();
                    for (String voiceFile : voiceInfo.getVoiceLocalPath()) {
                        if (!TextUtils.isEmpty(voiceFile)) {
                            voiceUri.add(FileUtil.toUri(new File(voiceFile)));
                        }
                    }
                    voiceDuration = voiceInfo.getVoiceDuration();
                }

                // The live data object itself is sent along with the content id, fixed zeros for
                // two slots, and uploadInfo's count, so uploadInfo must not be null here.
                CommentPublishManager.INSTANCE.send(
                        data,
                        task,
                        uploadInfo,
                        imageInfo,
                        uri,
                        isLivePhoto,
                        livePhotoInfo,
                        voiceUri,
                        voiceDuration,
                        getContentIdOf(CommentInputView.this),
                        atUserInfos,
                        emoji,
                        0.0F,
                        uploadInfo.getCount(),
                        0,
                        new EmptyCommentListener() {
                            @Override
                            public void onPublishFailed(String taskId, CommentPublishTaskInfo taskInfo, SendCommentResultBean result) {
                                super.onPublishFailed(taskId, taskInfo, result);
                                // Removing the toast task first means a result within 100 ms shows
                                // no toast; the reply target is then restored from the snapshot
                                // before the listener hears false.
                                MainHandler.MainHandler.removeCallbacks(getToastTaskOf(CommentInputView.this));
                                onSendFailure();
                                if (getListenerOf(CommentInputView.this) != null) {
                                    getListenerOf(CommentInputView.this).onPublishResult(false, taskInfo);
                                }
                            }

                            @Override
                            public void onPublishSucceeded(String taskId, CommentPublishTaskInfo taskInfo, SendCommentResultBean result) {
                                super.onPublishSucceeded(taskId, taskInfo, result);
                                MainHandler.MainHandler.removeCallbacks(getToastTaskOf(CommentInputView.this));
                                onSendSuccess();
                                // After the snapshot is dropped, the tips-click flag from the
                                // input params is copied into the task info; the listener hears
                                // true only when the task id is valid.
                                taskInfo.isEnableTipsClick = inputController.getInputParams().isTipsClickEnable();
                                if (!DataUtils.valid(taskId)) {
                                    return;
                                }

                                if (getListenerOf(CommentInputView.this) != null) {
                                    getListenerOf(CommentInputView.this).onPublishResult(true, taskInfo);
                                }
                            }
                        });
            }
        }

    }

    /**
     * Static accessors that read the given view's fields; the delegate and the anonymous publish
     * listener use them to reach the outer instance.
     */
    private static String getContentIdOf(CommentInputView v) {
        return v.contentId;
    }

    private static Listener getListenerOf(CommentInputView v) {
        return v.listener;
    }

    private static int getSourceTypeOf(CommentInputView v) {
        return v.sourceType;
    }

    private static Runnable getToastTaskOf(CommentInputView v) {
        return v.publishToastTask;
    }

}
