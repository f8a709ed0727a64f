/*
 * Supplies the state views for the current user's own recommend feed, and adds an extra step when
 * the empty view becomes visible. If the feed's arguments carry the "isHasFilterHidden" flag, the
 * empty view gets a link. Tapping the link posts a request to the my-publish endpoint; on a
 * success code, a toast is shown and the empty view switches to SelfEmptyViewConfig. Without the
 * flag, the view switches to that config straight away.
 */
package com.netease.community.biz.pc.feed.recommend

import android.content.Context
import android.text.SpannableString
import app.net.volley.ResponseListener
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.request2.RequestDefine
import app.viper.ActionDispatcher
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.base.feed.common.interactor.CleanCallback
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.community.base.feed.common.interactor.InvalidNoteHelper
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import parser.TypedParser
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager
import xray.adapter.XRayConfig
import xray.adapter.XRayManager

/**
 * 状态页UseCase
 *  此处包含空状态页业务逻辑
 */
class RecommendSelfFeedStateViewUseCase(context: Context?, dispatcher: ActionDispatcher?) : FeedStateViewUseCase(context, dispatcher) {

    override fun getStateViewLayoutId(): Int {
        return LayoutRes2.profile_feed_state_view
    }

    override fun buildXRay(config: XRayManager.Builder): XRayTarget {
        return config.setConfig(XRayConfig(6).addItemType(XRay.ListItemType.STAGGERED_FEED)).build()
    }

    /**
     * Runs super first so the empty view exists before its link or config is changed; nothing
     * extra happens when hiding.
     */
    override fun setEmptyViewVisibility(visible: Boolean) {
        super.setEmptyViewVisibility(visible)
        if (visible) {
            // The flag is written by the recommend feed load use case when a response reports
            // filtered-out items.
            if (arguments?.getBoolean("isHasFilterHidden") == true) {
                val linkSpan: SpannableString = InvalidNoteHelper.createSpan(context, object : CleanCallback {
                    override fun cleanInvalid() {
                        val url = RequestDefine.getMyPublish()

                        // The request is queued each time the link is tapped; its result only
                        // drives toasts and the empty view update.
                        VolleyManager.addRequest(
                            BodyRequest(
                                url, TypedParser<NGBaseDataBean<*>>(NGBaseDataBean::class.java),
                                object : ResponseListener<NGBaseDataBean<*>> {
                                    // Any network or parse error just shows a failure toast and
                                    // leaves the empty view as it is.
                                    override fun onErrorResponse(requestId: Int, error: VolleyError) {
                                        ToastUtils.showToast(Core.context(), "清理失败")
                                    }

                                    override fun onResponse(requestId: Int, response: NGBaseDataBean<*>) {
                                        // On success the link view is replaced by the plain self
                                        // empty config.
                                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                                            ToastUtils.showToast(Core.context(), "清理成功")
                                            updateEmpty()
                                        } else {
                                            // On a non-success code, the server message is shown
                                            // only when present; otherwise nothing is shown.
                                            val msg = response.msg
                                            if (msg != null) {
                                                ToastUtils.showToast(Core.context(), msg)
                                            }
                                        }
                                    }

                                })
                        )
                    }

                })

                // The link replaces the normal empty content only while the hidden-items flag is
                // set.
                emptyViewController?.setLinkText(linkSpan)
            } else {
                updateEmpty()
            }
        }
    }

    fun updateEmpty() {
        // Does nothing if the empty view controller is not yet created.
        emptyViewController?.setConfig(SelfEmptyViewConfig())
    }

    /**
     * Plain empty state for the own feed: the self tip text and the shared image, with no button
     * and no click handler.
     */
    class SelfEmptyViewConfig : StateViewController.StateConfig {
        override fun getTitleRes(): Int {
            return ResourceIds.zan_list_empty_tip_self
        }

        override fun getButtonRes(): Int {
            // Zero is returned as the button resource, together with a null listener.
            return 0
        }

        override fun getImageRes(): Int {
            return DrawableIds.news_base_empty_img
        }

        override fun getListener(): StateViewController.StateClickListener? {

            return null
        }
    }

    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        // Same defaults as the other-user variant except for the self tip text.
        return super.defaultParam().setEmptyTitleRes(ResourceIds.zan_list_empty_tip_self)
            .setEmptyImageRes(DrawableIds.news_base_empty_img)
            .isSupportNestedScroll(true)
    }
}
