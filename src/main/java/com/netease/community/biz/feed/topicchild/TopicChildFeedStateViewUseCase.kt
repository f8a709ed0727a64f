/*
 * Supplies the topic-child feed's state view. It keeps the staggered-feed state-view behaviour
 * from its parent, but uses the profile feed state layout and replaces the empty-state title and
 * image.
 */
package com.netease.community.biz.feed.topicchild

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase

import app.res.DrawableIds
import res.AppLayouts
import app.res.ResourceIds
import app.viper.ActionDispatcher

@StabilityInferred(parameters = 1)
class TopicChildFeedStateViewUseCase : StaggeredFeedStateViewUseCase {
    constructor(context: Context?, dispatcher: ActionDispatcher?) : super(context, dispatcher)
    override fun getStateViewLayoutId(): Int {
        return AppLayouts.profile_feed_state_view
    }

    /**
     * Builds on the parent's default params, so every other field keeps its inherited value and
     * only the empty title and image are overridden.
     */
    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        return super.defaultParam()
            .setEmptyTitleRes(ResourceIds.news_base_empty_title)
            .setEmptyImageRes(DrawableIds.news_base_empty_img)
    }
}
