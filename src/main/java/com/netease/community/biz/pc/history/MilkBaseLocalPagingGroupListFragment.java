/*
 * Pages a list from local storage rather than the network. No request is created and initial
 * loading is off, so onViewCreated starts the first load itself. Each footer bind can load one
 * more page: loadLocalPage runs as a background task with the current page index and size. The
 * result is posted to the RecyclerView and handled as a non-refresh page. The loadingMore flag
 * keeps a second page load from starting while one is pending.
 */
package com.netease.community.biz.pc.history;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Callback;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.chat.base.list.FooterData;

import app.card.holder.BaseViewHolder;

import app.net.volley.BaseRequest;

import adapter.ListAdapter2;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class MilkBaseLocalPagingGroupListFragment<HD> extends MilkBaseGroupListFragment<HD> {
    /**
     * A null or empty result counts as no more data, so it does not advance the page index.
     */
    protected abstract List<NewsItemBean> loadLocalPage(int pageIndex, int pageSize);
    protected abstract int getPageSize();

    // 已加载的本地页数
    private int loadedPages = 0;

    // 是否有本地页正在加载
    private volatile boolean loadingMore = false;

    @Override
    protected boolean shouldLoadInitially() {
        return false;
    }
    @Override
    protected final BaseRequest<List<NewsItemBean>> createRequest(boolean isRefresh) {
        return null;
    }

    @Override
    protected void handleResult(final boolean isRefresh, final boolean fromCache, final List<NewsItemBean> data) {
        super.handleResult(isRefresh, fromCache, data);
        // A refresh or an empty page leaves the index unchanged, so the same index is requested
        // again next time.
        if(!isRefresh && (hasMoreData(data))) {
            loadedPages++;
        }
    }

    @Override
    public void onFooterBound(BaseViewHolder<FooterData> holder, FooterData data) {
        ListAdapter2<NewsItemBean, HD> adapter = getAdapter();
        // Loads only when the adapter allows more and no page is already pending.
        if (adapter != null && adapter.canLoadMore() && !loadingMore) {
            loadingMore = true;
            Core.task().call(new Callable<List<NewsItemBean>>() {
                @Override
                public List<NewsItemBean> call() throws Exception {
                    try {
                        return loadLocalPage(loadedPages, getPageSize());
                    } catch (Exception e) {
                        loadingMore = false;
                        throw e;
                    }
                }
            }).enqueue(new Callback<List<NewsItemBean>>() {
                @Override
                public void onSuccess(List<NewsItemBean> result) {
                    View recyclerView = getRecyclerView();
                    if (recyclerView != null) {
                        // Posting binds the page on the view's thread, and the flag is cleared
                        // only after binding, so a footer bound during binding cannot start a
                        // duplicate load.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                handleResult(false, false,result);
                                loadingMore = false;
                            }
                        });
                    } else {
                        // Without a RecyclerView the page is dropped and only the flag is cleared.
                        loadingMore = false;
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 上一个视图的加载结果已丢弃，新视图可再次加载更多
        loadingMore = false;
        // 手动触发首屏加载
        this.loadDataWithCallback(null);
    }
}
