/*
 * Models a batch motif-follow reply. NGBaseDataBean wraps a BatchFollowMotifData whose successList
 * holds FollowedMotif entries, next to an optional toast string. Both nested types implement
 * IListBean rather than the IGsonBean and IPatchBean pair used by the follow beans.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGBatchFollowMotifBean extends NGBaseDataBean<NGBatchFollowMotifBean.BatchFollowMotifData> {

    public static class BatchFollowMotifData implements IListBean {

        /**
         * successList and toast are independent; either can be null while the other is set.
         */
        private List<FollowedMotif> successList;
        private String              toast;

        public List<FollowedMotif> getSuccessList() {
            return this.successList;
        }

        public String getToast() {
            return this.toast;
        }

        public void setSuccessList(List<FollowedMotif> successList) {
            this.successList = successList;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
    }

    public static class FollowedMotif implements IListBean {

        /**
         * favStatus is an int code paired with favTopicId; it defaults to 0, and the class
         * attaches no meaning to its values.
         */
        private int    favStatus;
        private String favTopicId;

        public int getFavStatus() {
            return this.favStatus;
        }

        public String getFavTopicId() {
            return this.favTopicId;
        }

        public void setFavStatus(int favStatus) {
            this.favStatus = favStatus;
        }

        public void setFavTopicId(String favTopicId) {
            this.favTopicId = favTopicId;
        }
    }
}
