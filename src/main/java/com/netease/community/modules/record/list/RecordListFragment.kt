/*
 * Shows a user's records as a paged timeline inside a pull-to-refresh list, with an upload-status
 * row above the paged cards and load-state rows around them. The view model receives every user
 * action and paging change through dispatch. The fragment reads back its uiState, uiEffect and
 * deleteEvents streams. Paged data goes into pagingAdapter, and its load states are cached and
 * sent back to the view model as snapshots. Scrolling, refresh completion and calendar jumps all
 * end in updateVisibleDate, which reports the date of the top card. initRecyclerView must run
 * before the three observers because they use the lateinit list fields.
 */
package com.netease.community.modules.record.list

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import chat.match.ValueConsumer
import com.airbnb.lottie.LottieDrawable
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.home.MainPCTabFragment
import com.netease.community.biz.pc.ProfileFragment
import com.netease.community.modules.record.detail.RecordDetailFragment
import com.netease.community.modules.record.list.calendar.RecordCalendarDayData
import com.netease.community.modules.record.list.calendar.RecordCalendarDialog
import com.netease.community.modules.record.list.capture.RecordCaptureTimeListFragment
import com.netease.community.modules.record.page.AIRecordFragment
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView
import app.config2.DiscoverConfig
import app.databinding.RecordListBinding
import feed.callback.ExposureTagKeys
import feed.callback.FeedListener
import app.feed.list.FeedListPresenter
import app.feed.list.GalaxyEvents
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import record.ChinaTimeUtil
import record.RecordMenu
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.data.ListItemEventCell
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The adapters and the exposure tracker are created with the fragment and outlive each view. The
 * lateinit fields below exist only from initRecyclerView until the view is destroyed.
 */
@StabilityInferred(parameters = 0)
class RecordListFragment : BaseVDBFragment<RecordListBinding>() {

    /**
     * Scoped to the fragment, so its state survives view recreation; every user action reaches it
     * through dispatch.
     */
    internal val viewModel: RecordListViewModel by viewModels()

    /**
     * Assigned only in initRecyclerView; onEvent and onDestroyView check isInitialized because
     * they can run before any view exists.
     */
    private lateinit var pullRefreshView: PullRefreshRecyclerView
    private lateinit var contentRecyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var concatAdapter: ConcatAdapter

    /**
     * Null unless the current state is Content; it seeds the calendar dialog's initial selection.
     */
    private val selectedDate: LocalDate?
        get() = (viewModel.uiState.value as? ListState.Content)?.data?.topVisibleDate

    /**
     * First segment of concatAdapter, so its rows count toward the offset computed in
     * getHeaderItemCount.
     */
    private val listAdapter = UploadStatusAdapter {
        onEmptyGuideClick()
    }
    private val pagingAdapter = RecordListAdapter(
        onMoreClick = ::onItemMoreClick,
        onCardClick = ::onItemClick
    )
    /**
     * The config always reports itself enabled and treats the list as current only while
     * isRecordTabVisible holds; the fragment forwards its pause, resume, visibility and destroy
     * calls to it.
     */
    private val exposureTracker: FeedListener = FeedListPresenter(
        object : GalaxyEvents.GalaxyEvConfig() {
            override fun isEnabled(): Boolean = true

            override fun isCurrentTab(): Boolean = isRecordTabVisible()

            override fun getTitle(): String = "记录列表"

            override fun getExtraInfo(): String = ""
        }
    )
    /**
     * Latest paging load states, cached so onPagesUpdated can resend them with a fresh item count;
     * cleared when the view is destroyed.
     */
    private var loadStates: CombinedLoadStates? = null
    /**
     * Calendar target that was not yet loaded when chosen; cleared on pull-refresh, by a
     * successful direct scroll, or by the delayed clearJumpTargetRunnable.
     */
    private var jumpTarget: JumpTarget? = null
    private val headerLoadStateAdapter = LoadMoreAdapter(
        isHeader = true,
        onRetry = this::retryHeader
    )
    /**
     * The footer's "no more" row is shown only while paging items exist.
     */
    private val footerLoadStateAdapter = LoadMoreAdapter(
        isHeader = false,
        shouldShowNoMore = this::hasItems,
        onRetry = this::retryFooter
    )
    /**
     * Kept as one instance so the exact listener added in initRecyclerView can be removed in
     * onDestroyView; a new lambda would not match.
     */
    private val pagesUpdatedListener: () -> Unit = {
        onPagesUpdated()
    }

