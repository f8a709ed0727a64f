/*
 * Shows a bottom sheet of unfinished publish tasks taken from PublishQueueManager.tasksFlow,
 * opened fully expanded. onViewCreated builds the views and then starts a collector wrapped in
 * repeatOnState(STARTED). Each emission is filtered, submitted to the adapter, and used to toggle
 * between the empty view and the warning text. Retry taps go straight to the manager, while cancel
 * taps first pass through a confirmation dialog; analytics events are reported along the way. View
 * references are cleared in onDestroyView, and the collector's safe calls then do nothing.
 */
package com.netease.community.modules.record.publish

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringIds
import app.res.StyleIds
import app.res.ViewIds
import app.theme.ThemeSetter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.community.modules.record.publish.data.PublishState
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment
import kotlinx.coroutines.launch
import recordpublish.PublishTask
import theme.ThemeManager

class PublishQueueDetailDialog : BaseBottomSheetFragment(), PublishQueueAdapter.TaskActionListener {

    companion object {

        /**
         * A null or finishing activity makes this a no-op.
         */
        fun show(activity: FragmentActivity?) {
            activity ?: return
            if (activity.isFinishing) return
            PublishQueueDetailDialog().showSafely(activity)
        }
    }

    /**
     * These are non-null only between initViews and onDestroyView.
     */
    private var adapter: PublishQueueAdapter? = null
    private var emptyView: EmptyAndErrorView? = null
    private var warningView: TextView? = null

    override fun getTheme(): Int = StyleIds.BottomSheetStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.dialog_publish_queue_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeQueueState()
    }

    /**
     * The collector runs in the fragment's lifecycleScope, not the view's, so nulling these fields
     * is what keeps later emissions away from destroyed views.
     */
    override fun onDestroyView() {
        adapter = null
        emptyView = null
        warningView = null
        super.onDestroyView()
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Applies the sheet background after the base class has applied its theme.
        ThemeManager.getInstance()
            .setViewBackgroundDrawable(findBottomSheetLayout(), DrawableIds.bg_publish_queue_dialog_sheet)
    }

    override fun onBehaviorReady(dialog: Dialog, bottomSheetView: FrameLayout, behavior: BottomSheetBehavior<FrameLayout>) {
        super.onBehaviorReady(dialog, bottomSheetView, behavior)
        // Opens fully expanded, and skipCollapsed makes a downward drag hide the sheet instead of
        // stopping at the collapsed height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    private fun initViews(view: View) {
        view.findViewById<View>(ViewIds.btn_close).setOnClickListener { dismiss() }
        warningView = view.findViewById(ViewIds.tv_warning)
        emptyView = view.findViewById(ViewIds.empty_view)

        // The empty view is bound once with fixed text; only its visibility changes later.
        val emptyBean = EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeEmpty
            text = getString(StringIds.biz_record_publish_queue_empty)
        }
        emptyView?.bindData(emptyBean, null)

        val taskList = view.findViewById<RecyclerView>(ViewIds.task_list)
        // The dialog acts as the adapter's action listener.
        val adapter = PublishQueueAdapter(this)
        this.adapter = adapter
        taskList.layoutManager = LinearLayoutManager(taskList.context)
        taskList.adapter = adapter
    }

    private fun observeQueueState() {
        // Started once per onViewCreated.
        lifecycleScope.launch {
            repeatOnState(Lifecycle.State.STARTED) {
                PublishQueueManager.tasksFlow.collect { tasks ->
                    // Only unfinished tasks are listed
                    val activeTasks = tasks
                        .filter {
                            // SUCCESS and any other state are dropped. For example, [PUBLISHING,
                            // SUCCESS, FAILED] lists two rows, shows the warning and hides the
                            // empty view.
                            it.state == PublishState.PUBLISHING ||
                                it.state == PublishState.QUEUED ||
                                it.state == PublishState.FAILED
                        }
                    adapter?.submitList(activeTasks)
                    emptyView?.isVisible = activeTasks.isEmpty()
                    warningView?.isVisible = activeTasks.isNotEmpty()
                }
            }
        }
    }

    private fun showCancelConfirm(task: PublishTask) {
        // If the fragment is detached, no confirmation is shown and nothing is reported.
        val context = activity ?: return
        // The exposure event is reported before the dialog opens.
        GalaxyReporter.reportPopup("记录发布列表取消弹窗_曝光")
        DialogUtils.showConfirmDialog(
            context,
            getString(StringIds.biz_record_cancel_confirm_title),
            getString(StringIds.biz_record_cancel_confirm_msg),
            getString(StringIds.biz_record_cancel_confirm_positive),
            getString(StringIds.biz_record_cancel_confirm_negative),
            { cancelPublish(task) },
            { keepPublishing() }
        )
    }

    private fun cancelPublish(task: PublishTask): Boolean {
        GalaxyReporter.reportPopup("记录发布列表取消弹窗_取消")
        // Cancels by id; the list refreshes through the flow, not directly here.
        PublishQueueManager.cancelTask(task.taskId)
        return false
    }

    private fun keepPublishing(): Boolean {
        GalaxyReporter.reportPopup("记录发布列表取消弹窗_再想想")
        return false
    }

    /**
     * Retry has no confirmation step; the report carries the task key, which may be null.
     */
    override fun onRetry(task: PublishTask) {
        GalaxyReporter.reportEntranceWithId("记录发布管理_重试", buildTaskKey(task))
        PublishQueueManager.retryTask(task.taskId)
    }

    override fun onCancel(task: PublishTask) {
        GalaxyReporter.reportEntranceWithId("记录发布管理_取消", buildTaskKey(task))
        showCancelConfirm(task)
    }

    // "<location>_<date taken>", or null when either part is missing
    private fun buildTaskKey(task: PublishTask): String? {
        val tag = task.location?.displayName().orEmpty()
        val pubTime = task.dateTaken ?: 0L
        // Example: a location named "Park" with dateTaken 123 gives "Park_123". A blank name, or a
        // missing or zero dateTaken, gives null.
        return if (tag.isNotBlank() && pubTime > 0) "${tag}_$pubTime" else null
    }
}
