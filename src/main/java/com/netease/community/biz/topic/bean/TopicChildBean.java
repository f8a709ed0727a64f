/*
 * Models a topic child-list response: NGBaseDataBean wraps a TopicListBean that carries the list
 * of news items and a prompt string.
 */
package com.netease.community.biz.topic.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class TopicChildBean extends NGBaseDataBean<TopicChildBean.TopicListBean> {

    public static class TopicListBean implements IPatchBean,IGsonBean {
        /**
         * Gson fills contents from either a "contents" or a "dataList" key in the JSON and writes
         * it back out under "contents".
         */
        @SerializedName(value = "contents", alternate = "dataList")
        private List<NewsItemBean> contents;
        private String prompt;

        public List<NewsItemBean> getContents() {
            return contents;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setContents(List<NewsItemBean> contents) {
            this.contents = contents;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }
}
