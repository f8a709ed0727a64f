/*
 * Base list fragment for NewsItemBean lists that keeps its own running copy of every page it
 * binds. A refresh clears that copy and refills it. A load-more page is appended, and only the
 * part beyond what the adapter already holds goes to the adapter. A page counts as usable, and as
 * having more data, only when it is non-empty.
 */
package com.netease.community.biz.pc.history;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;

import adapter.ListAdapter2;

import app.theme.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public abstract class MilkBaseGroupListFragment<HD> extends BaseRequestListFragment<NewsItemBean, List<NewsItemBean>, HD> {
    /**
     * Accumulated items across all bound pages, also used as the lock while merging; getItems
     * hands out this live list.
     */
    private List<NewsItemBean> items = new ArrayList<>();

    /**
     * Clearing first on refresh makes the list restart from this page; a list that DataUtils.valid
     * rejects adds nothing.
     */
    private void mergeItems(List<NewsItemBean> list, boolean pullToRefresh) {
        synchronized (items) {
            if(pullToRefresh) {
                items.clear();
            }
            if(DataUtils.valid(list)) {
                items.addAll(list);
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean hasUsablePage(List<NewsItemBean> data) {
        return data != null && !data.isEmpty();
    }

    @Override
    protected boolean hasMoreData(List<NewsItemBean> data) {
        // Uses the same test as hasUsablePage, so the first empty page ends paging.
        return data != null && !data.isEmpty();
    }

    public List<NewsItemBean> getItems() {
        return items;
    }

    @Override
    protected void updateLoadingState(boolean isRefresh, List<NewsItemBean> data) {
        if (getAdapter() != null) {
            // The empty view follows what the adapter holds, not the incoming page.
            updateEmptyView(getAdapter().isDataEmpty());
            updateViewState(false);
        }
    }


    @Override
    protected void bindAdapterData(ListAdapter2<NewsItemBean, HD> adapter, List<NewsItemBean> data, boolean isRefresh, boolean isNetResponse) {
        if(adapter == null) {
            return;
        }
        // A null or empty page passes null to the adapter with the refresh flag and leaves the
        // accumulated list unchanged.
        if(data != null && !data.isEmpty()) {
            // 合并数据
            mergeItems(data, isRefresh);
            // 刷新适配器数据
            if (isRefresh) {
                getAdapter().setItems(items, true);
            } else {
                // Example: the adapter holds 20 items and the merged list has 35, so subList(20,
                // 35) appends the 15 new ones; when the list has not grown, nothing is set.
                int oldSize = getAdapter().getDataCount();
                int newSize = items.size();
                // 加载更多时，只添加新增部分的数据
                if(oldSize < newSize) {
                    getAdapter().setItems(items.subList(oldSize, newSize), false);
                    getAdapter().notifyDataSetChanged();
                }
            }

        } else {
            adapter.setItems(null, isRefresh);
        }
    }
    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
    }
}
