/*
 * Gives the feed galaxy use case, registered under the route "ListGalaxy", an event configuration
 * bound to a profile page tab. The configuration returns a page key from GalaxyTracker and the
 * column values held by the base use case. It treats the column as current only when the given
 * fragment's parent is a ProfileFragment whose current tab name equals the column name that
 * FeedBundleUtils reads from the arguments.
 */
package com.netease.community.biz.pc.feed.usecase;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;
import com.netease.community.biz.pc.ProfileFragment;

import analytics.GalaxyTracker;

import app.feed.list.GalaxyEvents;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import feed.callback.FeedPageCallback;

import feed.helper.FeedBundleUtils;

@ViperRoute("ListGalaxy")
public class ProfileSecondGalaxyUseCase extends FeedGalaxyUseCase {
    public ProfileSecondGalaxyUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected FeedPageCallback.FeedItemInfo createEvGalaxyConfig(Fragment fragment) {
        // Each call builds a new configuration that captures the fragment passed in, so the host
        // lookups below always start from that fragment.
        return new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String getPageKey() {
                return GalaxyTracker.buildPageKey();
            }

            @Override
            public String getColumnTag() {
                return mColumnT;
            }

            @Override
            public boolean isCurrentColumn() {
                // A missing fragment, a missing parent or a parent of any other type yields false;
                // a null column name also compares unequal.
                if (getHostFragment() instanceof ProfileFragment) {
                    return ((ProfileFragment) getHostFragment()).getCurrentTabName().equals(getUserId());
                }
                return false;
            }

            @Override
            public String getColumnDName() {
                return mColumnD;
            }

            public String getUserId() {
                return FeedBundleUtils.getColumnName(getArguments());
            }

            public Fragment getHostFragment() {
                // The host is the parent of the given fragment, not the fragment itself.
                return (fragment != null) ? fragment.getParentFragment() : null;
            }
        };
    }
}
