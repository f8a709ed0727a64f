/*
 * Runs comment publish tasks through one shared instance. Send builds a task record with a random
 * id, stores it in an in-memory map and starts it. Any attached media is uploaded first, and the
 * returned URLs are written back before the comment request is sent. Start, progress and result
 * events pass through one internal callback, which sets status (1 running, 2 succeeded, 3 failed)
 * and progress and shows a toast or dialog. It then notifies the task's own listener, followed by
 * the registered listeners. Succeeded tasks leave the map; failed ones stay so restart can resend
 * them, unless abandon or the forbid dialog clears them.
 */
package com.netease.community.modules.comment.publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.livephoto.data.LivePhotoInfo;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.data.ImageInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.api.view.PublishTaskToast;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader;
import com.netease.thunderuploader.bean.FileProgress;

import analytics.GalaxyReporter;

import comment.base.CommentPublishCallback;

import comment.publish.CommentPublishChecker;

import comment.CommentState;

import app.community.CommunityDefaultConfig;

import app.config2.UrlConstants;

import app.factory.AppConstants;

import comment2.Defaults;

import dialog.DialogHelper;

import app.callback2.FragmentIntentHelper;

import app.lifecycle.ActivityTracker;

import livephoto.LivePhotoCache;

import app.model.TextMatcher;
import app.model.UploadInfo;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import app.perf.PerfTracker;
import app.perf.TraceKeys;

import app.res.DrawableIds;
import app.res.ResourceIds;

import request.helpers.ResponseCodeChecker;

import ui.selector.InfoMapper;

import app.comment4.CommentPublishTask;

import toplayer.TopLayerQueue;

import app.upload.TaskListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import volley.VolleyManager;

public enum CommentPublishManager {
    INSTANCE;

    /**
     * Tasks keyed by id. Entries are added in send and removed on success, on abandon, or when the
     * forbid dialog appears, so failed tasks remain here for restart and for
     * getAllRunningTaskInfos.
     */
    private Map<String, CommentPublishTaskInfo> mCache = new HashMap<>();
    /**
     * Callbacks notified after each task's own listener. Copy-on-write lets a callback add or
     * remove listeners while this list is being iterated.
     */
    private CopyOnWriteArrayList<CommentPublishCallback> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Checkers asked when a success toast is tapped; if any returns true from canPublish, the
     * default navigation is skipped.
     */
    private CopyOnWriteArrayList<CommentPublishChecker> mToastBtnClickListeners = new CopyOnWriteArrayList<>();

    /**
     * Copies the inputs into a new task with a fresh UUID id. The comment state fields are
     * remapped: replyId takes the state's postId, quoteId its replyId, superQuote its docId and
     * docId its userName, so code reading the task must use these task-side names. Content and
     * voteId come from uploadInfo's name and title and stay unset when uploadInfo is null.
     */
    private CommentPublishTaskInfo buildTaskInfo(CommentState commentState, InfoMapper presenterInfo,
                                                 UploadInfo uploadInfo, ImageInfo image, Uri videoUri,
                                                 boolean livePhoto, LivePhotoInfo livePhotoInfo, List<Uri> audioUris, float audioDuration,
                                                 String contentId, Set<AtUserInfo> atUserInfo, Emoji emoticonInfo, float scoreValue,
                                                 int anonymous, int syncRecFlag, CommentPublishCallback listener) {
        CommentPublishTaskInfo task = new CommentPublishTaskInfo();
        task.setTaskId(UUID.randomUUID().toString());
        task.setTask(presenterInfo);
        task.setListener(listener);
        if (uploadInfo != null) {
            task.setContent(uploadInfo.getName());
            task.setVoteId(uploadInfo.getTitle());
        }
        task.livePhotoFlag = livePhoto;
        // The live photo cache is built even when livePhoto is false; uploadMedia reads it only
        // when the flag is set.
        task.livePhotoTask = new LivePhotoCache(livePhotoInfo);
        task.setPicInfo(image);
        task.setVideoUri(videoUri);
        // Remote URLs start empty and are filled by uploadMedia once the matching upload finishes.
        task.setVideoUrl("");
        task.setAudioUris(audioUris);
        task.setAudioUrls(null);
        task.setAudioDuration(audioDuration);
        task.setReplyId(commentState.getPostId());
        task.setQuoteId(commentState.getReplyId());
        task.setSuperQuote(commentState.getDocId());
        task.setDocId(commentState.getUserName());
        task.setContentId(contentId);
        task.atUserInfo = atUserInfo;
        task.emoticonInfo = emoticonInfo;
        task.scoreValue = scoreValue;
        task.anonymous = anonymous;
        task.syncRecFlag = syncRecFlag;
        return task;
    }

