/*
 * Holds the state of one comment being published: the text, target ids, and any attached picture,
 * video, audio, live photo, emoji, vote, @ users or score. It also holds progress, a status code,
 * the send result and a callback. Status starts at STATUS_IDEL and is meant to be one of four
 * codes, but the class stores whatever it is given and never checks transitions. Some inputs are
 * public fields written directly while others go through accessors, so both kinds must be read
 * when copying a task. isMediaDate reports whether a picture or video URI is attached, and it
 * reads the picture URI through picInfo.
 */
package com.netease.community.modules.comment.api.data;

import android.net.Uri;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import comment.base.CommentPublishCallback;
import livephoto.LivePhotoCache;
import ui.selector.InfoMapper;

import java.util.List;
import java.util.Set;

public class CommentPublishTaskInfo implements IGsonBean, IPatchBean {

    /**
     * Codes: 0 idle, 1 running, 2 success, 3 failure. setStatus accepts any int.
     */
    public static final int STATUS_IDEL = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILURE = 3;
    private int status = STATUS_IDEL;
    private String content;
    private String location;
    private Uri videoUri;
    private String videoUrl;
    /**
     * Stored as given; no range is enforced here.
     */
    private int progress;

    private String taskId;
    private String replyId;
    private String postId;
    private String docId;
    private String quoteId;
    private String contentId;

    public boolean livePhotoFlag;//是否发布livephoto
    public LivePhotoCache livePhotoTask;//发评论的livephoto的缓存信息
    private ImageInfo picInfo;

    // 同时转发到视频
    public int syncRecFlag;

    // 评分
    public float scoreValue;

    /**
     * An int rather than a boolean; its values are not interpreted in this class.
     */
    public int anonymous;//评论的匿名
    public Emoji emoticonInfo;
    public String mSuperQuote;

    private float audioDuration;
    /**
     * Local audio URIs and remote audio URLs are kept in separate lists, and nothing here keeps
     * them the same length.
     */
    private List<Uri> audioUris;
    private List<String> audioUrls;

    public boolean isEnableTipsClick;
    public Set<AtUserInfo> atUserInfo;//@信息

    public String voteId;

    private SendCommentResultBean commentResultBean;

    private InfoMapper task;

    /**
     * Stored with the task only; nothing in this class calls it.
     */
    private CommentPublishCallback listener;

    public float getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(float audioDuration) {
        this.audioDuration = audioDuration;
    }

    public List<Uri> getAudioUris() {
        return audioUris;
    }

    public void setAudioUris(List<Uri> audioUris) {
        this.audioUris = audioUris;
    }

    public List<String> getAudioUrls() {
        return audioUrls;
    }

    public CommentPublishCallback getListener() {
        return listener;
    }

    public void setListener(CommentPublishCallback listener) {
        this.listener = listener;
    }

    public ImageInfo getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(ImageInfo picInfo) {
        this.picInfo = picInfo;
    }

    public InfoMapper getTask() {
        return task;
    }

    public void setTask(InfoMapper task) {
        this.task = task;
    }

    /**
     * Reads and writes the public field mSuperQuote, so a direct write to that field is also seen
     * here.
     */
    public String getSuperQuote() {
        return mSuperQuote;
    }

    public void setSuperQuote(String superQuote) {
        this.mSuperQuote = superQuote;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.videoUrl = mVideoUrl;
    }

    public void setAudioUrls(List<String> audioUrls) {
        this.audioUrls = audioUrls;
    }

    /**
     * True when either the picture URI or videoUri passes DataUtils.valid. Audio, live photo and
     * videoUrl are not checked, so a task with only videoUrl set returns false.
     */
    public boolean isMediaDate() {
        return DataUtils.valid(getPicUri())
                || DataUtils.valid(getVideoUri());
    }

    /**
     * With no picInfo this returns null rather than failing.
     */
    public Uri getPicUri() {
        return picInfo != null ? picInfo.getUri() : null;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * voteId is also a public field, so this accessor and direct field writes share the same
     * value.
     */
    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public SendCommentResultBean getCommentResultBean() {
        return commentResultBean;
    }

    public void setCommentResultBean(SendCommentResultBean commentResultBean) {
        this.commentResultBean = commentResultBean;
    }
}
