/*
 * Shows one user's records as a paged, pull-to-refresh list and turns list actions into
 * CaptureEvent intents for the view model. onCreate sends the init event with the user id from the
 * arguments. onViewCreated wires the RecyclerView and starts collectors that push paging data into
 * the adapter, report the adapter's load states back to the view model, and render the
 * CaptureState it emits. The view model therefore picks the loading, content, empty or error
 * screen from the load states this fragment reports, and the fragment only toggles views. The
 * exposure tracker follows the fragment's resume, pause and view teardown, and is bound to the
 * RecyclerView once that exists.
 */
package com.netease.community.modules.record.list.capture

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FragmentIntentHelper
import app.data.ListItemEventCell
import app.databinding.PullRefreshListBinding5
import app.feed.list.GalaxyEvents
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import analytics.GalaxyReporter
import chat.match.ValueConsumer
import com.netease.cm.core.utils.DensityUtils
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.record.detail.RecordDetailFragment
import com.netease.community.modules.record.list.LoadMoreAdapter
import com.netease.community.modules.record.list.RecordFirstCardGradientDecoration
import com.netease.community.modules.record.list.RecordListAdapter
import com.netease.community.modules.record.list.RecordMetaDisplayMode
import com.netease.community.modules.record.list.SpacingItemDecoration
import com.netease.community.modules.record.list.TimelineItem
import com.netease.community.modules.record.list.observeDeleteToast
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView
import feed.callback.ExposureTagKeys
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import record.RecordMenu

/**
 * 按发生时间展示的记录列表。
 * 页面只负责展示与交互，分页与状态都由 [RecordCaptureTimeListViewModel] 维护。
 */
class RecordCaptureTimeListFragment : BaseVDBFragment<PullRefreshListBinding5>() {

    private val viewModel by viewModels<RecordCaptureTimeListViewModel>()
    /**
     * The adapter is created with the fragment, not the view. The delete callback from the
     * more-menu hands back a docId that becomes a DeleteRecordEvent. A card click is always
     * reported first, but it opens the detail page only for RecordEntry items.
     */
    private val adapter = RecordListAdapter(
        metaDisplayMode = RecordMetaDisplayMode.LOCATION_ONLY,
        showRelativeDayLabel = false,
        onMoreClick = { item ->
            RecordMenu.showMenuForItem(activity, item, "记录列表_更多") { docId ->
                viewModel.handleIntent(CaptureEvent.DeleteRecordEvent(docId))
            }
        },
        onCardClick = { item, itemView ->
            reportClick(itemView, "记录列表_按发生时间")
            (item as? TimelineItem.RecordEntry)?.let { entry ->
                val docId = entry.record?.docid
                // A null or blank docid skips navigation. A null context, when the fragment is not
                // attached, also skips it silently.
                if (!docId.isNullOrBlank()) {
                    context?.let { RecordDetailFragment.open(it, docId) }
                }
            }
        }
    )
    /**
     * Both lateinit views are assigned in setupRecyclerView. Reading them before onViewCreated
     * throws.
     */
    private lateinit var pullRefreshView: PullRefreshRecyclerView
    private lateinit var contentRecyclerView: RecyclerView
    /**
     * Resume, pause and view teardown are forwarded to this tracker. A pull-to-refresh calls
     * reload on it before new data arrives.
     */
    private val exposureTracker: GalaxyEvents = GalaxyEvents(object : GalaxyEvents.GalaxyEvConfig() {
        override fun getPageId(): String = ""
        override fun getPageName(): String = "记录列表_按发生时间"
        override fun isEnabled(): Boolean = true
    })
    /**
     * The header and footer both call adapter.retry, so a failed page load at either end can be
     * retried from its own row.
     */
    private val loadStateHeader = LoadMoreAdapter(isHeader = true) { adapter.retry() }
    private val loadStateFooter = LoadMoreAdapter(isHeader = false) { adapter.retry() }
    override fun getLayoutId3(): Int = LayoutRes2.fragment_record_capture_time_list

