/*
 * A feed fragment for searching inside a personal profile that reloads its first page whenever a
 * new search keyword arrives. The keyword is stored in the fragment's arguments under
 * "PARAM_KEY_WORD" before the reload starts.
 */
package com.netease.community.biz.pc.search;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.base.feed.NewsAppFeedFragment;

import feed.helper.FeedHelper;

/**
 * 个人主页搜索内容页面
 */
public class ProfileSearchFeedFragment extends NewsAppFeedFragment implements SearchKeywordListener {

    private String keyWord;   // 搜索关键字


    /**
     * Visibility-hint changes are ignored here, and getUserVisibleHint below always reports false.
     */
    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {

    }

    @Override
    public boolean getUserVisibleHint() {
        return false;
    }

    @Override
    public void onKeywordSearch(@Nullable String keyword, boolean forceSearch) {
        // A repeated keyword is skipped unless forceSearch is set; TextUtils.equals treats two
        // nulls as equal.
        if (TextUtils.equals(keyWord, keyword) && !forceSearch) {
            return;
        }

        keyWord = keyword;
        if (getArguments() != null) {
            getArguments().putString("PARAM_KEY_WORD",keyWord);
        }
        // Before the feed commander exists, the keyword is only stored and no page is loaded.
        if (commander != null) {
            FeedHelper.loadFirstPageEx(commander, false, false, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is hidden only when the activity is finishing, not on every pause.
        if (getActivity() != null && getActivity().isFinishing()) {
            KeyBoardUtils.hideSoftInput(getView());
        }
    }
}
