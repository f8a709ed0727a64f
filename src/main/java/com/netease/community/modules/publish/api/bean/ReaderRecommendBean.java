/*
 * Models the server response to a publish request, with BaseDataBean as the envelope and
 * ReaderPublishResultBean as its data payload. The payload holds the new item's recommend ID, URL,
 * title, description, a publish message and a skip scheme, along with hive information and the
 * full NewsItemBean detail. It also reports whether that detail carries a scheduled publish time.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;

public class ReaderRecommendBean extends BaseDataBean<ReaderRecommendBean.ReaderPublishResultBean> {
    /**
     * Implements both IPatchBean and IGsonBean. Its fields are private and read and written only
     * through the accessors below.
     */
    public static class ReaderPublishResultBean implements IPatchBean, IGsonBean {
        private String recommendId;
        private String url;
        private String title;
        private String desc;
        private String publishMsg;
        private String skipScheme;
        private HiveInfo hiveInfo;
        private NewsItemBean recommendDetail;

        public String getDesc() {
            return desc;
        }

        public HiveInfo getHiveInfo() {
            return hiveInfo;
        }

        public String getPublishMsg() {
            return publishMsg;
        }

        public NewsItemBean getRecommendDetail() {
            return recommendDetail;
        }

        public String getRecommendId() {
            return recommendId;
        }

        public String getSkipScheme() {
            return skipScheme;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * True only when recommendDetail exists and its scheduled publish time is above zero. A
         * missing detail, or a time of 0 or less, gives false.
         */
        public boolean isScheduledPublish() {
            return recommendDetail != null && recommendDetail.getScheduledPublishTime() > 0;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHiveInfo(HiveInfo hiveInfo) {
            this.hiveInfo = hiveInfo;
        }

        public void setPublishMsg(String publishMsg) {
            this.publishMsg = publishMsg;
        }

        public void setRecommendDetail(NewsItemBean recommendDetail) {
            this.recommendDetail = recommendDetail;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }

        public void setSkipScheme(String skipScheme) {
            this.skipScheme = skipScheme;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
