/*
 * Staggered-grid feed use case for the search result list. It keeps the base view setup but turns
 * pull-to-refresh off once the view is initialized.
 */
package com.netease.newsreader.search;

import android.content.Context;
import android.view.View;

import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase;

import v4.ViewType;
import v4.UseCaseConfig;

/**
 * 搜索结果列表使用的样式
 */

@ViewType("ListView")
public class SearchFeedListViewUseCase extends FeedStaggeredGridViewUseCase {

    public SearchFeedListViewUseCase(Context context, UseCaseConfig config) {
        super(context, config);
    }


    @Override
    public void onInitView(View view) {
        super.onInitView(view);
        // Runs after super.onInitView so that the base setup has finished before the refresh view
        // is changed.
        getRefreshView().setEnablePullRefresh(false);
    }
}
