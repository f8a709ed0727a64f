/*
 * A search state view that keeps the base feed state behaviour, but builds its XRay target with a
 * staggered-feed item type and uses the search-specific empty title and image. Unlike
 * SearchStateEmptyViewUseCase, it adds no hot-word grid and keeps the base empty layout.
 */
package com.netease.newsreader.search

import android.content.Context
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import app.res.DrawableIds
import app.res.ResourceIds
import app.viper.ActionDispatcher
import xray.adapter.XRayManager
import xray.adapter.XRayConfig

class SearchStateViewUseCase(
    context: Context?,
    dispatcher: ActionDispatcher?
) : FeedStateViewUseCase(context, dispatcher) {

    override fun buildXRay(config: XRayManager.Builder): XRayTarget {
        return config.setConfig(XRayConfig(6).addItemType(XRay.ListItemType.STAGGERED_FEED)).build()
    }

    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        return super.defaultParam()
            .setEmptyTitleRes(ResourceIds.search_no_content)
            .setEmptyImageRes(DrawableIds.news_base_empty_img)
    }

}
