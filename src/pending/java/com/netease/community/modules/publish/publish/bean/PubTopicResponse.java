/*
 * A response bean for a topic request, built on a code/message base and carrying one container.
 * The container holds three captioned topic groups and a total count. All members are plain
 * accessors with no validation or defaults, so each list, caption and the container itself stays
 * null until set.
 */
package com.netease.community.modules.publish.publish.bean;

import com.netease.community.modules.comment.api.data.CommentTopicBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

public class PubTopicResponse extends BaseCodeMsgBean {

    /**
     * Null until set, so callers must check it before reading any topic group.
     */
    private PubTopicContainerResponse data;

    public PubTopicContainerResponse getData() {
        return data;
    }

    public void setData(PubTopicContainerResponse data) {
        this.data = data;
    }

    /**
     * Implements IListBean. It pairs each caption with its list in three groups: around,
     * motif-with and all. total is stored on its own and is not computed from the list sizes.
     */
    public static class PubTopicContainerResponse implements IListBean {

        private int total;

        private String aroundTopicCaption;

        /**
         * These lists are package-private, unlike the captions, so classes in this package can
         * read or replace them directly without going through the setters.
         */
        List<CommentTopicBean> aroundTopicList;

        private String motifWithTopicCaption;

        List<CommentTopicBean> motifWithTopicList;

        private String allTopicCaption;

        List<CommentTopicBean> allTopicList;

        public String getAllTopicCaption() {
            return allTopicCaption;
        }

        public List<CommentTopicBean> getAllTopicList() {
            return allTopicList;
        }


        public String getAroundTopicCaption() {
            return aroundTopicCaption;
        }

        public List<CommentTopicBean> getAroundTopicList() {
            return aroundTopicList;
        }

        public String getMotifWithTopicCaption() {
            return motifWithTopicCaption;
        }

        public List<CommentTopicBean> getMotifWithTopicList() {
            return motifWithTopicList;
        }

        public int getTotal() {
            return total;
        }

        public void setAllTopicCaption(String allTopicCaption) {
            this.allTopicCaption = allTopicCaption;
        }

        public void setAllTopicList(List<CommentTopicBean> allTopicList) {
            this.allTopicList = allTopicList;
        }

        public void setAroundTopicCaption(String aroundTopicCaption) {
            this.aroundTopicCaption = aroundTopicCaption;
        }

        public void setAroundTopicList(List<CommentTopicBean> aroundTopicList) {
            this.aroundTopicList = aroundTopicList;
        }

        public void setMotifWithTopicCaption(String motifWithTopicCaption) {
            this.motifWithTopicCaption = motifWithTopicCaption;
        }

        public void setMotifWithTopicList(List<CommentTopicBean> motifWithTopicList) {
            this.motifWithTopicList = motifWithTopicList;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
