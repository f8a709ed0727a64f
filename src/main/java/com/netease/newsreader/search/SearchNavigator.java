/*
 * Opens the search screen. A keyword, source, source id and tab are packed into a SearchParamBean
 * and stored as a serializable extra under "search_page_param". FragmentIntentHelper then builds
 * an intent that hosts SearchHomeFragment.
 */
package com.netease.newsreader.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.newsreader.search.api.bean.SearchParamBean;

import app.callback2.FragmentIntentHelper;

public class SearchNavigator {
    /**
     * Only builds the intent and does not start it, so callers can adjust or launch it themselves.
     */
    public static Intent createSearchIntent(Context context, String keyword, String src, String srcId, String tab) {
        SearchParamBean bean = new SearchParamBean();
        bean.keyword = keyword;
        bean.source = src;
        bean.sourceId = srcId;
        bean.tab = tab;
        Bundle args = new Bundle();
        args.putSerializable("search_page_param", bean);
        return FragmentIntentHelper.createIntent(context, SearchHomeFragment.class.getName(), "SearchNewsFragment", args);
    }

    public static void openDefaultSearch(Context context) {
        // Passes empty strings for all four fields, so the tab is set to "" and replaces the
        // bean's "zonghe" default.
        openSearch(context, "", "", "", "");
    }

    public static void openSearch(Context context, String keyword, String src, String srcId, String tab) {
        // A null context makes the call do nothing instead of throwing.
        if (context == null) {
            return;
        }
        context.startActivity(createSearchIntent(context, keyword, src, srcId, tab));
    }
}
