/*
 * Takes publish results from the publish queue and shows them to the user. A success shows a toast
 * that opens the record detail when clicked. A failure shows a failure dialog. When the app is in
 * the background, or no live FragmentActivity is current, or a visible AIRecordFragment is
 * present, or a failure dialog is already up, the result is kept as a single pending result, and a
 * newer result overwrites it. Storing a result registers a process lifecycle observer, and every
 * process start or resume retries the pending result, clearing it only once it has been shown.
 */
package com.netease.community.modules.record.publish

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.ActivityTracker
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.modules.comment.api.view.PublishTaskToast
import com.netease.community.modules.record.detail.RecordDetailFragment
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.modules.record.page.AIRecordFragment
import com.netease.community.utils.MainHandler
import recordpublish.PublishTask
import toplayer.TopLayerQueue

internal object PublishResultNotifier : PublishQueueManager.TaskListener {

    private var latestResult: ResultEvent? = null
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            tryShowPending()
        }

        // On resume the retry runs once at once and once more after a post to the main handler, so
        // a result blocked on the first try gets a second chance after work already queued on the
        // main thread.
        override fun onResume(owner: LifecycleOwner) {
            tryShowPending()
            MainHandler.post { tryShowPending() }
        }
    }
    /**
     * This is set only after addObserver succeeds, so a failed registration is tried again on the
     * next storePending.
     */
    private var observerRegistered = false

    private sealed class ResultEvent {
        /**
         * recordId is null when the queue gives no published record or that record has no docid.
         */
        data class Success(val recordId: String?) : ResultEvent()
        data class Failed(val taskId: String) : ResultEvent()
    }

    override fun onTaskSucceeded(task: PublishTask, publishedRecord: RecordItem?) {
        dispatchResult(ResultEvent.Success(recordId = publishedRecord?.docid))
    }

    override fun onTaskFailed(task: PublishTask) {
        dispatchResult(ResultEvent.Failed(taskId = task.taskId))
    }

    private fun dispatchResult(result: ResultEvent) {
        // In the foreground the result is shown directly, and stored only if it could not be shown.
        if (ActivityTracker.isInForeground()) {
            // showPendingResult returns false when no live FragmentActivity is current, when a
            // visible AIRecordFragment is found, or when a failure dialog is already showing.
            if (!showPendingResult(result)) storePending(result)
        } else {
            storePending(result)
        }
    }

    private fun findVisibleActivity(): FragmentActivity? {
        // A current activity that is not a FragmentActivity yields null, which leaves the result
        // pending.
        val activity = ActivityTracker.getCurrentActivity() as? FragmentActivity ?: return null
        return if (isActivityAlive(activity)) activity else null
    }

    private fun isActivityAlive(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * This is a depth-first search that returns true at the first visible AIRecordFragment at any
     * nesting depth.
     */
    private fun searchAIRecordFragment(fragmentManager: FragmentManager): Boolean {
        for (fragment in fragmentManager.fragments) {
            if (fragment is AIRecordFragment && fragment.isVisible) return true
            // The search recurses into the child manager of every non-null fragment, whether or
            // not that parent is visible.
            if (fragment != null && searchAIRecordFragment(fragment.childFragmentManager)) return true
        }
        return false
    }

    private fun hasAIRecordFragment(activity: FragmentActivity): Boolean {
        return searchAIRecordFragment(activity.supportFragmentManager)
    }

    // Returns true when the result must not be shown on this activity right now.
    private fun tryShowInDialogs(activity: FragmentActivity, result: ResultEvent): Boolean {

        // Nothing is shown while a visible AIRecordFragment is present, and showPendingResult
        // reports the result as not handled, so it stays pending.
        if (hasAIRecordFragment(activity)) {
            return true
        }

        // A failure is also held back while a failure dialog is showing, but a success is not.
        return result is ResultEvent.Failed &&
                PublishFailureDialog.isShowing(activity)
    }

    private fun showResultByType(activity: FragmentActivity, result: ResultEvent): Boolean {
        return when (result) {
            is ResultEvent.Success -> {
                showSuccessToast(activity, result.recordId)
                // A success counts as shown as soon as the toast is requested, so it is not kept
                // pending.
                true
            }

            is ResultEvent.Failed -> {
                // If a dialog is already up, this returns false and the result stays pending.
                // Otherwise, the return value of PublishFailureDialog.show decides whether the
                // result counts as shown.
                if (!PublishFailureDialog.isShowing(activity)) {
                    PublishFailureDialog.show(activity, result.taskId)
                } else {
                    false
                }
            }
        }
    }

    private fun showSuccessToast(activity: FragmentActivity, recordId: String?) {
        val toast = PublishTaskToast(activity)
        toast.show(
            TopLayerQueue.LayerConfig()
                .setText("record_publish_success")
                .setHint(
                    Core.context().getString(ResourceIds.biz_toast_right_comment_detail)
                )
                .setButtonText("记录发布成功")
                .setIconRes(DrawableIds.biz_reader_publish_toast_succeed_icon)
                .setClickListener {
                    // A click opens the record detail only if recordId is non-null; otherwise it
                    // does nothing.
                    openRecordDetail(recordId, activity, it)
                }
        )
    }

    private fun openRecordDetail(recordId: String?, activity: FragmentActivity, v: View) {
        recordId?.let {
            RecordDetailFragment.open(activity, it)
        }
    }

    private fun storePending(result: ResultEvent) {
        // The observer is registered before the result is stored, so a later start or resume will
        // retry it.
        registerLifecycleObserver()

        synchronized(this) {
            latestResult = result
        }
    }

    @Synchronized
    private fun registerLifecycleObserver() {
        if (observerRegistered) return

        runCatching {
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        }.onSuccess {
            observerRegistered = true
        }
    }

    @Synchronized
    private fun tryShowPending() {
        // While the app is in the background the result stays pending.
        if (!ActivityTracker.isInForeground()) return
        val pendingResult = latestResult ?: return
        // The result is cleared only when it was shown and latestResult still equals it
        // (data-class equality).
        if (showPendingResult(pendingResult) && latestResult == pendingResult) {
            latestResult = null
        }
    }

    private fun showPendingResult(result: ResultEvent): Boolean {
        val activity = findVisibleActivity() ?: return false
        // The order of checks matters: the blocking checks run before any toast or dialog is
        // shown.
        if (tryShowInDialogs(activity, result)) return false
        return showResultByType(activity, result)
    }
}
