/*
 * Carries the data handed to the new publish screen: ids, title and text, a link, a topic, hive
 * and share data, an edit target, text images and text-to-media info. It is marked as a Gson bean,
 * and every field starts as null. Each setter stores the given reference directly, without copying
 * it. All setters except setShareData return this, so calls can be chained.
 */
package com.netease.community.modules.publishnew.bean;

import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.topic.bean.TopicDetailInfoBean;
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;
import com.netease.community.modules.publish.api.bean.Text2MediaInfo;
import com.netease.community.sharersp.BeeShareData;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class GoPublishNewBean implements IPatchBean, IGsonBean {
    /**
     * The session, local-draft, recommend and draft ids are separate fields, and no setter keeps
     * them consistent with one another.
     */
    private String sessionId;
    private String localDraftId;
    private String recommendId;
    private String title;
    private String content;
    private String linkUrl;
    private TopicDetailInfoBean topicBean;
    private HiveInfo hiveInfo;
    private String draftId;
    private PublishTargetReqBean editExitsBean;
    private BeeShareData shareData;
    /**
     * Holds the caller's list object itself, so changes made later to that list show through the
     * getter.
     */
    private List<ImageBean> textImageList;
    private Text2MediaInfo text2media;

    public String getContent() {
        return content;
    }

    public String getDraftId() {
        return draftId;
    }

    public PublishTargetReqBean getEditExitsBean() {
        return editExitsBean;
    }

    public HiveInfo getHiveInfo() {
        return hiveInfo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLocalDraftId() {
        return localDraftId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public BeeShareData getShareData() {
        return shareData;
    }

    public Text2MediaInfo getText2Media() {
        return text2media;
    }

    public List<ImageBean> getTextImageList() {
        return textImageList;
    }

    public String getTitle() {
        return title;
    }

    public TopicDetailInfoBean getTopicBean() {
        return topicBean;
    }

    /**
     * The setters return the same instance for chaining, for example new
     * GoPublishNewBean().setTitle(t).setContent(c).
     */
    public GoPublishNewBean setContent(String content) {
        this.content = content;
        return this;
    }

    public GoPublishNewBean setDraftId(String draftId) {
        this.draftId = draftId;
        return this;
    }

    public GoPublishNewBean setEditExitsBean(PublishTargetReqBean editExitsBean) {
        this.editExitsBean = editExitsBean;
        return this;
    }

    public GoPublishNewBean setHiveInfo(HiveInfo hiveInfo) {
        this.hiveInfo = hiveInfo;
        return this;
    }

    public GoPublishNewBean setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public GoPublishNewBean setLocalDraftId(String localDraftId) {
        this.localDraftId = localDraftId;
        return this;
    }

    public GoPublishNewBean setRecommendId(String recommendId) {
        this.recommendId = recommendId;
        return this;
    }

    public GoPublishNewBean setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it has to be the last call in a chain or a
     * separate statement.
     */
    public void setShareData(BeeShareData shareData) {
        this.shareData = shareData;
    }

    public GoPublishNewBean setText2Media(Text2MediaInfo text2media) {
        this.text2media = text2media;
        return this;
    }

    public GoPublishNewBean setTextImageList(List<ImageBean> textImageList) {
        this.textImageList = textImageList;
        return this;
    }

    public GoPublishNewBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public GoPublishNewBean setTopicBean(TopicDetailInfoBean topicBean) {
        this.topicBean = topicBean;
        return this;
    }
}
