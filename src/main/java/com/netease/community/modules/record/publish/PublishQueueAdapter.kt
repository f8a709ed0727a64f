/*
 * Renders publish tasks as rows showing a media thumbnail or caption text, a status area that
 * depends on the task state, and retry/cancel buttons whose taps go to the listener. ListAdapter
 * diffs each submitted list with TaskDiffCallback and matches rows by taskId. When a publishing
 * task's progress is the only thing that moved, the callback returns a progress payload. The
 * three-argument onBindViewHolder then updates just the percentage text and bar instead of running
 * a full bind. A full bind sets every view's visibility on each call, because holders are reused
 * across tasks in different states.
 */
package com.netease.community.modules.record.publish

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringIds
import app.res.ViewIds
import com.netease.community.modules.record.publish.data.PublishState
import com.netease.newsreader.common.base.view.image.NTESImageView2
import recordpublish.PublishTask

/**
 * The listener is held for the adapter's lifetime and handed to each holder on every full bind.
 */
class PublishQueueAdapter(
    private val listener: TaskActionListener,
) : ListAdapter<PublishTask, PublishQueueAdapter.TaskViewHolder>(TaskDiffCallback()) {

    /**
     * Called from row buttons with the task captured at that row's most recent full bind.
     */
    interface TaskActionListener {
        fun onRetry(task: PublishTask)
        fun onCancel(task: PublishTask)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes2.item_publish_queue_task, parent, false)
        return TaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    /**
     * Payloads come from getChangePayload. An empty list means a full bind. Payloads other than
     * the progress token are ignored.
     */
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Reads the item from the current list, so the progress shown is the newest value.
            val task = getItem(position)
            payloads.forEach {
                if (it == PAYLOAD_PROGRESS) {
                    holder.updateProgress(task)
                }
            }
        }
    }

    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val thumbnail: NTESImageView2 = itemView.findViewById(ViewIds.task_thumbnail)
        private val contentFallback: TextView = itemView.findViewById(ViewIds.task_content_fallback)
        private val videoIcon: ImageView = itemView.findViewById(ViewIds.task_video_icon)
        private val progressText: TextView = itemView.findViewById(ViewIds.task_progress)
        private val statusText: TextView = itemView.findViewById(ViewIds.task_status)
        private val progressBar: ProgressBar = itemView.findViewById(ViewIds.task_progress_bar)
        private val errorIcon: ImageView = itemView.findViewById(ViewIds.icon_error)
        private val retryButton: TextView = itemView.findViewById(ViewIds.btn_retry)
        private val cancelButton: TextView = itemView.findViewById(ViewIds.btn_cancel)

        /**
         * Both media branches and every state branch set visibilities explicitly, because a reused
         * holder may still show another task's layout.
         */
        fun bind(task: PublishTask, listener: TaskActionListener) {
            // Only the first media item decides the thumbnail; later items are not shown.
            val firstMedia = task.mediaList.firstOrNull()
            if (firstMedia == null) {
                thumbnail.isVisible = false
                thumbnail.clearImageDrawable(true)
                videoIcon.isGone = true
                contentFallback.isVisible = true
                // Null and blank captions both end in the fallback text: "  " trims to "" and hits
                // ifEmpty, while null falls through to the elvis.
                contentFallback.text = task.caption?.trim()?.ifEmpty {
                    itemView.context.getString(StringIds.biz_record_publish_queue_content_fallback)
                } ?: itemView.context.getString(StringIds.biz_record_publish_queue_content_fallback)
            } else {
                // Videos show their cover when one exists
                val thumbnailUri: Uri? = if (firstMedia.isVideo) {
                    // A video without a cover falls back to its own uri.
                    firstMedia.coverUri ?: firstMedia.uri
                } else {
                    firstMedia.uri
                }
                thumbnail.isVisible = true
                thumbnail.loadImageFromUri(null, thumbnailUri)
                contentFallback.isGone = true
                videoIcon.isVisible = firstMedia.isVideo
            }

            when (task.state) {
                PublishState.PUBLISHING -> {
                    progressText.isVisible = true
                    // For example, progress 42 shows "42%", and the bar gets the same raw value.
                    progressText.text = "${task.progress}%"
                    statusText.text = itemView.context.getString(StringIds.biz_record_status_publishing)
                    statusText.setTextColor(itemView.context.getColor(ColorRes2.bee_Black33))
                    progressBar.isVisible = true
                    progressBar.progress = task.progress
                    errorIcon.isGone = true
                    retryButton.isGone = true
                    cancelButton.isVisible = true
                }

                // A queued task shows an empty bar but can still be cancelled.
                PublishState.QUEUED -> {
                    progressText.isGone = true
                    statusText.text = itemView.context.getString(StringIds.biz_record_status_queued)
                    statusText.setTextColor(itemView.context.getColor(ColorRes2.bee_Black33))
                    progressBar.isVisible = true
                    progressBar.progress = 0
                    errorIcon.isGone = true
                    retryButton.isGone = true
                    cancelButton.isVisible = true
                }

                // A failed task swaps the bar for the error icon and offers both retry and cancel.
                PublishState.FAILED -> {
                    progressText.isGone = true
                    statusText.text = itemView.context.getString(StringIds.biz_record_status_failed)
                    statusText.setTextColor(itemView.context.getColor(ColorRes2.bee_Black33))
                    progressBar.isGone = true
                    errorIcon.isVisible = true
                    retryButton.isVisible = true
                    cancelButton.isVisible = true
                }

                // A finished task hides every control and clears the status text.
                PublishState.SUCCESS -> {
                    progressText.isGone = true
                    statusText.text = ""
                    progressBar.isGone = true
                    errorIcon.isGone = true
                    retryButton.isGone = true
                    cancelButton.isGone = true
                }
            }

            // Listeners are reassigned on each full bind so the captured task belongs to this row.
            // Progress-only updates skip this step, so the captured task keeps the same taskId but
            // may hold older progress.
            retryButton.setOnClickListener {
                listener.onRetry(task)
            }
            cancelButton.setOnClickListener {
                listener.onCancel(task)
            }
        }

        /**
         * Touches only the progress views and relies on the row already being laid out as
         * PUBLISHING, which getChangePayload requires before emitting the payload.
         */
        fun updateProgress(task: PublishTask) {
            progressText.text = "${task.progress}%"
            progressBar.progress = task.progress
        }
    }

    class TaskDiffCallback : DiffUtil.ItemCallback<PublishTask>() {
        override fun areItemsTheSame(oldItem: PublishTask, newItem: PublishTask): Boolean {
            // Matching on taskId keeps a task in the same row as it moves between states, so the
            // change is treated as an update rather than a removal plus an insertion.
            return oldItem.taskId == newItem.taskId
        }

        override fun areContentsTheSame(oldItem: PublishTask, newItem: PublishTask): Boolean {
            return oldItem == newItem
        }

        // Only the progress of a publishing task changed: rebind just the progress views
        override fun getChangePayload(oldItem: PublishTask, newItem: PublishTask): Any? {
            // Example: PUBLISHING at 30 becoming PUBLISHING at 45 with the same media yields the
            // payload. QUEUED becoming PUBLISHING returns null, which forces a full bind.
            if (oldItem.state == newItem.state &&
                oldItem.state == PublishState.PUBLISHING &&
                oldItem.mediaList == newItem.mediaList &&
                oldItem.progress != newItem.progress
            ) {
                return PAYLOAD_PROGRESS
            }
            return null
        }
    }

    companion object {
        /**
         * The token that getChangePayload returns and onBindViewHolder compares against.
         */
        private const val PAYLOAD_PROGRESS = "payload_progress"
    }
}
