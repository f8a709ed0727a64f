/*
 * Shows one hive's detail page: onCreate reads the hive code, source and tab choice from the
 * arguments and asks HiveDetailVM to load, and onViewReady wires the binding, pager and observers.
 * The pageState observer toggles the skeleton and the error view, and the hiveDetail observer
 * fills the header, replaces the pager tabs and picks the first tab once. The companion builds the
 * argument bundle under the same keys onCreate reads back; source 2 opens the page in a panel
 * rather than an activity. Cache-provider keys and events refresh the data or change tabs; the
 * keys are registered in onViewReady and removed in onDestroy.
 */
package com.netease.community.biz.hive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import app.databinding.HiveDetailBinding2
import app.util.res.dpToPxRounded
import app.pager.PanelListener
import app.perf.PerfTracker
import app.perf.TraceKeys
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.callback2.FragmentIntentHelper
import ui.list.HeadListPage
import app.theme.ThemeSetter
import app.sysinfo.SystemUtils2
import com.netease.community.base.PageState
import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.biz.feed.layoutmanager.ExpandStaggeredManager
import com.netease.community.biz.hive.bean.HiveDetailResponse
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.square.HiveFragment
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.event.StringEventData
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import app.share4.ShareParamFactory
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.support.Support
import kotlin.ranges.coerceAtLeast

/**
 * 蜂巢详情Fragment
 */
class HiveDetailFragment : BaseVDBFragment<HiveDetailBinding2>(), PanelListener {

    /**
     * Read from the arguments in onCreate; while null no load starts there, and the later reloads
     * pass "" instead.
     */
    private var hiveCode: String? = null
    /**
     * Set only by onPanelShow; the back button and the join handler close the page through it, and
     * nothing happens while it is null.
     */
    private var pagePanel: FragmentPagePanel? = null
    /**
     * Assigned in onViewReady; reportVisibleTab checks isInitialized first, while the other uses
     * assume onViewReady has already run.
     */
    private lateinit var viewPageAdapter: HiveTabPagerAdapter
    /**
     * Kept so the detail observer can hand the view to PerfTracker.finishOnDraw.
     */
    private var contentView: View? = null

    /**
     * Scoped to this fragment by viewModels(), so the detail and page state outlive view
     * recreation but not the fragment.
     */
    private val viewModel: HiveDetailVM by viewModels()

    // 来源：0默认来源，1蜂群首页tab，2蜂群模态页
    private var fromSource: Int? = 0

    // 首次定位的tab类型
    private var firstTabType = "hot"

