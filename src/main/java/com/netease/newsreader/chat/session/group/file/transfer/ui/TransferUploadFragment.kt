/*
 * Shows one conversation's upload tasks in a list and routes list, menu and button actions to
 * TransferUploadViewModel. onViewCreated binds the conversation id from the arguments, builds the
 * adapter, wires the two bar buttons and observes the view model's upload list. Each emission goes
 * to the adapter and drives the empty state, the count and the selected flag. A delete from the
 * more menu asks for confirmation first, while the adapter's own delete callback removes the task
 * directly.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ThemePanelBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.CornerDialogHelper
import topbar.SectionBuilder
import transfer.TransferTask
import java.io.File

class TransferUploadFragment : BaseVDBFragment<ThemePanelBinding>() {

    private val viewModel: TransferUploadViewModel by viewModels()
    private lateinit var adapter: TransferFileAdapter
    /**
     * Resolved on first use in onViewCreated; a missing argument yields an empty string.
     */
    private val conversationId: String by lazy { readConversationId() }

    private fun showDeleteDialog(task: TransferTask) {
        val activity = activity ?: return
        CornerDialogHelper.showCornerDialog(
            activity,
            "确认删除？",
            "删除后将取消上传",
            "删除",
            "取消",
            { confirmDelete(task, activity) },
            { cancelDeleteAction() }
        )
    }

    /**
     * Deletes through the view model, then toasts with the activity captured when the dialog was
     * shown.
     */
    private fun confirmDelete(task: TransferTask, activity: FragmentActivity): Boolean {
        viewModel.deleteTask(task.taskId)
        ToastUtils.showToast(activity, "已删除")
        return false
    }

    private fun cancelDeleteAction(): Boolean {
        return false
    }

    private fun showMoreMenu(task: TransferTask, anchorView: View) {
        // The popup's callback opens the delete confirmation rather than deleting at once.
        val popup = TransferItemPopup(requireContext()) {
            showDeleteDialog(task)
        }
        popup.showAtAnchor(anchorView)
    }

    /**
     * Null counts as empty: with no tasks topBar is shown and list is hidden, otherwise the
     * reverse.
     */
    private fun updateEmptyState(tasks: List<TransferTask>?) {
        val list = tasks ?: emptyList()
        val isEmpty = list.isEmpty()
        binding.topBar.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.list.visibility = if (isEmpty) View.GONE else View.VISIBLE

        val uploadingCount = list.size
        binding.setCount(uploadingCount)

        // True when any task is TRANSFERRING or WAITING; an empty list gives false.
        val isUploading = list.any { it.status == TransferStatus.TRANSFERRING || it.status == TransferStatus.WAITING }
        binding.setSelected(isUploading)
    }

    private fun readConversationId(): String {
        return arguments?.getString("extra_conversion_id").orEmpty()
    }

    private fun bindClickListeners() {
        binding.bottomBar.setOnClickListener { onStartClick(it) }
        binding.footer.setOnClickListener { onStopClick(it) }
    }

    private fun onStartClick(view: View) {
        viewModel.startTransfers(TransferType.UPLOAD)
    }

    private fun onStopClick(view: View) {
        viewModel.stopTransfers(TransferType.UPLOAD)
    }

    private fun observeTasks() {
        // Bound to viewLifecycleOwner so the observer is dropped together with the view.
        viewModel.uploadTasks.observe(viewLifecycleOwner) { tasks -> onTasksChanged(tasks) }
    }

    private fun onTasksChanged(tasks: List<TransferTask>?) {
        adapter.submitList(tasks)
        updateEmptyState(tasks)
    }

    private fun setupRecycler() {
        // The callbacks are positional, so their order must match TransferFileAdapter's
        // constructor.
        adapter = TransferFileAdapter(
            { task -> viewModel.cancelTask(task.taskId) },
            { task -> viewModel.retryTask(task.taskId) },
            { task -> viewModel.pauseTask(task.taskId) },
            { task -> viewModel.deleteTask(task.taskId) },
            { task -> openFileDetail(task) },
            { task, view -> showMoreMenu(task, view) }
        )

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
    }

    private fun openFileDetail(task: TransferTask) {
        val filePath = task.localPath
        // Opens only a non-empty path that exists on disk; otherwise a toast reports the missing
        // file.
        if (filePath.isNotEmpty() && File(filePath).exists()) {
            FileUtils2.openFile(filePath)
        } else {
            ToastUtils.showToast(requireContext(), "文件不存在")
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_transfer_upload
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the id must be bound before observing so filtering uses it, the lateinit
        // adapter must exist before the first list arrives, and the refresh runs once everything
        // is listening.
        viewModel.bindConversation(conversationId)
        setupRecycler()
        bindClickListeners()
        observeTasks()
        viewModel.refreshTasks()
    }
}
