/*
 * A bottom-sheet popup that loads dissatisfaction reasons for one message, shows them in a
 * two-column grid and submits the chosen ones. create() stores the message ids in arguments, and
 * each later fetch and submit reads them back. onViewCreated obtains the view model, wires the
 * list, click listeners and observers, and only then starts the fetch. Selections flow from the
 * adapter into the view model. Its selectedIds drives the submit button, and a true submitSuccess
 * shows a toast and closes the sheet. The binding is held only between onCreateView and
 * onDestroyView, so every later access goes through safe calls.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DissatisfactionPopupBinding
import app.res.DrawableIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment
import com.netease.newsreader.common.base.view.ToastUtils

@StabilityInferred(parameters = 0)
class DissatisfactionPopupFragment : BaseBottomSheetFragment() {

    companion object {
        /**
         * Both ids go into the arguments bundle, which the fragment framework restores when it
         * recreates the fragment.
         */
        fun create(msgId: Long, nimMsgId: String): DissatisfactionPopupFragment {
            return DissatisfactionPopupFragment().apply {
                arguments = Bundle().apply {
                    putLong("msgId", msgId)
                    putString("nimMsgId", nimMsgId)
                }
            }
        }
    }

    private var binding: DissatisfactionPopupBinding? = null
    private lateinit var vm: DissatisfactionPopupVM
    /**
     * This getter reads arguments on every access, and missing arguments give 0 and "" instead of
     * failing.
     */
    private val msgId: Long get() = arguments?.getLong("msgId") ?: 0L
    private val nimMsgId: String get() = arguments?.getString("nimMsgId") ?: ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val popupBinding = DissatisfactionPopupBinding.inflate(inflater, container, false)
        binding = popupBinding
        return popupBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the destroyed view hierarchy is not kept alive by the
        // fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned when the view is recreated.
        vm = ViewModelProvider(this)[DissatisfactionPopupVM::class.java]
        binding?.setViewModel(vm)
        setupRecyclerView()
        setClickListeners()
        observeViewModel()
        vm.fetchReasonList(msgId, nimMsgId)
    }

    private fun setupRecyclerView() {
        // The adapter reports the whole current selection as a set, which replaces the view
        // model's previous set.
        val adapter = ReasonAdapter { ids -> vm.selectIds(ids) }
        binding?.optionList?.apply {
            // 设置2列的网格布局管理器
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(GridSpacingDecoration(this))
            this.adapter = adapter
        }
        // Observing with viewLifecycleOwner stops list updates once the view is destroyed.
        vm.reasons.observe(viewLifecycleOwner) { reasons ->
            adapter.submitList(reasons)
        }
    }

    private fun observeViewModel() {
        vm.selectedIds.observe(viewLifecycleOwner) { ids ->
            updateSubmitButton(ids)
        }
        vm.submitSuccess.observe(viewLifecycleOwner) { success ->
            onSubmitResult(success)
        }
    }

    /**
     * 更新提交按钮的启用状态和背景样式
     */
    private fun updateSubmitButton(ids: Set<Int>) {
        // titleText acts as the submit button. It is disabled and shown with the disabled
        // background until at least one reason is selected.
        val isEnabled = ids.isNotEmpty()
        binding?.titleText?.isEnabled = isEnabled
        binding?.titleText?.setBackgroundResource(
            if (isEnabled) DrawableIds.bg_dissatisfaction_submit_enabled
            else DrawableIds.bg_dissatisfaction_submit_disabled
        )
    }

    /**
     * 处理提交结果
     */
    private fun onSubmitResult(success: Boolean?) {
        // Only an explicit true closes the sheet, so null and false leave it open.
        if (success == true) {
            ToastUtils.showToast(context, "感谢您的反馈")
            dismiss()
        }
    }

    private fun setClickListeners() {
        binding?.closeIcon?.setOnClickListener { dismiss() }
        // The view model ignores this tap when the selection is empty.
        binding?.titleText?.setOnClickListener { vm.submitFeedback(msgId, nimMsgId) }
    }

    override fun onBehaviorReady(
        dialog: Dialog?,
        bottomSheetView: FrameLayout?,
        behavior: BottomSheetBehavior<FrameLayout>?
    ) {
        super.onBehaviorReady(dialog, bottomSheetView, behavior)
        // A transparent container lets the layout's own background show through.
        bottomSheetView?.setBackgroundColor(0)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet opens fully expanded, and with collapsing skipped a downward drag closes it
        // instead of stopping at a peek height.
        behavior?.skipCollapsed = true
    }

    /**
     * 网格间距装饰
     */
    class GridSpacingDecoration(view: RecyclerView) : RecyclerView.ItemDecoration() {
        /**
         * 8dp is converted to pixels, so a density of 3 gives 24px.
         */
        private val spacingPx = (8 * view.resources.displayMetrics.density).toInt()
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: androidx.recyclerview.widget.RecyclerView,
            state: androidx.recyclerview.widget.RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Even positions are the left column and odd positions the right. Each side gives half
            // the spacing toward the middle, so the gap between columns totals spacingPx and the
            // outer edges stay flush.
            val column = position % 2

            outRect.left = if (column == 0) 0 else spacingPx / 2
            outRect.right = if (column == 0) spacingPx / 2 else 0
            // Every position except the last two gets bottom spacing. With 6 items, positions 0–3
            // get spacingPx and positions 4 and 5 get 0.
            outRect.bottom = if (position < (parent.adapter?.itemCount ?: 0) - 2) spacingPx else 0
        }
    }
}
