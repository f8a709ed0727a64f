/*
 * Shows a pager of hive tabs with a sliding tab strip, and keeps the strip's colours, the selected
 * hive and analytics columns in step with it. Square data is loaded through the base request
 * fragment, from the network or from ObjectCache, and passed to HiveInfoViewModel. Its
 * visibleHivesLive list feeds both the pager adapter and activityViewModel.hiveInfoLiveData.
 * Cache-provider listeners, added in onViewCreated and removed in onDestroyView, add, remove or
 * reselect tabs when join, publish or user-status changes arrive. Page scrolls and selections
 * write colours and the current hive into the activity view model, which tabStateLiveData turns
 * into shader settings for the tab layout.
 */
package com.netease.community.biz.hive.square

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import app.databinding.HiveSquareBinding3
import app.net.volley.BaseRequest
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.request2.RequestDefine
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.sysinfo.SystemUtils2
import app.util3.JsonUtils
import cache.ObjectCache
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.ui.slidetablayout.SlidingTabLayoutShaderType
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.hive.HiveDetailFragment
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.bean.HiveSquareData
import com.netease.community.biz.home.HomeTabViewModel
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.observeWhile
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.event.StringEventData
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import theme.ThemeManager
import request.ConfiguredRequest
import app.theme.ThemeManager2
import app.theme.ThemeSetter

class HiveFragment : BaseRequestVDBFragment<HiveSquareData, HiveSquareBinding3>() {

    private val activityViewModel: HomeTabViewModel by activityViewModels()
    /**
     * Last state applied by updateSquareTabVisibility. It starts null, so the first measurement
     * always takes the cross-fade branch and records a value.
     */
    private var squareTabFullyVisible: Boolean? = null
    private val tabAnimator by lazy { HiveTabAnimator() }

    private val hiveListViewModel: HiveInfoViewModel by viewModels()
    /**
     * Holds the dark-mode flag, refreshed in onApplyTheme; each change rebuilds tabStateLiveData.
     */
    private val squareEnabled = MutableLiveData(ThemeManager2.getInstance().isDarkMode())

    private val pagerAdapter by lazy {
        HiveFragmentPagerAdapter(
            requireContext(),
            childFragmentManager,
            arguments,
        )
    }

    /**
     * Recomputes the shader state whenever the current hive, badgeCountLiveData or squareEnabled
     * changes. Each source writes the same buildTabColorState() result, so the latest values of
     * all three are always combined.
     */
    private val tabStateLiveData: MediatorLiveData<SlidingLayoutShaderInfo> by lazy {
        MediatorLiveData<SlidingLayoutShaderInfo>().apply {
            addSource(activityViewModel.hiveInfoLiveData) {
                value = buildTabColorState()
            }

            addSource(activityViewModel.badgeCountLiveData) {
                value = buildTabColorState()
            }

            addSource(squareEnabled) {
                value = buildTabColorState()
            }
        }
    }

