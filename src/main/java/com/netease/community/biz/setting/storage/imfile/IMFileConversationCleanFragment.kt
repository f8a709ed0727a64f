/*
 * Lists the conversations that hold chat files, lets the user select some or all of them, and
 * deletes their files after a confirmation dialog. Loading starts once the view is ready, and the
 * page reloads on resume while it shows content. One observer of uiState switches between
 * skeleton, list, empty and error views. Selection lives in the view model's selectedIds, which
 * the adapter also receives, and every change refreshes the header buttons and the selected size.
 * A clean shows a progress dialog with a simulated animation and calls cleanSelected; the
 * cleanResult observer stops the animation, shows a toast, removes cleaned rows and resets
 * selection and result.
 */
package com.netease.community.biz.setting.storage.imfile

import actionbar.createSimpleTitleBar
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.DecelerateInterpolator
import analytics.GalaxyReporter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import chat.match.ValueConsumer
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.music.select.local.TextProgressDialog
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.base.list.EmptyStates
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.util.ChatUtils.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import app.databinding.EmptyHeaderListBinding
import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutIds
import app.res.ResourceIds
import topbar.SectionBuilder

/**
 * 聊天文件管理 - 清理聊天文件页面
 * 按「会话」分组，展示有文件的会话列表
 * 支持多选、预览、清理
 */
class IMFileConversationCleanFragment : BaseVDBFragment<EmptyHeaderListBinding>() {

    companion object Launcher {
        private const val TAG = "IMFileCleanFragment"

        /**
         * Builds the intent through FragmentIntentHelper from the fragment's full class name and
         * simple name, passing null as the last argument.
         */
        fun getStartIntent(context: Context): Intent = FragmentIntentHelper.createIntent(
            context, IMFileConversationCleanFragment::class.java.name,
            IMFileConversationCleanFragment::class.java.simpleName, null
        )

        fun start(context: Context?) {
            // With a null context nothing is started.
            context?.run { startActivity(getStartIntent(this)) }
        }
    }

    private val viewModel by viewModels<IMFileConversationCleanVM>()
    private val adapter by lazy {
        // The adapter gets the view model's selectedIds itself, so rows and header read one
        // selection. A row tap toggles its conversationId, while onCheckClick opens the preview
        // page for that conversation and its name.
        ImFileConversationAdapter(tracker, viewModel.selectedIds).apply {
            onItemClick = { bean -> viewModel.toggleSelect(bean.conversationId) }
            onCheckClick = { bean ->
                IMFileCleanListPreviewFragment.start(requireContext(), bean.conversationId, bean.conversationName)
            }
        }
    }
    /**
     * Lazy because it needs binding.recyclerView, so the first access must come after the view is
     * bound; it is only touched from the uiState observer.
     */
    private val xRayHelper: XRayTarget? by lazy {
        XRay.newListAdapterBuilder(binding.recyclerView, tracker)
            .setConfig(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
            .build()
    }

    // 清理进度弹窗（带进度条）
    private var progressDialog: TextProgressDialog? = null
    /**
     * Kept so a new clean cancels the previous animation and the clean result can stop it.
     */
    private var progressAnimator: ValueAnimator? = null

    override fun getLayoutId3(): Int = LayoutIds.fragment_im_file_clean

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        NTLog.i(TAG, "initView")
        initRecyclerView()
        bindListeners()
        observeData()
        // The list, listeners and observers are set up before loading starts, so the first state
        // change lands on ready views.
        viewModel.loadData()
    }

    override fun onResume() {
        super.onResume()
        // 处于列表态时重新加载数据
        if (viewModel.uiState.value is ListState.ContentState) {
            NTLog.i(TAG, "onResume: pageState is ListState, reload data")
            viewModel.loadData()
        }
    }

    override fun createTopBar(): SectionBuilder = createSimpleTitleBar(
        this,
        ResourceIds.im_file_clean_title
    )

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    private fun bindListeners() {
        // The subtitle acts as select-all and the title clears the selection; their enabled state
        // is set in updateSelectionUi.
        binding.header.subtitleText.setOnClickListener { viewModel.selectAll() }
        binding.header.titleText.setOnClickListener { viewModel.clearSelection() }
        // Reports the entrance before asking for confirmation; nothing is deleted until the
        // dialog's confirm callback.
        binding.header.submitButton.setOnClickListener {
            GalaxyReporter.reportEntrance("聊天文件管理_清理")
            showCleanConfirmDialog()
        }
    }

