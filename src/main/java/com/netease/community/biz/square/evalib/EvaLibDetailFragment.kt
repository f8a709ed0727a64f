/*
 * Shows one library's detail page from the id in its arguments. onCreate starts the load through
 * the view model, and onViewReady wires the header, the sticky scroll callbacks and LiveData
 * observers. onDataLoaded then fills the binding, builds one pager tab per ranking and keeps the
 * view model's selected ranking id in step with the pager. Scroll percent drives the header's fade
 * and tint. Change-listener events registered in onViewReady and removed in onDestroy update the
 * selected ranking's group membership flag.
 */
package com.netease.community.biz.square.evalib

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import app.callback2.FragmentIntentHelper
import app.databinding.EvaLibDetailBinding2
import app.listener.ChangeListenerHolder
import app.perf.PerfTracker
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.share4.ShareParamFactory
import app.theme.ThemeManager2
import app.theme.ThemeSetter
import com.netease.community.base.PageState
import com.netease.community.biz.hive.square.HiveColorUtils
import com.netease.community.biz.square.bean.EvaLibData
import com.netease.community.biz.square.ranksearch.RankSearchFragment
import com.netease.community.modules.scoreobj.create.ScoreObjCreateFragment
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.share_api.data.ShareParam
import ui.list.HeadListPage

/**
 * Fragment for one library's detail page; its state lives in EvaLibDetailVM and reaches the views
 * through LiveData.
 */
class EvaLibDetailFragment : BaseVDBFragment<EvaLibDetailBinding2>() {

