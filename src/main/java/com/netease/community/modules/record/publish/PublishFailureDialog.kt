/*
 * Displays a dialog for one failed publish task, identified by a task id that show places in its
 * arguments. When the view is created, the task is looked up in PublishQueueManager. A missing
 * task dismisses the dialog; otherwise the task's first media item or its caption is rendered as a
 * preview. Cancel only reports and dismisses, while retry asks PublishQueueManager to retry the
 * task, shows a toast and dismisses. The exposure and each action are reported through
 * GalaxyReporter.
 */
package com.netease.community.modules.record.publish

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import analytics.GalaxyReporter
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import recordpublish.PublishTask

class PublishFailureDialog : DialogFragment() {

    // --- 生命周期方法 ---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background means only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate( LayoutRes2.dialog_record_publish_failure, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Fixes the window at 300dp wide with content height; this runs in onStart, once the
        // dialog window is set up.
        dialog?.window?.setLayout(
            DensityUtils.dpToPxRounded(300f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val taskId = getTaskId()
        // A null id from the arguments also yields a null task, so both cases lead to dismissal.
        val task = taskId?.let { PublishQueueManager.findTaskById(it) }
        // 1. 如果任务已经不存在，才关闭弹窗
        if (task == null) {
            dismissAllowingStateLoss()
            return
        }

        // 2. 传递 task 对象，渲染失败态
        populateFailureView(view, task)
        // 3. 打点
        GalaxyReporter.reportPopup("记录发布失败弹窗_曝光")
    }

    // --- 核心业务逻辑 ---

    private fun populateFailureView(rootView: View, task: PublishTask) {
        val cover = rootView.findViewById<NTESImageView2>(ViewIds.record_failure_thumbnail)
        val fallback = rootView.findViewById<TextView>(ViewIds.record_failure_content_fallback)
        val videoIcon = rootView.findViewById<ImageView>(ViewIds.record_failure_video_icon)
        val mediaCount = rootView.findViewById<TextView>(ViewIds.record_failure_media_count)
        val cancelButton = rootView.findViewById<TextView>(ViewIds.record_failure_cancel)
        val retryButton = rootView.findViewById<TextView>(ViewIds.record_failure_retry)

        val primaryMedia = task.mediaList.firstOrNull()
        if (primaryMedia != null) {
            cover.isVisible = true
            fallback.isVisible = false
            // Videos use their cover image when one is present; a null cover, or a non-video item,
            // falls back to the media uri itself.
            val coverUri: Uri? = (if (primaryMedia.isVideo) primaryMedia.coverUri else null)
                ?: primaryMedia.uri
            cover.loadImageFromUri(null, coverUri)
            videoIcon.isVisible = primaryMedia.isVideo
            // For example, three media items show the badge with "3", while a single item hides
            // it.
            if (task.mediaList.size > 1) {
                mediaCount.isVisible = true
                mediaCount.text = task.mediaList.size.toString()
            } else {
                mediaCount.isVisible = false
            }
        } else {
            cover.isVisible = false
            cover.clearImageDrawable(true)
            fallback.isVisible = true
            videoIcon.isVisible = false
            mediaCount.isVisible = false
            // A caption of only spaces trims to empty and, like a null caption, shows the fallback
            // string.
            val content = task.caption?.trim().orEmpty().ifEmpty {
                getString(ResourceIds.biz_record_publish_queue_content_fallback)
            }
            fallback.text = content
        }

        cancelButton.setOnClickListener { onCancelClick() }
        retryButton.setOnClickListener { onRetryClick(task) }
    }

    private fun onCancelClick() {
        GalaxyReporter.reportPopup("记录发布失败弹窗_取消")
        dismissAllowingStateLoss()
    }

    private fun onRetryClick(task: PublishTask) {
        GalaxyReporter.reportPopup("记录发布失败弹窗_重试")
        // Retry is requested by id; the task object here is the one found when the view was
        // created.
        PublishQueueManager.retryTask(task.taskId)
        context?.let { ToastUtils.showToast(it, getString(ResourceIds.biz_record_publish_failed_retry_toast)) }
        dismissAllowingStateLoss()
    }

    /**
     * Null when the arguments are absent or hold no id.
     */
    private fun getTaskId(): String? = arguments?.getString(ARG_TASK_ID)

    companion object {
        fun isShowing(activity: FragmentActivity): Boolean {
            // Looks the dialog up by tag; a fragment that exists but whose dialog is not showing
            // counts as not showing.
            val dialog = activity.supportFragmentManager.findFragmentByTag(DIALOG_TAG) as? PublishFailureDialog
            return dialog?.dialog?.isShowing == true
        }

        fun show(activity: FragmentActivity, taskId: String): Boolean {
            if (isShowing(activity)) return false
            // Showing after state is saved would throw on the FragmentManager commit, so the
            // request is refused and false is returned.
            if (activity.supportFragmentManager.isStateSaved) return false
            val dialog = PublishFailureDialog().apply {
                arguments = bundleOf(ARG_TASK_ID to taskId)
            }
            dialog.show(activity.supportFragmentManager, DIALOG_TAG)
            return true
        }

        private const val ARG_TASK_ID = "arg_task_id"
        private const val DIALOG_TAG = "PublishFailureDialog"
    }
}
