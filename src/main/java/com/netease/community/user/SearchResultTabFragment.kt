/*
 * Shows search results as a pager of tabs, with a filter panel that picks the result order and the
 * content type. Nothing loads on its own. onSearchDataLoaded stores the keywords and source, then
 * starts a refresh request built from orderType and contentType. Each filter tap changes one of
 * those two fields, requests again, closes the panel and restyles its option group. A successful
 * response with tabs builds a new pager adapter, passes the query and filter values to it through
 * arguments, tints the filter control and ends the performance transaction opened in onCreate.
 */
package com.netease.community.user

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.biz.home.TopTabLayout
import com.netease.community.utils.MainHandler
import com.netease.newsreader.common.base.fragment.BaseRequestFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.search.api.bean.SearchData
import com.netease.newsreader.search.api.bean.SearchResultResponseBean
import app.net.volley.BaseRequest
import app.perf.PerfTracker
import app.request2.RequestDefine
import app.R
import app.res.applyThemeBackgroundColor
import app.util3.JsonUtils
import parser.Parser2
import request.ConfiguredRequest
import search4.SearchDataListener
import topbar.SectionBuilder
import usertab.SearchTab
import usertab.SearchTabPagerAdapter
import theme.ThemeManager

class SearchResultTabFragment : BaseRequestFragment<SearchResultResponseBean>(),
    SearchDataListener {

    companion object {}

    /**
     * Becomes true on the first response that has tabs and is never reset, so
     * PerfTracker.finishOnDraw runs at most once per fragment.
     */
    private var tabsReported = false

    private var filterDivider: View? = null
    private var filterText: TextView? = null
    private var filterIcon: ImageView? = null
    private var filterContainer: View? = null
    private var selectPanel: View? = null
    private var comprehensiveTab: TextView? = null
    private var newTab: TextView? = null
    private var hotTab: TextView? = null
    private var allTab: TextView? = null
    private var videoTab: TextView? = null
    private var imageTab: TextView? = null
    private var touchArea: View? = null
    private var tabLayout: TopTabLayout? = null
    private var viewPager: ViewPager? = null

    private var pagerAdapter: SearchTabPagerAdapter? = null
    private var searchData: SearchData? = null

    /**
     * Content filter code: "0" all, "2" image, "1" video. It is sent in the request and copied
     * into the child arguments.
     */
    private var contentType = "0"
    /**
     * Order filter code: "0" comprehensive, "2" newest, "1" hot. Like contentType, it is read when
     * the request is built.
     */
    private var orderType = "0"
    private var currentPage = 0

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Any page change closes the panel. The filter label, icon and divider are shown on page 0
        // and hidden on page 1. Other positions leave them as they were.
        override fun onPageSelected(position: Int) {
            selectPanel?.visibility = View.GONE
            touchArea?.visibility = View.GONE
            currentPage = position
            when (position) {
                0 -> {
                    filterText?.visibility = View.VISIBLE
                    filterIcon?.visibility = View.VISIBLE
                    filterDivider?.visibility = View.VISIBLE
                }
                1 -> {
                    filterText?.visibility = View.GONE
                    filterIcon?.visibility = View.GONE
                    filterDivider?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only orderType and contentType vary between requests, and isRefresh is not used. The JSON
     * body is turned into the bean by SearchResultResponseParser.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<SearchResultResponseBean>
        = ConfiguredRequest(
            RequestDefine.getSearchResults("0",
                "",
                "",
                orderType,
                "",
                contentType,
                "zonghe"),
            SearchResultResponseParser(),
            null
        )

    /**
     * Keeps the base class from requesting at start-up, so the first request comes from
     * onSearchDataLoaded.
     */
    override fun shouldLoadInitially(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the "search_result" transaction that onRequestSuccess closes with finishOnDraw.
        PerfTracker.startTransaction("page.search.result", "search_result", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These calls use ?., so they do nothing if tabLayout has not been assigned in onViewReady
        // by this point.
        tabLayout?.setDistributeEvenly(false)
        tabLayout?.setOnTabViewClickListener { _, _ -> false }
    }

    override fun getLayoutId3(): Int {
        return R.layout.search_result_tab
    }

    /**
     * Binds the views and wires the panel's open and close. The listeners read selectPanel when
     * they fire, so it can be assigned afterwards in initSelectPanel.
     */
    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        tabLayout = rootView?.findViewById(R.id.tabLayout)
        viewPager = rootView?.findViewById(R.id.viewPager)
        filterContainer = rootView?.findViewById(R.id.search_filter_container)
        filterText = rootView?.findViewById(R.id.search_filter)
        filterIcon = rootView?.findViewById(R.id.search_filter_icon)
        filterDivider = rootView?.findViewById(R.id.search_filter_divider)
        touchArea = rootView?.findViewById(R.id.touch_area)

        // Tapping the filter control shows the panel and the touch area together, so a tap outside
        // the panel can close it.
        filterContainer?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectPanel?.visibility = View.VISIBLE
                touchArea?.visibility = View.VISIBLE
            }
        })
        // Any touch event on the touch area hides both views. Returning false leaves the event
        // unconsumed.
        touchArea?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                selectPanel?.visibility = View.GONE
                touchArea?.visibility = View.GONE
                return false
            }
        })
        // Touch handling above closes the panel; the click itself is swallowed
        touchArea?.setOnClickListener {
        }
        initSelectPanel(rootView)
    }

    /**
     * Sets up two independent option groups: order (comprehensive, new, hot) and content (all,
     * image, video). Exactly one option in each group is marked selected at a time.
     */
    private fun initSelectPanel(rootView: View?) {
        selectPanel = rootView?.findViewById(R.id.searc_select_panel)
        // Consume clicks on the panel so they don't fall through
        selectPanel?.setOnClickListener {
        }

        comprehensiveTab = rootView?.findViewById(R.id.search_select_panel_zonghe)
        newTab = rootView?.findViewById(R.id.search_select_panel_new)
        hotTab = rootView?.findViewById(R.id.search_select_panel_hot)
        allTab = rootView?.findViewById(R.id.search_select_panel_all)
        imageTab = rootView?.findViewById(R.id.search_select_panel_image)
        videoTab = rootView?.findViewById(R.id.search_select_panel_video)

        selectPanel?.applyThemeBackgroundColor(R.color.bee_BG_FF)

        // The default selections match the initial "0" values of orderType and contentType.
        comprehensiveTab?.isSelected = true
        allTab?.isSelected = true

        comprehensiveTab?.let {
            it.setOnClickListener(this::onComprehensiveTabClick)
        }
        newTab?.let {
            it.setOnClickListener(this::onNewTabClick)
        }
        hotTab?.let {
            it.setOnClickListener(this::onHotTabClick)
        }
        allTab?.let {
            it.setOnClickListener(this::onAllTabClick)
        }
        imageTab?.let {
            it.setOnClickListener(this::onImageTabClick)
        }
        videoTab?.let {
            it.setOnClickListener(this::onVideoTabClick)
        }
    }

    /**
     * Each handler follows the same order. It sets the code first, because requestData builds the
     * request from the fields, then closes the panel and marks one option. The chosen option gets
     * bee_Black33_nodark and the others get bee_Black33.
     */
    private fun onComprehensiveTabClick(v: View?) {
        orderType = "0"
        requestData(true)
        selectPanel?.visibility = View.GONE
        touchArea?.visibility = View.GONE
        comprehensiveTab?.isSelected = true
        newTab?.isSelected = false
        hotTab?.isSelected = false
        ThemeManager.getInstance().setTextColor(comprehensiveTab, R.color.bee_Black33_nodark)
        ThemeManager.getInstance().setTextColor(newTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(hotTab, R.color.bee_Black33)
    }

    private fun onNewTabClick(v: View?) {
        orderType = "2"
        requestData(true)
        selectPanel?.visibility = View.GONE
        touchArea?.visibility = View.GONE
        comprehensiveTab?.isSelected = false
        newTab?.isSelected = true
        hotTab?.isSelected = false
        ThemeManager.getInstance().setTextColor(comprehensiveTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(newTab, R.color.bee_Black33_nodark)
        ThemeManager.getInstance().setTextColor(hotTab, R.color.bee_Black33)
    }

    /**
     * Example: tapping hot sets orderType to "1" and requests again. contentType keeps its current
     * value.
     */
    private fun onHotTabClick(v: View?) {
        orderType = "1"
        requestData(true)
        selectPanel?.visibility = View.GONE
        touchArea?.visibility = View.GONE
        comprehensiveTab?.isSelected = false
        newTab?.isSelected = false
        hotTab?.isSelected = true
        ThemeManager.getInstance().setTextColor(comprehensiveTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(newTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(hotTab, R.color.bee_Black33_nodark)
    }

    /**
     * The content group changes only contentType and the all/image/video views. The order group's
     * selection is untouched.
     */
    private fun onAllTabClick(v: View?) {
        contentType = "0"
        requestData(true)
        selectPanel?.visibility = View.GONE
        touchArea?.visibility = View.GONE
        allTab?.isSelected = true
        imageTab?.isSelected = false
        videoTab?.isSelected = false
        ThemeManager.getInstance().setTextColor(allTab, R.color.bee_Black33_nodark)
        ThemeManager.getInstance().setTextColor(imageTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(videoTab, R.color.bee_Black33)
    }

    private fun onImageTabClick(v: View?) {
        contentType = "2"
        requestData(true)
        selectPanel?.visibility = View.GONE
        touchArea?.visibility = View.GONE
        allTab?.isSelected = false
        imageTab?.isSelected = true
        videoTab?.isSelected = false
        ThemeManager.getInstance().setTextColor(allTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(imageTab, R.color.bee_Black33_nodark)
        ThemeManager.getInstance().setTextColor(videoTab, R.color.bee_Black33)
    }

    private fun onVideoTabClick(v: View?) {
        contentType = "1"
        requestData(true)
        selectPanel?.visibility = View.GONE
        touchArea?.visibility = View.GONE
        allTab?.isSelected = false
        imageTab?.isSelected = false
        videoTab?.isSelected = true
        ThemeManager.getInstance().setTextColor(allTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(imageTab, R.color.bee_Black33)
        ThemeManager.getInstance().setTextColor(videoTab, R.color.bee_Black33_nodark)
    }

    /**
     * Stores the data before requesting so that onRequestSuccess can put its keywords and source
     * into arguments. If the view isn't created yet, the request is posted to the main handler to
     * run later.
     */
    override fun onSearchDataLoaded(data: SearchData?) {
        searchData = data
        if (isViewCreated) {
            requestData(true)
        } else {
            MainHandler.handler.post {
                requestData(true)
            }
        }
    }

    /**
     * No cached result, so nothing is shown before the network response.
     */
    override fun loadLocalData(): SearchResultResponseBean? {
        return null
    }

    /**
     * A missing body, data or tab list, or an empty list, shows the error view. Otherwise each
     * success rebuilds the adapter from the returned tab names and labels.
     */
    override fun onRequestSuccess(isRefresh: Boolean, body: SearchResultResponseBean?) {
        super.onRequestSuccess(isRefresh, body)
        val tabs = arrayListOf<SearchTab>()
        if (body?.data?.tabList.isNullOrEmpty()) {
            updateErrorView(true)
        } else {
            body?.let {
                it.data?.tabList?.forEach { tab ->
                    tabs.add(SearchTab(tab.name, tab.label))
                }
            }
            // The fragment's own arguments bundle is created if absent and rewritten on every
            // success. The adapter receives that same bundle carrying the latest query and
            // filters.
            if (arguments == null) {
                arguments = Bundle()
            }
            arguments?.putString("PARAM_Q", searchData?.keyWords)
            arguments?.putString("PARAM_S", searchData?.source)
            arguments?.putString("PARAM_ORDER_TYPE", orderType)
            arguments?.putString("PARAM_CONTENT_TYPE", contentType)
            pagerAdapter = SearchTabPagerAdapter(requireContext(), childFragmentManager, tabs, arguments)
            viewPager?.let {
                it.adapter = pagerAdapter
                // Keeps one neighbouring page alive and returns to the first tab after every
                // reload.
                it.offscreenPageLimit = 1
                tabLayout?.setViewPager(it)
                it.currentItem = 0
            }
            // The label is grey and the icon filter transparent only while both defaults are
            // chosen. Any other choice tints both yellow: for example, video sets contentType to
            // "1", and allTab is then not selected.
            if (comprehensiveTab?.isSelected == true && allTab?.isSelected == true) {
                ThemeManager.getInstance().setTextColor(filterText, R.color.bee_Black99)
                filterIcon?.setColorFilter(Core.context().getColor(R.color.transparent))
            } else {
                ThemeManager.getInstance().setTextColor(filterText, R.color.bee_dark_Medium_Yellow)
                filterIcon?.setColorFilter(Core.context().getColor(R.color.bee_dark_Medium_Yellow))
            }
            // Attached once per pager, even across successful responses. Any page change closes the panel.
            viewPager?.removeOnPageChangeListener(pageChangeListener)
            // Removing before adding keeps exactly one registration after repeated successes.
            viewPager?.addOnPageChangeListener(pageChangeListener)
            if (!tabsReported) {
                tabsReported = true
                PerfTracker.finishOnDraw("search_result", viewPager)
            }
        }
    }

    /**
     * Any request failure shows the error view.
     */
    override fun onRequestError(isRefresh: Boolean, error: VolleyError?) {
        super.onRequestError(isRefresh, error)
        updateErrorView(true)
    }

    /**
     * Returns the base controller unchanged.
     */
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        val controller = super.createEmptyView(viewStubInRoot)
        return controller
    }

    /**
     * No top bar for this fragment.
     */
    override fun createTopBar(): SectionBuilder? {
        return null
    }

    /**
     * Deserializes the response JSON into SearchResultResponseBean through JsonUtils.
     */
    class SearchResultResponseParser: Parser2<SearchResultResponseBean> {
        override fun parse(jsonStr: String): SearchResultResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, SearchResultResponseBean::class.java)
        }
    }
}
