/*
 * Response bean whose data payload is RelatedContent, a list of NewsItemBean items for related
 * reading, reached through a plain getter and setter.
 */
package com.netease.community.base.request.gateway.reader;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGReaderRelatedContentResponse extends NGBaseDataBean<NGReaderRelatedContentResponse.RelatedContent> {

    /**
     * Implements IGsonBean and IPatchBean; recList stays null until it is set.
     */
    public static class RelatedContent implements IGsonBean, IPatchBean{
        /** 相关阅读推荐数据 */
        private List<NewsItemBean> recList;

        public List<NewsItemBean> getRecList() {
            return recList;
        }

        public void setRecList(List<NewsItemBean> recList) {
            this.recList = recList;
        }
    }
}
