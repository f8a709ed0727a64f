/*
 * Sets up a feed's state view by taking the base defaults, then changing the empty-state text and
 * image, turning on nested scrolling and using its own layout.
 */
package com.netease.community.biz.pc.feed.recommend

import android.content.Context
import app.R
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import app.viper.ActionDispatcher

class RecommendFeedStateViewUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedStateViewUseCase(context, dispatcher) {

    /**
     * Starts from the parent's parameters, so any field not set here keeps its base value.
     */
    override fun defaultParam(): StateViewParams {
        return super.defaultParam().setEmptyTitleRes(R.string.zan_list_empty_tip).setEmptyImageRes(R.drawable.news_base_empty_img)
            .isSupportNestedScroll(true)
    }

    override fun getStateViewLayoutId(): Int {
        return R.layout.profile_feed_state_view
    }
}
