/*
 * Shows a hive's honor rankings as a tabbed pager under a collapsing header. onCreate registers an
 * observer on the view model's tab data, and refreshData asks the view model to load tabs for the
 * hive code passed in the arguments. When a result arrives, the observer builds the pager adapter,
 * picks the starting tab from the tab-type argument, rebinds the tab strip and page listener, and
 * fills in the title and update time. The sticky layout's scroll callback fades the title bar and
 * records the scroll ratio, which onApplyTheme reads again to re-tint the icons.
 */
package com.netease.community.biz.hive.honor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.font.TypefaceCache
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankdetail.topic.RankListResult
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.databinding.HomeTabBinding3
import app.util.res.dpToPxRounded
import app.perf.PerfTracker
import app.net.volley.BaseRequest
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.callback2.FragmentIntentHelper
import theme.ThemeManager
import app.sysinfo.SystemUtils2
import app.theme.ThemeSetter

class HiveHonorTabFragment : BaseRequestVDBFragment<NGBaseDataBean<HiveHonorTabResponse>, HomeTabBinding3>() {
    /**
     * Scoped to this fragment; observeData listens to its tabsLiveData and refreshData triggers
     * its load.
     */
    private val viewModel: HiveHonorTabVM by viewModels()

    /**
     * Latest ratio from the sticky layout's callback, starting at 0 (fully expanded) until the
     * first scroll event.
     */
    private var scrollFraction: Float = 0f

    /**
     * Kept so that each new result can unregister the previous listener before a new one is added,
     * which stops tab reports from doubling up.
     */
    private var tabPageListener: TabPageListener? = null

    private fun observeData() {
        updateLoadingState(true)
        viewModel.tabsLiveData.observe(this) { result: RankListResult<*>? ->
            updateLoadingState(false)

            setErrorLoading(false)
            setErrorLoading(false)
            if (result != null) {
                val response = result.data as HiveHonorTabResponse?
                if (response != null) {
                    // Falls back to the first tab. forEachIndexed does not stop at the first
                    // match, so if two tabs share the requested type, the later index wins.
                    var selectItem = 0
                    val currentTab = arguments?.getString(PARAM_TAB_TYPE, "")
                    if (!TextUtils.isEmpty(currentTab)) {
                        response.tabs?.forEachIndexed { index, it ->
                            if (it.type == currentTab) {
                                selectItem = index
                            }
                        }
                    }

                    binding.topTabLayout.setTextSize(14f)
                    val pager = binding.viewPager
                    if (response.tabs != null) {
                        // The adapter is replaced only when tabs are present; otherwise the pager
                        // keeps whatever adapter it already had.
                        pager.adapter = HonorTabPagerAdapter(pager.context, childFragmentManager, response.tabs!!,
                            currentTab, arguments?.getString(PARAM_HIVE_CODE))
                    }
                    // Bound after the adapter is set, so the tab strip reads the current page set.
                    binding.topTabLayout.setViewPager(pager)

                    // Applied after binding so the tab strip also shows the preselected tab.
                    pager.currentItem = selectItem
                    tabPageListener?.let { pager.removeOnPageChangeListener(it) }
                    tabPageListener = TabPageListener(response).also { pager.addOnPageChangeListener(it) }

                    binding.titleView.text = response.hiveInfo?.name
                    binding.countView.text = response.updateTime

                    // Marks the page as ready for performance tracking once the loaded content is
                    // drawn.
                    PerfTracker.markReadyOnDraw(pageName2!!, view)
                }
            }
            if (result!!.state == DataState.ERROR) {
                if (result.data == null) {
                    setErrorLoading(true)
                } else {
                    setErrorLoading(true)
                }
                // The error path also marks the page ready, so performance tracking completes even
                // when no tabs are shown.
                PerfTracker.markReadyOnDraw(pageName2!!, view)
            }
        }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        val typeface = TypefaceCache.loadTypeface(context, 0, "fonts/MiSans-Bold.ttf")
        if (typeface != null) {
            binding.titleView.typeface = typeface
            binding.subtitleView.typeface = typeface
        }

        binding.backIcon.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.arrowIcon.setOnClickListener {
            AppRouter.openUrl(context, "https://pages.example/page/word/Hive/user_rank/rule.html?__sf=d")
        }

        // The header's height of 80dp plus the status bar height gives the offset at which the tab
        // strip pins.
        val topViewHeight = 80.dpToPxRounded()
        val statusBarHeight = SystemUtils2.getStatusBarHeight()

        with(binding.stickyLayout) {
            this.setEnableNestedScroll(true)
            this.setDisallowIntercept(true)

            this.setTopViewScrollCallback { topViewHeight, scrollRatio ->
                binding.setScrollOffset(2 * scrollRatio)
                binding.titleBarBackground.alpha = 2 * scrollRatio
                binding.divider.alpha = 2 * scrollRatio
                scrollFraction = scrollRatio

                // The gap between 0.76 and 0.8 keeps the icon tint from flickering around one threshold
                if (scrollRatio >= 0.8f) {
                    binding.backIcon.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor)
                    binding.arrowIcon.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor)
                } else if (scrollRatio < 0.76f) {
                    binding.backIcon.clearColorFilter()
                    binding.arrowIcon.clearColorFilter()
                }
            }

