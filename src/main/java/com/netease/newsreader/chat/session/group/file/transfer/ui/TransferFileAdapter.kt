/*
 * Renders file transfer tasks as a RecyclerView list and sends user taps back to the host through
 * the constructor callbacks. ListAdapter diffs each submitted list with DiffCallback, matching
 * rows by taskId and redrawing a row when the old and new tasks are not equal. onCreateViewHolder
 * inflates the row layout and onBindViewHolder passes the task at that position to
 * TransferViewHolder.bind. bind derives the status line, the error icon, the progress bar and the
 * single action button from the task's status and transfer type, then attaches click handlers that
 * close over that task.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import chat.file.FileIconResolver
import transfer.TransferTask
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.view.image.ThemeImageView
import callback.ActionCallback

class TransferFileAdapter(
    private val onPauseClick: (TransferTask) -> Unit,
    private val onResumeClick: (TransferTask) -> Unit,
    private val onRetryClick: (TransferTask) -> Unit,
    private val onDeleteClick: (TransferTask) -> Unit,
    private val onItemClick: ((TransferTask) -> Unit)?,
    private val onLongClick: ActionCallback<TransferTask, View, Unit>?
) : ListAdapter<TransferTask, TransferFileAdapter.TransferViewHolder>(DiffCallback()) {

    /**
     * Looks up its child views once when created, so that binding a recycled row does no further
     * view lookups.
     */
    inner class TransferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(ViewIds.iv_file_icon)
        private val nameView: TextView = itemView.findViewById(ViewIds.tv_file_name)
        private val statusView: TextView = itemView.findViewById(ViewIds.tv_status)
        private val actionView: ThemeImageView = itemView.findViewById(ViewIds.iv_action)
        private val deleteView: TextView = itemView.findViewById(ViewIds.tv_delete)
        private val errorIconView: ImageView = itemView.findViewById(ViewIds.iv_error_icon)
        private val progressBar : ProgressBar = itemView.findViewById(ViewIds.progress_bar)
        /**
         * Every visual property is set again on each call, because a recycled holder still shows
         * whatever the previous task left behind.
         */
        fun bind(task: TransferTask) {
            iconView.setImageResource(FileIconResolver.iconForFileName(task.fileName))
            nameView.text = task.fileName
            statusView.text = getStatusText(task)
            statusView.setTextColor(getStatusColor(task))

            // 设置错误图标和缩进
            if (task.status == TransferStatus.FAILED) {
                errorIconView.visibility = View.VISIBLE
                statusView.setPadding(dpToPx(4), 0, 0, 0) // 4dp 缩进
            } else {
                errorIconView.visibility = View.GONE
                statusView.setPadding(0, 0, 0, 0)
            }

            // 显示进度条
            progressBar.visibility = View.VISIBLE
            progressBar.progress= task.progress
            updateActionButton(task)


            // 设置点击事件
            deleteView.setOnClickListener { handleDeleteClick(task, it) }
            itemView.setOnClickListener { handleItemClick(task, it) }
            itemView.setOnLongClickListener { handleLongClick(task,itemView) }
        }
        /**
         * Returns true only when a long-click callback exists, which consumes the event; with no
         * callback it returns false and the long press is not handled here.
         */
        private fun handleLongClick(task: TransferTask, view: View): Boolean {
             onLongClick?.invoke(task,itemView)
            return onLongClick!=null
        }
        /**
         * Rounds half up, so 4 dp at density 2.75 is 4 × 2.75 + 0.5 = 11.5, which truncates to 11
         * px.
         */
        private fun dpToPx(dp: Int): Int {
            val density = itemView.context.resources.displayMetrics.density
            return (dp * density + 0.5f).toInt()
        }
        private fun getStatusColor(task: TransferTask): Int {
            return itemView.context.getColor(ColorRes2.bee_Black77)
        }
        /**
         * The size pair is transferred size over total size. It appears only for transferring,
         * paused and failed tasks; waiting and finished tasks show a label alone.
         */
        private fun getStatusText(task: TransferTask): String {
            val sizeText = "${FileUtils2.formatFileSize(task.transferredSize)}/${FileUtils2.formatFileSize(task.fileSize)}"
            return when (task.status) {
                TransferStatus.WAITING -> "等待中"
                TransferStatus.TRANSFERRING -> {
                    val action = if (task.transferType == TransferType.UPLOAD) "上传中" else "接收中"
                    "$action · $sizeText"
                }
                TransferStatus.PAUSED -> "已暂停 · $sizeText"
                TransferStatus.FAILED -> {
                    val action = if (task.transferType == TransferType.UPLOAD) "上传失败" else "接收失败"
                    "$action · $sizeText"
                }
                TransferStatus.SUCCESS -> "已完成"
            }
        }
        /**
         * Picks the one action for the row: pause while waiting or transferring, resume while
         * paused, retry after a failure. The button is hidden for finished tasks.
         */
        private fun updateActionButton(task: TransferTask) {
            when (task.status) {
                TransferStatus.WAITING ,TransferStatus.TRANSFERRING-> {
                    actionView.setImageResource(DrawableIds.icon_chat_transfer_pause)
                    actionView.visibility = View.VISIBLE
                    actionView.setOnClickListener { handlePauseClick(task, it) }
                }
                TransferStatus.PAUSED -> {
                    // A paused upload shows the upload icon and a paused download shows the
                    // download icon, so the icon names the direction that will resume.
                    val iconRes = if (task.transferType == TransferType.UPLOAD)
                        DrawableIds.icon_chat_transfer_upload else DrawableIds.icon_chat_transfer_download
                    actionView.setImageResource(iconRes)
                    actionView.visibility = View.VISIBLE
                    actionView.setOnClickListener { handleResumeClick(task, it) }
                }
                TransferStatus.FAILED -> {
                    actionView.setImageResource(DrawableIds.icon_chat_transfer_retry)
                    actionView.visibility = View.VISIBLE
                    actionView.setOnClickListener { handleRetryClick(task, it) }
                }

                TransferStatus.SUCCESS -> {
                    actionView.visibility = View.GONE
                }

            }
        }
        /**
         * The clicked view is ignored by this handler and by the handlers below it; only the bound
         * task is passed to the callback.
         */
        private fun handlePauseClick(task: TransferTask, view: View) {
            onPauseClick(task)
        }

        private fun handleResumeClick(task: TransferTask, view: View) {
            onResumeClick(task)
        }
        private fun handleRetryClick(task: TransferTask, view: View) {
            onRetryClick(task)
        }
        private fun handleDeleteClick(task: TransferTask, view: View) {
            onDeleteClick(task)
        }
        private fun handleItemClick(task: TransferTask, view: View) {
            onItemClick?.invoke(task)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.item_transfer_file, parent, false)
        return TransferViewHolder(view)
    }

    override fun onBindViewHolder(holder: TransferViewHolder, position: Int) {
        val task = getItem(position)
        holder.bind(task)
    }

    /**
     * Rows are matched by taskId, so a task whose status or progress changes updates its existing
     * row rather than being removed and inserted again.
     */
    class DiffCallback : DiffUtil.ItemCallback<TransferTask>() {
        override fun areItemsTheSame(oldItem: TransferTask, newItem: TransferTask): Boolean {
            return oldItem.taskId == newItem.taskId
        }

        override fun areContentsTheSame(oldItem: TransferTask, newItem: TransferTask): Boolean {
            return oldItem == newItem
        }
    }
}
