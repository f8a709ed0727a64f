/*
 * Base fragment for paged lists whose pages come from a BasePageVM instead of a request built by
 * the fragment. onCreate creates the view model through createPageViewModel and observes its
 * liveData. refreshData passes each refresh or load-more on to loadPage. Each PageState2 that
 * comes back is routed into the base class's onCacheResult or onError. bindAdapter gives the
 * response items to the adapter, and subclasses only supply the view model.
 */
package com.netease.newsreader.chat.session.group.member.base

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import app.databinding.PullRefreshListBinding
import app.net.volley.BaseRequest
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.android.volley.VolleyError
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.square.bean.DataState
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import adapter.ListAdapter2

abstract class BaseListByViewModelFragment<T, HeaderData> :
    BaseRequestListVDBFragment<T, NGBaseDataBean<PageResponse<T>>, HeaderData, PullRefreshListBinding>() {

    /**
     * Null until onCreate runs, and every use goes through a safe call, so a load requested before
     * onCreate starts nothing.
     */
    private var pageViewModel: BasePageVM<T>? = null

    protected abstract fun createPageViewModel(): BasePageVM<T>

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        // 暂不支持缓存
        return FixedRefreshState.create(false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageViewModel = createPageViewModel()
        setLoadWhenVisible(true)

        // Observed with the fragment as lifecycle owner. Any state carrying data goes through
        // onCacheResult with its own refresh flag. An ERROR state is reported as an empty
        // VolleyError.
        pageViewModel?.liveData?.observe(this) {
            if (it.data != null) {
                onCacheResult(it.refresh, it.data)
            }
            if (it.state == DataState.ERROR) {
                onError(it.refresh, VolleyError())
            }
        }
    }

    /**
     * The base refresh logic runs first and its result is returned unchanged, but loadPage is
     * called whatever that result is.
     */
    override fun refreshData(isRefresh: Boolean): Boolean {
        val requestLoadGuarded = super.refreshData(isRefresh)
        pageViewModel?.loadPage(isRefresh)
        return requestLoadGuarded
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.base_list_by_vm_page_layout
    }

    /**
     * The footer shows when the page has any items or hasMore is true, for example an empty items
     * list with hasMore true still shows it.
     */
    override fun shouldShowLoadingFooter(response: NGBaseDataBean<PageResponse<T>>?): Boolean {
        val data = response?.data
        return (data?.items?.size ?: 0) > 0 || data?.hasMore == true
    }

    override fun loadLocalData(): NGBaseDataBean<PageResponse<T>>? {
        return null
    }

    /**
     * Only non-empty items count as more data, so a page with zero items reports false even if
     * hasMore is true.
     */
    override fun hasMoreData(response: NGBaseDataBean<PageResponse<T>>?): Boolean {
        val isEmpty = DataUtils.isEmpty(response?.data?.items)
        return !isEmpty
    }

    override fun onCacheResult(isRefresh: Boolean, response: NGBaseDataBean<PageResponse<T>>?) {
        super.onCacheResult(isRefresh, response)
    }

    /**
     * No request is returned; page data arrives instead through the liveData observer set up in
     * onCreate.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<PageResponse<T>>>? {
        return null;
    }

    override fun bindAdapter(
        adapter: ListAdapter2<T, HeaderData>?,
        response: NGBaseDataBean<PageResponse<T>>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // A missing adapter skips binding entirely.
        adapter ?: return

        // A null response, data or items list still reaches the adapter as an empty list with the
        // refresh flag.
        val list = response?.data?.items ?: emptyList()
        adapter.updateItems(list, isRefresh)
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder? {
        return XRay.newViewHolderFactory(rootView.findViewById(ViewIds.detailContentContainer), tracker)
            .setItemStyle(
                XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE)
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Returns the instance from createPageViewModel, or null before onCreate; the cast is
     * unchecked, so a wrong VM type fails where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM> getViewModel(): VM {
        return pageViewModel as VM
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        val controller = StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_img,
            ResourceIds.biz_square_empty_title,
            0,
            null,
        )
        // Replaces the controller's default layout with the profile feed state view.
        controller.setLayoutResId(LayoutRes2.profile_feed_state_view)
        return controller;
    }

}
