/*
 * Shows a fixed-height bottom sheet with a paged vertical list of calendar months and opens it on
 * the month of an anchor date. `show()` stores the anchor date in the arguments as an epoch day
 * and sets the selection callback on the instance. Paging data flows into the adapter, and the
 * adapter's load states go back to the view model, whose `uiState` switches between the loading
 * animation, the error view and the list. On the first finished refresh the list is made
 * transparent, scrolled to the anchor month over several posted frames, then faded in. Tapping a
 * day reports it, calls the callback and dismisses the sheet.
 */
package com.netease.community.modules.record.list.calendar

import analytics.GalaxyReporter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.StyleIds
import app.res.ViewIds
import app.theme.ThemeSetter
import chat.match.ValueConsumer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.community.modules.record.list.LoadMoreAdapter
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment
import com.netease.newsreader.common.base.view.NTESLottieView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import theme.ThemeManager
import record.ChinaTimeUtil
import java.time.LocalDate
import java.time.YearMonth

class RecordCalendarDialog : BaseBottomSheetFragment() {

    private val viewModel: RecordCalendarViewModel by viewModels()
    private lateinit var monthList: RecyclerView
    private lateinit var refreshErrorView: EmptyAndErrorView
    private lateinit var initialLoadingView: View
    private lateinit var monthAdapter: RecordCalendarAdapter
    private lateinit var headerLoadStateAdapter: LoadMoreAdapter
    private lateinit var footerLoadStateAdapter: LoadMoreAdapter
    /**
     * This becomes true once anchor positioning ends, whether or not the month was found. After
     * that, later refresh states that finish as NotLoading no longer hide or re-scroll the list.
     */
    private var initialScrollDone = false
    /**
     * Once the fade-in has started, `hideMonthList` does nothing, so the list never turns
     * transparent again.
     */
    private var revealStarted = false
    /**
     * Only `show()` sets this callback; it is held on the instance and is not stored in the
     * arguments.
     */
    private var onDateSelected: ((RecordCalendarDayData) -> Unit)? = null

    override fun getTheme(): Int = StyleIds.BottomSheetStyle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.dialog_record_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        observeUiState()

