/*
 * Keeps the base feed list handling but replaces its database save step with one that stores
 * nothing.
 */
package com.netease.community.biz.feed.mymotif;

import android.content.Context;

import com.netease.community.base.feed.common.interactor.FeedListDataUseCase;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import java.util.List;

import t2.FeedParam;

/**
 * Description: 我的Motif数据源
 */
public class MyMotifFeedListDataUserCase extends FeedListDataUseCase {
    public MyMotifFeedListDataUserCase(Context context, FeedParam feedParam) {
        super(context, feedParam);
    }

    /**
     * Both flags are ignored, and nothing from res is written.
     */
    @Override
    protected void saveDataToDB(List<NewsItemBean> res, boolean canLocalData, boolean saveCache) {

    }
}