    // 取第一个 '_'（95）之后的部分作为评论 id
    private String getCommentIdFromPostId(String postId) {
        if (!TextUtils.isEmpty(postId)) {
            int pos = postId.indexOf(95);
            // pos is moved past the underscore and must still index a character. For "abc_123" pos
            // becomes 4 and "123" is returned, while "abc_" gives 4 > 3 and null.
            if (pos != -1 && (pos += 1) <= postId.length() - 1) {
                return postId.substring(pos);
            }
        }
        return null;
    }

    /**
     * Returns the text before the first underscore, or an empty string when there is none or it
     * starts the id. For example, "abc_123" gives "abc" and "_123" gives "". It pairs with
     * getCommentIdFromPostId to split the same post id into content and comment parts.
     */
    private static String getContentId(String postId) {
        String contentId = "";
        if (!TextUtils.isEmpty(postId) && postId.contains("_")) {
            int pos = postId.indexOf("_");
            if (pos > 0 && pos <= postId.length()) {
                contentId = postId.substring(0, pos);
            }
        }
        return contentId;
    }

    /**
     * Opens a fragment screen with the doc id under "docid"; the class name and the title are the
     * same value from Defaults.getEmptyText(). A null context or a null intent means nothing is
     * started.
     */
    public static void gotoComment(Context context, String docId) {
        if (context == null) {
            return;
        }
        Bundle arg = new Bundle();
        arg.putString("docid", docId);
        String className = Defaults.getEmptyText();
        String title = className;
        Intent intent = FragmentIntentHelper.createIntent(context, className, title, arg);
        if (intent != null) {
            intent.putExtra("extra_info", "enable gesture");
            // NEW_TASK lets the intent start from a context that is not an activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Priority 1 selects the comment-screen success toast in showTips, and priority 2 the
     * reader-detail one; any other priority gets a toast without a click action.
     */
    private boolean isCommonComment(CommentPublishTaskInfo publishTaskInfo) {
        return DataUtils.valid(publishTaskInfo) && DataUtils.valid(publishTaskInfo.getTask())
                && publishTaskInfo.getTask().getPriority() == 1;
    }

    private boolean isCommonReader(CommentPublishTaskInfo publishTaskInfo) {
        return DataUtils.valid(publishTaskInfo) && DataUtils.valid(publishTaskInfo.getTask())
                && publishTaskInfo.getTask().getPriority() == 2;
    }

    /**
     * True when any local picture, video or audio URI is present; uploadMedia then uploads only
     * the first of these kinds it finds, in that order.
     */
    private boolean needUploadMediaData(CommentPublishTaskInfo publishTaskInfo) {
        return DataUtils.valid(publishTaskInfo) && (DataUtils.valid(publishTaskInfo.getPicUri())
                || DataUtils.valid(publishTaskInfo.getVideoUri()) || DataUtils.valid(publishTaskInfo.getAudioUris()));
    }

    /**
     * Splits error handling on the matcher. When it reports empty text, promptInfo chooses between
     * the forbid dialog and an error message. Otherwise a plain error is shown: as a toast
     * whenever a result bean exists or useToast is set, and as a retry dialog only when neither
     * holds.
     */
    private void onReplyError(boolean reply, TextMatcher matcher, CommentPublishTaskInfo reason,
                              SendCommentResultBean code, boolean useToast) {
        String info = code == null ? "" : code.getInfo();
        String msg = code != null ? code.getMsg() : "";
        if (matcher.isEmptyText()) {
            promptInfo(reply, matcher, info, msg, reason, useToast);
        } else {
            this.showReplyErrorMessage(reply, msg, reason, useToast || code != null);
        }
    }

    /**
     * Records the server's post id and a default location on the task, then shows the success
     * toast. The comment id passed on is the part of the post id after the first underscore.
     * Nothing happens if either argument is null.
     */
    private void onReplySuccess(boolean reply, CommentPublishTaskInfo info, SendCommentResultBean replyItem) {
        if (info == null || replyItem == null) {
            return;
        }
        String postId = replyItem.getPostId();
        info.setPostId(postId);
        info.setLocation(Core.context().getString(ResourceIds.default_location));
        this.showTips(info, replyItem.getMsg(), reply, this.getCommentIdFromPostId(postId));
    }

    /**
     * With the matcher's flag set, only msg can open the forbid dialog. Without it, tip (the
     * bean's info) takes precedence, and msg falls back to an error message. When both are empty,
     * the default failure text for a reply or a new comment is shown.
     */
    private void promptInfo(boolean reply, TextMatcher statusTextMatcher, String tip, String msg, CommentPublishTaskInfo info, boolean useToast) {
        if (statusTextMatcher.isFlag()) {
            if (!TextUtils.isEmpty(msg)) {
                showForbidCommentDialog(msg, info.getTaskId());
            } else {
                showReplyErrorMessage(reply, "", info, useToast);
            }
        } else {
            if (!TextUtils.isEmpty(tip)) {
                showForbidCommentDialog(tip, info.getTaskId());
            } else if (!TextUtils.isEmpty(msg)) {
                showReplyErrorMessage(reply, msg, info, useToast);
            } else {
                showReplyErrorMessage(reply, "", info, useToast);
            }
        }
    }

    /**
     * Shared by both outcomes: it stores the result on the task and treats the task as a reply
     * when it has a quote id. The matcher built from the result code then picks the path. Blank
     * text goes to onReplySuccess and anything else to onReplyError, so a request that reached
     * onPublishSucceeded can still show an error. The matcher's second argument is true only for
     * CommentPublishTask instances.
     */
    private void replyCallback(CommentPublishTaskInfo reason, SendCommentResultBean code, boolean useToast) {
        if (reason == null) {
            return;
        }
        reason.setCommentResultBean(code);
        boolean reply = DataUtils.valid(reason) && !TextUtils.isEmpty(reason.getQuoteId());
        String codeText = code == null ? "" : code.getCode();
        TextMatcher textMatcher = new TextMatcher(codeText, DataUtils.valid(reason.getTask()) && (reason.getTask() instanceof CommentPublishTask));
        if (textMatcher.isBlankText()) {
            this.onReplySuccess(reply, reason, code);
        } else {
            this.onReplyError(reply, textMatcher, reason, code, useToast);
        }
    }

    /**
     * Builds the request from the task's mapper and sends it through Volley. A success code routes
     * to onPublishSucceeded; a non-success code routes to onPublishFailed with the response. A
     * transport error or a null request also routes to onPublishFailed, with a null bean. Without
     * a FragmentActivity in front, it returns before building the request and no callback fires,
     * so the task stays at status 1.
     */
    private void sendComment(CommentPublishTaskInfo info) {
        if (DataUtils.valid(info) && DataUtils.valid(info.getTask())) {
            if (!(ActivityTracker.getCurrentActivity() instanceof FragmentActivity)) {
                return;
            }
            BaseRequest<SendCommentResultBean> sendCommentRequest = info.getTask().map(info);
            if (sendCommentRequest != null) {
                sendCommentRequest.setListener(new ResponseListener<SendCommentResultBean>() {

                    @Override
                    public void onResponse(int code, SendCommentResultBean response) {
                        if (ResponseCodeChecker.isSuccessCode(response)) {
                            mLocalCommentPublishListener.onPublishSucceeded(info.getTaskId(), info, response);
                        } else {
                            mLocalCommentPublishListener.onPublishFailed(info.getTaskId(), info, response);
                        }
                    }

                    @Override
                    public void onErrorResponse(int code, VolleyError error) {
                        mLocalCommentPublishListener.onPublishFailed(info.getTaskId(), info, null);
                    }
                });
                VolleyManager.addRequest(sendCommentRequest);
            } else {
                mLocalCommentPublishListener.onPublishFailed(info.getTaskId(), info, null);
            }
        }
    }

    /**
     * Marks the task started before any work, so later progress and results land on a running
     * task. Tasks with media are enqueued on Core's task runner to upload first; others are sent
     * at once. An exception thrown here is reported as a failure with no result bean.
     */
    private void sendCommentPublishTaskInfo(CommentPublishTaskInfo info) {
        if (!DataUtils.valid(info)) {
            return;
        }
        try {
            mLocalCommentPublishListener.onPublishStarted(info.getTaskId());
            if (needUploadMediaData(info)) {
                Core.task().call(() -> uploadMedia(info)).enqueue();
            } else {
                sendComment(info);
            }
        } catch (Exception e) {
            mLocalCommentPublishListener.onPublishFailed(info.getTaskId(), info, null);
        }
    }

    /**
     * Needs a FragmentActivity in front to host the dialog, and returns without clearing the task
     * otherwise. Once shown, the task is removed from the cache at once, so this failure cannot be
     * retried through restart. The positive button opens the silence appeal page, and both buttons
     * report analytics.
     */
    private void showForbidCommentDialog(String tip, String taskId) {
        if (!(ActivityTracker.getCurrentActivity() instanceof FragmentActivity)) {
            return;
        }
        GalaxyReporter.reportPopup("禁言弹窗");
        StandardCornerDialog.newBuilder()
                .setTitle(Core.context().getString(ResourceIds.biz_tie_comment_forbid_dialog_title))
                .setSubtitle(tip)
                .setPositiveText(Core.context().getString(ResourceIds.biz_tie_comment_forbid_positive_button))
                .setPositiveListener(v -> {
                    GalaxyReporter.reportPopup("禁言弹窗_去申诉");
                    AppRouter.openUrl(Core.context(), UrlConstants.silencePageUrl);
                    return false;
                })
                .setNegativeText(Core.context().getString(ResourceIds.biz_tie_comment_forbid_negative_button))
                .setNegativeListener(v -> {
                    GalaxyReporter.reportPopup("禁言弹窗_取消");
                    return false;
                })
                .setImageRes(DrawableIds.biz_tie_comment_forbid_dialog_img)
                .show((FragmentActivity) ActivityTracker.getCurrentActivity());
        clear(taskId);
    }

    /**
     * With noDialog, a toast shows the text, or the default reply or publish failure string when
     * the text is empty. Otherwise a dialog that cannot be cancelled, closed or dismissed by an
     * outside touch forces a choice. Retry resends the same cached task through restart, and
     * abandon removes it from the cache.
     */
    private void showReplyErrorMessage(boolean isReply, String text, CommentPublishTaskInfo task, boolean noDialog) {
        if (noDialog) {
            new PublishTaskToast(Core.context())
                    .show(new TopLayerQueue.LayerConfig().setText("comment_reply")
                            .setButtonText(TextUtils.isEmpty(text) ? Core.context().getString(isReply ? ResourceIds.biz_tie_comment_reply_failed : ResourceIds.biz_tie_comment_publish_failed) : text));
        } else {
            if (!(ActivityTracker.getCurrentActivity() instanceof FragmentActivity)) {
                return;
            }
            StandardCornerDialog.CornerDialogBuilder builder = StandardCornerDialog.newBuilder();
            builder.setTitle(TextUtils.isEmpty(text) ? Core.context().getString(isReply ? ResourceIds.biz_tie_comment_reply_failed : ResourceIds.biz_tie_comment_publish_failed) : text);
            builder.setPositiveText("重试").setNegativeText("放弃").setCancelable(false)
                    .setPositiveListener(v -> {
                        restart(task.getTaskId());
                        GalaxyReporter.reportPopup("评论发布失败-重试");
                        return false;
                    })
                    .setNegativeListener(v -> {
                        clear(task.getTaskId());
                        GalaxyReporter.reportPopup("评论发布失败-放弃发布");
                        return false;
                    })
                    .setCancelOnTouch(false)
                    .setShowCloseButton(false)
                    .show((FragmentActivity) ActivityTracker.getCurrentActivity());
        }

    }

    /**
     * Picks the toast by task priority. For priority 1, a tap opens the comment screen for the
     * task's replyId, which buildTaskInfo filled from the comment state's postId. For priority 2,
     * it opens reader detail with the content id and topCommentId split from the server post id;
     * for example, post id "abc_123" gives content "abc" and topCommentId "123".
     */
    private void showTips(CommentPublishTaskInfo info, String text, boolean isReply, String commentId) {
        if (TextUtils.isEmpty(text)) {
            text = Core.context().getString(isReply ? ResourceIds.biz_tie_comment_reply_success : ResourceIds.biz_tie_comment_publish_success);
        }
        if (isCommonComment(info)) {
            new PublishTaskToast(Core.context()).show(new TopLayerQueue.LayerConfig().setText("comment_reply")
                    .setButtonText(text)
                    .setClickListener((view) -> {
                        boolean canPublish = false;
                        // Every checker is asked, even after one returns true; any true result
                        // makes the tap do nothing here.
                        for (CommentPublishChecker checker : mToastBtnClickListeners) {
                            if (checker.canPublish(info)) {
                                canPublish = true;
                            }
                        }
                        if (canPublish) {
                            return;
                        }
                        gotoComment(view.getContext(), info.getReplyId());
                    }));
        } else if (isCommonReader(info)) {
            new PublishTaskToast(Core.context()).show(new TopLayerQueue.LayerConfig().setText("comment_reply")
                    .setButtonText(text).setClickListener((view) -> {
                        boolean canPublish = false;
                        for (CommentPublishChecker checker : mToastBtnClickListeners) {
                            if (checker.canPublish(info)) {
                                canPublish = true;
                            }
                        }
                        if (canPublish) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("default_page_index", 1);
                        bundle.putBoolean("isShowComments", true);
                        bundle.putString("topCommentId", commentId);
                        bundle.putInt("commentSupportTagIndex", AppConstants.UNSET_VALUE);
                        // getContentId yields an empty string when the server post id has no
                        // prefix before an underscore, and that value is passed on unchanged.
                        AppRouter.openReaderDetailWithOptions(Core.context(), getContentId(info.getPostId()), true, bundle);
                        GalaxyReporter.reportEntrance("发布评论查看");
                    }));
        } else {
            new PublishTaskToast(Core.context()).show(new TopLayerQueue.LayerConfig().setText("comment_reply")
                    .setButtonText(text));
        }
    }

    /**
     * Uploads one kind of media, chosen in the order picture, video, audio. On success it writes
     * the returned URLs into the task and calls sendComment. Uploader failures and an empty result
     * list report onPublishFailed with no bean, and uploader progress is forwarded as count and
     * total.
     */
    private void uploadMedia(CommentPublishTaskInfo task) {
        if (!DataUtils.valid(task)) {
            return;
        }
        // An initial progress of 1 out of 100 is posted to the main looper so listeners see
        // movement before the uploader reports; with a task listener, the stored progress becomes
        // 100*1/100 = 1.
        new Handler(Looper.getMainLooper()).post(() -> mLocalCommentPublishListener.onPublishProgress(
                task.getTaskId(),
                1L,
                100L
        ));
        if (DataUtils.valid(task.getPicUri())) {
            List<Uri> uris = new ArrayList<>();
            // A live photo uploads two files in order, image then video, and onTaskFinish relies
            // on that order by reading the image URL first and the video URL second.
            if (task.livePhotoFlag) {
                if (task.livePhotoTask != null) {
                    if (task.livePhotoTask.getImageUri() != null) {
                        // 图
                        uris.add(task.livePhotoTask.getImageUri());
                    } else {
                        uris.add(task.getPicUri());
                    }

                    //视频
                    if (task.livePhotoTask.getVideoUri() != null) {
                        uris.add(task.livePhotoTask.getVideoUri());
                    } else {
                        //获取视频失败
                        SendCommentResultBean sendCommentResultBean = new SendCommentResultBean();
                        sendCommentResultBean.setMsg("动态图获取失败!");
                        new Handler(Looper.getMainLooper()).post(() -> {
                            mLocalCommentPublishListener.onPublishFailed(task.getTaskId(), task, sendCommentResultBean);
                        });
                        return;
                    }
                } else {
                    //图
                    uris.add(task.getPicUri());
                }
            } else {
                //图
                uris.add(task.getPicUri());
            }

            NtesUploader.getInstance().upload(uris, CommunityDefaultConfig.getInstance(), new TaskListener() {
                @Override
                public void onProgress(long total, long current, List<FileProgress> uploadFile, int taskId) {
                    mLocalCommentPublishListener.onPublishProgress(task.getTaskId(), current, total);
                }

                @Override
                public void onTaskFailed(String ret) {
                    mLocalCommentPublishListener.onPublishFailed(task.getTaskId(), task, null);
                }

                @Override
                public void onTaskFinish(boolean status, List<String> urls, int taskId) {
                    if (status) {
                        if (DataUtils.valid(urls) && !TextUtils.isEmpty(urls.get(0))) {
                            // The first URL belongs to the picture, whose local URI is cleared and
                            // replaced by it. A second URL appears only for a live photo and
                            // becomes the task's video URL.
                            ImageInfo imageInfo = task.getPicInfo();
                            if (imageInfo != null) {
                                imageInfo.setUri(null);
                                imageInfo.setUrl(urls.get(0));
                            }
                            if (urls.size() > 1) {
                                task.setVideoUrl(urls.get(1));
                            }
                            sendComment(task);
                        } else {
                            mLocalCommentPublishListener.onPublishFailed(task.getTaskId(), task, null);
                        }
                    }
                }
            });
        } else if (DataUtils.valid(task.getVideoUri())) {
            List<Uri> uris = new ArrayList<>();
            uris.add(task.getVideoUri());

            NtesUploader.getInstance().upload(uris, CommunityDefaultConfig.getInstance(), new TaskListener() {
                @Override
                public void onProgress(long total, long current, List<FileProgress> uploadFile, int taskId) {
                    mLocalCommentPublishListener.onPublishProgress(task.getTaskId(), current, total);
                }

                @Override
                public void onTaskFailed(String ret) {
                    mLocalCommentPublishListener.onPublishFailed(task.getTaskId(), task, null);
                }

                @Override
                public void onTaskFinish(boolean status, List<String> urls, int taskId) {
                    if (status) {
                        if (DataUtils.valid(urls) && !TextUtils.isEmpty(urls.get(0))) {
                            // After the local video URI is replaced by the returned URL, a restart
                            // of this video-only task after a failed send finds no media to upload
                            // and goes straight to sendComment.
                            task.setVideoUri(null);
                            task.setVideoUrl(urls.get(0));
                            sendComment(task);
                        } else {
                            mLocalCommentPublishListener.onPublishFailed(task.getTaskId(), task, null);
                        }
                    }
                }
            });
        } else if (DataUtils.valid(task.getAudioUris())) {

            // The audio URIs are copied into a new list for the uploader, since the task's own
            // list is replaced once the upload finishes.
            ArrayList<Uri> uris = new ArrayList<>(task.getAudioUris());

            NtesUploader.getInstance().upload(uris, CommunityDefaultConfig.getInstance(), new TaskListener() {
                @Override
                public void onProgress(long total, long current, List<FileProgress> uploadFile, int taskId) {
                    mLocalCommentPublishListener.onPublishProgress(task.getTaskId(), current, total);
                }

                @Override
                public void onTaskFailed(String ret) {
                    mLocalCommentPublishListener.onPublishFailed(task.getTaskId(), task, null);
                }

                @Override
                public void onTaskFinish(boolean status, List<String> urls, int taskId) {
                    if (status) {
                        // Unlike the picture and video branches, audio accepts any non-empty URL
                        // list and stores all of it in place of the local URIs.
                        if (DataUtils.valid(urls)) {
                            task.setAudioUris(null);
                            task.setAudioUrls(urls);
                            sendComment(task);
                        } else {
                            mLocalCommentPublishListener.onPublishFailed(task.getTaskId(), task, null);
                        }
                    }
                }
            });

        }
    }

    /**
     * Adds the callback once; adding a listener already present (by equals) is ignored, so it is
     * not notified twice.
     */
    public void addCommentPublishListener(CommentPublishCallback listener) {
        if (mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Same once-only rule as the publish listeners; duplicates are ignored.
     */
    public void addToastBtnClickListener(CommentPublishChecker checker) {
        if (mToastBtnClickListeners != null && !mToastBtnClickListeners.contains(checker)) {
            mToastBtnClickListeners.add(checker);
        }
    }

    /**
     * Removes a task after success, after abandon or when the forbid dialog appears. Unknown ids
     * and an empty cache are ignored.
     */
    public void clear(String taskId) {
        if (DataUtils.isEmpty(mCache)) {
            return;
        }
        mCache.remove(taskId);
    }

    /**
     * Returns null when the cache is empty. Otherwise it returns a new, possibly empty list of
     * tasks with status 1, which onPublishStarted sets and success or failure later replaces with
     * 2 or 3.
     */
    public List<CommentPublishTaskInfo> getAllRunningTaskInfos() {
        List<CommentPublishTaskInfo> infoList = null;
        if (!DataUtils.isEmpty(mCache)) {
            infoList = new ArrayList<>();
            Collection<CommentPublishTaskInfo> infos = mCache.values();
            for (CommentPublishTaskInfo info : infos) {
                if (info.getStatus() == 1) {
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    /**
     * Returns null for unknown ids or an empty cache; the local callback's start and progress
     * handlers depend on this lookup.
     */
    public CommentPublishTaskInfo getTaskInfo(String taskId) {
        return !DataUtils.isEmpty(mCache) ? mCache.get(taskId) : null;
    }

    public void removeCommentPublishListener(CommentPublishCallback listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    public void removeToastBtnClickListener(CommentPublishChecker checker) {
        if (mToastBtnClickListeners != null) {
            mToastBtnClickListeners.remove(checker);
        }
    }

    /**
     * Resends a cached task with its existing id and any URLs already uploaded. A perf transaction
     * is opened only when the id is found in the cache.
     */
    public void restart(String taskId) {
        CommentPublishTaskInfo info = getTaskInfo(taskId);
        if (info != null) {
            PerfTracker.startTransaction("flow.comment.submit", PerfTracker.flowKey(TraceKeys.noteComment(taskId)));
        }
        sendCommentPublishTaskInfo(info);
    }

    /**
     * Entry point for a new comment; it returns without any callback when the comment state or
     * mapper is invalid. The perf transaction is keyed by the task id and tagged with the task's
     * docId, which buildTaskInfo took from the state's userName.
     */
    public void send(CommentState commentState, InfoMapper presenterInfo,
                     UploadInfo uploadInfo, ImageInfo image, Uri videoUri, boolean livePhoto, LivePhotoInfo livePhotoInfo,
                     List<Uri> audios, float duration, String contentId, Set<AtUserInfo> atUserInfo,
                     Emoji emoticon, float ratingScore, int anonymous, int syncRecFlag, CommentPublishCallback listener) {
        if (!DataUtils.valid(commentState) || !DataUtils.valid(presenterInfo)) {
            return;
        }
        CommentPublishTaskInfo info = buildTaskInfo(commentState, presenterInfo, uploadInfo, image, videoUri, livePhoto,
                livePhotoInfo, audios, duration, contentId, atUserInfo, emoticon, ratingScore, anonymous, syncRecFlag, listener);
        // The task must be in mCache before sending starts, because the local listener's start
        // and progress handlers look it up by id through getTaskInfo and ignore ids they cannot
        // find.
        mCache.put(info.getTaskId(), info);
        PerfTracker.startTransaction("flow.comment.submit", PerfTracker.flowKey(TraceKeys.noteComment(info.getTaskId())));
        PerfTracker.addTag(PerfTracker.flowKey(TraceKeys.noteComment(info.getTaskId())), "docId", info.getDocId());
        sendCommentPublishTaskInfo(info);
    }

    // 本地发布监听：更新任务状态后，再分发给任务自身的监听和已注册的监听
    private CommentPublishCallback mLocalCommentPublishListener = new CommentPublishCallback() {

        // Marks the task failed (3) and closes its perf transaction. It then runs the error UI
        // through replyCallback with useToast false, before notifying the task listener and the
        // registered listeners. The task itself stays cached for restart unless that UI clears it.
        @Override
        public void onPublishFailed(String taskId, CommentPublishTaskInfo publishTaskInfo, SendCommentResultBean resultBean) {
            if (!DataUtils.valid(publishTaskInfo)) {
                return;
            }
            publishTaskInfo.setStatus(3);

            PerfTracker.finishKey(PerfTracker.flowKey(TraceKeys.noteComment(taskId)));
            replyCallback(publishTaskInfo, resultBean, false);
            if (DataUtils.valid(publishTaskInfo.getListener())) {
                publishTaskInfo.getListener().onPublishFailed(taskId, publishTaskInfo, resultBean);
            }
            if (DataUtils.isEmpty(mListeners)) {
                return;
            }
            for (CommentPublishCallback listener : mListeners) {
                listener.onPublishFailed(taskId, publishTaskInfo, resultBean);
            }
        }

        @Override
        public void onPublishProgress(String taskId, long count, long total) {
            CommentPublishTaskInfo publishTaskInfo = getTaskInfo(taskId);
            if (!DataUtils.valid(publishTaskInfo)) {
                return;
            }
            if (DataUtils.valid(publishTaskInfo.getListener())) {
                // 0~100 进度
                publishTaskInfo.setProgress((int) (100L * count / total));
                publishTaskInfo.getListener().onPublishProgress(taskId, count, total);
            }
            if (DataUtils.isEmpty(mListeners)) {
                return;
            }
            for (CommentPublishCallback listener : mListeners) {
                listener.onPublishProgress(taskId, count, total);
            }
        }

        @Override
        public void onPublishStarted(String taskId) {
            CommentPublishTaskInfo publishTaskInfo = getTaskInfo(taskId);
            if (!DataUtils.valid(publishTaskInfo)) {
                return;
            }
            publishTaskInfo.setProgress(0);
            publishTaskInfo.setStatus(1);
            if (DataUtils.valid(publishTaskInfo.getListener())) {
                publishTaskInfo.getListener().onPublishStarted(taskId);
            }
            if (DataUtils.isEmpty(mListeners)) {
                return;
            }
            for (CommentPublishCallback listener : mListeners) {
                listener.onPublishStarted(taskId);
            }
        }

        @Override
        public void onPublishSucceeded(String taskId, CommentPublishTaskInfo publishTaskInfo, SendCommentResultBean resultBean) {
            if (!DataUtils.valid(publishTaskInfo)) {
                return;
            }
            publishTaskInfo.setStatus(2);
            publishTaskInfo.setProgress(100);
            replyCallback(publishTaskInfo, resultBean, true);
            if (DataUtils.valid(publishTaskInfo.getListener())) {
                publishTaskInfo.getListener().onPublishSucceeded(taskId, publishTaskInfo, resultBean);
            }
            if (!DataUtils.isEmpty(mListeners)) {
                for (CommentPublishCallback listener : mListeners) {
                    listener.onPublishSucceeded(taskId, publishTaskInfo, resultBean);
                }
            }
            PerfTracker.finishKey(PerfTracker.flowKey(TraceKeys.noteComment(taskId)));
            clear(taskId);
        }
    };
}