    /**
     * The init event is sent from onCreate rather than onViewCreated, so recreating only the view
     * does not send it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is null when the fragment was opened without a "user_id" argument, and it is
        // passed on unchanged.
        val userId = arguments?.getString("user_id")
        viewModel.handleIntent(CaptureEvent.InitEvent(userId))
    }

    override fun onDestroyView() {
        exposureTracker.onDestroyView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker.onResume()
    }

    override fun onPause() {
        exposureTracker.onPause()
        super.onPause()
    }

    /**
     * setupRecyclerView must run before the collectors, because updateRefreshState reads the
     * pullRefreshView it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindBackButton()
        setupRecyclerView()
        observePagingData()
        observeUiState()
        showDeleteToast()
    }

    private fun bindBackButton() {
        binding.backgroundImage.setOnClickListener {
            activity?.finish()
        }
    }

    private fun setupRecyclerView() {
        pullRefreshView = binding.listView
        contentRecyclerView = pullRefreshView.getRecyclerView()
        contentRecyclerView.layoutManager = LinearLayoutManager(context)
        // With no animator, item changes and removals such as a delete are applied without
        // animation.
        contentRecyclerView.itemAnimator = null
        contentRecyclerView.addItemDecoration(SpacingItemDecoration(DensityUtils.dp2px(8f).toInt()))
        contentRecyclerView.addItemDecoration(RecordFirstCardGradientDecoration())
        // The RecyclerView gets a combined adapter. adapter.itemCount therefore counts only record
        // rows and never the load-state rows.
        contentRecyclerView.adapter = adapter.withLoadStateHeaderAndFooter(
            header = loadStateHeader,
            footer = loadStateFooter
        )
        exposureTracker.bindRecyclerView(contentRecyclerView)
        // A pull clears exposure tracking and asks the view model to refresh. The pull indicator
        // is ended later, in updateRefreshState.
        pullRefreshView.setOnRefreshListener(object : AbsPullRefreshLayout.RefreshListener {
            override fun onRefreshPrepare() {}

            override fun onRefresh(isRefreshTriggeredByPull: Boolean) {
                exposureTracker.reload()
                viewModel.handleIntent(CaptureEvent.RefreshEvent)
            }

            override fun onTranslationChanged(translation: Float) {}
        })
        pullRefreshView.setEnablePullRefresh(true)
        pullRefreshView.getRefreshHeaderView()?.setBackgroundResource(ColorRes2.bee_BG_FF)
    }

    private fun observePagingData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnState(Lifecycle.State.STARTED) {
                // The two collectors are separate child coroutines because each collect suspends
                // indefinitely. Run in sequence, the second would never start.
                launch {
                    // collectLatest cancels a still-suspended submitData when a newer PagingData
                    // arrives, so only the latest generation stays active.
                    viewModel.pagingDataFlow.collectLatest { pagingData ->
                        adapter.submitData(pagingData)
                    }
                }
                launch {
                    adapter.loadStateFlow.collectLatest { loadStates ->
                        updateRefreshState(loadStates)
                    }
                }
            }
        }
    }

    private fun showDeleteToast() {
        observeDeleteToast(viewModel.deleteStatus)
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnState(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collectLatest { state ->
                    renderUiState(state)
                }
            }
        }
    }

    private fun updateRefreshState(loadStates: CombinedLoadStates) {
        val refreshState = loadStates.refresh
        // hasItems counts only the records adapter's items; the load-state header and footer are
        // separate adapters. This lets the view model tell a first load with no content apart from
        // a refresh over existing content.
        viewModel.handleIntent(
            CaptureEvent.PagingLoadStateEvent(
                refreshState = refreshState,
                hasItems = adapter.itemCount > 0
            )
        )
        // Example: a pull sets refresh to Loading, then to NotLoading or Error. Either one ends
        // the indicator. The isRefreshing check keeps loads not started by a pull from calling
        // setRefreshCompleted.
        if (refreshState !is LoadState.Loading && pullRefreshView.isRefreshing()) {
            pullRefreshView.setRefreshCompleted(true)
        }
    }

    private fun setLoadingVisible(show: Boolean) {
        // If the layout lacks the loading view or its progress bar, the method returns and changes
        // nothing.
        val loadingView = binding.root.findViewById<View>(ViewIds.page_loading) ?: return
        val progressBar = loadingView.findViewById<NTESLottieView>(ViewIds.base_loading_progressbar) ?: return
        if (show) {
            loadingView.visibility = View.VISIBLE
            // The isAnimating checks stop a repeated LoadingState from restarting the animation,
            // and stop a repeated hide from cancelling it twice.
            if (!progressBar.isAnimating) {
                progressBar.playAnimation()
            }
        } else {
            if (progressBar.isAnimating) {
                progressBar.cancelAnimation()
            }
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Each branch sets the visibility of the list, the empty view and the loading view, so the
     * screen does not depend on the previous state.
     */
    private fun renderUiState(state: CaptureState) {
        when (state) {
            CaptureState.LoadingState -> {
                binding.listView.visibility = View.GONE
                binding.emptyView.visibility = View.GONE
                setLoadingVisible(true)
            }
            CaptureState.ContentState -> {
                binding.listView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
                setLoadingVisible(false)
            }
            CaptureState.EmptyState -> {
                binding.listView.visibility = View.GONE
                setLoadingVisible(false)
                binding.emptyView.visibility = View.VISIBLE
                // The empty screen is bound with no consumer, so tapping it does nothing.
                binding.emptyView.bindData(buildEmptyView(), null)
            }
            is CaptureState.ErrorState -> {
                binding.listView.visibility = View.GONE
                setLoadingVisible(false)
                binding.emptyView.visibility = View.VISIBLE
                // On retry with records still shown, adapter.retry repeats only the failed load.
                // With no records, the view model reloads from scratch.
                binding.emptyView.bindData(buildErrorView(state.message), ValueConsumer<EmptyAndErrorBean> { _ ->
                    if (adapter.itemCount > 0) {
                        adapter.retry()
                    } else {
                        viewModel.handleIntent(CaptureEvent.ReloadEvent)
                    }
                })
            }
        }
    }