    /**
     * Returns true for event types 101, 202 and 208 and defers every other type to the base class.
     */
    override fun interceptEvent(eventType: Int, data: IEventData?): Boolean {
        return when (eventType) {
            101, 202, 208 -> true
            else -> super.interceptEvent(eventType, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when no arguments were set; Init is sent once per fragment instance, not once per
        // view.
        val userId = arguments?.getString(ARG_USER_ID)
        viewModel.dispatch(RecordAction.Init(userId))
    }

    override fun onDestroyView() {
        // pagingAdapter outlives the view, so its listener and any posted clear must be dropped
        // here to stop them touching the old view.
        pagingAdapter.removeOnPagesUpdatedListener(pagesUpdatedListener)
        loadStates = null
        if (::contentRecyclerView.isInitialized) {
            contentRecyclerView.removeCallbacks(clearJumpTargetRunnable)
        }
        exposureTracker.onDestroyView()
        super.onDestroyView()
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        return when (eventType) {
            // Resets exposure only while the record tab is the selected profile tab, then
            // re-evaluates the guide animation; returning false leaves the event unconsumed.
            101 -> {
                if (isRecordTabSelected()) {
                    exposureTracker.onPageReset()
                }
                updateGuideVisibility()
                false
            }
            202, 208 -> {
                // Before the view exists there is no list to show a refresh on, so the event is
                // ignored.
                if (!::pullRefreshView.isInitialized) return false
                pullRefreshView.setRefreshing(true)
                false
            }
            else -> super.onEvent(eventType, data)
        }
    }

    override fun onPause() {
        exposureTracker.onPause()
        // Pauses the guide animation if it is running, so it does not run while the fragment is
        // paused.
        startEmptyGuide()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker.onResume()
        updateGuideVisibility()
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        // Visibility changes before resume are ignored; inside the main PC tab they count only
        // while that tab is selected.
        if (!isResumed) return
        if (isInMainPcTab() && !isPcTabSelected()) return
        exposureTracker.onUserVisibleHintChanged(newVisibleState)
        updateGuideVisibility()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // initRecyclerView comes first because the observers and load-state handling rely on the
        // lateinit fields it assigns.
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        bindClickListeners()
        observeUiState()
        observeUiEffect()
        observePagingData()
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_record_list

    private fun initRecyclerView() {
        pullRefreshView = binding.recordRecyclerView
        contentRecyclerView = pullRefreshView.recyclerView
        layoutManager = LinearLayoutManager(context)
        contentRecyclerView.layoutManager = layoutManager
        // The resulting adapter order is listAdapter, header load row, paging items, footer load
        // row; position math in scrollToJumpTarget and updateVisibleDate depends on this order.
        val pagingLoadStateAdapter = pagingAdapter.withLoadStateHeaderAndFooter(
            header = headerLoadStateAdapter,
            footer = footerLoadStateAdapter
        )
        concatAdapter = ConcatAdapter(listAdapter, pagingLoadStateAdapter)
        contentRecyclerView.adapter = concatAdapter
        // Without an animator, positions settle immediately, so posted scrolls and date reads see
        // the final layout.
        contentRecyclerView.itemAnimator = null
        pagingAdapter.addOnPagesUpdatedListener(pagesUpdatedListener)
        exposureTracker.bindRecyclerView(contentRecyclerView)

        // The 8 dp spacing constant is converted to pixels for the current screen density.
        val spacingPx = DensityUtils.dp2px(DECORATION_SPACING.toFloat()).toInt()
        contentRecyclerView.addItemDecoration(SpacingItemDecoration(spacingPx))
        contentRecyclerView.addItemDecoration(
            RecordFirstCardGradientDecoration(
                RecordFirstCardGradientDecoration.AnchorMode.AI_ENTRY_CARD
            )
        )

        // Every scroll step recomputes the top card's date.
        contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onListScrolled()
            }
        })

        pullRefreshView.setOnRefreshListener(object : AbsPullRefreshLayout.RefreshListener {
            override fun onRefreshPrepare() = Unit

            // A refresh abandons any pending calendar jump and its clear timer before restarting
            // exposure tracking and asking the view model to reload.
            override fun onRefresh(isRefreshTriggeredByPull: Boolean) {
                jumpTarget = null
                contentRecyclerView.removeCallbacks(clearJumpTargetRunnable)
                exposureTracker.loadFirstPage()
                viewModel.dispatch(RecordAction.Refresh)
            }

            override fun onTranslationChanged(translationY: Float) = Unit
        })
        // Pull-to-refresh stays off until bindListState enables it from the content state.
        pullRefreshView.setEnablePullRefresh(false)
        pullRefreshView.refreshHeaderView?.setBackgroundResource(ColorRes2.bee_BG_FF)
    }

