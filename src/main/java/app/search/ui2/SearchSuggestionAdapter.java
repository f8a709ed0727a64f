/*
 * Adapter for search suggestions that picks a row layout from each item's skip type. getItemType
 * returns 1 for "scoreObjRank", 2 for "league" and 0 otherwise, and onCreateViewHolder turns those
 * into rank, league or recommend holders. After the base binding, every bind also reports an
 * exposure event for the item.
 */
package app.search.ui2;

import android.text.TextUtils;
import android.view.ViewGroup;

import analytics.GalaxyReporter;

import com.netease.newsreader.search.api.bean.SearchRecommendItemBean;

import glide.mediastore.ImageSession;

import adapter.ListAdapter2;

import search2.SearchLeagueViewHolder;
import search2.SearchRankViewHolder;
import search2.SearchRecommendHolder;

import app.card.holder.BaseViewHolder;

public class SearchSuggestionAdapter extends ListAdapter2<SearchRecommendItemBean, Void> {


    public SearchSuggestionAdapter(ImageSession session) {
        super(session);
    }

    @Override
    public void onBindBasicItemViewHolder(BaseViewHolder<SearchRecommendItemBean> holder, int position) {
        super.onBindBasicItemViewHolder(holder, position);
        SearchRecommendItemBean itemBean = getItem(position);
        if (itemBean != null) {
            // The label is the fixed prefix, then the query, "_" and the skip type, with empty
            // parts written as "". For example, query "abc" with no skip type gives the prefix
            // followed by "abc_". The second argument is the skip id or "". The report runs on
            // every bind, so a row that is recycled and shown again reports again.
            GalaxyReporter.reportEntryShowWithType(
                    "搜索sug词_" + (TextUtils.isEmpty(itemBean.getQuery()) ? "" : itemBean.getQuery())
                            + "_" + (TextUtils.isEmpty(itemBean.getSkipType()) ? "" : itemBean.getSkipType()),
                    !TextUtils.isEmpty(itemBean.getSkipId()) ? itemBean.getSkipId() : "");
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ImageSession imageSession, ViewGroup viewGroup, int viewType) {
        // Every type other than 1 or 2, including the 0 returned for a null item, falls through to
        // SearchRecommendHolder, so a holder is always returned.
        if (viewType == 1) {
            return new SearchRankViewHolder(imageSession, viewGroup);
        } else if (viewType == 2) {
            return new SearchLeagueViewHolder(imageSession, viewGroup);
        } else {
            return new SearchRecommendHolder(imageSession, viewGroup);
        }
    }

    @Override
    public int getItemType(int position) {
        SearchRecommendItemBean itemBean = getItem(position);
        if (itemBean != null) {
            if ("scoreObjRank".equals(itemBean.getSkipType())) {
                return 1;
            } else if ("league".equals(itemBean.getSkipType())) {
                return 2;
            }
        }
        return 0;
    }
}
