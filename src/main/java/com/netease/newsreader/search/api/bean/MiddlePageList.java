/*
 * Builds the rows of the search middle page in a fixed order: the history block, then the try-ask
 * rows, then the AI-help rows. Each update method changes the state at once and returns a
 * ResultCallback. Given an adapter later, the callback replaces the adapter's items with a fresh
 * getAllItems() list. The callback reads the fields when it runs, so it also shows any updates
 * made after it was created.
 */
package com.netease.newsreader.search.api.bean;

import androidx.annotation.Nullable;

import adapter.ListAdapter2;

import java.util.ArrayList;
import java.util.List;

import news.list.GroupFlattener;

public class MiddlePageList {
    private MiddlePage.HistorySearchBean historySearch;
    private List<MiddlePage.BaseMiddlePageBean> tryAskItems;
    private List<MiddlePage.BaseMiddlePageBean> aiHelpItems;

    public MiddlePageList() {
        // All three start non-null, so getAllItems and the update methods need no null checks.
        this.historySearch = new MiddlePage.HistorySearchBean();
        this.tryAskItems = new ArrayList<>();
        this.aiHelpItems = new ArrayList<>();
    }

    public List<? extends MiddlePage.BaseMiddlePageBean> getAllItems() {
        List temp = new ArrayList<>();
        // Each group is inserted at index 0 in reverse display order. The final order is history,
        // try-ask rows, AI-help rows, then whatever flatten returned for the empty list.
        List dividers = GroupFlattener.flatten(temp);
        dividers.addAll(0, aiHelpItems);
        dividers.addAll(0, tryAskItems);
        dividers.add(0, historySearch);
        return dividers;
    }

    public List<MiddlePage.BaseMiddlePageBean> getAiHelpItems() {
        return aiHelpItems;
    }

    public MiddlePage.HistorySearchBean getHistorySearch() {
        return historySearch;
    }

    public List<MiddlePage.BaseMiddlePageBean> getTryAskItems() {
        return tryAskItems;
    }

    public ResultCallback updateHotWords(@Nullable HotWordBean rsp) {
        // A null response leaves both lists as they were, but a callback is still returned and
        // redraws the current rows.
        if (rsp != null) {
            tryAskItems.clear();
            List<HotWordItem> hotWords = rsp.getHotWords();
            if (hotWords != null && !hotWords.isEmpty()) {
                // A header row is added only when the group has at least one item. For example, 3
                // hot words give 4 rows, and an empty or null list gives none.
                tryAskItems.add(new MiddlePage.TryAskHeaderBean());
                for (HotWordItem hotWordItem : hotWords) {
                    tryAskItems.add(new MiddlePage.TryAskItemBean(hotWordItem));
                }
            }
            aiHelpItems.clear();
            List<AiFeatureItem> aiFeatures = rsp.getAiFeatures();
            if (aiFeatures != null && !aiFeatures.isEmpty()) {
                aiHelpItems.add(new MiddlePage.AiHelpHeaderBean());
                for (AiFeatureItem aiFeatureItem : aiFeatures) {
                    aiHelpItems.add(new MiddlePage.AiHelpItemBean(aiFeatureItem));
                }
            }
        }
        return new ResultCallback() {
            @Override
            public void onResult(ListAdapter2 adapter) {
                // A null adapter only skips the redraw; the data has already been updated.
                if (adapter == null) {
                    return;
                }
                adapter.setItems(getAllItems(), true);
            }
        };
    }

    public ResultCallback updateCapsuleList(@Nullable List<HotWordBean.BaseSearchWordBean> list) {
        // The list, even null, goes straight to the history bean, and the other groups stay
        // unchanged.
        this.historySearch.setCapsuleList(list);
        return new ResultCallback() {
            @Override
            public void onResult(ListAdapter2 adapter) {
                if (adapter == null) {
                    return;
                }
                adapter.setItems(getAllItems(), true);
            }
        };
    }

    public interface ResultCallback {
        void onResult(ListAdapter2 adapter);
    }
}