    /**
     * All three builders write the same three bundle keys, which onCreate reads back.
     */
    companion object {
        /**
         * @param hiveCode 蜂巢id
         */
        fun createIntent(context: Context, hiveCode: String?): Intent {
            // Same as buildIntent with tab 0 and source 0.
            return buildIntent(context, hiveCode)
        }

        /**
         * @param hiveCode 蜂巢id
         * @param tabId 要展示的蜂巢tab位置
         * @param from 跳转来源类型，0默认来源，1蜂群首页tab，2蜂群模态页
         */
        fun buildIntent(context: Context, hiveCode: String?, tabId: Int? = 0, from: Int? = 0): Intent {
            val fragmentName = HiveDetailFragment::class.java.name
            val bundle = Bundle().apply {
                putString("Bundle_Key_Hive_Code", hiveCode)
                // Null tab and source become 0, so getInt in onCreate always finds a value.
                putInt("Bundle_Key_Tab_Id", tabId ?: 0)
                putInt("Bundle_Key_From", from ?: 0)
            }
            // The helper's result is nullable to Kotlin; the !! below makes a null result throw
            // NullPointerException instead of returning.
            val intent = FragmentIntentHelper.createIntent(context, fragmentName, fragmentName, bundle)
            FragmentIntentHelper.applyStatusBarType1(intent)
            return intent!!
        }

        /**
         * @param hiveCode 蜂巢id
         * @param tabId 要展示的蜂巢tab位置
         * @param from 跳转来源类型，0默认来源，1蜂群首页tab，2蜂群模态页
         * @param args 需要额外传递的参数
         */
        fun newFragment(
            context: Context, hiveCode: String?, tabId: Int? = 0, from: Int? = 0, args: Bundle? = null
        ): Fragment {
            val bundle = Bundle().apply {
                putString("Bundle_Key_Hive_Code", hiveCode)
                putInt("Bundle_Key_Tab_Id", tabId ?: 0)
                putInt("Bundle_Key_From", from ?: 0)
            }
            // Extra arguments are merged last, so keys such as BUNDLE_KEY_FIRST_TYPE reach
            // onCreate, and an extra with one of the three keys replaces the value set above.
            args?.let { bundle.putAll(it) }
            // Built through the class name and the no-argument constructor, the same path the
            // framework uses when it recreates a fragment from its arguments.
            val fragmentClass = FragmentFactory.loadFragmentClass(
                context.classLoader, HiveDetailFragment::class.java.name
            )
            val fragment = fragmentClass.getConstructor().newInstance()
            // Lets parcelable values merged from args be read back with the fragment's class
            // loader.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            // The cast cannot fail, because the class was loaded by HiveDetailFragment's own name.
            return fragment as HiveDetailFragment
        }

        fun start(context: Context?, hiveCode: String?) {
            startFrom(context, hiveCode)
        }

        /**
         * @param context 启动的context
         * @param hiveCode 蜂巢id
         * @param tabId 要展示的蜂巢tab位置
         * @param from 跳转来源类型，0默认来源，1蜂群首页tab，2蜂群模态页
         */
        fun startFrom(context: Context?, hiveCode: String?, tabId: Int? = 0, from: Int? = 0) {
            // A null context starts nothing.
            context ?: return
            // Source 2 opens the page as a panel over the current activity; a context that is not
            // a FragmentActivity starts nothing.
            if (from == 2) {
                val activity = context as? FragmentActivity ?: return
                // The panel's content is a fresh instance whose source is forced to 2, so its back
                // and join handlers dismiss the panel.
                PagePanelHelper.newPanelWithOptions(
                    activity.supportFragmentManager,
                    newFragment(context, hiveCode, tabId, 2, null) as BaseFragment,
                    false,
                    false,
                    null,
                    100.dpToPxRounded(),
                    true,
                    null
                )
                return
            }
            // Every other source, including null, opens the page as its own activity.
            this.buildIntent(context, hiveCode, tabId, from).startActivitySafely(context)
        }
    }

    /**
     * Lazy, because it looks up the ViewStub under binding.root and so must not run before the
     * view exists; its first use is in the pageState observer.
     */
    private val emptyViewStrategy by lazy { createEmptyViewStrategy(this) }

    /**
     * Skeleton built over stickyLayout on first use, which is the show() call in onViewReady.
     */
    private val xray: HeadListPage? by lazy { createXRayBuilder(this) }

    override fun getViewId() = ViewIds.hive_detail_main_page

    override fun getLayoutId3() = LayoutRes2.fragment_hive_detail_layout

    override fun hasTopBar() = false

