/*
 * Hosts a ranking detail page: a header showing the rank's info, a sticky scrolling area and a
 * ViewPager of child tabs. All of it is driven by RankDetailVM. onCreate starts loading the
 * detail. onViewReady wires the views and observes pageState (skeleton and error view) and detail
 * (binding data, tabs, initial tab, reply-scoped listeners). Updates from the cache provider and
 * ChangeListenerHolder arrive in onListenerChange. That method patches counts and group membership
 * on the loaded RankInfo in place, without reloading.
 */
package com.netease.community.biz.square.rankdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import app.callback2.FragmentIntentHelper
import app.databinding.RankDetailBinding5
import app.listener.ChangeListenerHolder
import app.perf.PerfTracker
import app.res.DrawableIds
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import app.res.ViewIds
import app.share4.ShareParamFactory
import app.text2.StringUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.base.PageState
import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.rankdetail.topic.RankScoreChildFragment
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp
import com.netease.community.biz.square.ranksearch.RankSearchFragment
import com.netease.community.biz.task.TaskService
import com.netease.community.modules.scoreobj.create.ScoreObjCreateFragment
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.fragment.BaseNewsListFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.support.Support
import pager.BaseFragmentPagerAdapter
import feed.helper.FeedHelper

class RankDetailFragment : BaseVDBFragment<RankDetailBinding5>() {

    companion object {

        /**
         * Passes an empty topScoreObjId, so every top-item extra is an empty string rather than
         * absent.
         */
        fun start(context: Context, rankId: String?) {
            startWithComment(context, rankId, "")
        }

        fun startWithScoreObj(context: Context, rankId: String?, topScoreObjId: String?) {
            startWithComment(context, rankId, topScoreObjId, "")
        }

        /**
         * Builds the intent through createRankDetailIntent and launches it with
         * startActivitySafely, using the given context as the starter.
         */
        fun startWithComment(
                context: Context,
                rankId: String?,
                topScoreObjId: String? = "",
                topCommentId: String? = "",
                topReplyCommentId: String? = "",
                topRootCommentId: String? = ""
        ) {
            (createRankDetailIntent(context, rankId, topScoreObjId, topCommentId, topReplyCommentId, topRootCommentId)).startActivitySafely(context)
        }

        fun createIntent(context: Context, rankId: String?): Intent {
            return createRankDetailIntent(context, rankId)
        }

        fun createIntentWithScoreObj(context: Context, rankId: String?, topScoreObjId: String?): Intent {
            return createRankDetailIntent(context, rankId, topScoreObjId)
        }

        /**
         * Every argument is stored under a fixed Bundle key that the fragment reads back. A
         * tabType of "" is still stored, so the reader's "scoreObj" default does not apply. Any
         * value other than "comment" still lands on the score tab.
         */
        fun createRankDetailIntent(
                context: Context,
                rankId: String?,
                topScoreObjId: String? = "",
                topCommentId: String? = "",
                topReplyCommentId: String? = "",
                topRootCommentId: String? = "",
                tabType: String? = "",
        ): Intent {
            val extras = Bundle()
            extras.putString("Bundle_Key_Rank_ID", rankId)
            extras.putString("Bundle_Key_Top_ScoreObj_Id", topScoreObjId)
            extras.putString("topCommentId", topCommentId)
            extras.putString("topReplyCommentId", topReplyCommentId)
            extras.putString("topRootCommentId", topRootCommentId)
            extras.putString("Bundle_Key_Tab_Type", tabType)
            val intent = FragmentIntentHelper.createIntent(
                    context,
                    RankDetailFragment::class.java.name,
                    RankDetailFragment::class.java.name,
                    extras)
            // Status bar styling is applied to the intent before it is returned, so every launch
            // path gets the same window setup.
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent!!
        }
    }

    /**
     * Lists the tab order used when the detail arrives. Position 0 is Score and position 1 is
     * Comment, which the initial-tab selection below relies on.
     */
    private val tabTypes = listOf(RankDetailTabComp.DetailTabType.Score, RankDetailTabComp.DetailTabType.Comment)

    private var rankId: String? = null
    private var replyId: String? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * The view model is scoped to this fragment by viewModels(), so the loaded detail and
     * visitedRankIds survive configuration changes.
     */
    private val viewModelDelegate = viewModels<RankDetailVM>()
    private val rankDetailViewModel get() = viewModelDelegate.value

