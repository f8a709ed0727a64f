/*
 * Collects what a publish request is built from: original text, session ID, the request
 * parameters, chosen topics, media items and a photo cover, with flags for modification state. The
 * fluent setters return the same instance, so calls can be chained. covertToDraft flattens a
 * ReaderPublishBean and its request parameters into a PublishDraft. It serializes nested objects
 * to JSON and places each value in one of the draft's existing fields.
 */
package com.netease.community.modules.publish.publish;

import androidx.annotation.NonNull;

import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;
import com.netease.community.modules.publish.api.bean.ReaderPublishBean;
import com.netease.community.modules.publishnew.bean.PublishMediaBean;
import com.netease.newsreader.common.base.list.IListBean;

import app.counter.Counter;

import java.util.List;
import java.util.Set;

import app.data2.PublishDraft;

import app.util3.JsonUtils;

public class ReaderPublishParam implements IListBean {
    public static final int ANONYMOUS_NO = Counter.total;
    public static final int ANONYMOUS_YES = Counter.increment;

    public String originalText;
    public String sessionId;

    @NonNull
    public PublishTargetReqBean requestParams;
    private Set<String> topicList;
    public boolean isModified;
    public boolean isApplyGoBean;
    public List<PublishMediaBean> mediaInfos;
    public PublishMediaBean photosCover;
    public String[] pointArray;

    public ReaderPublishParam() {
        requestParams = new PublishTargetReqBean();
        isModified = false;
        isApplyGoBean = false;
    }

    /**
     * Each value goes to a draft field by position, not by meaning. For example, the selected
     * users land in tagsText, the whole param as JSON in category, and the local draft ID in
     * draftTitle. The URI and update lists come from the bean's getters, so a missing list reaches
     * the serializer as an empty list rather than null. The param argument is used as given, not
     * taken from request.getParam().
     */
    public static PublishDraft covertToDraft(ReaderPublishBean request, PublishTargetReqBean param) {
        PublishDraft publishDraft = new PublishDraft();

        publishDraft.setTagsText(JsonUtils.toJsonWithAdapters(param.selectedUserList));

        publishDraft.setContent(JsonUtils.toJsonWithAdapters(param.collectionInfo));

        publishDraft.setSummary(JsonUtils.toJsonWithAdapters(param.scoreObjRankInfo));

        publishDraft.setCoverUrl(JsonUtils.toJsonWithAdapters(param.hiveInfo));

        publishDraft.setCategory(JsonUtils.toJsonWithAdapters(param));

        publishDraft.setDisplayName(param.recommendId);

        publishDraft.setDraftTitle(param.localDraftId);

        publishDraft.setRawBody(param.step);

        publishDraft.setMood(JsonUtils.toJsonWithAdapters(request.getUriList()));

        publishDraft.setLocation(JsonUtils.toJsonWithAdapters(request.getUpdateList()));

        publishDraft.setSourceType(request.getSelectType());

        publishDraft.setRemark(request.getSessionId());

        publishDraft.setRating(request.getProgress());

        publishDraft.setSignature(request.getTitle());

        publishDraft.setExtraTag(JsonUtils.toJsonWithAdapters(param.voiceInfo));

        publishDraft.setExtraInfo(request.getOriginText());

        publishDraft.setAttachments(param.draftType);

        return publishDraft;
    }

    /**
     * Returns the set as stored, which stays null until topicList is called.
     */
    public Set<String> getTopicList() {
        return topicList;
    }

    public ReaderPublishParam mediaInfos(List<PublishMediaBean> mediaInfos) {
        this.mediaInfos = mediaInfos;
        return this;
    }

    public ReaderPublishParam photosCover(PublishMediaBean photosCover) {
        this.photosCover = photosCover;
        return this;
    }

    public ReaderPublishParam sessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ReaderPublishParam topicList(Set<String> topicList) {
        this.topicList = topicList;
        return this;
    }
}