    /**
     * 观察页面状态、勾选集合与清理结果
     */
    private fun observeData() {
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ListState.ContentState -> {
                    NTLog.i(TAG, "pageState -> ListState, itemCount=${state.data.size}")
                    xRayHelper?.hide()
                    setVisible(binding.emptyAndErrorView, false)
                    binding.header.root.setVisibility(View.VISIBLE)
                    binding.recyclerView.setVisibility(View.VISIBLE)
                    // Copies the shown items before updateData replaces them, so the diff compares
                    // against what is on screen.
                    val oldItems = adapter.items.toMutableList()
                    val newItems = state.data
                    adapter.updateData(
                        newItems,
                        object : DiffUtil.Callback() {
                            override fun getOldListSize(): Int = oldItems.size
                            override fun getNewListSize(): Int = newItems.size
                            // Rows match by conversationId and compare by equality, so a
                            // conversation whose data changed is rebound in place rather than
                            // removed and inserted.
                            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                                return oldItems[oldItemPosition].conversationId ==
                                    newItems[newItemPosition].conversationId
                            }

                            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                                return oldItems[oldItemPosition] == newItems[newItemPosition]
                            }
                        }
                    )
                }

                is ListState.LoadingState -> {
                    NTLog.i(TAG, "pageState -> Loading")
                    // Loading shows the skeleton and hides list, header and empty view.
                    xRayHelper?.show()
                    binding.recyclerView.setVisibility(View.GONE)
                    setVisible(binding.emptyAndErrorView, false)
                    binding.header.root.setVisibility(View.GONE)
                }

                is ListState.EmptyState -> {
                    NTLog.i(TAG, "pageState -> Empty")
                    xRayHelper?.hide()
                    binding.recyclerView.setVisibility(View.GONE)
                    binding.header.root.setVisibility(View.GONE)
                    // Bound with a null callback, so the empty view offers no retry, unlike the
                    // error state below.
                    binding.emptyAndErrorView.bindData(EmptyStates.emptyState, null)
                    setVisible(binding.emptyAndErrorView, true)
                }

                is ListState.ErrorState -> {
                    NTLog.i(TAG, "pageState -> Error")
                    xRayHelper?.hide()
                    binding.recyclerView.setVisibility(View.GONE)
                    binding.header.root.setVisibility(View.GONE)
                    binding.emptyAndErrorView.bindData(EmptyStates.errorState, object : ValueConsumer<EmptyAndErrorBean> {
                        override fun accept(value: EmptyAndErrorBean) {
                            // 错误态点击重试
                            viewModel.loadData()
                        }
                    })
                    setVisible(binding.emptyAndErrorView, true)
                }
            }
        }

        // 观察勾选集合：更新按钮状态与可清理大小
        viewModel.selectedIds.observe(viewLifecycleOwner) { selected ->
            updateSelectionUi(selected ?: emptySet())
        }

        // 观察清理结果
        viewModel.cleanResult.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            // The result pairs the ids that were cleaned with the bytes actually freed.
            val (cleanedIds, actualBytes) = result
            NTLog.i(TAG, "cleanResult: cleanedIds=${cleanedIds.size}, actualBytes=$actualBytes")
            // Stopping the animation and dismissing the dialog happen at once, so the bar never
            // visibly reaches 1.
            finishProgressAnimation {
                dismissProgressDialog()
            }
            // With zero bytes freed no toast appears, but the cleaned rows are still removed and
            // the selection cleared.
            if (actualBytes > 0) {
                val size = VersionUtils.formatFileSize(actualBytes)
                ToastUtils.showToast(requireContext(), Core.context().getString(ResourceIds.im_file_clean_toast, size))
            }
            // 移除已清理的会话并清空选中
            viewModel.removeCleanedConversations(cleanedIds)
            viewModel.clearSelection()
            // Resetting to null makes the observer's null guard skip it, so a re-attached observer
            // does not replay the last result and run the cleanup again.
            viewModel.cleanResult.value = null
        }
    }

    private fun updateSelectionUi(selectedIds: Set<String>) {
        // The total comes from the current content state and is 0 otherwise. With 3 rows and 3
        // selected, select-all is disabled; with none selected, isAllSelected stays false even
        // when the total is 0.
        val total = (viewModel.uiState.value as? ListState.ContentState)?.data?.size ?: 0
        val isAllSelected = selectedIds.isNotEmpty() && selectedIds.size == total
        val hasSelection = selectedIds.isNotEmpty()

        // 全选按钮：全部已选时禁用
        binding.header.subtitleText.setEnabled(!isAllSelected)

        // 清空按钮：有选择时可用
        binding.header.titleText.setEnabled(hasSelection)

        // 清理按钮：有选择时可用
        binding.header.submitButton.setEnabled(hasSelection)

        // 可清理大小
        if (hasSelection) {
            // The size shown comes from the view model's getSelectedSize, formatted for display.
            val size = VersionUtils.formatFileSize(viewModel.getSelectedSize())
            binding.header.actionText.setText(
                Core.context().getString(ResourceIds.im_file_clean_selectable_size, size)
            )
            binding.header.actionText.setVisibility(View.VISIBLE)
        } else {
            binding.header.actionText.setVisibility(View.GONE)
        }
    }

    private fun showCleanConfirmDialog() {
        NTLog.i(TAG, "showCleanConfirmDialog: isAllSelected=${viewModel.isAllSelected()}, selectedCount=${viewModel.selectedIds.value?.size ?: 0}")
        // Read once, so the title, description and all three popup reports use the same value even
        // if the selection changes while the dialog is open.
        val isAllSelected = viewModel.isAllSelected()
        val title = if (isAllSelected) getString(ResourceIds.im_file_clean_confirm_all_title)
        else getString(ResourceIds.im_file_clean_confirm_partial_title)
        val desc = if (isAllSelected) getString(ResourceIds.im_file_clean_confirm_all_desc)
        else getString(ResourceIds.im_file_clean_confirm_partial_desc)
        GalaxyReporter.reportPopup(
            if (isAllSelected) "确认清理全部会话弹窗_曝光" else "确认清理已选会话弹窗_曝光"
        )
        DialogUtils.showConfirmDialog(
            activity,
            title,
            desc,
            getString(ResourceIds.biz_storage_confirm_btn),
            getString(ResourceIds.biz_storage_cancel_btn),
            {
                GalaxyReporter.reportPopup(
                    if (isAllSelected) "确认清理全部会话弹窗_确认" else "确认清理已选会话弹窗_确认"
                )
                // The dialog must exist before the animation starts because each animator update
                // writes into progressDialog; the clean is started last.
                showProgressDialog()
                startProgressAnimation()
                viewModel.cleanSelected()
                false
            },
            {
                GalaxyReporter.reportPopup(
                    if (isAllSelected) "确认清理全部会话弹窗_取消" else "确认清理已选会话弹窗_取消"
                )
                false
            }
        )
    }

    /**
     * 显示清理进度弹窗
     */
    private fun showProgressDialog() {
        val dialog = TextProgressDialog().apply {
            setLoadingText(Core.context().getString(ResourceIds.im_file_clean_progress_title), true)
            setShowProgress(true)
        }
        progressDialog = dialog
        // The cancel listener is attached after showing, through the dialog the progress fragment
        // exposes; cancelling it calls cancelClean on the view model.
        dialog.showInActivity(activity)
        // 取消弹窗时取消清理
        progressDialog?.dialog?.setOnCancelListener {
            viewModel.cancelClean()
        }
    }

    /**
     * 关闭并释放清理进度弹窗
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismissSelf()
        // Clearing the field turns later dismiss calls and animator updates into no-ops.
        progressDialog = null
    }

    /** 启动进度条动画，模拟清理进度 0 -> 0.9 */
    private fun startProgressAnimation() {
        // Cancels any earlier animation so two animators never write to the same dialog.
        progressAnimator?.cancel()
        // Runs from 0 to 0.9 over 3000 ms with deceleration. At 1500 ms the interpolated fraction
        // is 1 - 0.5² = 0.75, giving progress 0.675.
        progressAnimator = ValueAnimator.ofFloat(0f, 0.9f).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                progressDialog?.setProgress(animator.animatedValue as Float)
            }
            start()
        }
    }

    /** 清理完成：取消动画并回调 */
    private fun finishProgressAnimation(onEnd: () -> Unit) {
        // Cancelling leaves the bar at its current value; onEnd then runs right away on the same
        // call.
        progressAnimator?.cancel()
        progressAnimator = null
        onEnd()
    }
}
