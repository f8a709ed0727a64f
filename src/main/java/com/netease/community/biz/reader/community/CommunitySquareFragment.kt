/*
 * Shows a two-pane screen of categories: a vertical tab list on the left drives a vertical
 * ViewPager2 on the right, and swiping the pager is switched off. The tab list is fetched from the
 * network through MotifCategoryTabListParser, saved as JSON in CommonConfigDefault and read back
 * by loadLocalData. The first load runs once per fragment instance, when the view exists and the
 * page is visible, and handleTabList then chooses between a network request and showing what is
 * already there. handleResult fills both adapters and picks the selected tab, and the tab adapter
 * reports selections back through the Listener callbacks.
 */
package com.netease.community.biz.reader.community

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.reader.community.bean.MotifCategoryTab
import com.netease.community.biz.reader.community.bean.MotifCategoryTabList
import com.netease.community.biz.reader.community.fragment.MyJoinedMotifCategoryListFragment
import barbuilder.createBackTitleBar
import com.netease.newsreader.common.base.fragment.BaseRequestFragment
import topbar.SectionBuilder
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import analytics.GalaxyReporter
import request.helpers.ResponseCodeChecker
import parser.Parser2
import app.util3.JsonUtils
import x4.MotifCategoryPagerAdapter
import x4.MotifCategoryTabAdapter
import app.theme.ThemeSetter
import theme.ThemeManager
import app.refresh.RefreshState
import app.refresh.TimedRefreshState
import app.net.volley.BaseRequest
import request.ConfiguredRequest
import app.request2.RequestDefine

open class CommunitySquareFragment : BaseRequestFragment<MotifCategoryTabList>(), MotifCategoryTabAdapter.Listener {

    /**
     * Unwraps the response envelope and returns its data only when ResponseCodeChecker accepts the
     * code; a rejected code gives null.
     */
    class MotifCategoryTabListParser : Parser2<MotifCategoryTabList> {
        internal class MotifCategoryTabListTypeToken :
            TypeToken<NGBaseDataBean<MotifCategoryTabList>>()

        override fun parse(jsonStr: String?): MotifCategoryTabList? {
            val ngBaseDataBean: NGBaseDataBean<MotifCategoryTabList>? =
                JsonUtils.fromJson(
                    jsonStr,
                    MotifCategoryTabListTypeToken()
                )
            return if (ResponseCodeChecker.isSuccessNgCode(ngBaseDataBean)) ngBaseDataBean?.data else null
        }
    }

    companion object {}

    private var leftTabList: RecyclerView? = null
    private var contentPager: ViewPager2? = null

    private var tabAdapter = MotifCategoryTabAdapter(this)
    private var pagerAdapter: MotifCategoryPagerAdapter? = null

