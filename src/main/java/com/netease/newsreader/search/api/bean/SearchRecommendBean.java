/*
 * Response whose data payload, typed through NGBaseDataBean's type parameter as DataBean, holds a
 * list of suggestion items.
 */
package com.netease.newsreader.search.api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class SearchRecommendBean extends NGBaseDataBean<SearchRecommendBean.DataBean> {

    public static class DataBean implements IPatchBean, IGsonBean {

        /**
         * Null until set, so callers should check it before iterating.
         */
        private List<SearchRecommendItemBean> sugs;

        public List<SearchRecommendItemBean> getSugs() {
            return sugs;
        }

        public void setSugs(List<SearchRecommendItemBean> sugs) {
            this.sugs = sugs;
        }
    }
}