    override fun onViewReady(contentView: View?) {
        super.onViewReady(contentView)
        this.contentView = contentView
        // Opens a trace keyed by the hive code; the detail observer ends it with finishOnDraw once
        // data is bound.
        PerfTracker.startTransaction("page.hive.detail", TraceKeys.hiveDetailKey(hiveCode))
        PerfTracker.addTag(TraceKeys.hiveDetailKey(hiveCode), "hiveCode", hiveCode ?: "")
        xray?.show()
        binding.apply {
            // The tab strip flag is set only for source 2 and the sticky flag only for source 1.
            setShowTabs(fromSource == 2)
            setShowSticky(fromSource == 1)
            setPanel(pagePanel)

            // Starts from the activity's current multi-window state; onMultiWindowModeChanged
            // updates it later.
            setShowHeader(requireActivity().isInMultiWindowMode)
            rootLayout.setOnClickListener {
                // Scrolls the sticky layout back to vertical offset 0 and keeps its horizontal
                // offset.
                stickyLayout.smoothScrollTo(stickyLayout.scrollX, 0, 100)
            }
            backImage.setOnClickListener {
                // Source 0 owns its activity, so back closes that; the other sources go through
                // pagePanel.
                if (fromSource == 0) {
                    activity?.onBackPressed()
                } else {
                    pagePanel?.goBackOrDismiss()
                }
            }
            shareImage.setOnClickListener {
                // 上报
                GalaxyReporter.reportShareEntrance(hiveCode, "蜂巢详情页")
                // Before the detail has loaded, hiveInfo is null and no share panel opens.
                showSnsSelectPanel(viewModel.hiveDetail.value?.hiveInfo, activity)
            }
            stickyLayout.apply {
                setEnableNestedScroll(true)
                setDisallowIntercept(true)
                // Forwards the top view's vertical offset to the binding on every scroll.
                setTopViewScrollCallback { _, y ->
                    binding.setScrollOffset(y)
                }
            }
        }
        // 页面ui状态
        viewModel.pageState.observe(viewLifecycleOwner) {
            // The skeleton shows only in LOADING and the error view only in ERROR; any other state
            // hides both.
            if (it == PageState.LOADING) {
                xray?.show()
            } else {
                xray?.hide()
            }
            emptyViewStrategy.setVisible(it == PageState.ERROR)
        }
        // Starts with an empty tab list; replaceTabs fills it when the detail arrives, and the
        // fragment's arguments are passed on to the tab pages.
        val tabAdapter = HiveTabPagerAdapter(
            requireContext(), childFragmentManager, hiveCode ?: "", this.arguments, mutableListOf()
        )
        viewPageAdapter = tabAdapter
        binding.viewPager.apply {
            // Swiping between pages is disabled when the page sits inside the home tab (source 1).
            setEnableMoveTouch(fromSource != 1)
            adapter = tabAdapter
            offscreenPageLimit = 1
            // Tab ids are counted from 1: id 3 selects index 2, while ids 0 and 1 both select 0.
            // The pager has no tabs yet, so selectInitialTab sets the item again once tabs arrive.
            currentItem = ((arguments?.getInt("Bundle_Key_Tab_Id", 0) ?: 0) - 1).coerceAtLeast(0)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // Every selected page, swiped or tapped, reports its tab title.
                override fun onPageSelected(position: Int) {
                    // 上报tab点击
                    GalaxyReporter.reportPageTabXSimple(viewPageAdapter.getPageTitle(position).toString())
                }
            })
        }

        // 蜂巢详情页数据，需判断是否为空
        viewModel.hiveDetail.observe(viewLifecycleOwner) {
            // The skeleton hides on every emission, null included, but a null detail binds
            // nothing.
            xray?.hide()
            it?.let { resp ->
                binding.setShowJoin(!resp.headActivityList.isNullOrEmpty())
                binding.setDetail(resp)
                viewPageAdapter.replaceTabs(resp.contentTab)
                // selectInitialTab empties firstTabType, so the first tab is picked once; later
                // emissions keep the current page unless a publish event has set the type again.
                if (firstTabType.isNotEmpty()) {
                    // Posted, so it runs on a later message-loop turn, after this observer returns
                    // and the tab layout below is attached to the pager.
                    binding.viewPager.post {
                        selectInitialTab(resp)
                    }
                }
                binding.tabLayout.apply {
                    setTextSize(14f)
                    setViewPager(binding.viewPager)
                }
                // Ends the trace opened in onViewReady once the content view draws.
                PerfTracker.finishOnDraw(TraceKeys.hiveDetailKey(hiveCode), this.contentView)
            }
        }
        // These callbacks arrive in onListenerChange; onDestroy removes the same four keys.
        Support.getInstance().getCacheProvider().run {
            addListener("key_join_hive_status_changed", this@HiveDetailFragment)
            addListener("KEY_PUBLISH_PAGE_FINISH", this@HiveDetailFragment)
            addListener("key_hive_white_user_status_change", this@HiveDetailFragment)
            addListener("key_hive_kicked_user_status_change", this@HiveDetailFragment)
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        // Rebinds the current detail and runs pending bindings at once, so themed views update now
        // rather than on the next frame.
        binding.setDetail(viewModel.hiveDetail.value)
        binding.executePendingBindings()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        pagePanel = dialog
        // Safe call, because the panel can report itself before a binding exists; onViewReady also
        // applies the stored pagePanel.
        binding?.setPanel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewReady, so the fields below are set before the view code reads
        // them.
        hiveCode = arguments?.getString("Bundle_Key_Hive_Code", null)
        fromSource = arguments?.getInt("Bundle_Key_From", 0)
        // The default "hot" stays when the key is missing or holds null.
        firstTabType =
            arguments?.getString("BUNDLE_KEY_FIRST_TYPE", firstTabType)
                ?: firstTabType
        // Source 1 skips the column push here; reportVisibleTab pushes and pops columns for that
        // case as the tab becomes visible.
        if (fromSource != 1) {
            GalaxyTracker.pushColumn(hiveCode)
        }
        hiveCode?.let {
            // Loading here instead of in onViewReady starts it once per fragment, not once per
            // view.
            viewModel.loadDetail(it)
        }
    }

    override fun onDestroy() {
        // Mirrors the push in onCreate, with the same source condition.
        if (fromSource != 1) {
            GalaxyTracker.popColumn(hiveCode)
        }
        // The page name reported with the duration depends on the source: 1, 2 or any other value.
        GalaxyReporter.reportPdgvxDuration(
            hiveCode, when (fromSource) {
                1 -> "蜂巢详情页首页tab"
                2 -> "蜂巢详情页模态页"
                else -> "蜂巢详情页二级页"
            }, visibleHelper
        )
        // Unregisters exactly the keys added in onViewReady.
        Support.getInstance().getCacheProvider().run {
            removeListener("key_join_hive_status_changed", this@HiveDetailFragment)
            removeListener("KEY_PUBLISH_PAGE_FINISH", this@HiveDetailFragment)
            removeListener("key_hive_white_user_status_change", this@HiveDetailFragment)
            removeListener("key_hive_kicked_user_status_change", this@HiveDetailFragment)
        }
        super.onDestroy()
    }

    override fun onEvent(type: Int, data: IEventData?): Boolean {
        when (type) {
            // Types 108 and 200 always scroll to the top and reload, 201 does so only when the
            // cache has expired, and 206 only scrolls when its string equals this hive code. The
            // string carried by 108, 200 and 201 is only type-checked, never read.
            108, 200 -> {
                (data as? StringEventData)?.let {
                    binding.stickyLayout.scrollTo(binding.stickyLayout.scrollX, 0)
                    viewModel.loadDetail(hiveCode ?: "", false)
                }
            }
            201 -> {
                (data as? StringEventData)?.let {
                    if (viewModel.isCacheExpired()) {
                        binding.stickyLayout.scrollTo(binding.stickyLayout.scrollX, 0)
                        viewModel.loadDetail(hiveCode ?: "", false)
                    }
                }
            }
            206 -> {
                if (data is StringEventData && data.data == hiveCode) {
                    binding.stickyLayout.scrollTo(binding.stickyLayout.scrollX, 0)
                }
            }
        }
        // The event is always passed on, and super decides the return value.
        return super.onEvent(type, data)
    }

    override fun onListenerChange(key: String?, action: Int, extra: Int, value: Any?) {
        super.onListenerChange(key, action, extra, value)
        // Each status key acts only when its string value equals the loaded hive code, so nothing
        // matches before the detail has loaded.
        if (key == "key_join_hive_status_changed"
            && value is String && value == viewModel.hiveDetail.value?.hiveInfo?.hiveCode
        ) {
            onJoinStatusChanged(extra)
        } else if (key == "key_hive_white_user_status_change"
            && value is String && value == viewModel.hiveDetail.value?.hiveInfo?.hiveCode
        ) {
            onWhiteUserStatusChange(action)
        } else if (key == "key_hive_kicked_user_status_change"
            && value is String && value == viewModel.hiveDetail.value?.hiveInfo?.hiveCode
        ) {
            onKickedUserStatusChange(action)
        } else if (key == "KEY_PUBLISH_PAGE_FINISH" && value is HiveInfo) {
            if (value.hiveCode == viewModel.hiveDetail.value?.hiveInfo?.hiveCode) {
                // The tab switch after publishing applies only while MainActivity is the top
                // activity.
                if (SystemUtils2.isTopActivity(MainActivity::class.java)) {
                    // If tabs exist, the pager jumps straight to the "new" tab; otherwise "new" is
                    // stored in firstTabType, and selectInitialTab picks it when tabs arrive.
                    if (viewPageAdapter.count != 0) {
                        val index = viewPageAdapter.tabs.indexOfFirst { it.type == "new" }
                        binding.viewPager.currentItem = index
                    } else {
                        firstTabType = "new"
                    }
                }
            }
        }
    }

    /**
     * 当前用户在此蜂巢的白名单状态改变
     */
    private fun onWhiteUserStatusChange(status: Int) {
    }

    /**
     * 当前用户在此蜂巢的被踢状态改变
     */
    private fun onKickedUserStatusChange(status: Int) {
    }

    /**
     * @param status 1为加入，2为退出
     */
    private fun onJoinStatusChanged(status: Int) {
        // status comes from the listener's extra: 1 marks the hive joined, and a source-2 panel
        // closes; 2 marks it left; other values change nothing. The flag is changed on the current
        // value in place, so LiveData observers get no new emission.
        if (status == 1) {
            // 加入蜂巢
            if (fromSource == 2) {
                pagePanel?.goBackOrDismiss()
            }
            viewModel.hiveDetail.value?.hiveJoined = true
        } else if (status == 2) {
            viewModel.hiveDetail.value?.hiveJoined = false
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Safe call, because this callback can come when no binding exists.
        binding?.setShowHeader(isInMultiWindowMode)
    }

    override fun onUserVisibleHintChanged(atCurrentTab: Boolean) {
        super.onUserVisibleHintChanged(atCurrentTab)
        // Becoming visible reports before children get the hint, and leaving reports the stay
        // duration after they lose it.
        if (atCurrentTab) {
            reportVisibleTab()
        }
        dispatchUserVisibility(atCurrentTab)
        if (!atCurrentTab) {
            reportStayDuration()
        }
    }

    /**
     * Only the child feed whose tab type matches the current page and whose hive code matches this
     * page gets the hint. For example, with the current tab of type "new", only the feed whose
     * Bundle_Key_Tab_Type is "new" under the same hive code is updated.
     */
    private fun dispatchUserVisibility(atCurrentTab: Boolean) {
        val task = {
            if (atCurrentTab && viewModel.isCacheExpired()) {
                binding.stickyLayout.scrollTo(binding.stickyLayout.scrollX, 0)
                viewModel.loadDetail(hiveCode ?: "", false)
            }
            val tabInfo = viewModel.getTabInfo(binding.viewPager.currentItem)
            childFragmentManager.fragments.forEach {
                if (it is NewsAppFeedFragment) {
                    val extraType = it.arguments?.getString("Bundle_Key_Tab_Type", "")
                    val extraCode = it.arguments?.getString("Bundle_Key_Hive_Code", "")
                    if (tabInfo?.type == extraType && hiveCode == extraCode) {
                        it.userVisibleHint = atCurrentTab
                    }
                }
            }
        }
        // Skipped when the hive code is empty or the fragment is not added.
        if (!TextUtils.isEmpty(hiveCode) && isAdded) {
            task.invoke()
        }
    }

    private fun reportVisibleTab() {
        // Acts only when the page is hosted inside HiveFragment.
        if (!isAdded || parentFragment !is HiveFragment) {
            return
        }
        val hiveCode = arguments?.getString("Bundle_Key_Hive_Code", null)
        // Reports only while the parent HiveFragment is itself visible.
        if ((parentFragment as HiveFragment).userVisibleHint) {
            if (!TextUtils.isEmpty(hiveCode)) {
                // 切换当前蜂巢
                GalaxyTracker.popColumn(HiveFragment.currentHiveCode)
                GalaxyTracker.pushColumn(hiveCode)
                HiveFragment.currentHiveCode = hiveCode
            }
            // Skipped until the adapter exists and has tabs, so getPageTitle gets a valid
            // position.
            if (::viewPageAdapter.isInitialized && viewPageAdapter.count > 0) {
                GalaxyReporter.reportPageTabXSimple(
                    viewPageAdapter.getPageTitle(binding.viewPager.currentItem).toString()
                )
            }
        }
    }

    /**
     * 蜂群首页tab中离开时上报停留时长
     */
    private fun reportStayDuration() {
        // Only the home-tab case (source 1) reports here. Durations of 300 or less are dropped,
        // but the helper is reset either way, so the next visible span counts from zero.
        if (fromSource == 1) {
            if (visibleHelper.getDuration() > 300L) {
                GalaxyReporter.reportPdgvxDuration(hiveCode, "蜂巢详情页首页tab", visibleHelper)
            }
            visibleHelper.reset()
        }
    }

    private fun showSnsSelectPanel(info: HiveInfo?, activity: FragmentActivity?) {
        // Needs both the loaded hive info and an activity; otherwise nothing opens.
        if (info != null && activity != null) {
            val builder = SnsSelectFragment.Builder()
            builder.setParamProvider(HiveShareCallback(info))
            builder.loadDefaultTypes()
            // Adds "make_card" on top of the default share types.
            builder.addNormalType("make_card")
            builder.build(activity)
        }
    }

    private fun createEmptyViewStrategy(hiveDetailFragment: HiveDetailFragment): StateViewController {
        // The error view is inflated from the layout's ViewStub, and its button reloads through
        // EmptyRetryListener.
        return StateViewController(
            hiveDetailFragment.binding.root.findViewById<ViewStub>(ViewIds.emptyViewStub),
            DrawableIds.news_base_empty_error_net_img,
            ResourceIds.news_base_empty_error_net_title2,
            ResourceIds.news_base_empty_error_net_btn_text, EmptyRetryListener(hiveDetailFragment)
        )
    }

    /**
     * 选择初始的Tab
     */
    private fun selectInitialTab(resp: HiveDetailResponse) {
        // Null contentTab falls back to the first page; the lookup uses the type requested through
        // BUNDLE_KEY_FIRST_TYPE or set by a publish event, otherwise a requested tab id is used.
        val tabIndex = ((arguments?.getInt("Bundle_Key_Tab_Id", 0) ?: 0) - 1).coerceAtLeast(0)
        // The id path is taken only for tab id 2 or more, while firstTabType is still "hot" and no
        // BUNDLE_KEY_FIRST_TYPE was given. For example, tab id 4 with three tabs gives index 3,
        // clamped to 2. Any other case looks up firstTabType among the response's tabs.
        val initialPosition = if (tabIndex > 0 && firstTabType == "hot"
            && arguments?.containsKey("BUNDLE_KEY_FIRST_TYPE") != true
        ) {
            tabIndex.coerceAtMost(viewPageAdapter.count - 1)
        } else {
            resp.contentTab?.indexOfFirst { it?.type == firstTabType } ?: 0
        }
        binding.viewPager.currentItem = initialPosition
        // Inside the home tab (source 1), the tab report is skipped unless both the parent
        // HiveFragment and this page are visible.
        if (fromSource == 1) {
            if (parentFragment !is HiveFragment
                || !(parentFragment as HiveFragment).userVisibleHint || !this.userVisibleHint
            ) {
                // firstTabType is cleared on both exits, so the detail observer never repeats the
                // initial choice.
                firstTabType = ""
                return
            }
        }
        GalaxyReporter.reportPageTabXSimple(viewPageAdapter.getPageTitle(initialPosition).toString())
        firstTabType = ""
    }

    private fun createXRayBuilder(hiveDetailFragment: HiveDetailFragment): HeadListPage? {
        // Builds the loading skeleton over stickyLayout, with a head layout above a two-column
        // staggered list.
        return XRay.newViewHolderFactory(hiveDetailFragment.binding.stickyLayout, hiveDetailFragment.tracker)
            .setHeadLayoutId(LayoutRes2.xray_view_head_content)
            .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.NORMAL))
            .setLayoutManager(ExpandStaggeredManager(2, RecyclerView.VERTICAL))
            .build()
    }

    /**
     * Share params of every platform come from the loaded hive.
     */
    private class HiveShareCallback(private val info: HiveInfo) : SnsSelectFragment.ShareParamProvider {
        override fun getShareParam(type: String): ShareParam {
            // The platform type is passed through unchanged, and the page name is always the
            // detail page's.
            return ShareParamFactory.hiveShareParam(info, type, "蜂巢详情页")
        }
    }

    /**
     * The retry button of the error view loads the detail again.
     */
    private class EmptyRetryListener(
        private val fragment: HiveDetailFragment
    ) : StateViewController.StateClickAdapter() {
        override fun onButtonClick(view: View) {
            // Retries with the same single-argument load as onCreate, unlike the refreshes that
            // pass false, and does nothing while hiveCode is null.
            fragment.hiveCode?.let { fragment.viewModel.loadDetail(it) }
        }
    }
}