    /**
     * selectedCategoryId and selectedPosition hold the last tab reported by onCategorySelected,
     * and isCategorySelected needs both to match.
     */
    private var selectedCategoryId: String? = null
    private var selectedPosition = 0
    /**
     * Guards loadFirstTime so it runs once per instance; onDestroy sets it back to true.
     */
    private var needsFirstLoad = true

    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)
        leftTabList = rootView.findViewById(R.id.left_tab_list)
        leftTabList?.layoutManager = LinearLayoutManager(context)
        leftTabList?.adapter = tabAdapter

        contentPager = rootView.findViewById(R.id.right_content_pager)

        contentPager?.orientation = ViewPager2.ORIENTATION_VERTICAL

        contentPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // Child 0 of ViewPager2 is its internal RecyclerView; turning off prefetch and setting the
        // view cache to 0 means no pages are prepared or kept beyond the offscreen limit.
        val layoutManager =
            (contentPager?.getChildAt(0) as RecyclerView).layoutManager
        layoutManager?.isItemPrefetchEnabled = false
        (contentPager?.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)

        // Pages are switched only through the left tab list
        contentPager?.isUserInputEnabled = false
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        tabAdapter.notifyDataSetChanged()
        ThemeManager.getInstance().setViewBackground(leftTabList, R.color.milk_bluegrey2)
    }

    override fun onRequestError(isRefresh: Boolean, error: VolleyError?) {
        super.onRequestError(isRefresh, error)
        updateErrorView(true)
    }

    private fun selectTab(index: Int) {
        tabAdapter.setSelectedPosition(index)
    }

    override fun onCategorySelected(tab: MotifCategoryTab?, position: Int) {
        GalaxyReporter.reportPageTabX("", "", tab?.name)
        selectedCategoryId = tab?.categoryId
        selectedPosition = position
        // Passing false switches pages with no scroll animation.
        contentPager?.setCurrentItem(position, false)
    }

    override fun handleResult(
        saveToCache: Boolean,
        isFirstPage: Boolean,
        tabList: MotifCategoryTabList?
    ) {
        super.handleResult(saveToCache, isFirstPage, tabList)
        // A null or empty list shows the empty view and leaves both adapters and the stored JSON
        // unchanged.
        if (DataUtils.valid(tabList?.dataList)) {
            updateViewState(false)
            var defaultPosition = 0
            tabAdapter.updateData(tabList?.dataList, true)
            // Stores the whole list, including defaultCategoryId, so that loadLocalData can
            // rebuild it later.
            if (saveToCache) {
                CommonConfigDefault.setCommunitySquareTabList(JsonUtils.toJson(tabList))
            }
            // The pager adapter is created once per pager view and reused, so a reload only
            // replaces its categories.
            if (pagerAdapter == null || contentPager?.adapter == null) {
                pagerAdapter = MotifCategoryPagerAdapter(this)
                contentPager?.adapter = pagerAdapter
            }
            pagerAdapter?.setCategories(tabList?.dataList)
            // The current selection is kept only while it is still the default category
            var hasSelectedBefore = false
            if (tabList != null && tabList.dataList != null) {
                for (tab in tabList.dataList!!) {
                    if (TextUtils.equals(tab.categoryId, selectedCategoryId) && TextUtils.equals(
                            tabList.defaultCategoryId,
                            selectedCategoryId
                        )
                    )
                        hasSelectedBefore = true
                }
            }
            // When the selection is not kept, it moves to the default category. The loop never
            // breaks, so if ids repeat, the last match wins, and if nothing matches, position 0 is
            // used. Example: with tabs a, b, c and default b, index 1 is selected.
            if (!hasSelectedBefore) {
                if (tabList != null && tabList.dataList != null) {
                    for ((index, tab) in tabList.dataList!!.withIndex()) {
                        if (TextUtils.equals(tab.categoryId, tabList.defaultCategoryId)) {
                            defaultPosition = index
                        }
                    }
                }
                selectTab(defaultPosition)
            }
        } else {
            updateEmptyView(true)
        }
    }

    fun refreshJoinedList() {
        val fragments = pagerAdapter?.getFragments()
        if (fragments != null) {
            // Falls back to page 0 when the pager is null, and reloads the page only if it is a
            // joined-list page that is currently added.
            val fragment = fragments.get(contentPager?.currentItem ?: 0)
            if (fragment is MyJoinedMotifCategoryListFragment) {
                if (fragment.isAdded) {
                    fragment.reloadList()
                }
            }
        }
    }

    protected fun loadFirstTime() {
        NTLog.i(getLogTag(), "loadForFirstTime $this")
        needsFirstLoad = false
        // When refresh is allowed, the tabs arrive through loadDataWithCallback; otherwise
        // handleTabList runs with no data.
        if (getCacheStrategy().isRefreshAllowed()) {
            loadDataWithCallback { handleTabList(it) }
        } else {
            handleTabList(null)
        }
    }

    protected fun showEmpty() {
        updateViewState(false)
        // The empty view appears only when no tabs are shown, so a list already on screen stays
        // visible.
        updateEmptyView(tabAdapter.isEmpty())
        updateErrorView(false)
    }

    override fun loadLocalData(): MotifCategoryTabList? {
        val tabListJson = CommonConfigDefault.getCommunitySquareTabList()
        // No stored JSON means there is no local data.
        return if (TextUtils.isEmpty(tabListJson)) {
            null
        } else {
            JsonUtils.fromJson(tabListJson, MotifCategoryTabList::class.java)
        }
    }

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return TimedRefreshState(refreshKey, 7200)
    }

    override fun prepareLoad(isPullDown: Boolean, isPrefetch: Boolean) {
        // The loading view appears only while the tab list is empty, so a refresh over tabs
        // already shown keeps them on screen.
        updateViewState(tabAdapter.isEmpty())
        updateEmptyView(false)
        updateErrorView(false)
    }

    override fun loadInitialData() {
        // Only a visible page loads here; a hidden page waits for onUserVisibleHintChanged.
        if (userVisibleHint) {
            loadFirstTime()
        }
    }

    override fun getLayoutId3(): Int = R.layout.biz_community_square

    override fun createTopBar(): SectionBuilder = createBackTitleBar(this, getString(R.string.biz_hot_subject_main_title))

    override fun createRequest(isPullDown: Boolean): BaseRequest<MotifCategoryTabList> {
        return ConfiguredRequest(
            RequestDefine.getCommunitySquareTabs(),
            MotifCategoryTabListParser()
        )
    }

    override fun isCategorySelected(id: String?, position: Int): Boolean {
        return TextUtils.equals(id, selectedCategoryId) && position == selectedPosition
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        needsFirstLoad = true
    }

    protected fun handleTabList(tabList: MotifCategoryTabList?) {
        // Reads as empty || (not blocked && expired). Empty data always triggers a request;
        // otherwise a request is made only when ASMPrivacyUtil is not blocking and the cache
        // strategy reports expiry.
        if (isEmptyData(tabList) || !ASMPrivacyUtil.isBlocked() && getCacheStrategy().isExpired()) {
            requestData(true)
        } else {
            showEmpty()
        }
    }

    override fun onUserVisibleHintChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleHintChanged(isVisibleToUser)
        // Needs both the view and a pending first load, so becoming visible again never repeats
        // the first load.
        if (isVisibleToUser && viewCreated && needsFirstLoad) {
            loadFirstTime()
        }
        if (isVisibleToUser) {
            // Each time the page becomes visible, the current joined-list page is reloaded.
            refreshJoinedList()
        }
    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder {
        // The skeleton placeholder covers only the right content area.
        return XRay.newViewHolderFactory(rootView?.findViewById<View>(R.id.right_content), tracker)
            .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
    }
}
