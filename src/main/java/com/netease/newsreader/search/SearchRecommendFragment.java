/*
 * Shows search suggestions as a vertical list, fed through RecommendListener. A result can arrive
 * before or after the view exists. onRecommendLoaded always stores the latest bean, but binds it
 * only while dataLoaded is true. onViewCreated sets that flag and replays the stored bean. A tap
 * reports the suggestion, then, depending on its skip type, opens a rank detail page, opens a URL,
 * or sends the cleaned word to the host as an event.
 */
package com.netease.newsreader.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.square.rankdetail.RankDetailFragment;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.search.api.bean.SearchRecommendBean;
import com.netease.newsreader.search.api.bean.SearchRecommendItemBean;
import com.netease.newsreader.search.bean.SearchRecommendItemEventBean;

import java.util.List;

import topbar.SectionBuilder;

import res.AppLayouts;
import app.res.ViewIds;

import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;
import app.search.ui2.SearchSuggestionAdapter;
import search4.RecommendListener;
import search3.SearchWordUtils;
import analytics.GalaxyReporter;

public class SearchRecommendFragment extends BaseFragment implements RecommendListener {

    private SearchSuggestionAdapter adapter;
    private SearchRecommendBean recommendBean;
    /**
     * True only between onViewCreated and onDestroyView; the adapter field keeps the old instance
     * after the view goes, so this flag, not a null check, decides whether to bind.
     */
    private boolean dataLoaded = false;

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.search_recommend_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchSuggestionAdapter(getTracker());
        // Taps are routed through itemListener, which is built when the fragment is constructed,
        // so it is ready before the first bind.
        adapter.setOnItemEventListener(itemListener);
        recyclerView.setAdapter(adapter);
    }

    private OnItemEventListener itemListener = new OnItemEventListener<SearchRecommendItemBean>() {
        @Override
        public void onItemChildEvent(BaseViewHolder<SearchRecommendItemBean> holder, Object obj, int eventType) {

        }

        @Override
        public void onItemClick(BaseViewHolder<SearchRecommendItemBean> viewHolder, int position) {
            // The holder may be null, so the item is read defensively and nothing happens without
            // data.
            SearchRecommendItemBean itemBean = viewHolder == null ? null : viewHolder.getData2();
            if (itemBean != null) {
                // Each null or empty part is replaced by "", so a query "abc" with no skip type
                // reports the fixed prefix followed by "abc_" and an empty id.
                GalaxyReporter.reportEntryClick(
                        "搜索sug词_" + (TextUtils.isEmpty(itemBean.getQuery()) ? "" : itemBean.getQuery()) + "_" +
                                (TextUtils.isEmpty(itemBean.getSkipType()) ? "" : itemBean.getSkipType()),
                        TextUtils.isEmpty(itemBean.getSkipId()) ? "" : itemBean.getSkipId());
                // The rank and league branches open pages only when their id or URL is non-empty.
                // They never send the 302 event, so the host sees no search for these items.
                if ("scoreObjRank".equals(itemBean.getSkipType())) {
                    if (itemBean.getSkipId() != null && !itemBean.getSkipId().isEmpty()) {
                        RankDetailFragment.Companion.startWithScoreObj(getContext(), itemBean.getSkipId(),"");
                    }
                } else if ("league".equals(itemBean.getSkipType())) {
                    if (itemBean.getSkipUrl() != null && !itemBean.getSkipUrl().isEmpty()) {
                        AppRouter.openUrl(getContext(), itemBean.getSkipUrl());
                    }
                } else {
                    String sugWord = itemBean.getWord();
                    // The word has its em tags removed before being sent, and it travels with the
                    // holder's adapter position, item type and tag.
                    sendEventWithData(302, new SearchRecommendItemEventBean(SearchWordUtils.stripEmTags(sugWord), viewHolder.getAdapterPosition(), itemBean.getType(), itemBean.getTag()));
                }
            }
        }
    };


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // Set before replaying the cached bean, so onRecommendLoaded binds it instead of only
        // storing it again.
        dataLoaded = true;
        if (recommendBean != null) {
            onRecommendLoaded(recommendBean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, new results are only cached until the next onViewCreated.
        dataLoaded = false;
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.news_search_recommend_fragment;
    }

    @Override
    public void onRecommendLoaded(SearchRecommendBean bean) {
        // Kept also for onViewCreated, when the list is not created yet.
        this.recommendBean = bean;
        if (dataLoaded) {
            List<SearchRecommendItemBean> list = null;
            // A null bean or missing data yields a null list, and setItems is still called with
            // it.
            if (bean != null && bean.getData() != null) {
                list = bean.getData().getSugs();
            }
            if (adapter != null) adapter.setItems(list, true);
        }
    }
}
