/*
 * Sets up the state view for a staggered feed and hides it when data is added dynamically.
 * buildXRay builds its XRay target from XRayConfig(6) with the STAGGERED_FEED item type.
 */
package com.netease.community.biz.feed.common

import action.ActionLabel
import android.content.Context
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import app.viper.ActionDispatcher
import app.viper.ViperRoute
import xray.adapter.XRayConfig
import xray.adapter.XRayManager

@ViperRoute("StateView")
open class StaggeredFeedStateViewUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedStateViewUseCase(context, dispatcher) {

    override fun buildXRay(config: XRayManager.Builder): XRayTarget {
        return config.setConfig(XRayConfig(6).addItemType(XRay.ListItemType.STAGGERED_FEED))
            .build()
    }

    @Suppress("unused")
    @ActionLabel("StateViewID_DYNAMIC_ADD_DATA")
    fun onDynamicAddData() {
        // Returns early when the state is already GONE, so repeated add events do not run the use
        // case again.
        if (requestValues == StateViewType.GONE) {
            return
        }
        executeUseCase(StateViewType.GONE)
    }
}
