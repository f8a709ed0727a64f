/*
 * Empty-state view for the user's own recommendation feed, registered under the "StateView" route.
 * onInitView points a ViewStub at a custom empty layout. The first setEmptyViewVisibility call
 * inflates it and wires a post button that opens the publish page and logs two analytics events.
 * Later calls only toggle visibility. The loading placeholder is built with staggered-feed item
 * types.
 */
package com.netease.community.biz.pc.feed.rec

import android.content.Context
import android.view.View
import android.view.ViewStub
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import app.viper.ActionDispatcher
import app.viper.ViperRoute
import analytics.GalaxyReporter
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import xray.adapter.XRayConfig
import xray.adapter.XRayManager

@ViperRoute("StateView")
/**
 * PC推荐流空态页
 */
class RecSelfFeedStateViewUseCase(context: Context?, actionDispatcher: ActionDispatcher?) :
    RecFeedStateViewUseCase(context, actionDispatcher) {

    private var emptyView: View? = null
    private var emptyViewStub: ViewStub? = null

    override fun buildXRay(config: XRayManager.Builder): XRayTarget {
        return config
            .setConfig(
                XRayConfig(6)
                    .addItemType(XRay.ListItemType.STAGGERED_FEED)
            )
            .build()
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        emptyViewStub = ViewUtils.findView(rootView, ViewIds.empty_view_stub)
        // The layout must be set before inflate, so it is set at init for the lazy inflate later.
        emptyViewStub?.setLayoutResource(LayoutRes2.layout_profile_rec_empty)
    }

    override fun setEmptyViewVisibility(visible: Boolean) {
        // The cached emptyView stops a second inflate, which a ViewStub rejects once it has been
        // replaced. If the stub was not found, emptyView stays null and nothing is shown.
        if (emptyView == null) {
            emptyView = emptyViewStub?.inflate()
            val recPost = ViewUtils.findView<View>(emptyView, ViewIds.rec_post)
            recPost?.setOnClickListener {
                //拉起发布页
                AppRouter.openPublishPage(context)
                GalaxyReporter.logUcxEvent("发布")
                GalaxyReporter.reportEntrance("发布_个人主页空页面引导")
            }
        }
        emptyView?.setVisible(visible)
    }

    /**
     * Keeps the parent's defaults and turns on nested scroll support for this state view.
     */
    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        return super.defaultParam()
            .isSupportNestedScroll(true)
    }

}
