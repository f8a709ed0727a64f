/*
 * Supplies the empty, loading and error views for another user's recommend feed. It uses the
 * profile feed state layout and a staggered-feed placeholder. The default empty state shows the
 * "other user" tip text with the shared empty image, and it allows nested scrolling.
 */
package com.netease.community.biz.pc.feed.recommend

import android.content.Context
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.viper.ActionDispatcher
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import xray.adapter.XRayConfig
import xray.adapter.XRayManager

/**
 * 状态页UseCase
 */
class RecommendOtherFeedStateViewUseCase(context: Context?, dispatcher: ActionDispatcher?) : FeedStateViewUseCase(context, dispatcher) {

    override fun getStateViewLayoutId(): Int {
        return LayoutRes2.profile_feed_state_view
    }

    override fun buildXRay(config: XRayManager.Builder): XRayTarget {
        return config.setConfig(XRayConfig(6).addItemType(XRay.ListItemType.STAGGERED_FEED)).build()
    }

    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        // The base defaults are kept; only the empty title and image are overridden, and nested
        // scrolling is turned on.
        return super.defaultParam().setEmptyTitleRes(ResourceIds.zan_list_empty_tip_other)
            .setEmptyImageRes(DrawableIds.news_base_empty_img)
            .isSupportNestedScroll(true)
    }
}