    private fun bindClickListeners() {
        // The calendar, sort and AI-entry actions are bound to emptyLayout, bottomText and
        // loadingLayout respectively.
        binding.emptyLayout.setOnClickListener(::onCalendarClick)
        binding.bottomText.setOnClickListener(::onSortClick)
        binding.bottomText.text = getString(ResourceIds.biz_record_sort_by_happen_time)
        binding.loadingLayout.setOnClickListener(::onAiEntryClick)
    }

    private fun onCalendarClick(view: View?) {
        GalaxyReporter.reportEntrance("记录_日历")
        RecordCalendarDialog.show(activity, selectedDate, ::onCalendarDaySelected)
    }

    /**
     * A day without a ptime or a non-blank first moment id does nothing. A target already loaded
     * is scrolled to at once. Otherwise it is stored and the view model is asked to load around
     * that timestamp, and onPrependStateChanged later retries the scroll.
     */
    private fun onCalendarDaySelected(dayData: RecordCalendarDayData) {
        val targetPtime = dayData.ptime ?: return
        val targetDocId = dayData.firstLifeMomentId
            ?.takeIf { it.isNotBlank() }
            ?: return
        val target = JumpTarget(
            docId = targetDocId,
            ptime = targetPtime
        )
        // Cancels a clear scheduled for an earlier target so it cannot wipe the new one.
        contentRecyclerView.removeCallbacks(clearJumpTargetRunnable)
        val scrolled = scrollToJumpTarget(target)
        if (scrolled) {
            jumpTarget = null
            // Posted so the date is read after the scroll has been laid out.
            contentRecyclerView.post {
                onJumpTargetScrolled()
            }
        } else {
            // Kept until prepend finishes and the settle delay has passed.
            jumpTarget = target
            viewModel.dispatch(
                RecordAction.JumpToDate(
                    timestampMillis = targetPtime,
                    docId = targetDocId
                )
            )
        }
    }

    private fun onJumpTargetScrolled() {
        updateVisibleDate()
    }

    private fun onSortClick(view: View) {
        GalaxyReporter.reportEntrance("记录_按发生时间查看")
        // Passes the same user id this fragment was created with, possibly null.
        RecordCaptureTimeListFragment.start(view.context, arguments?.getString(ARG_USER_ID))
    }

    private fun onAiEntryClick(view: View?) {
        GalaxyReporter.reportEntrance("记录_进入随心记")
        // Does nothing when the fragment is detached from a context.
        context?.let(AIRecordFragment::start)
    }