            // Uses the outer topViewHeight, not the lambda parameter of the same name.
            setStickyViewMarginTop(statusBarHeight + topViewHeight)
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)

        // Uses the same thresholds as the scroll callback. Between 0.76 and 0.8 the current tint
        // is left as it is.
        if (scrollFraction >= 0.8f) {
            binding.backIcon.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor)
            binding.arrowIcon.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor)
        } else if (scrollFraction < 0.76f) {
            binding.backIcon.clearColorFilter()
            binding.arrowIcon.clearColorFilter()
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_hive_honor_tab_fragment_layout
    }

    override fun getPageName2(): String? {
        return PerfTracker.buildInstanceKey("hive.honor", this)
    }

    /**
     * Returns null, so the base class has no cached data and the tabs come only through the view
     * model.
     */
    override fun loadLocalData(): NGBaseDataBean<HiveHonorTabResponse>? {
        return null
    }

    /**
     * Returns no request, so the base class loads nothing itself and refreshData drives the view
     * model instead.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<HiveHonorTabResponse>>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sends one page report each time the fragment is created.
        GalaxyReporter.reportPdgvx("前排小蜜蜂")
        // Registered in onCreate so the observer is in place before refreshData starts a load.
        observeData()
    }

    override fun refreshData(isRefresh: Boolean): Boolean {
        // The base refresh runs first, then the view model load starts, and the base class's
        // result is passed through.
        val refreshing = super.refreshData(isRefresh)
        viewModel.loadTabsInfo(arguments?.getString(PARAM_HIVE_CODE))
        return refreshing
    }

    /**
     * Holds the same response the adapter was built from, so page positions line up with the tab
     * list.
     */
    private class TabPageListener(private val response: HiveHonorTabResponse) : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            val tabName = response.tabs?.get(position)?.name
            GalaxyReporter.reportPageTabX("前排小蜜蜂", "", tabName)
        }
    }

    companion object {
        private const val PARAM_HIVE_CODE = "PARAM_HIVE_CODE"
        private const val PARAM_TAB_TYPE = "PARAM_TAB_TYPE"

        /**
         * If type is left null, no tab is preselected and the pager opens on the first tab.
         */
        fun start(context: Context, hiveCode: String?, type: String? = null) {
            (createIntent(context, hiveCode, type)).startActivitySafely(context)
        }

        /**
         * The Bundle becomes the fragment's arguments, where observeData and refreshData read the
         * two keys back.
         */
        fun createIntent(context: Context, hiveCode: String?, tabType: String?): Intent =
            FragmentIntentHelper.createIntent(context,
                HiveHonorTabFragment::class.java.name,
                HiveHonorTabFragment::class.java.name,
                Bundle().apply {
                    putString(PARAM_HIVE_CODE, hiveCode)
                    putString(PARAM_TAB_TYPE, tabType)
                }).apply {
                // The !! asserts that the helper returned an intent.
                FragmentIntentHelper.applyStatusBarType4(this)
            }!!
    }
}
