/*
 * A paged list of users matching a search query, built on the base request-list fragment.
 * createRequest builds each call from the query, the source, and the cursor and query id kept from
 * the last response. handleResult tags the results and stores the next cursor and query id, and
 * bindAdapterData passes the results to a user-list adapter. A feed-list presenter created in
 * onCreate receives lifecycle and visibility changes. A cache-provider listener, registered in
 * onCreate and removed in onDestroy, resets a user row's follow status when a block-state change
 * arrives for that user.
 */
package com.netease.newsreader.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import analytics.GalaxyReporter
import com.netease.community.user.UserItemBean
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.search.api.bean.SearchResultResponseBean
import com.netease.newsreader.support.Support
import app.feed.list.FeedListPresenter
import app.feed.list.GalaxyEvents
import feed.callback.FeedListener
import feed.callback.FeedPageCallback
import app.util3.JsonUtils
import adapter.ListAdapter2
import ui.item.TitledItem
import app.net.volley.BaseRequest
import parser.Parser2
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import request.ConfiguredRequest
import app.request2.RequestDefine
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.applyThemeBackgroundColor
import request.helpers.ResponseCodeChecker
import usertab.UserListAdapter

class SearchResultUserFragment : BaseRequestListFragment<IListBean, SearchResultResponseBean, TitledItem>() {

    private var mQuery: String? = ""
    private var mSearchSource: String? = ""
    private var mPresenter: FeedListener? = null

    /**
     * Paging cursor sent with every request. It starts at "0" and is replaced by nextCursorMark
     * after each handled response, so it turns null if a response lacks one.
     */
    private var mNextCursor: String? = "0"
    /**
     * Query id sent back with every request and reported on refresh. It is overwritten by each
     * handled response in the same way as the cursor.
     */
    private var mQId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        mQuery = arguments?.getString("PARAM_Q")
        mSearchSource = arguments?.getString("PARAM_S")
        super.onCreate(savedInstanceState)
        mPresenter = FeedListPresenter(createCallback(this))
        Support.getInstance().cacheProvider.addListener("key_black_user_state_change", this)
    }

    override fun onDestroy() {
        mPresenter?.onDestroyView()
        super.onDestroy()
        Support.getInstance().cacheProvider.removeListener("key_black_user_state_change", this)
    }

    /**
     * Only type-1 events for the block-state key carrying a BaseUserInfo are handled. The first
     * UserItemBean whose userId matches gets followStatus 0, and only that row is rebound. When
     * nothing matches (index -1) or there is no adapter, the list is left alone.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (TextUtils.equals(key, "key_black_user_state_change") && type == 1) {
            if (value is BaseUserInfo) {
                val systemBeans = adapter?.items
                val pos = systemBeans?.indexOfFirst { it is UserItemBean && it.userId == value.userId }
                if ((pos ?: -1) >= 0) {
                    val systemBean = adapter?.items?.get(pos!!) as UserItemBean
                    systemBean.followStatus = 0
                    adapter.notifyItemChanged(pos ?: 0)
                }
            }
        }
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // With pull-to-refresh off, the list grows only through the base fragment's loading of
        // further pages.
        setPullRefreshEnabled(false)
        // The presenter is bound here, after the base setup, because recyclerView is only
        // available once the view is ready.
        mPresenter?.bindRecyclerView(recyclerView)
        recyclerView?.applyThemeBackgroundColor(ColorRes2.bee_BG_FF)
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        mPresenter?.onUserVisibleHintChanged(newVisibleState)
    }

    override fun createDataAdapter(): ListAdapter2<IListBean, TitledItem> {
        return UserListAdapter(tracker)
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        return StateViewController(
                viewStubInRoot,
                DrawableIds.news_base_empty_img,
                ResourceIds.search_no_user,
                0,
                null
        )
    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder {
        return XRay.newListAdapterBuilder(recyclerView, tracker)
                .setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
    }

    /**
     * Refresh and load-more calls alike use the stored cursor and query id. The reply is parsed by
     * ResponseParser, and this fragment is set as the request's transformer.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<SearchResultResponseBean> {
        return RequestDefine.getSearchResults(mNextCursor, mQuery, mSearchSource, "0", mQId, "0", "yonghu")
                .let { ConfiguredRequest<SearchResultResponseBean>(it, ResponseParser(), null) }.apply { setTransformer(this@SearchResultUserFragment) }
    }

    override fun getCacheStrategy(): RefreshState = FixedRefreshState.create(false, false)

    /**
     * No local copy is offered, so no cached page can be shown before the network answers.
     */
    override fun loadLocalData(): SearchResultResponseBean? = null

    override fun hasUsablePage(response: SearchResultResponseBean?): Boolean {
        // A response counts as a usable page when ResponseCodeChecker.isSuccessNgCode accepts it.
        return ResponseCodeChecker.isSuccessNgCode(response)
    }

    /**
     * More pages are reported only when hasMore is exactly true. A null response, data or topic
     * counts as no more pages.
     */
    override fun hasMoreData(response: SearchResultResponseBean?): Boolean {
        return response?.data?.topic?.hasMore == true
    }

    /**
     * Each result is marked with scene 4. Results without a refreshId all get the same millisecond
     * timestamp taken once before the loop, so every such item from one response shares one value.
     * A report is sent only on refresh, so one search is reported once rather than once per page.
     */
    override fun handleResult(isRefresh: Boolean, hasMore: Boolean, response: SearchResultResponseBean?) {
        super.handleResult(isRefresh, hasMore, response)
        val current = System.currentTimeMillis()
        response?.data?.topic?.result?.forEach { bean ->
            bean.scene = 4
            if (TextUtils.isEmpty(bean.refreshId)) {
                bean.refreshId = current.toString()
            }
        }
        mNextCursor = response?.data?.topic?.nextCursorMark
        mQId = response?.data?.topic?.qId
        if (isRefresh) {
            GalaxyReporter.reportSearchResult(mQId, mQuery, mSearchSource, "0_0", "用户")
        }
    }

    override fun bindAdapterData(adapter: ListAdapter2<IListBean, TitledItem>?, response: SearchResultResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // A null result list is passed to setItems unchanged.
        adapter?.setItems(response?.data?.topic?.result, isRefresh)
    }

    /**
     * Turns the whole JSON body into a SearchResultResponseBean through JsonUtils.
     */
    class ResponseParser : Parser2<SearchResultResponseBean?> {
        override fun parse(jsonStr: String): SearchResultResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, SearchResultResponseBean::class.java)
        }
    }

    /**
     * Wraps the fragment in the event config that the presenter receives as its item-info
     * callback.
     */
    private fun createCallback(fragment: Fragment): FeedPageCallback.FeedItemInfo {
        return FragmentCallback(fragment, this)
    }

    /**
     * Declares no members of its own, so its behaviour comes from the base event config. It only
     * holds the fragment and the owning fragment.
     */
    private class FragmentCallback(private val fragment: Fragment, private val owner: SearchResultUserFragment) : GalaxyEvents.GalaxyEvConfig()
}
