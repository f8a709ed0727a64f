/*
 * Shows a motif detail page made of a header, a sticky tab strip and a pager of child pages, under
 * a top bar whose title, background and back arrow follow the scroll position and the theme. The
 * base request fragment loads a ReadExpertMotifBean through the view model, and onSuccess hands
 * the bean back to it. The view model's scope and colour LiveData then drive bindMotifDetail and
 * the header colours. Tab clicks, pager swipes and adapter callbacks all end in selectGroup or
 * selectTab, which write the current index into the activity-wide MotifDetailVarScope before
 * moving the pager. Follow events reach onListenerChange through cache provider listeners tied to
 * the view lifecycle, and they update the joinStatus that the publish button reads.
 */
package com.netease.community.biz.reader.motif.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.ColorInt
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.reader.motif.bean.GoMotifBean
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope
import com.netease.community.biz.reader.motif.bean.ReadExpertMotifBean
import com.netease.community.biz.reader.motif.child.view.MotifTabRecycler
import com.netease.community.biz.reader.motif.view.pullrefresh.PullRefreshHelper
import com.netease.community.view.scroll.NRStickyLayout
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowListBean
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean
import com.netease.community.modules.follow.follow_api.params.FollowParams
import barbuilder.createBackTitleBar
import topbar.SectionBuilder
import topbar.TopBarBuilder
import app.res.DrawableIds
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.status.StatusView
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBannerCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.state.DefaultTopBarStateImpl
import com.netease.newsreader.common.bean.ugc.MotifInfo
import com.netease.newsreader.common.bean.ugc.MotifTopicDetailTabBean
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.publish.helper.PublishHelper
import app.comment.ui.CommentActionsHost
import analytics.GalaxyReporter
import motifstat.MotifTrace
import motifpager.GroupMotifPagerAdapter
import follow.status.FollowStatusUtils
import databinding.BizMotifDetailHomeBinding
import app.net.volley.BaseRequest
import app.sysinfo.SystemUtils
import app.viewmodel.ViewModelModule
import theme.ThemeManager as SkinManager
/**
 * Besides the request fragment, it serves as the sticky layout's stick callback, the pager
 * adapter's tab switch listener, the follow status callback and the scope's refresh helper.
 */
