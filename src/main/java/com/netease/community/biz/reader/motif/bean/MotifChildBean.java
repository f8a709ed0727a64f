/*
 * Maps a response whose data payload is MotifListBean, a list of news items plus a prompt string.
 */
package com.netease.community.biz.reader.motif.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class MotifChildBean extends NGBaseDataBean<MotifChildBean.MotifListBean> {

    public static class MotifListBean implements IPatchBean, IGsonBean {
        /**
         * Gson fills this list from a "contents" key and also accepts "dataList" when reading;
         * when writing it uses "contents".
         */
        @SerializedName(value = "contents", alternate = {"dataList"})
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
