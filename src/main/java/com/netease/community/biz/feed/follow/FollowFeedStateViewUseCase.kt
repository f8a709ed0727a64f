/*
 * Customizes the empty state of the staggered follow feed. It starts from the parent's default
 * parameters and replaces the empty title and button text. It also sets a button listener that
 * broadcasts a request for the discover sub-tab.
 */
package com.netease.community.biz.feed.follow

import android.content.Context

import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase

import app.viper.ActionDispatcher

import app.res.ResourceIds as AppStrings

class FollowFeedStateViewUseCase(
        context: Context?,
        dispatcher: ActionDispatcher?)
    : StaggeredFeedStateViewUseCase(context, dispatcher) {

    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        return super.defaultParam()
            .setEmptyTitleRes(AppStrings.biz_home_follow_list_empty_title)
            .setEmptyButtonTextRes(AppStrings.biz_home_follow_list_empty_tip)
            .setEmptyViewListener(GoHomeSubTabClickListener())
    }
}
