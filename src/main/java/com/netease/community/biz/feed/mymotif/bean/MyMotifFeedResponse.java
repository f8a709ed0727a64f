/*
 * Carries three separate lists of motif feed items, for created, followed and recommended motifs,
 * each entry a NewsItemBean of the kind MyMotifItemView binds one at a time. The class only stores
 * and returns the lists. None is initialized, so a list that was never set reads as null and must
 * be checked before iterating.
 */
package com.netease.community.biz.feed.mymotif.bean;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class MyMotifFeedResponse implements IGsonBean, IPatchBean {

    private List<NewsItemBean> createMotifList;
    private List<NewsItemBean> followMotifList;
    private List<NewsItemBean> recMotifList;

    public List<NewsItemBean> getCreateMotifList() {
        return createMotifList;
    }

    public List<NewsItemBean> getFollowMotifList() {
        return followMotifList;
    }

    public List<NewsItemBean> getRecMotifList() {
        return recMotifList;
    }

    public void setCreateMotifList(List<NewsItemBean> createMotifList) {
        this.createMotifList = createMotifList;
    }

    public void setFollowMotifList(List<NewsItemBean> followMotifList) {
        this.followMotifList = followMotifList;
    }

    public void setRecMotifList(List<NewsItemBean> recMotifList) {
        this.recMotifList = recMotifList;
    }
}