    private fun buildEmptyView(): EmptyAndErrorBean = EmptyAndErrorBean().apply {
        type = EmptyAndErrorBean.typeEmpty
        text = getString(ResourceIds.news_base_empty_title)
        imageIcon = DrawableIds.news_base_empty_img
        buttonText = ""
    }

    private fun buildErrorView(message: String?): EmptyAndErrorBean = EmptyAndErrorBean().apply {
        type = EmptyAndErrorBean.typeError
        // A null or blank error message falls back to the generic network-error text.
        text = message?.takeIf { it.isNotBlank() }
            ?: getString(ResourceIds.news_base_empty_error_net_title2)
        imageIcon = DrawableIds.news_base_empty_error_net_img
        buttonText = getString(ResourceIds.support_recycler_click_retry)
    }

    private fun reportClick(itemView: View, from: String) {
        // Clicks on item views with no ListItemEventCell tag are not reported.
        val itemCell = itemView.getTag(ExposureTagKeys.ITEM_DATA) as? ListItemEventCell ?: return
        GalaxyReporter.reportListItemClickWithTexts(itemCell, from, "")
    }

    companion object {
        /**
         * The fragment is hosted through an intent built by FragmentIntentHelper, with its class
         * name passed in both name arguments. The bundle key must stay "user_id" to match what
         * onCreate reads.
         */
        fun start(context: Context, userId: String?) {
            context.startActivity(
                FragmentIntentHelper.createIntentWithTheme(
                    context,
                    RecordCaptureTimeListFragment::class.java.name,
                    RecordCaptureTimeListFragment::class.java.name,
                    Bundle().apply {
                        putString("user_id", userId)
                    },
                    0
                )
            )
        }
    }
}