open class MotifDetailFragment :
    BaseRequestVDBFragment<ReadExpertMotifBean, BizMotifDetailHomeBinding>(),
    NRStickyLayout.StickViewStateCallback,
    GroupMotifPagerAdapter.B2DListener,
    StatusView.StatusCallback<FollowParams>,
    PullRefreshHelper {

    /**
     * Created lazily, at most once, by the first bind or follow result, and then only shown or
     * hidden.
     */
    private var publishButton: CommentActionsHost? = null
    /**
     * Set only when the layout has an empty stub, so showEmptyState does nothing without one.
     */
    private var emptyView: StateViewController? = null
    /**
     * Given to the title cell each time a title callback runs.
     */
    private var titleAlpha = 0f

    /**
     * Scoped to this fragment, while the scope it holds comes from the activity (see onCreate).
     */
    private val viewModel by viewModels<MotifDetailViewModel>()

    /**
     * Runs from onViewReady. The sticky layout, top bar and tabs are set up before the LiveData is
     * observed, so a value delivered at once finds configured views.
     */
    private fun initView() {
        binding.apply {
            bindViewModel(viewModel)
            setupStickyLayout()
            setupTitleScroll()
            updateHeaderSize()
            setupTabs()

            // Set from the navigation params and cleared again in onDestroy.
            MotifTrace.setMotifId(viewModel.goParams?.motifId)

            viewModel.scopeLiveData.observe(viewLifecycleOwner) {
                it?.let { scope -> bindMotifDetail(scope) }
            }
            // Each colour update recolours the header, the sticky tab strip and the top bar
            // together.
            viewModel.colorsLiveData.observe(viewLifecycleOwner) {
                it?.let {
                    headerView.updateTopColor(it.colors, it.isDark)
                    tabRecycler.updateStickyColor(it.colors, it.isDark)
                    // Picks the second colour entry in dark mode and the first otherwise.
                    updateTopBarBackground(it.colors[if (SkinManager.getInstance().isDarkMode) 1 else 0])
                }
            }
        }
    }

    private fun updateTopBarBackground(@ColorInt color: Int) {
        // A value of 0 (fully transparent) leaves the existing top bar background as it is.
        if (color == 0) return
        topBar.registerCallback<DefaultTopBarStateImpl>("top_bar_default_state") { view ->
            view.setBackgroundColor(color)
        }
    }

    /**
     * The sticky layout reports stick changes back to onStickStateChanged.
     */
    private fun setupStickyLayout() {
        binding.apply {
            stickyLayout.isEnableNestedScroll = true
            stickyLayout.setStickViewStateCallBack(this@MotifDetailFragment)
            stickyLayout.setDisallowIntercept(true)
            // On each scroll of the top view, the header recomputes the top bar alpha from headY.
            stickyLayout.setTopViewScrollCallback { headY, alpha ->
                headerView.updateTopBarAlpha(headY, topBar)
                sendEvent(80001)
            }
        }
    }

    /**
     * The sticky margin is read after layout because the top bar height is 0 before then.
     */
    private fun setupTitleScroll() {
        (topBar)?.run {
            registerCallback<TitleCellImpl>("top_bar_title") { cell ->
                cell.alpha = titleAlpha
            }
        }

        // Posting defers this until the view is laid out. Without it, the sticky view would be
        // pinned at margin 0 under the bar.
        view?.post {
            binding.stickyLayout.setStickyViewMarginTop(topBar?.height ?: 0)
        }
    }

    private fun updateHeaderSize() {
        // Posted for the same reason, so the ratio uses the measured top bar height.
        view?.post {
            binding.headerView.updateImageRatio(
                ScreenUtils.getWindowWidth(activity), topBar?.height ?: 0
            )
        }
    }

    /**
     * Does nothing for a null motif. The overflow action is added on every call.
     */
    private fun updateTopBarTitle(motifInfo: MotifInfo?) {
        motifInfo ?: return
        topBar?.run {
            this.setTitle(motifInfo.name)
            //标题配置
            registerCallback<TitleCellImpl>("top_bar_title") { cell ->
                cell.applyTheme()
                cell.alpha = titleAlpha
                // The title gets less width when there is a trade icon. For a 1080 px window, 0.32
                // gives 345 px and 0.4 gives 432 px.
                val percent = if (!motifInfo.tradeMotifIcon4Day.isNullOrEmpty()) .32f else .4f
                cell.maxWidth =
                    (ScreenUtils.getWindowWidth(cell.context) * percent).toInt()
            }

            //添加右上角更多面板
            addAction(
                0,
                "component_right",
                TopBarBuilder.SimpleTopBarBuilder().apply {
                    // The overflow button opens the more panel. If the activity is not a
                    // FragmentActivity, null is passed.
                    addImageButton {
                        icon = DrawableIds.base_actionbar_overflow
                        clickListener = View.OnClickListener {
                            viewModel.showMorePanel(activity as? FragmentActivity)
                            GalaxyReporter.reportEntryClick("更多面板", motifInfo.id)
                        }
                    }
                }
            )
        }
    }

    /**
     * The click listener reads motifInfo from the scope only when clicked, so joinStatus changes
     * made later by follow events still apply.
     */
    private fun createPublishButton(motifData: MotifDetailVarScope): CommentActionsHost? {
        return PublishHelper.createPublishRequest(
            2,
            this,
            tracker,
            R.drawable.news_main_navigation_tab_publish,
            -1,
            null
        ).apply {
            setClickListener { view: View? ->
                val motifInfo = motifData.motifInfo
                // Publishing is allowed unless the motif needs an application to publish and the
                // user's joinStatus is neither JOIN_STATUS_DEFAULT nor JOIN_STATUS_INI. In this
                // file, INI is set after a follow and DEFAULT after an unfollow.
                if (!motifInfo.isJoinMotifPublish
                    || !motifInfo.isNeedApply
                    || motifInfo.joinStatus == MotifInfo.JOIN_STATUS_DEFAULT
                    || motifInfo.joinStatus == MotifInfo.JOIN_STATUS_INI) {
                    viewModel.publish()
                    GalaxyReporter.reportEntryClick("发布_话题", motifInfo.id)
                } else {
                    // A blocked user gets a toast instead of the publish flow.
                    ToastUtils.showToastFromRes(this@MotifDetailFragment.context, R.string.biz_publish_need_motif_join)
                }
            }
        }
    }

    /**
     * The dot on the right top bar button mirrors the motif's isHasAudit flag.
     */
    private fun updateDotVisibility(
        data: MotifDetailVarScope,
        impl: ImageBtnWithDotCellImpl
    ) {
        impl.setDotVisibility(data.motifInfo.isHasAudit)
    }

    /**
     * Links the tab strip, the group tabs and the pager, so that each of them goes through
     * selectGroup or selectTab.
     */
    private fun setupTabs() {
        binding.apply {
            tabRecycler.mTabItemClickListener = object : MotifTabRecycler.TabClickListener {
                override fun onTabClick(bean: MotifTopicDetailTabBean?, index: Int) {
                    viewModel.scope?.let {
                        // Clicking the tab that is already selected is ignored.
                        if (it.currentTabIndex != index) {
                            selectTab(it, index)
                        }
                    }
                }
            }

            viewPagerView.mViewPager?.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    // The page position means a group index when the scope has groups, and a tab
                    // index otherwise.
                    override fun onPageSelected(position: Int) {
                        viewModel.scope?.let {
                            if (it.hasGroup()) {
                                selectGroup(it, position)
                            } else {
                                selectTab(it, position)
                            }
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        binding.stickyLayout.getPullDelegate()
                    }
                })

            // Binds the group tab strip to the same pager, so it tracks swipes.
            tabRecycler.mGroupTabs?.setViewPager(viewPagerView.mViewPager)
        }
    }

    /**
     * Starts with an empty title; updateTopBarTitle fills it in once data is bound.
     */
    override fun createTopBar(): SectionBuilder = createBackTitleBar(this, "")

    private fun setVisibleState(visible: Boolean) {
        // The visibility hint can change before the view, and so the binding, exists.
        binding?.apply {
            headerView.setVisibleState(visible)
            viewPagerView.setVisibleState(visible)
            tabRecycler.setVisibleState(visible)
        }
    }

    /**
     * The visibility flag also chooses the back arrow, so a visible page gets the dark arrow.
     */
    override fun onUserVisibleHintChanged(visible: Boolean) {
        super.onUserVisibleHintChanged(visible)
        setVisibleState(visible)
        updateBackButton(visible)
    }

    /**
     * true gives arrow_back and false gives arrow_back_white. Each call registers the callback
     * again with the current choice.
     */
    private fun updateBackButton(isDark: Boolean) {
        val topBar = this.topBar ?: return
        topBar.registerCallback<ImageBtnCellImpl>("top_bar_back") { view ->
            if (isDark) {
                SkinManager.getInstance().setImageDrawable(view, R.drawable.arrow_back)
            } else {
                SkinManager.getInstance().setImageDrawable(view, R.drawable.arrow_back_white)
            }
        }
    }

    /**
     * The empty stub is only stored for showEmptyState. The offline stub, when present, is what
     * gets returned, and the base view is returned otherwise.
     */
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        if (binding.emptyStub.viewStub != null) {
            emptyView = StateViewController(
                binding.emptyStub.viewStub,
                R.drawable.news_base_empty_img,
                R.string.news_base_empty_title,
                -1,
                null
            )
        }

        if (binding.offlineStub.viewStub != null) {
            // The offline view is pushed below the status bar and action bar. For example, 72 px
            // plus 144 px gives a 216 px top margin.
            val params =
                binding.offlineStub.viewStub!!.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                0,
                SystemUtils.getStatusBarHeight() +
                        Core.context()
                            .resources
                            .getDimensionPixelSize(R.dimen.base_action_bar_height),
                0,
                0
            )
            binding.offlineStub.viewStub!!.layoutParams = params
            return StateViewController(
                binding.offlineStub.viewStub,
                R.drawable.news_base_empty_img,
                R.string.biz_hot_subject_offline,
                -1,
                null
            )
        }

        return super.createEmptyView(viewStubInRoot)
    }

    override fun updateLoadingState(loading: Boolean) {
        super.updateLoadingState(loading)
    }

    /**
     * The request itself is built by the view model from its navigation params.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<ReadExpertMotifBean> {
        return viewModel.requestDetail(isRefresh)
    }

    /**
     * Non-null data goes to the view model, whose scope LiveData then triggers bindMotifDetail.
     */
    override fun onSuccess(isRefresh: Boolean, data: ReadExpertMotifBean?) {
        super.onSuccess(isRefresh, data)
        if (data != null) {
            viewModel.onDataLoaded(data)
        } else {
            // A null result still sets the dark back arrow of the visible state.
            onPageSelectedChanged(true)
        }
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        // The back arrow switches only when no data is held, so a failed refresh over loaded
        // content leaves it unchanged.
        if (viewModel.isNoData()) {
            onPageSelectedChanged(true)
        }
    }

    /**
     * Ignores the argument and asks the view model whether it holds data.
     */
    override fun isNullData(data: ReadExpertMotifBean?): Boolean = viewModel.isNoData()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Unlike initView, this is not posted, because the view and top bar are already measured.
        binding.headerView.updateImageRatio(
            ScreenUtils.getWindowWidth(activity), topBar?.height ?: 0
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a fresh GoMotifBean when the arguments carry none.
        viewModel.goParams = (arguments?.getSerializable("motif_go_bean")
                                              ?: GoMotifBean()) as GoMotifBean

        activity?.let {
            // The scope comes from the activity's module, so the same instance is shared with
            // whatever else uses that activity. It gets the navigation params and this fragment as
            // its refresh helper.
            viewModel.scope = ViewModelModule.forActivity(it).get(MotifDetailVarScope::class.java)
            viewModel.scope?.run {
                this.goParams = viewModel.goParams ?: GoMotifBean()
                refreshHelper = this@MotifDetailFragment
            }
        }

        // Runs after goParams and the scope are set, so the view model sees both.
        viewModel.attach(this)
    }

    // Read in super.onCreate, before goParams is set, so the params come from the arguments. The
    // key is "_" plus the motif id, or "" when the params or the id are invalid. For example,
    // motifId "123" gives "_123".
    override fun getCacheKey(): String =
        super.getCacheKey() + buildMotifKey(arguments?.getSerializable("motif_go_bean") as? GoMotifBean)

    /**
     * Protected so subclasses can build the same suffix from other params.
     */
    protected fun buildMotifKey(params: GoMotifBean?): String? {
        return if (!DataUtils.valid(params)) {
            ""
        } else {
            val motifId = params?.motifId
            if (DataUtils.valid(motifId)) "_$motifId" else ""
        }
    }

    /**
     * Besides showing the empty view, stops the sticky layout from scrolling itself.
     */
    fun showEmptyState() {
        val emptyView = emptyView ?: return
        emptyView.setVisible(true)
        binding.stickyLayout.setStickSelfCanScroll(false)
    }

    /**
     * Turns the navigation params into a tab index, applies the group or tab choice, optionally
     * schedules sticking, and reports exposure.
     */
    private fun parseGoParams2(data: MotifDetailVarScope) {
        var targetTabHomeType = data.goParams.tabType

        // A valid docId forces the "hotAll" tab, whatever tabType was asked for.
        if (DataUtils.valid(data.goParams.docId)) targetTabHomeType = "hotAll"

        var targetTabIndex: Int
        targetTabIndex = 0
        // Looks in the target group's sub tabs for the first tab whose tabType matches. For
        // example, with "hotAll" at position 1 the index is 1. No match, or no type at all, keeps
        // 0.
        if (DataUtils.valid(targetTabHomeType)) {
            val tabs = data.getSubTabs(data.goParams.targetIndex)
            for (i in tabs.indices) {
                val item: MotifTopicDetailTabBean? = tabs[i]
                if (item != null && TextUtils.equals(targetTabHomeType, item.tabType)) {
                    targetTabIndex = i
                    break
                }
            }
        }
        // Stored on the params for any code that reads the target tab later.
        data.goParams.targetTabIndex = targetTabIndex

        if (data.hasGroup()) {
            NTLog.i(
                "MOTIF_DETAIL",
                " ReadExpertMotifPresenter  " + "parseGoParams() , 分组情况定位分组: " + data.goParams.targetIndex
            )
            // selectGroup also guards and sets the index, so after this currentGroupIndex equals
            // targetIndex either way.
            if (data.currentGroupIndex != data.goParams.targetIndex) {
                selectGroup(data, data.goParams.targetIndex)
                data.currentGroupIndex = data.goParams.targetIndex
            }
            // With groups, the tab inside the chosen group is published under key_motif_select_tab
            // instead of being selected here.
            Support.getInstance().getCacheProvider().notifyChange("key_motif_select_tab", data.goParams.targetTabIndex)
        } else {
            NTLog.i(
                "MOTIF_DETAIL",
                " ReadExpertMotifPresenter  " + "parseGoParams() , 无分组情况,定位Tab: " + data.goParams.targetTabIndex
            )
            if (data.currentTabIndex != data.goParams.targetTabIndex) {
                data.currentGroupIndex = data.goParams.targetTabIndex
                selectTab(data, data.goParams.targetTabIndex)
            }
        }

        // Only requested by the params. The actual scroll is delayed and checked again later.
        if (data.goParams.isSticky) {
            scheduleStickyCheck()
        }

        // Uses the tab index computed above rather than the scope's current one.
        reportTabExposure(data, targetTabIndex, data.goParams.targetIndex)
    }

    /**
     * Returns at once without a view. After 500 ms it reads isSticky again, so if the page stuck
     * in the meantime (onStickStateChanged clears the flag), no scroll happens.
     */
    private fun scheduleStickyCheck() {
        if (view == null) return
        view?.postDelayed({
            val scope = viewModel.scope
            val shouldSticky = scope?.goParams?.isSticky == true
            if (shouldSticky) {
                binding.stickyLayout.smoothScrollToStick()
            }
        }, 500L)
    }

    /**
     * Reports an exposure only for index 0: the first group when there are groups, and the first
     * tab otherwise. For example, group index 2 reports nothing here.
     */
    private fun reportTabExposure(data: MotifDetailVarScope, targetTabIndex: Int, targetGroupIndex: Int) {
        if (data.hasGroup() && targetGroupIndex == 0) {
            GalaxyReporter.reportEntryShowWithRid(
                data.getGroupId(targetGroupIndex), "motif",
                data.getGroupName(targetGroupIndex)
            )
        }

        if (!data.hasGroup() && targetTabIndex == 0) {
            GalaxyReporter.reportEntryShowWithRid(
                data.getTabType(targetGroupIndex, targetTabIndex),
                "motif",
                data.getTabName(
                    targetGroupIndex,
                    targetTabIndex
                )
            )
        }
    }

    /**
     * The binding is usable from here, so all view setup starts at this point.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        initView()
    }

    override fun onDestroy() {
        val scope = viewModel.scope
        // The visible time is reported before super.onDestroy, while the scope is still read.
        // The motif trace is cleared only after it.
        GalaxyReporter.reportPdgvxDuration("motif", scope?.motifId, visibleHelper)
        super.onDestroy()
        val scope1 = viewModel.scope
        MotifTrace.clearMotifId(scope1?.motifId)
    }

    /**
     * Only the back arrow changes; true gives the dark arrow.
     */
    private fun onPageSelectedChanged(newVisibility: Boolean) {
        updateBackButton(newVisibility)
    }

    /**
     * Called through the scope as its refresh helper, and reloads as a refresh.
     */
    override fun refresh() {
        refreshData(true)
    }

    /**
     * Scrolls the sticky layout fully back to the top.
     */
    override fun resetSticky() {
        binding.stickyLayout.scrollToTop()
    }

    override fun onStickStateChanged(sticked: Boolean) {
        // Once the page has stuck, a sticky request from the navigation params is fulfilled.
        if (sticked) viewModel.scope?.goParams?.isSticky = false
    }

    /**
     * The pager adapter reports a position that means a group or a tab, as in onPageSelected.
     */
    override fun onTabSwitch(currentPosition: Int) {
        viewModel.scope?.run {
            if (this.hasGroup()) {
                selectGroup(this, currentPosition)
            } else {
                selectTab(this, currentPosition)
            }
        }
    }

    /**
     * Removed before the view goes away, because onListenerChange touches the binding.
     */
    override fun onDestroyView() {
        Support.getInstance().getCacheProvider().removeListener("key_follow_action_cancel", this)
        Support.getInstance().getCacheProvider().removeListener("key_follow_status_changed", this)
        super.onDestroyView()
    }

    /**
     * Paired with onDestroyView, so the listeners live only as long as the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Support.getInstance().getCacheProvider().addListener("key_follow_action_cancel", this)
        Support.getInstance().getCacheProvider().addListener("key_follow_status_changed", this)
    }

    /**
     * Returns early without a context, a scope or a motif id. Keys not handled here still reach
     * the base class at the end.
     */
    override fun onListenerChange(action: String?, w: Int, h: Int, obj: Any?) {
        val data = viewModel.scope
        if (context == null || data == null || TextUtils.isEmpty(data.motifId)) {
            return
        }
        val motifId = data.motifId
        if (TextUtils.equals("key_follow_action_cancel", action)) {
            // A cancel only counts for this motif, with the id passed as a String.
            if (obj is String && TextUtils.equals(motifId, obj)) {
                binding.headerView.clickFollow()
            }
        } else if (TextUtils.equals("key_follow_status_changed", action)) {
            if (obj is SubjectFollowListBean) {
                val bean = obj
                val subjectFollowList = bean.data?.items
                if (bean.data != null && subjectFollowList != null) {
                    // If this motif appears anywhere in the followed list, joinStatus is set to
                    // INI. The first match ends the search.
                    for (id in subjectFollowList) {
                        if (TextUtils.equals(motifId, id.motifId)) {
                            data.motifInfo?.joinStatus = MotifInfo.JOIN_STATUS_INI
                            break
                        }
                    }
                }
            }
            if (obj is SubjectFollowResultBean) {
                val bean = obj
                if (bean.data != null && TextUtils.equals(bean.data.favTopicId, motifId)) {
                    val followed = bean.isToFollow
                    // A follow sets joinStatus to INI only when the result is valid. An unfollow
                    // always resets it to DEFAULT, shows the follow button and hides the fan
                    // group.
                    if (followed) {
                        if (DataUtils.valid(bean.result)) {
                            data.motifInfo.joinStatus = MotifInfo.JOIN_STATUS_INI
                        }
                    } else {
                        // After an unfollow, the header shows the follow button again and hides
                        // the fan group entrance.
                        binding.headerView.setFollowVisible(true, true)
                        binding.headerView.updateFansGroupEntrance(false)
                        data.motifInfo.joinStatus = MotifInfo.JOIN_STATUS_DEFAULT
                    }
                    // After a follow, the fan group entrance depends on whether the motif has a
                    // fan group.
                    if (followed) {
                        binding.headerView.updateFansGroupEntrance(data.hasFanGroup())
                    }
                }
            }
        }
        super.onListenerChange(action, w, h, obj)
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_motif_detail_home
    }

    /**
     * No locally stored bean is supplied.
     */
    override fun loadLocalData(): ReadExpertMotifBean? {
        return null
    }

    /**
     * The skeleton covers only the content container, with a header layout and user-content list
     * items.
     */
    override fun createXrayBuilder(rootView: View): XRayTarget.Builder {
        return XRay.newViewHolderFactory(rootView.findViewById(R.id.motif_detail_content_container), tracker)
            .setHeadLayoutId(R.layout.xray_view_head_content)
            .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.USER_CONTENT))
    }

    companion object

    /**
     * The index is stored before the pager moves. If selectPage fires onPageSelected, the nested
     * call finds the same index and returns at once.
     */
    fun selectGroup(data: MotifDetailVarScope, targetIndex: Int) {
        if (data.currentGroupIndex == targetIndex) return
        data.currentGroupIndex = targetIndex
        binding.tabRecycler.reportGroupClick(data, targetIndex)
        binding.viewPagerView.selectPage(targetIndex)
    }

    /**
     * Works the same way as selectGroup, but for currentTabIndex.
     */
    fun selectTab(data: MotifDetailVarScope, targetIndex: Int) {
        if (data.currentTabIndex == targetIndex) return
        data.currentTabIndex = targetIndex
        binding.tabRecycler.reportTabClick(data, targetIndex)
        binding.viewPagerView.selectPage(targetIndex)
    }

    /**
     * Called on each scope update. The pager adapter is set before parseGoParams2 selects pages,
     * and the adapter is skipped when there is no context.
     */
    fun bindMotifDetail(motifData: MotifDetailVarScope) {
        binding.headerView.refreshData(motifData)
        binding.headerView.bindFollow(motifData, this)
        binding.tabRecycler.bindData(motifData)

        context?.run {
            binding.viewPagerView.setupAdapter(motifData, childFragmentManager, this@run,
                this@MotifDetailFragment)
        }

        // Hides every group dot first, so tab views beyond groupSize stay hidden. For example,
        // with 4 tab views and 3 groups, view 3 stays hidden.
        for (t in 0 until (binding.tabRecycler.mGroupTabs?.tabViewCount ?: 0)) {
            binding.tabRecycler.mGroupTabs?.getTagDotView(t)?.visibility = View.GONE
        }

        // 按分组新鲜度切换分组标签状态
        var i = 0
        val len = motifData.groupSize()
        while (i < len) {
            // Freshness 0 hides a group's dot, and any other value shows it.
            binding.tabRecycler.mGroupTabs?.getTagDotView(i)?.visibility =
                if (motifData.getFreshness(i) == 0) View.GONE else View.VISIBLE
            i++
        }

        // 生成标题
        updateTopBarTitle(motifData.motifInfo)

        topBar?.run {
            registerCallback<ImageBtnWithDotCellImpl>("component_with_dot_right") { impl ->
                updateDotVisibility(motifData, impl)
            }
            // A closed motif clears the title and re-themes the top bar cells.
            if (motifData.isCloseMotif) {
                applyClosedTopBar()
            }
        }


        updatePublishButton(motifData)

        parseGoParams2(motifData)
    }

    /**
     * Returns when there is no top bar.
     */
    private fun applyClosedTopBar() {
        val topBar = this.topBar ?: return
        topBar.setTitle("")
        topBar.registerCallback<TitleCellImpl>("top_bar_title") { view ->
            view.applyTheme()
        }
        topBar.registerCallback<ImageBannerCellImpl>("top_bar_banner_view") { view ->
            view.applyTheme()
        }
        topBar.registerCallback<ImageBtnWithDotCellImpl>("component_with_dot_right") { view ->
            view.applyTheme()
        }
    }

    /**
     * Creates the button only on the first bind. Each bind after that only shows or hides it.
     */
    private fun updatePublishButton(motifData: MotifDetailVarScope) {
        if (publishButton == null) {
            publishButton = createPublishButton(motifData)
        }

        publishButton?.run {
            // The button shows only when the motif is open and userJoin is exactly 1.
            val isJoined = !motifData.isCloseMotif
                    && 1 == motifData.motifInfo.userJoin
            if (isJoined) show() else hide()
        }
    }

    /**
     * If the button was never created and a scope exists, this creates it. Then the follow
     * button's visibility follows the new follow status.
     */
    override fun onResult(param: FollowParams, followed: Boolean) {
        if (publishButton == null && viewModel.scope != null) {
            val motifData = viewModel.scope!!
            publishButton = createPublishButton(motifData)
        }
        if (FollowStatusUtils.isFollowed(param.followStatus)) {
            binding.headerView.setFollowVisible(false, true)
        } else {
            binding.headerView.setFollowVisible(true, false)
        }
    }
}