    companion object {
        fun createIntent(context: Context, libId: String?): Intent {
            // Delegates with no ranking, which createIntentWithRank stores as an empty string.
            return createIntentWithRank(context, libId)
        }

        /**
         * 进入评价库详情页, 并默认跳转到指定tab
         *
         * @param context context
         * @param libId   评价库id
         * @param rankId  默认选择的榜单id
         * @return intent
         */
        fun createIntentWithRank(context: Context, libId: String?, rankId: String? = null): Intent {
            val fragmentPath = EvaLibDetailFragment::class.java.name
            val className = EvaLibDetailFragment::class.java.name
            val extras = Bundle()
            // Null ids are stored as "", so readers get "" rather than null and must use
            // emptyToNull before loading.
            extras.putString(BUNDLE_KEY_EVA_LIB_ID, libId ?: "")
            extras.putString(BUNDLE_KEY_RANK_ID, rankId ?: "")
            val intent = FragmentIntentHelper.createIntent(context, fragmentPath, className, extras)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        /**
         * BUNDLE KEY
         */
        private const val BUNDLE_KEY_EVA_LIB_ID = "BUNDLE_KEY_EVA_LIB_ID"
        private const val BUNDLE_KEY_RANK_ID = "BUNDLE_KEY_RANK_ID"
    }

    /**
     * VM
     */
    private val viewModel by viewModels<EvaLibDetailVM>()

    /**
     * 评价库id 与默认选中的榜单id
     */
    private val evaLibId by lazy { readEvaLibId() }
    /**
     * Read once on first access; null when the fragment has no arguments.
     */
    private val rankId by lazy { readRankIdArg() }

    private fun readEvaLibId(): String? {
        return arguments?.getString(BUNDLE_KEY_EVA_LIB_ID, null)
    }

    private fun readRankIdArg(): String? {
        return arguments?.getString(BUNDLE_KEY_RANK_ID, null)
    }

    /**
     * 加载View
     */
    private val xRay: HeadListPage? by lazy { createXRay() }

    /**
     * Empty 空布局
     */
    private val emptyView: StateViewController by lazy { createEmptyView() }

    /**
     * 当前滚动百分比
     */
    private var scrollPercent: Float? = null
    /**
     * Alpha is percent times 255 clamped to 0..255, so 0.5 gives 127 and 1.2 gives 255, over the
     * RGB of the theme's bee_BG_FF. In dark mode the icon tint is interpolated with fraction 1
     * minus percent clamped to 0..1 (0.25 gives 0.75). In light mode it is always bee_Black33.
     */
    private fun applyScrollColors(scrolledYPercent: Float) {
        val mainColor = ThemeManager2.getInstance().resolveColorStateList(context, ColorRes2.bee_BG_FF).defaultColor
        val stick = Color.argb(
            (255 * scrolledYPercent).toInt().coerceIn(0, 255),
            Color.red(mainColor),
            Color.green(mainColor),
            Color.blue(mainColor)
        )
        binding.statusBarPlaceHolder.setBackgroundColor(stick)
        binding.actionArea.setBackgroundColor(stick)
        val colorFilter: Int = if (ThemeManager2.getInstance().isDarkMode) {
            HiveColorUtils.interpolateColor(
                resources.getColor(ColorRes2.bee_Black33),
                resources.getColor(ColorRes2.bee_BlackDD),
                (1 - scrolledYPercent).coerceIn(0f, 1f)
            )
        } else {
            resources.getColor(ColorRes2.bee_Black33)
        }
        binding.moreImage.setColorFilter(colorFilter)
        binding.backBtn.setColorFilter(colorFilter)
        binding.closeImage.setColorFilter(colorFilter)
    }

    private fun showSharePanel(info: EvaLibData?, activity: FragmentActivity?) {
        // Returns without a panel when data has not loaded yet or the fragment is detached.
        if (null == info || null == activity) return
        val builder = SnsSelectFragment.Builder()
        // The share parameter is built per platform the user picks, from the data captured here.
        builder.setParamProvider { platform -> buildShareParam(info, platform) }
        builder.loadDefaultTypes()
        builder.setShowRecentContact(true)
        builder.addNormalType("make_card")
        builder.build(activity)
    }

    private fun buildShareParam(data: EvaLibData, platform: String): ShareParam {
        return ShareParamFactory.evaLibShareParam(data, platform, "评价库详情页")
    }

    /**
     * xRay
     */
    private fun createXRay(): HeadListPage? {
        // Skeleton placeholder drawn over stickyViewLayout while the page is loading.
        return XRay.newViewHolderFactory(binding.stickyViewLayout, tracker)
                .setHeadLayoutId(LayoutRes2.xray_view_head_content)
                .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.USER_CONTENT))
                .build()
    }

    /**
     * empty
     */
    private fun createEmptyView(): StateViewController {
        // Error state inflated from a ViewStub; its button retries the detail load.
        return StateViewController(binding.root.findViewById<ViewStub>(ViewIds.emptyViewStub),
                DrawableIds.news_base_empty_error_net_img,
                ResourceIds.news_base_empty_error_net_title2,
                ResourceIds.news_base_empty_error_net_btn_text,
                object : StateViewController.StateClickAdapter() {
                    override fun onButtonClick(view: View) {
                        // Retries only when the id is non-empty, matching the load guard in
                        // onCreate.
                        evaLibId?.emptyToNull()?.let { id -> viewModel.getDetailInfo(id) }
                    }
                })
    }

    private fun onShareClick(view: View) {
        GalaxyReporter.reportShareEntrance(evaLibId, "评价库详情页")
        // Uses the current LiveData value, which is null before the first load, so the panel then
        // does not open.
        showSharePanel(viewModel.getEvaLibData().value, activity)
    }

    private fun onSearchClick(view: View) {
        val selectedRank = viewModel.getSelectedRankInfo()
        // The selected ranking's resourceStyle is passed, or null when no ranking is selected.
        RankSearchFragment.startEvaLibSearch(context, evaLibId, selectedRank?.resourceStyle)

        // 上报埋点信息
        GalaxyReporter.reportEntranceWithId("评价库详情_搜索", evaLibId)
    }

    private fun onAddScoreClick(view: View) {
        val info = viewModel.getSelectedRankInfo()
        // With no selected ranking nothing is launched, but the entrance is still reported below.
        info?.apply {
            // A null switch counts as off, so only an explicit true allows adding.
            if (submitScoreSwitch != true) {
                ToastUtils.showToast(context, "该榜单暂不支持添加评分对象")
            } else {
                val id = rankingId
                // needIcon is true only for exactly 1; a missing rankingId is passed as an empty
                // string.
                ScoreObjCreateFragment.launch(
                        activity,
                        id ?: "",
                        needIcon == 1,
                        resourceStyle
                )
            }
        }

        GalaxyReporter.reportEntranceWithId("评价库详情_添加评分对象", evaLibId)
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onTopViewScrolled(dx: Int, scrolledYPercent: Float) {
        // Cross-fade: at 0.3 the icon is at 0.7 alpha and the title at 0.3.
        binding.centerTitleIcon.alpha = 1 - scrolledYPercent
        binding.titleText.alpha = scrolledYPercent
        // Kept so onApplyTheme can reapply the header colours after a theme switch.
        scrollPercent = scrolledYPercent
        applyScrollColors(scrolledYPercent)
    }

    private fun onStickStateChanged(isStick: Boolean) {
        // Stuck content gets a solid background; otherwise it uses the tab background drawable.
        if (isStick) {
            ThemeManager2.getInstance().setViewBackground(binding.contentLayout, ColorRes2.bee_BG_FF)
        } else {
            ThemeManager2.getInstance().setViewBackgroundDrawable(binding.contentLayout, DrawableIds.rank_detail_tab_bg)
        }
    }

    /**
     * 页面 State 发生变化
     */
    private fun onPageStateChanged(state: PageState) {
        // The skeleton shows only while LOADING, and the empty view only in ERROR.
        if (PageState.LOADING == state) {
            xRay?.show()
        } else {
            xRay?.hide()
        }
        emptyView.setVisible(PageState.ERROR == state)
        if (PageState.ERROR == state) {
            // The error page also counts as drawn for the performance tracker.
            PerfTracker.markReadyOnDraw(getPageName()!!, view)
        }
    }

    private fun onDataLoaded(data: EvaLibData?) {
        // The skeleton is hidden even for null data, which leaves the previous binding in place.
        xRay?.hide()
        if (null == data) {
            return
        }
        binding.evaLibData = data
        // Null entries are dropped and a null list becomes empty, which hides the add button and
        // leaves the pager with no tabs.
        val rankList = data.rankingList?.filterNotNull() ?: listOf()
        binding.followButton.setVisible(rankList.isNotEmpty())
        binding.contentViewPager.adapter = RankTabPagerAdapter(requireContext(), childFragmentManager, rankList)
        binding.tabLayout.refresh()
        // The first ranking is selected by default; an empty list stores null.
        viewModel.getSelectedRankId().value = rankList.getOrNull(0)?.rankingId

        // 增加 OnPageChangeListener
        binding.contentViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The position indexes the same rankList that the adapter was built from.
                viewModel.getSelectedRankId().value = rankList.getOrNull(position)?.rankingId

                // 上报埋点信息
                GalaxyReporter.reportPageTabX(evaLibId, "evaluateLib", rankList.getOrNull(position)?.rankingId)
                GalaxyTracker.setPageName(rankList.getOrNull(position)?.rankingId)
            }
        })

        // 选中默认的榜单
        if (rankId?.emptyToNull() != null) {
            val index = rankList.indexOfFirst { it.rankingId == rankId }
            if (index >= 0) binding.contentViewPager.setCurrentItem(index, false)
        }

        // 上报埋点信息
        if (TextUtils.isEmpty(rankId)) {
            GalaxyReporter.reportPageTabX(evaLibId, "evaluateLib", rankList.getOrNull(0)?.rankingId)
            GalaxyTracker.setPageName(rankList.getOrNull(0)?.rankingId)
        }
        PerfTracker.markReadyOnDraw(getPageName()!!, view)
    }

    //region Override Methods
    override fun getLayoutId3(): Int = LayoutRes2.biz_evalib_detail_fragment_layout

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // Shown until the page state or the data arrives from the view model.
        xRay?.show()

        binding.backBtn.setOnClickListener { v: View -> onBackClick(v) }
        // The close image opens the share panel and the more image opens search.
        binding.closeImage.setOnClickListener { v: View -> onShareClick(v) }
        binding.moreImage.setOnClickListener { v: View -> onSearchClick(v) }
        binding.followButton.setOnClickListener { v: View -> onAddScoreClick(v) }
        binding.stickyViewLayout.setEnableNestedScroll(true)
        binding.stickyViewLayout.setDisallowIntercept(true)
        binding.centerTitleIcon.alpha = 1.0f
        binding.titleText.alpha = 0f
        binding.stickyViewLayout.setTopViewScrollCallback { dx: Int, percent: Float -> onTopViewScrolled(dx, percent) }
        binding.stickyViewLayout.setStickViewStateCallBack { isStick: Boolean -> onStickStateChanged(isStick) }

        // observe
        viewModel.getPageState().observe(this) { state: PageState -> onPageStateChanged(state) }
        viewModel.getEvaLibData().observe(this) { data: EvaLibData? -> onDataLoaded(data) }

        // tab layout
        binding.tabLayout.setViewPager(binding.contentViewPager)

        // change listener holder
        ChangeListenerHolder.getManager().addListener("key_join_group_status", this)
        ChangeListenerHolder.getManager().addListener("key_group_chat_quit_group", this)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Colours are reapplied only after at least one scroll callback has set scrollPercent.
        scrollPercent?.let { applyScrollColors(it) }
        binding.followButton.refreshTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // push column
        GalaxyTracker.pushColumn(evaLibId)
        // The load starts before the view exists; results are delivered through the LiveData
        // observed in onViewReady.
        evaLibId?.emptyToNull()?.let { id -> viewModel.getDetailInfo(id) }
    }

    override fun onDestroy() {
        ChangeListenerHolder.getManager().removeListener("key_join_group_status", this)
        ChangeListenerHolder.getManager().removeListener("key_group_chat_quit_group", this)

        // pop column
        GalaxyTracker.popColumn(evaLibId)

        // 上报埋点信息
        GalaxyReporter.reportPdgvxDuration(evaLibId, "评价库详情页", visibleHelper)
        super.onDestroy()
    }

    /**
     * Adding this instance to the key makes it unique per fragment.
     */
    override fun getPageName(): String? = PerfTracker.buildInstanceKey("evalib.detail", this)

    /**
     * Join events carry a GroupChatJoinBean and quit events carry the group id as a String. Only
     * the currently selected ranking's inGroup flag is changed, and only when the group ids match.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if ("key_join_group_status" == key) {
            if (value is GroupChatJoinBean) {
                val groupId = value.groupHome?.groupInfo?.groupId
                if (TextUtils.equals(groupId, viewModel.getSelectedRankInfo()?.groupInfo?.groupId)) {
                    viewModel.getSelectedRankInfo()?.groupInfo?.inGroup = true
                }
            }
        } else if ("key_group_chat_quit_group" == key) {
            if (value is String) {
                if (TextUtils.equals(value as CharSequence?, viewModel.getSelectedRankInfo()?.groupInfo?.groupId)) {
                    viewModel.getSelectedRankInfo()?.groupInfo?.inGroup = false
                }
            }
        }
    }
    //endregion
}
