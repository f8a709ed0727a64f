/*
 * Shows a paged list of favourited collections, loaded one page at a time through a cursor.
 * buildRequest sends the cursor that bindAdapter saved from the previous response, or an empty one
 * on refresh. Cached and network responses can raise hasFilterHidden when the server hid some
 * items. While the flag is set, both the end-of-list footer and the loading empty view show a
 * tappable link that calls clearInvalidCollections. A successful clean lowers the flag again and,
 * if the adapter has no items, switches the empty view to the plain empty state.
 */
package com.netease.newsreader.common.biz.favorite.profiletab.topiclist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.base.feed.common.interactor.CleanCallback
import com.netease.community.base.feed.common.interactor.CleanResponseBean
import com.netease.community.base.feed.common.interactor.InvalidNoteHelper
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.session.group.manager.join.CollectionInfoViewHolder
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.biz.favorite.bean.FavoriteCollectionResponseBean
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.request2.RequestDefine
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.databinding.ProfileTopicListBinding
import app.util3.JsonUtils
import news.list.EdgeSpacingDecoration
import parser.Parser2
import parser.TypedParser
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

/**
 * 收藏的合集列表
 */
class FavoriteCollectionListFragment :
    BaseRequestListVDBFragment<CollectionInfoBean, FavoriteCollectionResponseBean, Void, ProfileTopicListBinding>() {

    /**
     * Cursor taken from the last bound response. It is null before the first load and null again
     * if a response carries no cursor. Refresh requests ignore it and send an empty string
     * instead.
     */
    private var nextCursor: String? = null
    /**
     * Only responses that report hidden items set this to true, and only a successful clean sets
     * it back to false. It is always compared with == true, so null acts like false.
     */
    var hasFilterHidden: Boolean? = false

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_favorite_collection_list_fragment_layout
    }

    override fun loadLocalData(): FavoriteCollectionResponseBean? = null

    override fun createCustomAdapter(): ListAdapter2<CollectionInfoBean, Void> {
        // Every row uses CollectionInfoViewHolder, whatever the viewType.
        return object : ListAdapter2<CollectionInfoBean, Void>(tracker) {
            override fun onCreateViewHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                return CollectionInfoViewHolder(requestManager, parent)
            }

            override fun createFooterHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseFooterHolder {
                return object : FooterLoadingHolder(parent) {
                    override fun renderFooter(footerData: FooterData) {
                        super.renderFooter(footerData)
                        // The clean link replaces the footer text only at NO_MORE with the flag
                        // set. The retry listener is removed so a tap does not reload, and link
                        // movement is enabled so the span's click reaches cleanInvalid.
                        if (footerData.value == FooterState.NO_MORE) {
                            if (hasFilterHidden == true) {
                                setText2(InvalidNoteHelper.createSpan(
                                    context2,
                                    object : CleanCallback {
                                        override fun cleanInvalid() {
                                            clearInvalidCollections()
                                        }

                                    },
                                    "因作者删除等原因，部分合集已失效 点击清理"
                                ))
                                setRetryListener(null)
                                enableLinkMovement()
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Cached data can raise the flag but never clears it. Once hidden items are seen, the flag
     * stays set until a clean succeeds.
     */
    override fun onCacheResult(isRefresh: Boolean, response: FavoriteCollectionResponseBean?) {
        super.onCacheResult(isRefresh, response)
        if (response?.data?.hasFilterHidden == true) {
            hasFilterHidden = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(EdgeSpacingDecoration(0, 9))
    }

    /**
     * Posts the clean request. On a success code it shows a toast and redraws the current items,
     * clears the flag so the footer and empty view drop the link, and lowers the count by the
     * number the server returns. Any other code shows the server's msg, if there is one. A network
     * error shows a failure toast.
     */
    fun clearInvalidCollections() {
        VolleyManager.addRequest(
            BodyRequest(RequestDefine.getRecommendedUsers(),
                TypedParser(CleanResponseBean::class.java),
                object : ResponseListener<CleanResponseBean?> {
                    override fun onResponse(requestId: Int, response: CleanResponseBean?) {

                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            ToastUtils.showToast(Core.context(), "清理成功")
                            adapter2.notifyDataSetChanged()
                            hasFilterHidden = false
                            // With nothing left to show, the empty view is given the plain config
                            // with no button and no listener.
                            if (adapter2.getItems().size == 0) {//列表数据为空则给全屏缺省
                                applyEmptyViewStrategy()
                            }
                            // The count may be null when data is missing; it is passed on
                            // unchanged.
                            InvalidNoteHelper.reduceCollectionCount(response?.data?.count)
                        } else {
                            response?.msg?.run {
                                ToastUtils.showToast(Core.context(), this)
                            }
                        }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError) {
                        ToastUtils.showToast(Core.context(), "清理失败")
                    }
                }
            )
        )
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder {
        return XRay.newViewHolderFactory(
            rootView.findViewById<View>(ViewIds.topic_detail_content_container),
            tracker
        ).setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
    }

    /**
     * Both conditions must hold. For example, hasMore = true with an empty items list returns
     * false, which stops paging instead of requesting the same cursor again.
     */
    override fun hasMoreData(response: FavoriteCollectionResponseBean?): Boolean {
        return (response?.data?.hasMore == true) && response?.data?.items?.isNotEmpty() == true
    }

    /**
     * Refresh always starts from an empty cursor. Load-more sends nextCursor, so after a first
     * page with cursor "c1" the next request asks for "c1".
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<FavoriteCollectionResponseBean> {
        return BodyRequest(
            RequestDefine.getCollectionList(if (isRefresh) "" else nextCursor),
            object : Parser2<FavoriteCollectionResponseBean> {
                override fun parse(jsonStr: String): FavoriteCollectionResponseBean? {
                    return JsonUtils.fromJsonClass(jsonStr, FavoriteCollectionResponseBean::class.java)
                }
            },
            null
        )
    }

    /**
     * The loading footer appears only for a success code with at least one item, so an empty or
     * failed page shows no spinner.
     */
    override fun shouldShowLoadingFooter(response: FavoriteCollectionResponseBean?): Boolean {
        return ResponseCodeChecker.isSuccessNgCode(response) && response?.data?.items?.isNotEmpty() == true
    }

    /**
     * The flag is only ever raised here. nextCursor is overwritten on every bind, even with null,
     * so a response without a cursor makes the next load-more send null. isRefresh is passed
     * through to setItems.
     */
    override fun bindAdapter(
        adapter: ListAdapter2<CollectionInfoBean, Void>?,
        response: FavoriteCollectionResponseBean?,
        isRefresh: Boolean,
        isPostPull: Boolean
    ) {
        if (response?.data?.hasFilterHidden == true) {
            hasFilterHidden = true
        }
        nextCursor = response?.data?.cursor
        adapter?.setItems(response?.data?.items, isRefresh)
    }

    override fun getCacheStrategy(): RefreshState {
        return FixedRefreshState.create(false, false)
    }

    /**
     * Uses the same image and description as applyEmptyViewStrategy, inside
     * profile_feed_state_view with nested scrolling enabled.
     */
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot, DrawableIds.news_base_empty_img, ResourceIds.biz_favorite_empty_desc, 0, null
        ).apply {
            setLayoutResId(LayoutRes2.profile_feed_state_view)
            setNestedScrollingEnabled(true)
        }
    }

    /**
     * Replaces any earlier config, for example one with a link, with a title-and-image state and
     * no button (resource 0). It does nothing while emptyView is null.
     */
    private fun applyEmptyViewStrategy() {
        emptyView?.run {
            setConfig(object : StateViewController.StateConfig {
                override fun getTitleRes(): Int {
                    return ResourceIds.biz_favorite_empty_desc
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
    }

    /**
     * While the empty view is loading and hidden items are known, it gets the same clean link as
     * the footer, so cleaning is also possible when no rows are shown.
     */
    override fun setEmptyLoading(isLoading: Boolean) {
        super.setEmptyLoading(isLoading)
        if (isLoading && hasFilterHidden == true) {
            var textSpan =
                InvalidNoteHelper.createSpan(
                    context,
                    object : CleanCallback {
                        override fun cleanInvalid() {
                            clearInvalidCollections()
                        }

                    },
                    "因作者删除等原因，部分合集已失效 点击清理"
                )
            emptyView?.run {
                setLinkText(textSpan)
            }
        }
    }
}
