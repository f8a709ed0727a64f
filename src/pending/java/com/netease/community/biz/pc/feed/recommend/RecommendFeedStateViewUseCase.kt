package com.netease.community.biz.pc.feed.recommend

import android.content.Context
import app.R
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import u4.Dispatcher

class RecommendFeedStateViewUseCase(context: Context?, dispatcher: Dispatcher?) :
    FeedStateViewUseCase(context, dispatcher) {

    /**
     * Keeps the base defaults, swaps in the empty tip and image, and enables nested scrolling for
     * the state view.
     */
    override fun defaultParam(): Param {
        return super.defaultParam().emptyTip(R.string.zan_list_empty_tip).emptyImage(R.drawable.news_base_empty_img)
            .setSupportNestedScroll(true)
    }

    override fun getStateViewLayoutId(): Int {
        return R.layout.profile_feed_state_view
    }
}