    /**
     * The adapter is created on first access, which happens in onViewReady. At that point detail
     * may not be loaded yet, so replyId can be null. Its tab list starts with only Score, and
     * setTabs later adds Comment. It also receives the two tab views from tabComp, the root view
     * and the fragment arguments.
     */
    private val pagerAdapterDelegate = lazy {
        RankDetailPagerAdapter(requireContext(), childFragmentManager, rankId ?: "", rankDetailViewModel.detail.value?.rankingInfo?.replyId, arguments, binding.tabComp?.binding?.topicTabSecond, binding.tabComp?.binding?.topicTabFirst, view, tabTypes.filter { it != RankDetailTabComp.DetailTabType.Comment })
    }
    private val pagerAdapter get() = pagerAdapterDelegate.value

    /**
     * Builds a skeleton placeholder over stickyLayout. It is shown while loading and hidden once
     * pageState leaves LOADING or a detail arrives.
     */
    private val xRayBuilderDelegate = lazy {
        XRay.newViewHolderFactory(binding.stickyLayout, tracker)
                .setHeadLayoutId(LayoutRes.xray_view_head_content)
                .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.USER_CONTENT))
                .build()
    }
    private val xRayBuilder get() = xRayBuilderDelegate.value

    /**
     * The error view is inflated from the layout's ViewStub on first use. Its button retries only
     * when rankId is known: it reloads the detail and refreshes every child page already created.
     */
    private val emptyViewDelegate = lazy {
        StateViewController(binding.root.findViewById<ViewStub>(ViewIds.emptyViewStub), DrawableIds.news_base_empty_error_net_img, ResourceIds.news_base_empty_error_net_title2, ResourceIds.news_base_empty_error_net_btn_text,
                object : StateViewController.StateClickAdapter() {
                    override fun onButtonClick(view: View) {
                        rankId?.let {
                            rankDetailViewModel.loadDetail(it)
                            updateChildFragments(pagerAdapter)
                        }
                    }
                })
    }
    private val emptyView get() = emptyViewDelegate.value

    override fun getPageName2(): String? = PerfTracker.buildInstanceKey("rank.detail", this)

    override fun getLayoutId3(): Int {
        return LayoutRes.biz_rank_detail_fragment_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing rank id leaves rankId null, so no load is started and the retry button does
        // nothing.
        rankId = arguments?.getString("Bundle_Key_Rank_ID", null)
        GalaxyTracker.pushColumn(rankId)
        rankId?.let { rankDetailViewModel.loadDetail(it) }
        // Registers two keys for the fragment's whole lifetime. The reply-scoped keys are added
        // later, once a detail supplies replyId.
        Support.getInstance().cacheProvider.addListeners(arrayOf("key_rank_join_num_update", "key_rank_detail_change_tab"), this)
    }

    override fun onDestroy() {
        GalaxyTracker.popColumn(rankId)
        GalaxyReporter.reportPdgvxDuration(rankId, "榜单详情", getVisibleHelper())
        // Removal builds the reply-scoped keys from the current replyId. They match those
        // registered in the detail observer as long as replyId has not changed since.
        Support.getInstance().cacheProvider.removeListeners(arrayOf("key_rank_join_num_update", "key_rank_detail_change_tab", "key_reader_comment_success_" + replyId, "key_comment_delete" + replyId), this)
        super.onDestroy()
    }

    /**
     * Walks every fragment the adapter has created and asks each one to reload by the means its
     * base type supports. When the fragment is a RankScoreChildFragment, the walk recurses into
     * that fragment's own pager adapter, so nested pages refresh too. A null fragment falls into
     * the else branch and is skipped.
     */
    private fun updateChildFragments(adapter: BaseFragmentPagerAdapter) {
        adapter.allFragmentItems.forEach { e ->
            e.value?.fragment.let {
                when (it) {
                    is NewsAppFeedFragment -> {
                        it.commander?.let { FeedHelper.loadFirstPage(it, true, true) }
                    }
                    is BaseNewsListFragment<*, *, *> -> {
                        it.requestData(true)
                    }
                    is BaseRequestVDBFragment<*, *> -> {
                        it.refreshData(true)
                    }
                    is RankScoreChildFragment -> {
                        updateChildFragments(it.getPagerAdapter())
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // Shows the skeleton right away, before the first pageState value arrives.
        xRayBuilder?.show()
        binding.backIcon?.setOnClickListener {
            activity?.onBackPressed()
        }
        // This icon opens the share dialog for the currently loaded RankInfo. It does nothing when
        // no detail has loaded.
        binding.closeIcon?.setOnClickListener {
            GalaxyReporter.reportShareEntrance(rankId, "榜单详情页")
            showShareDialog(rankDetailViewModel.detail.value?.rankingInfo, activity)
        }
        // Opens the rank search page, forwarding the rank's switches and style. Each value is null
        // when no detail is loaded.
        binding.shareIcon?.setOnClickListener {
            val rankInfo = rankDetailViewModel.detail.value?.rankingInfo
            RankSearchFragment.start(context, rankId, rankInfo?.submitScoreSwitch, rankInfo?.needIcon, rankInfo?.scoreSwitch, rankInfo?.commentSwitch, rankInfo?.resourceStyle)
            GalaxyReporter.reportEntrance("榜单详情_搜索")
        }
        binding.shareButton?.setOnClickListener {
            val rankInfo = rankDetailViewModel.detail.value?.rankingInfo
            // needIcon is reduced to a boolean, with 1 meaning true. A missing detail gives false.
            ScoreObjCreateFragment.launch(activity, rankId, rankInfo?.needIcon == 1, rankInfo?.resourceStyle)
            GalaxyReporter.reportEntranceWithId("榜单详情_添加评分对象", rankId)
        }

        binding.stickyLayout.setEnableNestedScroll(true)
        binding.stickyLayout.setDisallowIntercept(true)
        // Forwards the sticky header's scroll position to the binding, which can drive header
        // visuals from the offset.
        binding.stickyLayout.setTopViewScrollCallback { _, y -> binding.setScrollOffset(y) }

        binding.viewPager.adapter = pagerAdapter

        rankDetailViewModel.pageState.observe(this) {
            if (PageState.LOADING == it) {
                xRayBuilder?.show()
            } else {
                xRayBuilder?.hide()
            }
            // The error view is shown for ERROR and hidden for every other state. The perf mark
            // ends the page-ready measurement even when loading fails.
            emptyView.setVisible(PageState.ERROR == it)
            if (PageState.ERROR == it) {
                PerfTracker.markReadyOnDraw(getPageName2()!!, this.view)
            }
        }
        // Runs on each detail emission. A null response only hides the skeleton.
        rankDetailViewModel.detail.observe(this) { respose ->
            xRayBuilder?.hide()
            respose?.let {
                binding.rankInfo = it.rankingInfo
                // replyId is taken from binding.rankInfo, the same object just assigned from
                // it.rankingInfo. The adapter and the listener keys below all use it.
                replyId = binding.rankInfo?.replyId
                pagerAdapter.setReplyId(it.rankingInfo?.replyId)
                pagerAdapter.setTabs(tabTypes)
                // Listeners are added on every emission, so a reload with a different replyId adds
                // keys alongside the earlier ones.
                Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + replyId, this)
                Support.getInstance().getCacheProvider().addListener("key_comment_delete" + replyId, this)

                // Example: a launch with Bundle_Key_Tab_Type "comment" sets position 1 and selects
                // the Comment tab. "scoreObj", "" or a missing key give position 0 and Score.
                val tabType = arguments?.getString("Bundle_Key_Tab_Type", "scoreObj") ?: "scoreObj"
                binding.viewPager.currentItem = if ("comment" == tabType) 1 else 0
                binding.tabComp.selectTab((if ("comment" == tabType) {
                    RankDetailTabComp.DetailTabType.Comment
                } else {
                    RankDetailTabComp.DetailTabType.Score
                }), true)
                // Removes the listener from a previous emission first, so only one page listener
                // stays attached across reloads.
                pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
                binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        // The share button is toggled only when the rank allows score submission;
                        // otherwise its visibility is left as the layout set it. The position is
                        // mapped through the enum's declaration order, not through tabTypes. For
                        // example, position 0 maps to Score and shows the button, and position 1
                        // hides it.
                        if (binding?.rankInfo?.submitScoreSwitch == true) {
                            binding?.shareButton?.visibility = if (RankDetailTabComp.DetailTabType.values()[position] != RankDetailTabComp.DetailTabType.Score) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        }
                    }
                }.also { pageChangeListener = it })

                // Reports a user task for this rank, sending an empty id when rankingId is
                // missing.
                TaskService.getService().reportUserTask("10001", it.rankingInfo?.rankingId ?: "", "scoreObjRank")
                PerfTracker.markReadyOnDraw(getPageName2()!!, this.view)
            }
        }
        // Links the tab component to the pager so tab taps and swipes stay in sync.
        binding.tabComp.viewPager = binding.viewPager

        // These two group-chat keys are tied to the view's lifetime and removed in onDestroyView.
        // The cache-provider keys, by contrast, are tied to the fragment's lifetime.
        ChangeListenerHolder.getManager().addListener("key_join_group_status", this)
        ChangeListenerHolder.getManager().addListener("key_group_chat_quit_group", this)
    }

    override fun onDestroyView() {
        ChangeListenerHolder.getManager().removeListener("key_join_group_status", this)
        ChangeListenerHolder.getManager().removeListener("key_group_chat_quit_group", this)
        super.onDestroyView()
    }

    /**
     * Nothing is shown unless both the rank info and the activity are non-null. The param provider
     * is called with the share type the user picks, so share params are built lazily for that
     * type.
     */
    private fun showShareDialog(rankInfo: RankInfo?, //所分享的
                                activity: FragmentActivity?) { //parent activity
        rankInfo?.let { r ->
            activity?.let { a ->
                SnsSelectFragment.Builder().apply {
                    setParamProvider { ShareParamFactory.rankShareParam(r, it, "榜单详情页") }
                    loadDefaultTypes()
                    setShowRecentContact(true)
                    addNormalType("make_card")
                    build(a)
                }
            }
        }
    }

    /**
     * Dispatches on the key. Every branch mutates the bound or loaded RankInfo in place and
     * rewrites the affected text directly; nothing is reloaded.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if ("key_rank_detail_change_tab" == key) {
            (value as? RankDetailTabComp.DetailTabType)?.let {
                binding.tabComp.selectTab(it)
            }
        } else {
            // When replyId is null these keys end in the text "null", so they match only listeners
            // registered under that same text.
            val commentSuccessKey = "key_reader_comment_success_" + replyId
            val commentDeleteKey = "key_comment_delete" + replyId
            if (commentSuccessKey == key) {
                // Adds one to the totalCount of the second tabList entry, treating a missing value
                // as 0. Example: 41 becomes 42, formatted into rankNameText.
                val totalCount: Long = (binding.rankInfo?.tabList?.get(1)?.totalCount ?: 0)
                binding.rankInfo?.tabList?.get(1)?.totalCount = totalCount + 1
                binding.tabComp.binding?.rankNameText?.text = StringUtils.formatCount(binding.rankInfo?.tabList?.get(1)?.totalCount ?: 0)
            } else if (commentDeleteKey == key) {
                // The value must be a Pair; its second part may be a map carrying replyCount. The
                // deleted comment and its replies are subtracted. Example: total 42 with
                // replyCount 3 gives 42 - 4 = 38. A non-map second part subtracts only 1.
                val second = (value as Pair<*, *>).second
                val replyCount = if (second is Map<*, *>) second["replyCount"] as Int else 0
                val totalCount: Long = binding.rankInfo?.tabList?.get(1)?.totalCount ?: 0
                binding.rankInfo?.tabList?.get(1)?.totalCount = totalCount - replyCount.plus(1)
                binding.tabComp.binding?.rankNameText?.text = StringUtils.formatCount(binding.rankInfo?.tabList?.get(1)?.totalCount ?: 0)
            } else if ("key_rank_join_num_update" == key) {
                // Each rank id string is counted once per view model lifetime, because it is added
                // to visitedRankIds after the increment.
                if (value is String && !rankDetailViewModel.visitedRankIds.contains(value)) {
                    rankDetailViewModel.detail.value?.rankingInfo?.run {
                        // A null joinPersonNum becomes 1. The header then reads from
                        // binding.rankInfo, which refers to the same RankInfo object, so it shows
                        // the new count.
                        joinPersonNum = rankDetailViewModel.detail.value?.rankingInfo?.joinPersonNum?.plus(1)
                                ?: 1
                    }
                    binding.headerComp.binding?.actionText?.text =
                            StringUtils.formatCount(binding?.rankInfo?.joinPersonNum ?: 0) + "人参与评分"
                    rankDetailViewModel.visitedRankIds.add(value)
                }
            } else if ("key_join_group_status" == key) {
                if (value is GroupChatJoinBean) {
                    val fromId = value.groupHome?.groupInfo?.groupId
                    val toId = rankDetailViewModel.detail.value?.rankingInfo?.groupInfo?.groupId
                    // Marks membership only when the joined group's id equals this rank's group
                    // id. TextUtils.equals also treats two nulls as equal.
                    if (TextUtils.equals(fromId, toId)) {
                        rankDetailViewModel.detail.value?.rankingInfo?.groupInfo?.inGroup = true
                    }
                }
            } else if ("key_group_chat_quit_group" == key) {
                // A quit event carries the group id as a String. Membership is cleared only for
                // this rank's group.
                if (value is String && TextUtils.equals(value, rankDetailViewModel.detail.value?.rankingInfo?.groupInfo?.groupId)) {
                    rankDetailViewModel.detail.value?.rankingInfo?.groupInfo?.inGroup = false
                }
            }
        }

    }

}
