/*
 * Shows one conversation's download tasks in a list and sends each row action and button tap to a
 * view model by task id. onViewCreated binds the conversation id first, then builds the list,
 * wires the buttons, starts observing, and finally requests a refresh. Each list the view model
 * emits replaces the adapter contents and sets the empty state, count and expanded flag. Tapping
 * an item opens group file details when the transfer manager has a record for the task, otherwise
 * plain file details built from the task's own fields.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ThemeListBinding2
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferManager
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.CornerDialogHelper
import topbar.SectionBuilder
import transfer.TransferTask

/**
 * 下载传输页面
 */
class TransferDownloadFragment : BaseVDBFragment<ThemeListBinding2>() {

    private val viewModel: TransferUploadViewModel by viewModels()
    private lateinit var adapter: TransferFileAdapter
    /**
     * Read once on first access; a missing argument gives an empty id rather than a crash.
     */
    private val conversationId: String by lazy {
        arguments?.getString(EXTRA_CONVERSION_ID) ?: ""
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_transfer_download

    override fun createTopBar(): SectionBuilder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before refreshTasks so that the refresh applies to this conversation.
        viewModel.bindConversation(conversationId)
        setupRecyclerView()
        bindClickListeners()
        observeTasks()
        viewModel.refreshTasks()
    }

    private fun setupRecyclerView() {
        // Every row callback except item and more clicks passes only the task id to the view
        // model.
        adapter = TransferFileAdapter(
            onCancel = { task -> viewModel.cancelTask(task.taskId) },
            onRetry = { task -> viewModel.retryTask(task.taskId) },
            onPause = { task -> viewModel.pauseTask(task.taskId) },
            onDelete = { task -> viewModel.deleteTask(task.taskId) },
            onItemClick = { task -> openFileDetail(task) },
            onMoreClick = { task, anchor -> showMoreMenu(task, anchor) },
        )
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.adapter = adapter
    }

    private fun bindClickListeners() {
        // Passes DOWNLOAD so the view model acts on the download direction only.
        binding.bottomRow.setOnClickListener { viewModel.startTransfers(TransferType.DOWNLOAD) }
        binding.footerRow.setOnClickListener { onClearAllClick() }
    }

    private fun observeTasks() {
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed and the binding is
        // no longer touched.
        viewModel.downloadTasks.observe(viewLifecycleOwner) { tasks ->
            adapter.submitList(tasks)
            updateEmptyState(tasks)
        }
    }

    /**
     * A null list counts as empty: null shows topRow, hides the list and sets count to 0.
     */
    private fun updateEmptyState(tasks: List<TransferTask>?) {
        val list = tasks ?: emptyList()
        val visible = list.isEmpty()
        binding.topRow.isVisible = visible
        binding.listView.isVisible = !visible
        binding.count = list.size
        // 存在等待中或传输中的任务
        val hasRunning = list.any { it.status == TransferStatus.TRANSFERRING || it.status == TransferStatus.WAITING }
        // True if at least one task is WAITING or TRANSFERRING; a list holding only PAUSED, FAILED
        // or SUCCESS tasks gives false.
        binding.expanded = hasRunning
    }

    // =====================================================================
    // 文件项交互处理
    // =====================================================================

    private fun openFileDetail(task: TransferTask) {
        // Returns without action when the fragment is not attached to an activity.
        val activity = activity ?: return
        val recordInfo = GroupFileTransferManager.getRecordInfo(task.taskId)
        if (recordInfo != null) {
            FileDetailFragment.showGroupFileDetail(
                activity = activity,
                sessionId = task.conversionId,
                groupFileRecordInfo = recordInfo
            )
        } else {
            // The local path is derived from the conversation id and the download url.
            val localPath = FileUtils2.getLocalFilePath(task.conversionId, task.url)
            FileDetailFragment.showFileDetail(
                activity = activity,
                fileSize = task.fileSize,
                fileName = task.fileName,
                path = localPath,
                fileUrl = task.url,
                fileObjectID = null,
                isSend = false,
                isGroupChat = false
            )
        }
    }

    private fun showMoreMenu(task: TransferTask, anchorView: View) {
        // The popup's only callback opens the delete confirmation for this task.
        TransferItemPopup(requireContext()) {
            showDeleteDialog(task)
        }.showAtAnchor(anchorView)
    }

    private fun showDeleteDialog(task: TransferTask) {
        val activity = activity ?: return
        CornerDialogHelper.showCornerDialog(
            activity,
            "确认删除？",
            "删除后将取消接收",
            "删除",
            "取消",
            {
                // Deletion and the toast happen only on confirm; the cancel handler does nothing
                // but return false.
                viewModel.deleteTask(task.taskId)
                ToastUtils.showToast(activity, "已删除")
                false
            },
            {
                false
            }
        )
    }

    private fun onClearAllClick() {
        // Passes DOWNLOAD, the same direction that the start button uses.
        viewModel.stopTransfers(TransferType.DOWNLOAD)
    }

    companion object {
        /**
         * Argument key under which the conversation id is read.
         */
        private const val EXTRA_CONVERSION_ID = "extra_conversion_id"
    }
}
