/*
 * Sets up a profile feed shown as a staggered grid under the ListView type, then decides
 * pull-to-refresh from the user id in its arguments.
 */
package com.netease.community.biz.pc.feed.usecase;

import android.content.Context;
import android.view.View;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase;

import com.netease.community.biz.pc.ProfileRequests;

import u4.Dispatcher;

import u4.ViewType;

@ViewType("ListView")
public class ProfileFeedListViewUseCase extends FeedStaggeredGridViewUseCase {

    public ProfileFeedListViewUseCase(Context context, Dispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    public void onInitView(View itemView) {
        // The inherited view setup runs first, and the refresh flag below is set after it.
        super.onInitView(itemView);
        // The user id comes from this use case's arguments, so they must be set before the view is
        // initialized.
        String uid = ProfileRequests.INSTANCE.getUserId(getArguments());
        // Pull-to-refresh is enabled only when the profile being shown belongs to the current
        // user.
        getRefreshView().setEnablePullRefresh(ProfileManager.INSTANCE.isCurrentUser(uid));
    }
}