    /**
     * Registered with observeForever in observeTabData, so it stays active until onDestroyView
     * removes it. The local currentHiveCode is the hive before this emission, read before
     * hiveInfoLiveData is overwritten.
     */
    private val hiveListObserver = Observer<List<HiveInfo>> { tabs ->
        NTLog.i("HiveFragment", "HoneyCombTabs:" + tabs.map { it.hiveCode })
        val currentHiveCode = activityViewModel.hiveInfoLiveData.value?.hiveCode
        pagerAdapter.hiveInfos = tabs
        // Re-points the current hive to whatever tab now sits at the pager's index. If the list
        // shrank below that index, getOrNull gives null.
        activityViewModel.hiveInfoLiveData.value = tabs.getOrNull(binding.pager.currentItem)
        binding.apply {
            // The tab strip is hidden while there is at most one tab.
            tabContainer.setVisible(tabs.size > 1)
            tabLayout.refresh()
        }
        // When no hive was selected before this list arrived, tracking and child visibility are
        // synced now that a hive exists.
        if (currentHiveCode == null) {
            syncVisibleHive()
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_hive

    override fun getViewId(): Int = ViewIds.hive_main_page

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        squareEnabled.value = ThemeManager2.getInstance().isDarkMode()
        binding.tabLayout.refreshTheme()
        // Re-emits the current hive with a theme-dependent background: empty in dark mode,
        // otherwise the colour stored on the matching tab in hiveListViewModel. A null current
        // hive stays null.
        activityViewModel.hiveInfoLiveData.value = activityViewModel.hiveInfoLiveData.value?.let { current ->
            current.copy(
                backgroundColor = if (ThemeManager.getInstance().isDarkMode()) {
                    ""
                } else {
                    hiveListViewModel.findTab(activityViewModel.hiveInfoLiveData.value?.hiveCode)
                        ?.backgroundColor
                }
            )
        }
    }

    companion object {
        /**
         * Shared by all instances; holds the column last pushed to GalaxyTracker so that it can be
         * popped before the next push, on clear, or on destroy.
         */
        var currentHiveCode: String? = null
    }

    /**
     * Subclass captures the generic NGBaseDataBean<HiveSquareData> type so that Gson can
     * deserialize the response envelope.
     */
    private class HiveSquareDataToken : TypeToken<NGBaseDataBean<HiveSquareData>>()

    override fun createCacheStrategy(refreshKey: String?): RefreshState = FixedRefreshState.create(true, true)

    override fun buildRequest(isRefresh: Boolean): BaseRequest<HiveSquareData> {
        /**
         * The parser unwraps the envelope and returns only its data field.
         */
        return ConfiguredRequest(RequestDefine.HiveApi.getHiveList()) { json ->
            JsonUtils.fromJsonToken(json, HiveSquareDataToken()).data
        }
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        binding.apply {
            container.setVisible(false)
        }
        // The error view appears only when the full hive list is known and empty; a null list,
        // before any data, does not trigger it.
        if (hiveListViewModel.allHivesLive.value?.isEmpty() == true) {
            setErrorLoading(true)
        }
    }

    /**
     * Both null data and a null or empty hiveList count as no data.
     */
    override fun isNullData(data: HiveSquareData?) = data?.hiveList.isNullOrEmpty()

    override fun loadLocalData(): HiveSquareData {
        val squareData = HiveSquareData()
        // The safe cast yields null when the cache holds nothing or a non-List object, which
        // leaves hiveList null.
        val hiveList = ObjectCache.getObject(Core.context(), "all_hive_data_cache_key") as? List<HiveInfo>
        squareData.hiveList = hiveList

        // Joined hive codes are stored space-separated; the joined list follows that order. Codes
        // absent from the cached list are skipped, so a null cache gives an empty joined list.
        val joinedHiveCodes = ConfigDefault.getJoinedHives().split(" ")
        val joinedHiveList = ArrayList<HiveInfo>()
        joinedHiveCodes.forEach { hiveCode ->
            hiveList?.find { it.hiveCode == hiveCode }?.also {
                joinedHiveList.add(it)
            }
        }
        squareData.joinedHiveList = joinedHiveList
        return squareData
    }

    override fun onDestroy() {
        // Pops the column this fragment pushed and clears the shared code so that another instance
        // does not pop it again.
        GalaxyTracker.popColumn(currentHiveCode)
        currentHiveCode = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Mirrors the four addListener calls and the observeForever in
        // onViewCreated/observeTabData; without this the fragment would keep receiving callbacks
        // after its binding is gone.
        Support.getInstance().cacheProvider.removeListener("key_join_hive_status_changed", this)
        Support.getInstance().cacheProvider.removeListener("KEY_PUBLISH_PAGE_FINISH", this)
        Support.getInstance().cacheProvider.removeListener("key_hive_white_user_status_change", this)
        Support.getInstance().cacheProvider.removeListener("key_hive_kicked_user_status_change", this)
        hiveListViewModel.visibleHivesLive.removeObserver(hiveListObserver)
        super.onDestroyView()
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        when(eventType) {
            // Event 201 with "HOME_HIVE" re-tracks the current hive and refreshes child visibility
            // using this fragment's own hint.
            201 -> {
                if (data is StringEventData && "HOME_HIVE" == data.data) {
                    trackCurrentHive()
                    updateDetailFragmentVisibility(userVisibleHint)
                }
            }

            101 -> {
                // Event 101 with any value other than "TAG_NAV_HOME" hides the current detail
                // child and pops the tracked column.
                if (data is StringEventData && data.data != "TAG_NAV_HOME") {
                    updateDetailFragmentVisibility(false)
                    clearSquareHiveCode()
                }
            }
        }
        return super.onEvent(eventType, data)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        when(key) {
            "key_join_hive_status_changed" -> {
                // Captured before any change so that, after a tab is inserted, the same hive can
                // be reselected at its new index.
                val currentHive = hiveListViewModel.getTabAt(binding.pager.currentItem)
                    ?.hiveCode
                    ?.emptyToNull()
                NTLog.i("HiveFragment", "HoneyComb KEY_JOIN_HIVE_STATUS_CHANGE listener:${value} ${type} ${code}")
                // A String code with type 1 and code 1 adds that hive's tab. If the hive is not in
                // the full list, the whole square is reloaded instead.
                if (type == 1 && code == 1 && value is String) {
                    val hiveCode = value
                    val knownHive = hiveListViewModel.allHivesLive.value?.find { it.hiveCode == hiveCode }
                    if (knownHive == null) {
                        refreshData(true)
                    } else {
                        val added = hiveListViewModel.addTab(hiveCode)
                        if (added) {
                            // Reselects the previously current hive without animation, then
                            // animates the new tab at index 0 using its simple icon.
                            binding.pager.setCurrentItem(hiveListViewModel.indexOfTab(currentHive), false)
                            tabAnimator.animateAddTab(
                                binding.tabLayout,
                                0,
                                iconUrl = hiveListViewModel.findTab(hiveCode)?.simpleIcon,
                                addTabAnimationView = binding.animationView
                            )
                        }
                    }
                } else if (type == 2 && code == 2 && value is String) {
                    val hiveCode = value
                    // When the current tab is removed, move to a neighbouring one
                    val removeIndex = hiveListViewModel.indexOfTab(hiveCode)
                    // Chooses the neighbour only when the removed tab is the current one. For
                    // example, removing current index 0 targets 1, and removing current index 3
                    // targets 2; otherwise the current index is kept.
                    val targetIndex = if(removeIndex == binding.pager.currentItem) removeIndex.let {
                        if (it == 0) 1 else binding.pager.currentItem-1
                    } else binding.pager.currentItem

                    binding.pager.setCurrentItem(targetIndex, true)

                    // The target's code is read before removal, because removeTab shifts indices.
                    // The callback then reselects it by code: a target at 1 becomes index 0 after
                    // index 0 is removed.
                    val targetHiveCode = hiveListViewModel.getTabAt(targetIndex)?.hiveCode
                    tabAnimator.animateRemoveTab(binding.tabLayout, removeIndex){
                        hiveListViewModel.removeTab(hiveCode)
                        if (targetHiveCode != null) {
                            val targetCode = targetHiveCode.emptyToNull()
                            if (targetCode != null) {
                                binding.pager.setCurrentItem(hiveListViewModel.indexOfTab(targetCode), false)
                            }
                        }
                    }
                }
            }

            "KEY_PUBLISH_PAGE_FINISH" -> {
                // Handled only while MainActivity is on top. The hive is marked via
                // setFirstHiveCode, then after 200 ms its tab is selected and the mark is cleared.
                if (SystemUtils2.isTopActivity(MainActivity::class.java) && value is HiveInfo) {
                    pagerAdapter.setFirstHiveCode(value.hiveCode)
                    binding.pager.postDelayed({
                        binding.pager.setCurrentItem(hiveListViewModel.indexOfTab(value.hiveCode), false)
                        pagerAdapter.setFirstHiveCode(null)
                    }, 200)
                }
            }

            "key_hive_white_user_status_change" -> {
                if(value is String) {
                    // Both status updates pass the hive code and the listener's type straight to
                    // the view model.
                    hiveListViewModel.updateUserStatus(value, type)
                }
            }

            "key_hive_kicked_user_status_change" -> {
                if(value is String) {
                    hiveListViewModel.updateKickStatus(value, type)
                }
            }
        }
        super.onListenerChange(key, type, code, value)
    }

    override fun shouldShowLoading(): Boolean = false

    override fun onPause() {
        super.onPause()
        // Persists the current tab's code, or an empty string when there is none; updateViewState
        // reads it back to restore the selection.
        ConfigDefault.setHiveTabLastVisited(
            hiveListViewModel.getTabAt(binding.pager.currentItem)?.hiveCode.orEmpty()
        )
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)

        // On show, tracking runs before child visibility is updated; on hide, the child is hidden
        // first and the tracked column is then popped.
        if (newVisibleState) {
            trackCurrentHive()
            updateDetailFragmentVisibility(newVisibleState)
        } else {
            updateDetailFragmentVisibility(newVisibleState)
            clearSquareHiveCode()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Syncs tracking and child visibility before observers are attached, so any hive already
        // held by the activity view model is used immediately.
        syncVisibleHive()
        observeTabData()
        Support.getInstance().cacheProvider.addListener("key_join_hive_status_changed", this)
        Support.getInstance().cacheProvider.addListener("KEY_PUBLISH_PAGE_FINISH", this)
        Support.getInstance().cacheProvider.addListener("key_hive_white_user_status_change", this)
        Support.getInstance().cacheProvider.addListener("key_hive_kicked_user_status_change", this)
        // Placeholder rows are shown until updateViewState hides the container.
        showSquareSkeleton()
        binding.pager.apply {
            adapter = pagerAdapter
            offscreenPageLimit = 1
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                private fun getTabBackgroundColor(position: Int): Int {
                    // Yields 0 when the position has no tab or its colour does not parse; 0 then
                    // suppresses the colour update below.
                    return hiveListViewModel.getTabAt(position)?.parsedBackgroundColor() ?: 0
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    val tabCount = hiveListViewModel.visibleHivesLive.value?.size ?: 0
                    // Only positions with a following tab are interpolated; the last page never
                    // blends.
                    if (position < tabCount - 1) { // Ensure there's a next tab
                        val startColor = getTabBackgroundColor(position)
                        val endColor = getTabBackgroundColor(position + 1)
                        val color = if(ThemeManager2.getInstance().isDarkMode()) {
                            Color.parseColor("")
                        } else {
                            // ArgbEvaluator returns Object, hence the is Int check below. Example:
                            // offset 0.5 between 0xFFFF0000 and 0xFF0000FF gives 0xFF7F007F.
                            ArgbEvaluator().evaluate(positionOffset, startColor, endColor)
                        }
                        // The blended colour is written to badgeCountLiveData only when the
                        // starting tab has a colour and the result is non-zero.
                        if (color is Int && startColor != 0 && color != 0) {
                            activityViewModel.badgeCountLiveData.value = color
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val pageData = hiveListViewModel.getTabAt(position)
                    // Publishes the selected hive, with its background blanked in dark mode, which
                    // drives tabStateLiveData and the divider/close-icon observer.
                    activityViewModel.hiveInfoLiveData.value = pageData?.copy(
                        backgroundColor = if(ThemeManager.getInstance().isDarkMode()) {
                            ""
                        } else {
                            pageData.backgroundColor
                        }
                    )

                    // The square tab is reported with an empty string; any other tab is reported
                    // with its hive code.
                    GalaxyReporter.reportPageTabXSimple(
                        if (pageData?.hiveCode == "HIVE_CODE_SQUARE") "" else pageData?.hiveCode
                    )
                    if (pageData?.hiveCode == "HIVE_CODE_SQUARE") {
                        // Leaving the tracked column open for 300 ms after the square is selected;
                        // it is then popped.
                        postDelayed({
                            clearSquareHiveCode()
                        }, 300)
                    }
                }
            })
        }
        binding.tabLayout.apply {
            setViewPager(binding.pager)
            // Tapping the already-selected tab sends event 206 with that tab's hive code, or an
            // empty string.
            setOnSameTabClick {
                val hiveCode = hiveListViewModel.getTabAt(it)?.hiveCode ?: ""
                sendEventWithData(
                    206,
                    StringEventData(hiveCode),
                )
            }
            setOnTabStateListener(object : TabWidthCallback {
                override fun onTabWidthsMeasured(
                    tabsWidthWithoutSquareTab: Int,
                    squareTabWidth: Int
                ) {
                    val width = binding.tabContainer.width
                    // A zero width means the container has not been laid out yet, so the check is
                    // posted and re-reads the width after layout.
                    if (width == 0) {
                        // Container not laid out yet, measure again after layout
                        binding.tabContainer.post {
                            updateSquareTabVisibility(tabsWidthWithoutSquareTab, squareTabWidth, binding.tabContainer.width)
                        }
                    } else {
                        updateSquareTabVisibility(tabsWidthWithoutSquareTab, squareTabWidth, width)
                    }
                }
            })
        }
        binding.closeIcon.setOnClickListener {
            // The close icon jumps straight to the square tab.
            binding.pager.setCurrentItem(hiveListViewModel.indexOfTab("HIVE_CODE_SQUARE"), false)
        }
    }

    private fun updateSquareTabVisibility(tabsWidthWithoutSquareTab: Int, squareTabWidth: Int,  widthAvailable: Int) {
       val squareTab = binding.tabLayout.getTabView(hiveListViewModel.indexOfTab("HIVE_CODE_SQUARE"))
        // The square tab fits when the other tabs plus the square tab take no more than the width
        // available. For example, 300 + 80 ≤ 400 is true, while 300 + 120 ≤ 400 is false.
        val tabFullyVisible = tabsWidthWithoutSquareTab + squareTabWidth <= widthAvailable
        NTLog.d("HiveFragment", "checkSquareTabViewState canFullyVisible $tabFullyVisible tabsWidth:${tabsWidthWithoutSquareTab}+${squareTabWidth} containerWidth:${widthAvailable} tabs:${hiveListViewModel.visibleHivesLive.value?.map {  it.hiveCode }}")
        // An unchanged state only reapplies visibility, square tab and close icon being opposites;
        // a changed state cross-fades them and records the new state.
        if (tabFullyVisible == squareTabFullyVisible) {
            squareTab?.setVisible(tabFullyVisible)
            binding.closeIcon.setVisible(!tabFullyVisible)
        } else {
            NTLog.i("HiveFragment", "tabLayout onFullyVisibleState doSquareTabAnimation!!")
            squareTab?.let { tabAnimator.crossFadeTabs(tabFullyVisible, it, binding.closeIcon) }
            squareTabFullyVisible = tabFullyVisible
        }
    }

    override fun updateViewState(isNetResponse: Boolean, isRefresh: Boolean, response: HiveSquareData?) {
        super.updateViewState(isNetResponse, isRefresh, response)
        binding.container.setVisible(false)
        // The view model receives the response, which may be null, and the visible-tab observers
        // react to it.
        hiveListViewModel.setSquareData(response)
        hiveListViewModel.visibleHivesLive.observeWhile(viewLifecycleOwner) { tabs ->
            val currentHive = ConfigDefault.getHiveTabLastVisited()
            // Restores the last visited tab from config. A null code gives index 0, and a code
            // that is not found gives -1, which also falls back to 0.
            val currentHiveIndex = currentHive?.let { lastVisited ->
                tabs.indexOfFirst { it.hiveCode == lastVisited }
            } ?: 0
            binding.pager.setCurrentItem(if (currentHiveIndex != -1) currentHiveIndex else 0)
            true
        }
        updateDetailFragmentVisibility(userVisibleHint)
    }

    private fun showSquareSkeleton() {

        binding.container.findViewById<HiveSquareView>(ViewIds.hiveSquareView)?.setData(
            arrayListOf<HiveInfo>().apply {
                // Twenty empty HiveInfo items serve as skeleton rows.
                repeat(20) {
                    this.add(HiveInfo())
                }
            }
        )
    }

    private fun syncVisibleHive() {
        if (userVisibleHint) {
            trackCurrentHive()
        }
        updateDetailFragmentVisibility(userVisibleHint)
    }

    private fun trackCurrentHive() {
        // Skipped when the fragment is not attached. The square tab only pops the tracked column;
        // any other hive replaces the pushed column and becomes currentHiveCode, even when it is
        // null.
        if (isAdded) {
            val currentHive = activityViewModel.hiveInfoLiveData.value?.hiveCode
            if(currentHive == "HIVE_CODE_SQUARE") {
                clearSquareHiveCode()
            } else {
                GalaxyTracker.popColumn(currentHiveCode)
                GalaxyTracker.pushColumn(currentHive)
                currentHiveCode = currentHive
            }

            currentHive?.also {
                // Posted to the root view, so the report is sent after the current layout pass.
                binding.root.post {
                    GalaxyReporter.reportPageTabXSimple(if (it == "HIVE_CODE_SQUARE") "" else it)
                }
            }
        }
    }

    private fun updateDetailFragmentVisibility(visible: Boolean) {
        if (isAdded) {
            // Only the child HiveDetailFragment whose "Bundle_Key_Hive_Code" argument matches the
            // current tab changes; it becomes visible only when both the requested state and this
            // fragment's own hint are true. Other children keep their hint.
            childFragmentManager.fragments.forEach { fragment ->
                if (fragment is HiveDetailFragment) {
                    val hiveCode = hiveListViewModel.getTabAt(binding.pager.currentItem)?.hiveCode ?: ""
                    val loginHiveCode = fragment.arguments?.getString("Bundle_Key_Hive_Code", null)

                    if (loginHiveCode == hiveCode) {
                        fragment.userVisibleHint = visible && userVisibleHint
                    }
                }
            }
        }
    }

    private fun observeTabData() {
        // Attached with observeForever rather than a lifecycle owner, so onDestroyView must remove
        // it.
        hiveListViewModel.visibleHivesLive.observeForever(hiveListObserver)
        activityViewModel.hiveInfoLiveData.observe(viewLifecycleOwner) {
            // The divider appears and the close icon is selected only while the square tab is
            // current.
            binding.divider.setVisible(it?.hiveCode == "HIVE_CODE_SQUARE")
            binding.closeIcon.isSelected = it?.hiveCode == "HIVE_CODE_SQUARE"
            binding.tabLayout.refreshTheme()
        }

        tabStateLiveData.observe(viewLifecycleOwner) { info ->
            val tabDrawableId = info.slidingLayoutShaderDrawableResId
            val tabShaderColor = info.slidingLayoutShaderColor

            // A drawable takes priority over a colour. A transparent colour or no value at all
            // clears the shaders.
            if (tabDrawableId != null) {
                binding.tabLayout.setShaderDrawables(-1, tabDrawableId)
            } else if (tabShaderColor != null) {
                if (tabShaderColor != Color.TRANSPARENT) {
                    binding.tabLayout.setShaderColor(
                        tabShaderColor,
                        SlidingTabLayoutShaderType.RIGHT
                    )
                } else {
                    binding.tabLayout.clearShaders()
                }
            } else {
                binding.tabLayout.clearShaders()
            }

            binding.tabLayout.setTabShadeColorWhenNotSelected(info.tabShadeColorWhenNotSelected)
        }
    }

    private fun clearSquareHiveCode() {
        if(isAdded) {
            GalaxyTracker.popColumn(currentHiveCode)
            currentHiveCode = null
        }
    }

    /**
     * The square tab uses the bee_hive_shader colour and a missing hive colour gives transparent.
     * Any other colour is blended by HiveColorUtils with an overlay of alpha 100: white in light
     * mode, grey 36 in dark mode.
     */
    private fun resolveTabColor(hiveColor: Int?, isInSquareTab: Boolean): Int {
        return if(isInSquareTab) {
            ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.bee_hive_shader).defaultColor
        } else if(hiveColor == null) {
            Color.TRANSPARENT
        } else {
            val isDarkModel = ThemeManager.getInstance().isDarkMode()
            HiveColorUtils.blendColors(
                Color.argb(100, if (isDarkModel) 36 else 255, if (isDarkModel) 36 else 255, if (isDarkModel) 36 else 255),
                hiveColor)
        }
    }

    /**
     * Only the square tab gets a shader drawable. Other hives get a null drawable, so the observer
     * falls back to the badgeCountLiveData colour, and the unselected shade comes from
     * resolveTabColor.
     */
    private fun buildTabColorState(): SlidingLayoutShaderInfo {
        return if(activityViewModel.hiveInfoLiveData.value?.hiveCode == "HIVE_CODE_SQUARE") {
            SlidingLayoutShaderInfo(
                slidingLayoutShaderColor = activityViewModel.badgeCountLiveData.value,
                slidingLayoutShaderDrawableResId = DrawableIds.hive_layout_square_shader,
                tabShadeColorWhenNotSelected = ThemeManager2.getInstance().resolveColorStateList(context, ColorRes2.bee_hive_shader).defaultColor
            )
        } else SlidingLayoutShaderInfo(
            slidingLayoutShaderColor = activityViewModel.badgeCountLiveData.value,
            slidingLayoutShaderDrawableResId = null,
            tabShadeColorWhenNotSelected = resolveTabColor(activityViewModel.badgeCountLiveData.value, false)
        )
    }
}
