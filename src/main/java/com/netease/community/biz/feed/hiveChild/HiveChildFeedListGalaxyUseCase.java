/*
 * Feed analytics use case for a hive child list. It reads the source flag from the fragment
 * arguments and gives the parent an event config built from inherited tab and column fields. It
 * also sets the tracker's page name to mColumnT when the page is initialised while visible and
 * again whenever it becomes visible.
 */
package com.netease.community.biz.feed.hiveChild;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;

import app.feed.list.GalaxyEvents;

import feed.callback.FeedPageCallback;

import analytics.GalaxyTracker;

import app.viper.ActionDispatcher;

public class HiveChildFeedListGalaxyUseCase extends FeedGalaxyUseCase {
    private String mHiveCode;
    private int mFrom;

    public HiveChildFeedListGalaxyUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected FeedPageCallback.FeedItemInfo createEvGalaxyConfig(final Fragment page) {
        return new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String getItemType() {
                return GalaxyTracker.joinName(mTabName, mColumnName);
            }

            @Override
            public String getItemId() {
                return mColumnT;
            }

            @Override
            public boolean isEnabled() {
                // When mFrom is 1 and a parent fragment exists, the page counts as enabled only if
                // both the parent and this page have a visible hint. In every other case only the
                // page's own hint decides.
                if (mFrom == 1) {
                    Fragment parentFragment = page.getParentFragment();
                    if (parentFragment != null) {
                        return parentFragment.getUserVisibleHint() && page.getUserVisibleHint();
                    }
                }
                return page.getUserVisibleHint();
            }

            @Override
            public String getSubtitle() {
                return mColumnD;
            }
        };
    }

    @Override
    public void onInit() {
        super.onInit();
        mHiveCode = getArguments().getString("Bundle_Key_Hive_Code", "");
        // Defaults to 0 when the argument is missing, which turns off the parent-fragment check in
        // isEnabled.
        mFrom = getArguments().getInt("Bundle_Key_From", 0);

        // Sets the page name only if the fragment is already visible at init. Otherwise
        // onUserVisibleHintChanged sets it later.
        if (getFragment() != null && getFragment().getUserVisibleHint()) {
            GalaxyTracker.setPageName(mColumnT);
        }
    }

    @Override
    public void onUserVisibleHintChanged(boolean isVisibleHint) {
        super.onUserVisibleHintChanged(isVisibleHint);
        // Checks the hint passed in and the fragment's current hint together before setting the
        // page name.
        if (isVisibleHint && getFragment() != null && getFragment().getUserVisibleHint()) {
            GalaxyTracker.setPageName(mColumnT);
        }
    }
}
