/*
 * Bundles the inputs for a publish screen: content text, target and draft ids, from, tag, type, a
 * link, a POI, reader data parsed by link or by id, a topic, a topic list, PK info, motif info and
 * display flags. It can be filled through setters after the no-argument constructor, or through
 * Builder, whose build passes itself to GoPublishBean(Builder). The two paths differ: the builder
 * copies only ten fields and leaves the rest null, while the setters reach every field.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.community.modules.comment.api.data.CommentTopicBean;
import com.netease.newsreader.common.bean.ugc.SubjectItemBean;
import com.netease.newsreader.common.bean.ugc.TopicDetailInfoBean;
import com.netease.newsreader.common.bean.vote.PKInfoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class GoPublishBean implements IPatchBean, IGsonBean {
    /**
     * canBack, isExpend and isCommentStyle are primitives and read false until they are set.
     */
    private boolean canBack;
    private String mContentStr;
    private String draftId;
    /**
     * The "0" default holds only for the no-argument constructor. GoPublishBean(Builder)
     * overwrites from with builder.from, which is null unless Builder.from was called.
     */
    private String from = "0";
    private boolean isExpend;
    private boolean isCommentStyle;
    private String mLinkUrl;
    private LocationResultBean.LocationSelectorBean mPoiInfo;
    /**
     * The two reader-parse beans are protected rather than private, so subclasses can reach them
     * directly as well as through the getters.
     */
    protected ReaderParseByLinkUrlBean mReaderParseByLinkUrlBean;
    protected ReaderParseByTargetIdBean mReaderParseByTargetIdBean;
    private String tag;
    private String targetId;
    private TopicDetailInfoBean mTopicBean;
    private String type;
    /**
     * The builder does not set topicInfoList, so a built instance holds null here until
     * setTopicInfoList is called.
     */
    private List<CommentTopicBean> topicInfoList;
    private PKInfoBean mPKInfoBean;
    private SubjectItemBean motifInfo;

    /**
     * Builder keeps values in its own fields and hands them over only when build runs. Changing
     * the Builder after build does not reassign the built instance's fields, though referenced
     * objects such as motifInfo are shared.
     */
    public static class Builder {
        private boolean canBack;
        private boolean commentStyle;
        private boolean expend;
        private String from;
        private String tag;
        private String targetId;
        private SubjectItemBean motifInfo;
        private TopicDetailInfoBean topicBean;
        private String type;
        private String draftId;

        /**
         * Each call creates a new GoPublishBean, so one Builder can produce several instances that
         * reference the same objects.
         */
        public GoPublishBean build() {
            return new GoPublishBean(this);
        }

        /**
         * Each builder setter stores its value and returns this, so calls chain, as in new
         * Builder().canBack(true).from("1").build().
         */
        public Builder canBack(boolean canBack) {
            this.canBack = canBack;
            return this;
        }

        public Builder commentStyle(boolean commentStyle) {
            this.commentStyle = commentStyle;
            return this;
        }

        public Builder from(String from) {
            this.from = from;
            return this;
        }

        public Builder motifInfo(SubjectItemBean motifInfo) {
            this.motifInfo = motifInfo;
            return this;
        }
    }

    public GoPublishBean() {
    }

    public boolean isCanBack() {
        return canBack;
    }

    public String getContentStr() {
        return mContentStr;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getFrom() {
        return from;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public SubjectItemBean getMotifInfo() {
        return motifInfo;
    }

    public PKInfoBean getPKInfoBean() {
        return mPKInfoBean;
    }

    public LocationResultBean.LocationSelectorBean getPoiInfo() {
        return this.mPoiInfo;
    }

    public ReaderParseByLinkUrlBean getReaderParseByLinkUrlBean() {
        return mReaderParseByLinkUrlBean;
    }

    public ReaderParseByTargetIdBean getReaderParseByTargetIdBean() {
        return mReaderParseByTargetIdBean;
    }

    public String getTag() {
        return tag;
    }

    public String getTargetId() {
        return targetId;
    }

    public TopicDetailInfoBean getTopicBean() {
        return mTopicBean;
    }

    public List<CommentTopicBean> getTopicInfoList() {
        return topicInfoList;
    }

    public String getType() {
        return type;
    }

    /**
     * The flag is stored as isCommentStyle; setCommentStyle and the builder's commentStyle both
     * write this same field.
     */
    public boolean isCommentStyle() {
        return this.isCommentStyle;
    }

    public boolean isExpend() {
        return isExpend;
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public void setCommentStyle(boolean isCommentStyle) {
        this.isCommentStyle = isCommentStyle;
    }

    public void setContentStr(String contentStr) {
        this.mContentStr = contentStr;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setExpend(boolean expend) {
        this.isExpend = expend;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLinkUrl(String linkUrl) {
        this.mLinkUrl = linkUrl;
    }

    public void setMotifInfo(SubjectItemBean motifInfo) {
        this.motifInfo = motifInfo;
    }

    public void setPKInfoBean(PKInfoBean pKInfoBean) {
        this.mPKInfoBean = pKInfoBean;
    }

    public void setPoiInfo(LocationResultBean.LocationSelectorBean poiInfo) {
        this.mPoiInfo = poiInfo;
    }

    public void setReaderParseByLinkUrlBean(ReaderParseByLinkUrlBean readerParseByLinkUrlBean) {
        this.mReaderParseByLinkUrlBean = readerParseByLinkUrlBean;
    }

    public void setReaderParseByTargetIdBean(ReaderParseByTargetIdBean readerParseByTargetIdBean) {
        this.mReaderParseByTargetIdBean = readerParseByTargetIdBean;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTopicBean(TopicDetailInfoBean topicBean) {
        this.mTopicBean = topicBean;
    }

    public void setTopicInfoList(List<CommentTopicBean> topicInfoList) {
        this.topicInfoList = topicInfoList;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Copies the Builder fields one by one; the order does not matter because each assignment
     * targets a different field. Fields without a Builder counterpart, such as mContentStr,
     * mLinkUrl, mPoiInfo, mPKInfoBean, topicInfoList and both reader-parse beans, keep their
     * defaults.
     */
    public GoPublishBean(Builder builder) {
        this.targetId = builder.targetId;
        this.motifInfo = builder.motifInfo;
        this.from = builder.from;
        this.mTopicBean = builder.topicBean;
        this.canBack = builder.canBack;
        this.isExpend = builder.expend;
        this.tag = builder.tag;
        this.type = builder.type;
        this.isCommentStyle = builder.commentStyle;
        this.draftId = builder.draftId;
    }
}
