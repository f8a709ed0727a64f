/*
 * Supplies the state view for the favourites recommendation feed: its layout, the default empty
 * title and image, and nested-scroll support. When the empty view is shown and arguments carry the
 * isHasFilterHidden flag, it shows a link span whose click sends a clean request. On success it
 * shows a toast, switches to the plain empty config and lowers the recommendation count by the
 * cleaned count. Without the flag it applies the plain empty config directly.
 */
package com.netease.community.biz.pc.feed.favorite

import android.content.Context
import android.text.TextUtils
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.base.feed.common.interactor.CleanCallback
import com.netease.community.base.feed.common.interactor.CleanResponseBean
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.community.base.feed.common.interactor.InvalidNoteHelper
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.res.ResourceIds
import app.viper.ActionDispatcher
import parser.TypedParser
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

/**
 * 收藏推荐 feed 流状态布局 & 事件处理用例
 */
class FavoriteRecFeedStateViewUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedStateViewUseCase(context, dispatcher) {

    override fun getStateViewLayoutId(): Int {
        return LayoutIds.profile_feed_state_view
    }

    /**
     * The plain empty state uses a title and image from resources, button resource 0 and no click
     * listener.
     */
    private fun updateEmpty() {
        emptyViewController?.setConfig(object : StateViewController.StateConfig {

            override fun getTitleRes(): Int {
                return ResourceIds.fav_list_empty_tip_self
            }

            override fun getButtonRes(): Int {
                return 0
            }

            override fun getImageRes(): Int {
                return DrawableIds.news_base_empty_img
            }

            override fun getListener(): StateViewController.StateClickListener? {
                return null
            }
        })
    }

    // 设置空布局空布局
    override fun setEmptyViewVisibility(visible: Boolean) {
        // The base visibility change runs first. The extra work below happens only when the empty
        // view becomes visible, and hiding it does nothing more here.
        super.setEmptyViewVisibility(visible)


        // 如果是空
        if (visible) {

            // 有筛选
            if (arguments != null && arguments!!.getBoolean("isHasFilterHidden")) {

                // 展示有筛选
                val text = InvalidNoteHelper.createSpan(context, object : CleanCallback {
                    override fun cleanInvalid() {
                        // The clean request is built from RequestDefine.getSubscribeList and its
                        // response is parsed into CleanResponseBean.
                        val request = RequestDefine.getSubscribeList()
                        val bodyRequest = BodyRequest(
                            request,
                            TypedParser(CleanResponseBean::class.java),
                            object : ResponseListener<CleanResponseBean> {

                                override fun onResponse(requestId: Int, response: CleanResponseBean) {

                                    // Only a success code switches to the plain config. Otherwise
                                    // the server message is shown as a toast when it is non-empty,
                                    // and the link span stays.
                                    if (ResponseCodeChecker.isSuccessNgCode(response)) {
                                        ToastUtils.showToast(Core.context(), "清理成功")
                                        // 清除成功后把提示语改正常文案
                                        updateEmpty()
                                        // When the response has no data, the value passed is null.
                                        InvalidNoteHelper.reduceRecCount(response.data?.count)
                                    } else {
                                        if (!TextUtils.isEmpty(response.msg)) {
                                            ToastUtils.showToast(Core.context(), response.msg)
                                        }
                                    }
                                }

                                // A request error only shows a fixed failure toast, and the link
                                // span stays as it was.
                                override fun onErrorResponse(requestId: Int, error: VolleyError) {
                                    ToastUtils.showToast(Core.context(), "清理失败")
                                }

                            })
                        VolleyManager.addRequest(bodyRequest)
                    }
                })
                emptyViewController?.setLinkText(text)
            } else {

                // 没有筛选

                // 把提示语改正常文案
                updateEmpty()
            }
        }
    }

    /**
     * Starts from the base defaults, overrides the empty title and image, and enables nested
     * scrolling.
     */
    override fun defaultParam(): StateViewParams {
        return super.defaultParam()
            .setEmptyTitleRes(ResourceIds.biz_favorite_empty_desc)
            .setEmptyImageRes(DrawableIds.news_base_empty_img)
            .isSupportNestedScroll(true)
    }
}