        // The fallback to today applies only when there are no arguments at all. A Bundle without
        // the key gives 0, which is epoch day 1970-01-01.
        val anchorEpochDay = arguments?.getLong(ARG_ANCHOR_EPOCH_DAY)
            ?: ChinaTimeUtil.getToday().toEpochDay()
        val anchorDate = LocalDate.ofEpochDay(anchorEpochDay)
        // This runs after `observeUiState` has launched its collectors, so the loads it starts are
        // already being observed.
        viewModel.initMonth(anchorDate)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View) {
        super.onApplyTheme(themeSettingsHelper, view)
        ThemeManager.getInstance()
            .setViewBackgroundDrawable(findBottomSheetLayout(), DrawableIds.common_bottom_sheet_dialog_bg)
    }

    override fun onBehaviorReady(
        dialog: Dialog,
        bottomSheetView: FrameLayout,
        behavior: BottomSheetBehavior<FrameLayout>
    ) {
        super.onBehaviorReady(dialog, bottomSheetView, behavior)
        // 固定高度
        val sheetHeightDp = 460
        // The height and the peek height use the same pixel value, and with `skipCollapsed` and
        // `STATE_EXPANDED` the sheet opens at full height. `isHideable` lets the user swipe it
        // away.
        val sheetHeightPx = DimensionUtils.dipToPx(requireContext(), sheetHeightDp.toFloat()).toInt()
        val layoutParams = bottomSheetView.layoutParams
        layoutParams.height = sheetHeightPx
        bottomSheetView.layoutParams = layoutParams
        setPeekHeight2(sheetHeightPx)
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun bindViews(root: View) {
        root.findViewById<View>(ViewIds.btn_close)
            .setOnClickListener { dismissAllowingStateLoss() }  // 点击关闭弹窗
        monthList = root.findViewById(ViewIds.month_list)
        refreshErrorView = root.findViewById(ViewIds.refresh_error_view)
        initialLoadingView = root.findViewById(ViewIds.initial_loading_view)
        // Day taps from any month cell go to `onDaySelected`.
        monthAdapter = RecordCalendarAdapter { dayData ->
            onDaySelected(dayData)
        }
        // The header retry and the footer retry both call `retry()` on the same paging adapter.
        headerLoadStateAdapter = LoadMoreAdapter(
            isHeader = true,
            onRetry = { retryMonthLoad() },
        )
        // `shouldShowNoMore` always gets false from `isFooterLoadingVisible`.
        footerLoadStateAdapter = LoadMoreAdapter(
            isHeader = false,
            shouldShowNoMore = { isFooterLoadingVisible() },
            onRetry = { retryFooterLoad() },
        )
        monthList.layoutManager = LinearLayoutManager(monthList.context)
        // The header load-state item comes before the month items in the combined adapter, so
        // `findMonthPosition` adds the header's item count to each month index.
        monthList.adapter = monthAdapter.withLoadStateHeaderAndFooter(
            header = headerLoadStateAdapter,
            footer = footerLoadStateAdapter,
        )
        // With no item animator, item changes apply at once while the positioning passes measure
        // child views.
        monthList.itemAnimator = null
    }

    private fun onDaySelected(dayData: RecordCalendarDayData) {
        // The day's first life moment id is reported before the callback runs, and the sheet is
        // dismissed after it.
        GalaxyReporter.reportEntranceWithId("记录日历", dayData.firstLifeMomentId)
        onDateSelected?.invoke(dayData)
        dismissAllowingStateLoss()
    }

    private fun retryMonthLoad() {
        monthAdapter.retry()
    }

    private fun isFooterLoadingVisible(): Boolean =
        false

    private fun retryFooterLoad() {
        monthAdapter.retry()
    }

    /**
     * Four collectors run side by side inside `repeatOnState` for the STARTED state, all tied to
     * the view's lifecycle.
     */
    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnState(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pagingData.collectLatest { pagingData ->
                        monthAdapter.submitData(pagingData)
                    }
                }
                launch {
                    // On each load-state change, the refresh state and whether the snapshot holds
                    // any items go to the view model, which decides the UI state.
                    monthAdapter.loadStateFlow.collectLatest { combined ->
                        val hasContent = monthAdapter.snapshot().isNotEmpty()
                        viewModel.dispatch(
                            RecordCalendarIntent.PagingLoadStateChanged(
                                refreshState = combined.refresh,
                                hasItems = hasContent,
                            )
                        )
                        // Positioning starts only on a refresh that has finished without error. If
                        // `currentMonth` is still null, this emission is skipped and a later one
                        // tries again.
                        if (!initialScrollDone && combined.refresh is LoadState.NotLoading) {
                            val anchorMonth = viewModel.currentMonth ?: return@collectLatest
                            // The newest month is compared against the current month in China
                            // time; when they match, the month is aligned to the bottom of the
                            // list.
                            val isNewest = anchorMonth == ChinaTimeUtil.getCurrentYearMonth()
                            hideMonthList()
                            scrollToMonth(anchorMonth, isNewest)
                        }
                    }
                }
                launch {
                    viewModel.uiState.collectLatest { uiState ->
                        handleUiState(uiState)
                    }
                }
                launch {
                    viewModel.effects.collectLatest { effect ->
                        when (effect) {
                            // This retries the paging adapter's failed loads when the view model
                            // asks for it.
                            RecordCalendarEffect.RefreshRequested -> {
                                monthAdapter.retry()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handleUiState(uiState: CalendarState) {
        when (uiState) {
            CalendarState.Loading -> {
                monthList.isVisible = false
                refreshErrorView.isVisible = false
                setLoadingVisible(true)
            }
            // The Content state makes the list visible, but its alpha can still be 0 until the
            // initial scroll reveals it.
            CalendarState.Content -> {
                setLoadingVisible(false)
                showErrorState(false)
            }
            CalendarState.Error -> {
                setLoadingVisible(false)
                showErrorState(true)
            }
        }
    }

    private fun showErrorState(show: Boolean) {
        if (show) {
            monthList.isVisible = false
            refreshErrorView.isVisible = true
            // When shown, the error view gets a network-error message, and its retry button
            // dispatches `Refresh` to the view model.
            val errorData = EmptyAndErrorBean().apply {
                type = EmptyAndErrorBean.typeError
                text = getString(ResourceIds.news_base_empty_error_net_title2)
                imageIcon = DrawableIds.news_base_empty_error_net_img
                buttonText = "点击重试"
            }
            refreshErrorView.bindData(
                errorData,
                ValueConsumer { viewModel.dispatch(RecordCalendarIntent.Refresh) },
            )
            return
        }
        refreshErrorView.isVisible = false
        monthList.isVisible = true
    }

    private fun setLoadingVisible(visible: Boolean) {
        initialLoadingView.isVisible = visible
        // If the Lottie view is missing, only the container's visibility changes. Checking
        // `isAnimating` keeps repeated Loading states from restarting the animation.
        val lottieView = initialLoadingView.findViewById<NTESLottieView>(
            ViewIds.base_loading_progressbar
        ) ?: return
        if (visible) {
            if (!lottieView.isAnimating) {
                lottieView.playAnimation()
            }
        } else if (lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
    }

    private fun hideMonthList() {
        if (revealStarted) return
        monthList.alpha = 0f
    }

    private fun revealMonthList() {
        if (revealStarted) return
        revealStarted = true
        monthList.animate()
            .alpha(1f)
            .setDuration(120L)
            .start()
    }

    private fun scrollToMonth(anchorMonth: YearMonth, isNewestMonth: Boolean) {
        val layoutManager = monthList.layoutManager as? LinearLayoutManager ?: return
        // Posting waits for the layout that follows `submitData`, so the month's adapter position
        // and child views exist before scrolling.
        monthList.post {
            scrollToMonthAfterLayout(anchorMonth, layoutManager, isNewestMonth)
        }
    }

    private fun scrollToMonthAfterLayout(
        anchorMonth: YearMonth,
        layoutManager: LinearLayoutManager,
        isNewestMonth: Boolean,
    ) {
        val position = findMonthPosition(anchorMonth)
        // If the anchor month is not in the snapshot, positioning ends without a scroll and the
        // list is still revealed, so it never stays transparent.
        if (position == null) {
            initialScrollDone = true
            viewModel.dispatch(RecordCalendarIntent.AnchorPositioned)
            revealMonthList()
            return
        }
        // The first step puts the anchor month at the top. The next two posted passes fine-tune it
        // once its child view has been laid out, and the second pass runs after the first
        // adjustment has settled.
        layoutManager.scrollToPositionWithOffset(position, 0)
        monthList.post { alignThenScroll(anchorMonth, isNewestMonth) }
    }

    private fun alignThenScroll(anchorMonth: YearMonth, isNewestMonth: Boolean) {
        scrollMonthToAnchor(anchorMonth, isNewestMonth)
        monthList.post { finishInitialScroll(anchorMonth, isNewestMonth) }
    }

    private fun finishInitialScroll(anchorMonth: YearMonth, isNewestMonth: Boolean) {
        scrollMonthToAnchor(anchorMonth, isNewestMonth)
        initialScrollDone = true
        viewModel.dispatch(RecordCalendarIntent.AnchorPositioned)
        revealMonthList()
    }

    /**
     * Example: no padding and a list height of 1000. A newest month 400 tall gets offset 600, so
     * its bottom meets the list bottom. Another month with top 800 and bottom 1200 fits, so the
     * list scrolls by 200. A month taller than 1000 whose top is at -50 scrolls by -50, so its top
     * shows.
     */
    private fun scrollMonthToAnchor(anchorMonth: YearMonth, isNewestMonth: Boolean) {
        val layoutManager = monthList.layoutManager as? LinearLayoutManager ?: return
        val position = findMonthPosition(anchorMonth) ?: return
        val anchorView = layoutManager.findViewByPosition(position) ?: return
        val top = monthList.paddingTop
        val bottom = monthList.height - monthList.paddingBottom
        val visibleHeight = bottom - top
        // A list that has no height yet has no area to align against, so nothing is scrolled.
        if (visibleHeight <= 0) return
        if (isNewestMonth && anchorView.height <= visibleHeight) {
            layoutManager.scrollToPositionWithOffset(position, bottom - anchorView.height)
            return
        }
        if (anchorView.height <= visibleHeight && anchorView.bottom > bottom) {
            monthList.scrollBy(0, anchorView.bottom - bottom)
            return
        }
        if (anchorView.top < top) {
            monthList.scrollBy(0, anchorView.top - top)
        }
    }

    private fun findMonthPosition(anchorMonth: YearMonth): Int? {
        // Null snapshot entries never match. Index 3 with one header item gives adapter position
        // 4.
        val month = monthAdapter.snapshot().indexOfFirst { it?.yearMonth == anchorMonth }
        if (month < 0) return null
        return headerLoadStateAdapter.itemCount + month
    }

    companion object {
        private const val ARG_ANCHOR_EPOCH_DAY = "arg_anchor_epoch_day"

        fun show(
            activity: FragmentActivity?,
            anchorDate: LocalDate?,
            onDateSelected: ((RecordCalendarDayData) -> Unit)?,
        ) {
            // A null or finishing activity makes `show` return without creating the dialog. A null
            // anchor date defaults to today in China time and is stored as an epoch day.
            if (activity == null || activity.isFinishing) return
            RecordCalendarDialog().apply {
                val actualAnchorDate = anchorDate ?: ChinaTimeUtil.getToday()
                arguments = Bundle().apply {
                    putLong(ARG_ANCHOR_EPOCH_DAY, actualAnchorDate.toEpochDay())
                }
            }.also {
                it.onDateSelected = onDateSelected
            }.showSafely(activity)
        }
    }
}
