/*
 * Holds a topic block as plain fields: a title with its own jump URL, a text field and a list of
 * TopicVO entries. Each entry carries jump target data (id, type, URL), a topic name and a list of
 * tags. Without @SerializedName, Gson matches JSON keys to the field names, so renaming a field
 * changes the key it reads.
 */
package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class TopicInfo implements IPatchBean, IGsonBean, IListBean {
    private String topicDocument;
    private String topicTitle;
    private String topicTitleSkipUrl;
    /**
     * May be null when the JSON has no such key. The getter hands back the stored list itself, so
     * changes made to it show up in this bean.
     */
    private List<TopicVO> topicVOList;

    public String getTopicDocument() {
        return topicDocument;
    }

    public void setTopicDocument(String topicDocument) {
        this.topicDocument = topicDocument;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicTitleSkipUrl() {
        return topicTitleSkipUrl;
    }

    public void setTopicTitleSkipUrl(String topicTitleSkipUrl) {
        this.topicTitleSkipUrl = topicTitleSkipUrl;
    }

    public List<TopicVO> getTopicVOList() {
        return topicVOList;
    }

    public void setTopicVOList(List<TopicVO> topicVOList) {
        this.topicVOList = topicVOList;
    }

    /**
     * This is a non-static inner class, so building one in code needs an enclosing instance, as in
     * info.new TopicVO().
     */
    public class TopicVO implements IPatchBean, IGsonBean {
        private String skipId;
        private String skipType;
        private String skipUrl;
        private List<TagInfoBean> tagList;
        private String topicName;

        public String getSkipId() {
            return skipId;
        }

        public void setSkipId(String skipId) {
            this.skipId = skipId;
        }

        public String getSkipType() {
            return skipType;
        }

        public void setSkipType(String skipType) {
            this.skipType = skipType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

        public List<TagInfoBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagInfoBean> tagList) {
            this.tagList = tagList;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}
