/*
 * Shows a paged list of the current user's own published items as NewsItemBean rows. Each request
 * carries nextCursor, which starts empty and is replaced after every result by the cursor in the
 * response, so pages follow one another. Responses are parsed from JSON, and their data list is
 * handed to the adapter. While the fragment exists it listens on two cache keys: one updates an
 * item's visible range in place, and the other removes an item. The companion builds the launch
 * intent and lowers the cached profile count.
 */
package com.netease.community.modules.welrevio

import actionbar.createTitleOnlyBar
import welrevio.WelreVioAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.callback2.FragmentIntentHelper
import app.net.volley.BaseRequest
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.util3.JsonUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean
import com.netease.community.modules.welrevio.bean.PublishWelreVioListResponseBean
import com.netease.community.modules.publishnew.advanced.VisibleRangeItem
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.Support
import adapter.ListAdapter2
import topbar.SectionBuilder
import parser.Parser2
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import app.request2.RequestDefine

class PublishWelreVioListFragment :  BaseRequestListFragment<NewsItemBean?, PublishWelreVioListResponseBean, Void?>() {
    /**
     * Empty before the first page, and null once a response carries no cursor.
     */
    private var nextCursor: String? = ""

    companion object {
        /**
         * 创建启动页面的 Intent
         */
        fun createIntent(context: Context): Intent {
            // The !! makes this throw if the helper returns no intent.
            return FragmentIntentHelper.createIntent(context, PublishWelreVioListFragment::class.java.name, PublishWelreVioListFragment::class.java.name, Bundle())!!
        }

        /**
         * 启动页面
         */
        fun start(context: Context) {
            context.startActivity(FragmentIntentHelper.createIntent(context, PublishWelreVioListFragment::class.java.name, PublishWelreVioListFragment::class.java.name, Bundle()))
        }

        /**
         * 减少发起数量
         */
        fun decrementWelreVioCount() {
            // A missing count is treated as 0 and the result is floored at 0. For example, 3 gives
            // 2, while null or 0 gives 0.
            with(ProfileManager) {
                val count = ((getData() as ProfileData).welreVioCount ?: 0) - 1
                setData((getData() as ProfileData).copy(welreVioCount = count.coerceAtLeast(0)))
            }
        }
    }

    class ResponseParser : Parser2<PublishWelreVioListResponseBean> {
        override fun parse(jsonStr: String): PublishWelreVioListResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, PublishWelreVioListResponseBean::class.java)
        }
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        setPullRefreshEnabled(false)
    }

    override fun createDataAdapter(): ListAdapter2<NewsItemBean?, Void?> {
        val adapter = WelreVioAdapter(tracker)
        return adapter
    }

    override fun createRequest(loadMore: Boolean): BaseRequest<PublishWelreVioListResponseBean> {
        // loadMore is not read; the page is chosen only by nextCursor, which handleResult updates.
        return ConfiguredRequest(RequestDefine.getListPage(nextCursor), ResponseParser(), null)
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, "我发起的抽奖")
    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder {
        return XRay.newListAdapterBuilder(recyclerView, tracker).setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
    }

    override fun createCacheStrategy(defaultKey: String?): RefreshState {
        return FixedRefreshState.create(false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are registered here and removed in onDestroy with the same keys, so change events
        // arrive only between the two.
        Support.getInstance().cacheProvider.addListener("key_rec_permission_change", this)
        Support.getInstance().cacheProvider.addListener("key_my_dynamic_changed_data", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().cacheProvider.removeListener("key_rec_permission_change", this)
        Support.getInstance().cacheProvider.removeListener("key_my_dynamic_changed_data", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Items are matched by comparing the event's extra text with each item's skipId. The first
        // match has its visible range replaced and only that row is redrawn.
        if ("key_rec_permission_change" == key && value is VisibleRangeItem) {
            var index = adapter?.items?.indexOfFirst {
                value.getExtraText() == it?.skipId
            }?: -1
            if (index >= 0) {
                adapter?.items?.get(index)?.visibleRangeInfo?.visibleRange = value.getVisibleRange()
                adapter?.notifyItemChanged(index)
            }
        } else if ("key_my_dynamic_changed_data" == key) {
            // Only beans that carry welreVioInfo yield their id; all others yield an empty
            // string.
            val skipId = when (value) {
                is NewsItemBean -> {
                    if (value.welreVioInfo != null) value.skipId else ""
                }
                is ReaderDetailBean -> {
                    if (value.welreVioInfo != null) value.skipID else ""
                }
                else -> ""
            }

            // Removal applies only to these two bean types, and only the first item whose skipId
            // equals the derived id is removed.
            if (value is NewsItemBean || value is ReaderDetailBean) {
                adapter?.let {
                    val index = it.items?.indexOfFirst { itr -> skipId == itr?.skipId }?: -1
                    if (index >= 0) {
                        it.removeItem(index)
                    }
                }
            }
        }
    }

    override fun hasUsablePage(response: PublishWelreVioListResponseBean?): Boolean {
        // A page counts as usable only when its data list is non-empty.
        return !response?.data?.dataList.isNullOrEmpty()
    }

    override fun hasMoreData(response: PublishWelreVioListResponseBean?): Boolean {
        // More pages are assumed whenever the response code check passes, regardless of how many
        // items came back.
        return ResponseCodeChecker.isSuccessNgCode(response)
    }

    override fun loadLocalData(): PublishWelreVioListResponseBean? {
        return null
    }

    override fun handleResult(
        isRefresh: Boolean,
        hasMore: Boolean,
        response: PublishWelreVioListResponseBean?
    ) {
        super.handleResult(isRefresh, hasMore, response)
        // Runs after super.handleResult. A null response or missing data sets the cursor to
        // null.
        nextCursor = response?.data?.cursor
    }

    override fun bindAdapterData(
        adapter: ListAdapter2<NewsItemBean?, Void?>?,
        response: PublishWelreVioListResponseBean?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // isRefresh is passed through to setItems along with the page's list, which may be null.
        adapter?.setItems(response?.data?.dataList, isRefresh)
    }
}
