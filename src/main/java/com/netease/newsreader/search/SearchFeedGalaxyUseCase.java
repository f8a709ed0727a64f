/*
 * Feed analytics use case for the search feed whose only change is the event config it builds: an
 * anonymous GalaxyEvConfig that reads the column fields mColumnT and mColumnD kept by the base use
 * case and takes visibility from the given fragment.
 */
package com.netease.newsreader.search;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.viper.ActionDispatcher;
import app.feed.list.GalaxyEvents;
import feed.callback.FeedPageCallback;

import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;

public class SearchFeedGalaxyUseCase extends FeedGalaxyUseCase {

    public SearchFeedGalaxyUseCase(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected FeedPageCallback.FeedItemInfo createEvGalaxyConfig(Fragment fragment) {
        // The config reads the fields on each call, so later changes to the columns in the base
        // use case show up in events.
        return new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String getColumnT() {
                return mColumnT;
            }

            @Override
            public boolean isUserVisible() {
                // Read from the fragment's user-visible hint at call time, not when the config was
                // built.
                return fragment.getUserVisibleHint();
            }

            @Override
            public String getColumnD() {
                return mColumnD;
            }
        };
    }
}