    private fun observePagingData() {
        // Collection runs in the view lifecycle's scope, so it ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnState(Lifecycle.State.STARTED) {
                pagingDataCollector(this@RecordListFragment)
            }
        }
    }

    private fun observeUiEffect() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnState(Lifecycle.State.STARTED) {
                uiEffectCollector(this@RecordListFragment)
            }
        }
        // Delete notifications are observed separately from the STARTED-bound effect collection
        // above.
        observeDeleteToast(viewModel.deleteEvents)
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnState(Lifecycle.State.STARTED) {
                observeUiStateBlock(this@RecordListFragment)
            }
        }
    }

    /**
     * Two child coroutines run together, and the call returns only when both end. collectLatest
     * cancels an in-flight submitData as soon as a newer PagingData arrives.
     */
    private suspend fun pagingDataCollector(fragment: RecordListFragment) = coroutineScope {
        launch { viewModel.pagingData.collectLatest { pagingAdapter.submitData(it) } }
        launch { pagingAdapter.loadStateFlow.collect { onLoadStatesChanged(it) } }
    }

    private suspend fun uiEffectCollector(fragment: RecordListFragment) {
        viewModel.uiEffect.collect { signal ->
            when (signal) {
                // RefreshSignal reloads the paging source through the adapter; ResetSignal jumps
                // to the very first adapter position, the upload row included.
                RecordSignal.RefreshSignal -> pagingAdapter.refresh()
                RecordSignal.ResetSignal -> layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    /**
     * Whenever refresh is not loading and a pull-refresh is showing, the pull-refresh indicator is
     * closed and the list returns to the top. A loading prepend cancels the clear timer, so a
     * pending jump survives while earlier pages arrive. For example, refresh NotLoading with
     * prepend Loading still posts onPrependStateChanged, which retries the jump but schedules no
     * clear.
     */
    private fun onLoadStatesChanged(loadStates: CombinedLoadStates) {
        this.loadStates = loadStates
        // Sent on every change, so the view model always has the current refresh and prepend
        // states and item presence.
        submitLoadStates(loadStates)
        val refreshState = loadStates.refresh
        val prependState = loadStates.prepend

        val refreshing = refreshState is LoadState.Loading
        if (!refreshing) {
            if (pullRefreshView.isRefreshing) {
                pullRefreshView.setRefreshCompleted(true)
                contentRecyclerView.post { scrollToTopAfterRefresh() }
            }
        }
        if (prependState is LoadState.Loading) {
            contentRecyclerView.removeCallbacks(clearJumpTargetRunnable)
        }
        if (refreshState is LoadState.NotLoading || prependState is LoadState.NotLoading) {
            contentRecyclerView.post {
                onPrependStateChanged(prependState)
            }
        }
    }

    /**
     * Posted from onLoadStatesChanged so the scroll runs after the refreshed items are laid out.
     */
    private fun scrollToTopAfterRefresh() {
        layoutManager.scrollToPositionWithOffset(0, 0)
        updateVisibleDate()
    }

    private fun onPrependStateChanged(prependState: LoadState) {
        // Scrolls to the stored target if it is now loaded; true only in that case.
        val activeJump = hasPendingJumpTarget()
        if (activeJump) {
            // The pending jump target is released only once prepend is no longer loading.
            if (prependState !is LoadState.Loading) {
                scheduleClearJumpTarget()
            }
        }
        updateVisibleDate()
    }

    /**
     * Runs after each page change. The footer is rebound because its no-more row depends on
     * hasItems, and the cached states are resent because hasPagingItems may have changed.
     */
    private fun onPagesUpdated() {
        if (::contentRecyclerView.isInitialized) {
            contentRecyclerView.post(::notifyHeaderChanged)
        }
        val loadStates = this.loadStates ?: return
        submitLoadStates(loadStates)
    }

    private fun notifyHeaderChanged() {
        footerLoadStateAdapter.notifyDataSetChanged()
    }

    private fun onItemMoreClick(item: TimelineItem) {
        // The menu hands back the doc id to delete; the view model performs the deletion.
        RecordMenu.showMenuForItem(activity, item, "记录列表_更多") { docId ->
            viewModel.dispatch(RecordAction.DeleteRecord(docId))
        }
    }

    private fun onItemClick(item: TimelineItem, itemView: View) {
        // The click is reported before the doc-id check, so cards that open nothing are still
        // counted.
        trackItemExposure(itemView, "记录列表")
        // Only RecordEntry items carry a doc id here; any other item, or a blank id, opens
        // nothing.
        val docId = (item as? TimelineItem.RecordEntry)?.record?.docid
        if (docId.isNullOrBlank()) return
        context?.let {
            RecordDetailFragment.open(it, docId)
        }
    }

    /**
     * The footer asks this on every bind, so it reflects the current paging count.
     */
    private fun hasItems(): Boolean = pagingAdapter.itemCount > 0

    private fun retryFooter() {
        pagingAdapter.retry()
    }

    private fun retryHeader() {
        pagingAdapter.retry()
    }

    private fun startEmptyGuide() {
        // The binding is unusable without a view, so calls after onDestroyView do nothing.
        if (view == null) return
        binding.loadingAnimation.apply {
            if (isAnimating) {
                pauseAnimation()
            }
        }
    }

    private fun showEmptyGuide() {
        with(binding.loadingAnimation) {
            // The check prevents a running guide from restarting from the first frame on repeated
            // state updates.
            if (!isAnimating) {
                // Day and night asset paths are passed together.
                setAnimations(
                    "lottie/biz_record_guide.json",
                    "lottie/night_biz_record_guide.json",
                )
                // The guide loops until stopEmptyGuide cancels it or startEmptyGuide pauses it.
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }
    }

    private fun stopEmptyGuide() {
        if (view == null) return
        with(binding.loadingAnimation) {
            if (isAnimating) {
                cancelAnimation()
            }
        }
    }

    private fun bindUploadStatus(
        uploadingTaskCount: Int,
        failedTaskCount: Int,
        headerVisible: Boolean
    ) {
        // The view model supplies both counts and the visibility flag.
        listAdapter.updateCounts(uploadingTaskCount, failedTaskCount)
        listAdapter.setVisible(headerVisible)
    }

    internal fun bindListState(data: ContentState) {
        bindUploadStatus(
            uploadingTaskCount = data.uploadingTaskCount,
            failedTaskCount = data.failedTaskCount,
            headerVisible = data.aiEntryVisible
        )
        // aiEntryVisible drives both the upload row's visibility and whether pull-to-refresh is
        // allowed.
        pullRefreshView.setEnablePullRefresh(data.aiEntryVisible)
        bindDateText(data.topVisibleDate)
    }

    private fun setEmptyViewVisible(visible: Boolean) {
        // The guide plays only when the empty state shows and the record tab is visible; every
        // other case cancels it.
        binding.headerLayout.isVisible = visible
        if (visible && isRecordTabVisible()) {
            showEmptyGuide()
            return
        }
        stopEmptyGuide()
    }

    private fun setNetErrorVisible(visible: Boolean) {
        binding.emptyErrorView.isVisible = visible
        if (!visible) return
        // Each time the error shows, the error view gets a new bean; its button sends Retry to the
        // view model.
        binding.emptyErrorView.bindData(
            EmptyAndErrorBean().apply {
                type = EmptyAndErrorBean.typeError
                text = getString(ResourceIds.news_base_empty_error_net_title2)
                imageIcon = DrawableIds.news_base_empty_error_net_img
                buttonText = "点击重试"
            },
            ValueConsumer {
                viewModel.dispatch(RecordAction.Retry)
            }
        )
    }

    private fun setLoadingVisible(visible: Boolean) {
        with(binding.dividerView) {
            isVisible = visible
            // The progress animation is looked up inside dividerView and started or cancelled only
            // when its running state needs to change.
            findViewById<NTESLottieView>(ViewIds.base_loading_progressbar)?.let { lottieView ->
                if (visible) {
                    if (!lottieView.isAnimating) {
                        lottieView.playAnimation()
                    }
                } else {
                    if (lottieView.isAnimating) {
                        lottieView.cancelAnimation()
                    }
                }
            }
        }
    }

    /**
     * Exactly one of empty, loading and error views is shown for non-content states; toolbarLayout
     * shows only for Content and scrollContainer only otherwise.
     */
    internal fun bindUiState(state: ListState) {
        val isContent = state is ListState.Content
        binding.toolbarLayout.isVisible = isContent
        binding.scrollContainer.isVisible = !isContent
        setEmptyViewVisible(state is ListState.Empty)
        setLoadingVisible(state is ListState.Loading)
        setNetErrorVisible(state is ListState.Error)

        if (!isContent) {
            // Outside Content, pull-to-refresh is turned off and the date text falls back to
            // today.
            pullRefreshView.setEnablePullRefresh(false)
            bindDateText(null)
        }
    }

    private fun bindDateText(date: LocalDate?) {
        // The pattern has no zero padding, so single-digit months and days print as one digit.
        binding.errorText.text = DATE_FORMATTER.format(date ?: ChinaTimeUtil.getToday())
    }

    private fun trackItemExposure(itemView: View, from: String) {
        // Items without exposure data in their view tag are not reported.
        val itemData = itemView.getTag(ExposureTagKeys.ITEM_DATA) as? ListItemEventCell ?: return
        GalaxyReporter.reportListItemClickWithTexts(itemData, from, "")
    }

    /**
     * Inside ProfileFragment under MainPCTabFragment, both the PC tab and the record tab must be
     * selected. Under any other ProfileFragment, only the record tab must be selected. With any
     * other parent, userVisibleHint decides.
     */
    private fun isRecordTabVisible(): Boolean {
        val parent = parentFragment
        return if (parent is ProfileFragment) {
            if (parent.parentFragment is MainPCTabFragment) {
                isPcTabSelected() && isRecordTabSelected()
            } else {
                isRecordTabSelected()
            }
        } else {
            userVisibleHint
        }
    }

    private fun refreshGuideIfRecordTab() {
        if (view == null) return
        // The guide restarts only when the state is Empty; other states leave the animation
        // untouched.
        if (viewModel.uiState.value is ListState.Empty) {
            showEmptyGuide()
        }
    }

    private fun scheduleClearJumpTarget() {
        // Removing first keeps at most one clear pending; each call restarts the 220 ms wait.
        contentRecyclerView.removeCallbacks(clearJumpTargetRunnable)
        contentRecyclerView.postDelayed(clearJumpTargetRunnable, JUMP_TARGET_SETTLE_DELAY_MS)
    }

    private fun updateGuideVisibility() {
        // Pauses the guide when the tab is not visible and resumes it only for the Empty state.
        if (isRecordTabVisible()) {
            refreshGuideIfRecordTab()
        } else {
            startEmptyGuide()
        }
    }

    private fun isPcTabSelected(): Boolean {
        // Compares the config override with the localized PC tab title.
        return DiscoverConfig.getExtraOverride() == Core.context().getString(ResourceIds.tab_pc)
    }

    private fun isRecordTabSelected(): Boolean {
        val parent = parentFragment as? ProfileFragment ?: return false
        // Without a ProfileFragment parent, the record tab never counts as selected.
        return parent.getCurrentTabName() == Core.context().getString(ResourceIds.biz_record_tab_title)
    }

    private fun isInMainPcTab(): Boolean {
        val profileFragment = parentFragment as? ProfileFragment ?: return false
        return profileFragment.parentFragment is MainPCTabFragment
    }

    private fun submitLoadStates(loadStates: CombinedLoadStates) {
        viewModel.dispatch(
            RecordAction.PagingLoadStateChanged(
                PagingLoadSnapshot(
                    refreshState = loadStates.refresh,
                    prependState = loadStates.prepend,
                    hasPagingItems = pagingAdapter.itemCount > 0
                )
            )
        )
    }

    private fun scrollToJumpTarget(target: JumpTarget): Boolean {
        // The paging index is offset by the rows before the paging items. For example, if
        // listAdapter shows 1 row and the header load row 0, paging index 3 maps to adapter
        // position 4.
        val position = findItemPosition(target) ?: return false
        val adapterPosition = getHeaderItemCount() + position
        layoutManager.scrollToPositionWithOffset(adapterPosition, 0)
        return true
    }

    // Matches a loaded card by document id, or by publish time.
    private fun findItemPosition(target: JumpTarget): Int? {
        // peek reads loaded items without triggering page loads, so only cards already in memory
        // can match. The first card matching either the doc id or the ptime wins, even when a
        // later card holds the doc id.
        for (index in 0 until pagingAdapter.itemCount) {
            when (val item = pagingAdapter.peek(index)) {
                is TimelineItem.ImageCard -> {
                    if (item.record.docid == target.docId ||
                        item.record.ptime == target.ptime
                    ) {
                        return index
                    }
                }
                is TimelineItem.VideoCard -> {
                    if (item.record.docid == target.docId ||
                        item.record.ptime == target.ptime
                    ) {
                        return index
                    }
                }
                else -> Unit
            }
        }
        return null
    }

    private fun hasPendingJumpTarget(): Boolean {
        // Has the side effect of scrolling; the target itself stays stored until clearJumpTarget
        // runs.
        val target = jumpTarget ?: return false
        return scrollToJumpTarget(target)
    }

    private fun getHeaderItemCount(): Int {
        val headerCount = headerLoadStateAdapter.itemCount
        // Counts the upload row's items only while listAdapter is a segment of concatAdapter.
        return if (concatAdapter.adapters.contains(listAdapter)) {
            headerCount + listAdapter.itemCount
        } else {
            headerCount
        }
    }

    // Looks ahead from the first visible item for a dated card, then falls back to the items above it.
    private fun updateVisibleDate() {
        // Before the first layout there is no visible position, so no date is reported.
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) return
        val pagingItemCount = pagingAdapter.itemCount
        if (pagingItemCount <= 0) return
        val headerCount = getHeaderItemCount()
        val lastAdapterIndex = layoutManager.itemCount
        if (lastAdapterIndex <= 0) return
        // Scans at most seven positions, clamped to the last adapter position. For example, with
        // firstVisible 2, headerCount 1 and 20 rows, positions 2..8 map to paging indexes 1..7.
        val lastVisible = (firstVisible + SCAN_AHEAD_COUNT).coerceAtMost(lastAdapterIndex - 1)
        for (adapterIndex in firstVisible..lastVisible) {
            val itemIndex = adapterIndex - headerCount
            // Skips the upload row, load rows and any index outside the paging items.
            if (itemIndex !in 0 until pagingItemCount) continue
            val item = pagingAdapter.peek(itemIndex) ?: continue
            val itemDate = getItemDate(item) ?: continue
            // Only the first dated card found is reported.
            viewModel.dispatch(RecordAction.TopDateChanged(itemDate))
            return
        }
        // Reached only when no dated card lies in the look-ahead window; if none is found here
        // either, nothing is sent.
        for (adapterIndex in firstVisible downTo 0) {
            val itemIndex = adapterIndex - headerCount
            if (itemIndex !in 0 until pagingItemCount) continue
            val item = pagingAdapter.peek(itemIndex) ?: continue
            val itemDate = getItemDate(item) ?: continue
            viewModel.dispatch(RecordAction.TopDateChanged(itemDate))
            return
        }
    }

    /**
     * Only image and video cards carry dates; all other items are skipped by both scans.
     */
    private fun getItemDate(item: TimelineItem?): LocalDate? {
        return when (item) {
            is TimelineItem.ImageCard -> item.date
            is TimelineItem.VideoCard -> item.date
            else -> null
        }
    }

    /**
     * Holds both keys because findItemPosition accepts a match on either one.
     */
    private data class JumpTarget(
        val docId: String,
        val ptime: Long
    )

    companion object {
        private const val ARG_USER_ID = "user_id"
        /**
         * Spacing in dp, converted to pixels in initRecyclerView.
         */
        private const val DECORATION_SPACING = 8
        /**
         * Number of positions past the first visible one that updateVisibleDate scans.
         */
        private const val SCAN_AHEAD_COUNT = 6
        /**
         * Wait after prepend settles before a pending jump target is dropped.
         */
        private const val JUMP_TARGET_SETTLE_DELAY_MS = 220L
        private val DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-M-d", Locale.CHINA)

        /**
         * A null userId is stored as is and reaches Init as null.
         */
        fun newInstance(
            userId: String?
        ): RecordListFragment {
            return RecordListFragment().apply {
                val args = Bundle()
                args.putString(ARG_USER_ID, userId)
                arguments = args
            }
        }
    }

    /**
     * Created once, so removeCallbacks can cancel exactly this posted clear.
     */
    private val clearJumpTargetRunnable = Runnable {
        clearJumpTarget()
    }

    private fun clearJumpTarget() {
        jumpTarget = null
    }

    private fun onEmptyGuideClick() {
        // Does nothing when the fragment has no context.
        GalaxyReporter.reportEntrance("记录_进入随心记")
        context?.let(AIRecordFragment::start)
    }

    private fun onListScrolled() {
        // Runs on every scroll callback.
        updateVisibleDate()
    }

}
