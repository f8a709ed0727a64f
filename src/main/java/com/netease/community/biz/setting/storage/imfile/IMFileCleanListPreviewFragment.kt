/*
 * Shows the files recorded for one conversation in a four-column grid, lets the user select some
 * or all of them, and deletes the selection after a confirmation. The fragment is a thin view over
 * IMFileCleanListPreviewVM. It loads data for the conversation id from its arguments and renders
 * the list state, selection set and clean result that the view model publishes. Clicks go back to
 * the view model as calls. A clean runs in order: confirm dialog, then progress dialog with a
 * timed animation, then viewModel.cleanSelected; the result observer closes the progress, shows a
 * toast and prunes the list. Tapping a record opens a media preview for images and videos and a
 * file detail page for everything else.
 */
package com.netease.community.biz.setting.storage.imfile

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.music.select.local.TextProgressDialog
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.base.list.EmptyStates
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.session.basic.medianew.preview.MediaPreviewFragmentNew
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.db.IMFileRecord
import com.netease.newsreader.common.base.view.ToastUtils
import actionbar.createTitleOnlyBar
import analytics.GalaxyReporter
import app.databinding.EmptyStateBinding2
import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import chat.match.ValueConsumer
import groupfile.message.GroupFileMessageBundle
import topbar.SectionBuilder

/**
 * Hosted in its own activity through FragmentIntentHelper. The bottom bar views (select all,
 * deselect, submit, size text) live in binding.contentBinding.
 */
class IMFileCleanListPreviewFragment : BaseVDBFragment<EmptyStateBinding2>() {

    companion object {
        private const val TAG = "IMFileCleanListPreviewFragment"
        private const val KEY_CONVERSATION_ID = "arg_conversation_id"
        private const val KEY_CONVERSATION_NAME = "arg_conversation_name"

        /**
         * Packs the conversation id and name into the argument bundle that the lazy properties
         * below read back.
         */
        fun createIntent(
            context: Context,
            conversationId: String,
            conversationName: String
        ): Intent =
            FragmentIntentHelper.createIntent(
                context,
                IMFileCleanListPreviewFragment::class.java.name,
                IMFileCleanListPreviewFragment::class.java.simpleName,
                Bundle().apply {
                    putString(KEY_CONVERSATION_ID, conversationId)
                    putString(KEY_CONVERSATION_NAME, conversationName)
                }
            )

        /**
         * Does nothing when context is null, so callers need not check for it.
         */
        fun start(context: Context?, conversationId: String, conversationName: String) {
            context?.startActivity(createIntent(context, conversationId, conversationName))
        }
    }

    private val viewModel: IMFileCleanListPreviewVM by viewModels()

    /**
     * Read from the arguments on first use. A missing argument falls back to a default instead of
     * null, so loading and the title still run.
     */
    private val conversationId: String by lazy {
        arguments?.getString(KEY_CONVERSATION_ID) ?: ""
    }
    private val conversationName: String by lazy {
        arguments?.getString(KEY_CONVERSATION_NAME) ?: ""
    }

    /**
     * First accessed in setupRecyclerView. Item taps open the file, while check taps toggle
     * selection by the record's filePath, so that path is the selection key the view model tracks.
     */
    private val adapter: ImFileCleanAdapter by lazy {
        ImFileCleanAdapter(tracker, viewModel.selectedKeys).apply {
            onItemClick = { record -> openRecord(record) }
            onCheckClick = { record ->
                viewModel.toggleSelect(record.filePath ?: "")
            }
        }
    }

    /**
     * One dialog instance shared by the cancel listener, the animator updates and onCleanResult.
     * It is cleared on dismiss.
     */
    private var progressDialog: TextProgressDialog? = null
    /**
     * Kept so that a new clean or a finished one can cancel the running animation.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * The grid and listeners are set up before the observers, and the observers before loadData,
     * so the first published state finds the adapter attached.
     */
    override fun onViewReady(containerView: View?) {
        super.onViewReady(containerView)
        NTLog.i(TAG, "initView: conversationId=$conversationId, conversationName=$conversationName")
        setupRecyclerView()
        bindClickListeners()
        observeViewModel()
        viewModel.loadData(conversationId)
    }

    override fun createTopBar(): SectionBuilder =
        createTitleOnlyBar(this, getString(ResourceIds.im_file_clean_list_preview_title, conversationName))

    override fun getLayoutId3(): Int = LayoutRes2.fragment_im_file_clean_list_preview

    private fun bindClickListeners() {
        binding.contentBinding.subtitleText.setOnClickListener { onSelectAllClicked(it) }
        binding.contentBinding.titleText.setOnClickListener { onDeselectAllClicked(it) }
        binding.contentBinding.submitButton.setOnClickListener { onCleanClicked(it) }
    }

    private fun setupRecyclerView() {
        // Four cells per row. With the lookup below, an item of type 10000 takes all 4 spans and
        // any other item takes 1.
        val layoutManager = GridLayoutManager(requireContext(), 4)
        // Items of view type 10000 take the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == 10000) {
                    4
                } else {
                    1
                }
            }
        }
        binding.recyclerView.run {
            this.layoutManager = layoutManager
            adapter = this@IMFileCleanListPreviewFragment.adapter
            // Gives each ordinary cell a 1-pixel offset on the right and bottom so neighbouring
            // cells are spaced apart; full-row items get no offset.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    if (this@IMFileCleanListPreviewFragment.adapter.getItemViewType(position) == 10000) {
                        return
                    }
                    outRect.right = 1
                    outRect.bottom = 1
                }
            })
        }
    }

    private fun observeViewModel() {
        // All three observers are bound to the view lifecycle, so they stop when the view is
        // destroyed and attach again when it is re-created.
        viewModel.fileListState.observe(viewLifecycleOwner) { renderPageState(it) }
        viewModel.selectedKeys.observe(viewLifecycleOwner) { renderSelection(it) }
        viewModel.cleanResult.observe(viewLifecycleOwner) { onCleanResult(it) }
    }

    private fun onSelectAllClicked(view: View) {
        viewModel.selectAll()
    }

    private fun onDeselectAllClicked(view: View) {
        viewModel.clearSelection()
    }

    /**
     * The entrance event is reported before the dialog opens, so it counts every tap, including
     * ones later cancelled.
     */
    private fun onCleanClicked(view: View) {
        GalaxyReporter.reportEntrance("会话内文件_清理")
        showCleanConfirmDialog()
    }

    private fun showCleanConfirmDialog() {
        // Captured once, so the dialog text and the confirm and cancel reports all use the same
        // variant even if the selection changes while the dialog is open.
        val isAllSelected = viewModel.isAllSelected
        val selectedCount = viewModel.selectedKeys.value?.size ?: 0
        NTLog.i(TAG, "showCleanConfirmDialog: isAllSelected=$isAllSelected, selectedCount=$selectedCount")
        val title = if (isAllSelected) {
            getString(ResourceIds.im_file_clean_confirm_all_title)
        } else {
            getString(ResourceIds.im_file_clean_confirm_partial_title)
        }
        val desc = if (isAllSelected) {
            getString(ResourceIds.im_file_clean_confirm_all_desc)
        } else {
            getString(ResourceIds.im_file_clean_confirm_partial_desc)
        }
        val exposurePointId = if (isAllSelected) {
            "确认清理会话内全部文件弹窗_曝光"
        } else {
            "确认清理会话内已选文件弹窗_曝光"
        }
        GalaxyReporter.reportPopup(exposurePointId)
        DialogUtils.showConfirmDialog(
            requireActivity(),
            title,
            desc,
            getString(ResourceIds.biz_storage_confirm_btn),
            getString(ResourceIds.biz_storage_cancel_btn),
            {
                val clickPointId = if (isAllSelected) {
                    "确认清理会话内全部文件弹窗_确认"
                } else {
                    "确认清理会话内已选文件弹窗_确认"
                }
                GalaxyReporter.reportPopup(clickPointId)
                // The progress dialog and animation start before cleanSelected, so the dialog is
                // already showing when a result or a cancel arrives.
                showProgressDialog()
                startProgressAnimation()
                viewModel.cleanSelected()
                false
            },
            {
                val clickPointId = if (isAllSelected) {
                    "确认清理会话内全部文件弹窗_取消"
                } else {
                    "确认清理会话内已选文件弹窗_取消"
                }
                GalaxyReporter.reportPopup(clickPointId)
                false
            }
        )
    }

    /**
     * Each branch sets the divider, list, bottom bar and empty view explicitly, so moving between
     * any two states leaves no stale view visible. The divider shows only while loading.
     */
    private fun renderPageState(state: ListState<IMFileRecord>) {
        when (state) {
            ListState.LoadingState -> {
                NTLog.i(TAG, "pageState -> Loading")
                binding.divider.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                binding.contentBinding.root.visibility = View.GONE
                binding.emptyView.setVisible(false)
            }
            ListState.EmptyState -> {
                NTLog.i(TAG, "pageState -> Empty")
                binding.divider.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.contentBinding.root.visibility = View.GONE
                binding.emptyView.bindData(EmptyStates.emptyState, null)
                binding.emptyView.setVisible(true)
            }
            ListState.ErrorState -> {
                NTLog.i(TAG, "pageState -> Error")
                binding.divider.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.contentBinding.root.visibility = View.GONE
                binding.emptyView.bindData(
                    EmptyStates.errorState,
                    object : ValueConsumer<EmptyAndErrorBean> {
                        // Retry reloads the same conversation and ignores the bean passed in.
                        override fun accept(value: EmptyAndErrorBean) {
                            viewModel.loadData(conversationId)
                        }
                    }
                )
                binding.emptyView.setVisible(true)
            }
            is ListState.ContentState -> {
                // The bottom bar becomes visible only here, once there are records to act on.
                NTLog.i(TAG, "pageState -> ListState, itemCount=${state.data.size}")
                binding.divider.visibility = View.GONE
                binding.emptyView.setVisible(false)
                binding.recyclerView.visibility = View.VISIBLE
                binding.contentBinding.root.visibility = View.VISIBLE
                adapter.setItems(state.data, true)
            }
        }
    }

    private fun renderSelection(state: Set<String>?) {
        updateBottomBar(state ?: emptySet())
    }

    /**
     * Example: with 12 records loaded and 12 selected, select all is disabled, and deselect and
     * submit are enabled. With 0 selected, deselect and submit are disabled and the size text is
     * hidden.
     */
    private fun updateBottomBar(state: Set<String>) {
        val currentAdapterPageState = this@IMFileCleanListPreviewFragment.viewModel.fileListState.value
        // Outside the content state the total is 0, so the selection never counts as all selected.
        val totalCount = (currentAdapterPageState as? ListState.ContentState)?.data?.size ?: 0
        val selectedCount = state.size
        val isAllSelected = totalCount > 0 && selectedCount == totalCount
        val hasSelected = selectedCount > 0
        binding.contentBinding.subtitleText.isEnabled = !isAllSelected
        binding.contentBinding.titleText.isEnabled = hasSelected
        binding.contentBinding.submitButton.isEnabled = hasSelected
        if (hasSelected) {
            // The size shown is viewModel.selectedSize, not a value derived from the set passed
            // in. It stays correct only if the view model updates both together.
            binding.contentBinding.actionText.text = Core.context().getString(
                ResourceIds.im_file_clean_selectable_size,
                VersionUtils.formatFileSize(this@IMFileCleanListPreviewFragment.viewModel.selectedSize)
            )
            binding.contentBinding.actionText.visibility = View.VISIBLE
        } else {
            binding.contentBinding.actionText.visibility = View.GONE
        }
    }

    // ---- Progress Dialog ----

    private fun showProgressDialog() {
        // A fresh dialog is made for each clean and shows a loading text and a progress bar.
        progressDialog = TextProgressDialog().apply {
            setLoadingText(Core.context().getString(ResourceIds.im_file_clean_progress_title), true)
            setShowProgress(true)
        }
        // The cancel listener is registered after showInActivity, once the underlying dialog
        // exists. Cancelling the dialog asks the view model to stop the clean.
        progressDialog?.showInActivity(activity)
        // 註冊：取消操作
        progressDialog?.dialog?.setOnCancelListener { dialogInterface ->
            viewModel.cancelClean()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismissSelf()
        progressDialog = null
    }

    /**
     * Moves the shown progress from 0 to 0.9 over 3 s, slowing toward the end, so the bar never
     * shows completion by itself; the real finish comes from onCleanResult. Any earlier animator
     * is cancelled first so two never drive the same dialog.
     */
    private fun startProgressAnimation() {
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(0f, 0.9f).apply {
            duration = 3000L
            interpolator = DecelerateInterpolator()
            addUpdateListener { progressDialog?.setProgress(it.animatedValue as Float) }
            start()
        }
    }

    /**
     * Stops the animator where it is, without jumping to 1, then runs onDone at once.
     */
    private fun finishProgressAnimation(onDone: () -> Unit) {
        progressAnimator?.cancel()
        progressAnimator = null
        onDone()
    }

    /**
     * A null result means nothing is pending, including right after this method resets it below.
     */
    private fun onCleanResult(result: Pair<Set<String>, Long>?) {
        if (result == null) {
            return
        }

        val cleanedKeys = result.first
        val actualFreedBytes = result.second
        NTLog.i(TAG, "cleanResult: cleanedKeys=${cleanedKeys.size}, actualBytes=$actualFreedBytes")

        finishProgressAnimation {
            dismissProgressDialog()
        }

        // The toast appears only when bytes were actually freed. A clean that frees nothing still
        // closes the dialog and updates the list.
        if (actualFreedBytes > 0) {
            ToastUtils.showToast(
                requireContext(),
                Core.context().getString(
                    ResourceIds.im_file_clean_toast,
                    VersionUtils.formatFileSize(actualFreedBytes)
                )
            )
        }

        // The cleaned records are removed and the selection cleared before the result is reset, so
        // the grid and bottom bar reflect the deletion.
        viewModel.removeCleanedFiles(cleanedKeys)
        viewModel.clearSelection()
        // Resetting the result keeps the same result from being handled again, for example when a
        // re-created view observes the LiveData and receives its last value.
        viewModel.cleanResult.value = null
    }

    // ---- 点击打开文件 ----

    private fun openRecord(record: IMFileRecord) {
        // Records with no fileInfo have a null type and go to the file detail page.
        val messageType = record.fileInfo?.type
        if (messageType == InstantMessageContentBean.File.fileImg || messageType == InstantMessageContentBean.File.fileVideo) {
            openMediaPreview(record)
            return
        }
        openFileDetail(record)
    }

    private fun openFileDetail(record: IMFileRecord) {
        // A missing URL, path, name or id becomes an empty string. sourceLabel is this page's
        // conversation name, not a value from the record.
        val fileBundle = GroupFileMessageBundle().apply {
            fileUrl = record.fileInfo?.url ?: ""
            filePath = record.filePath ?: ""
            fileName = record.fileName ?: ""
            fileSize = record.fileSize
            conversationId = record.conversationId ?: ""
            chatId = record.chatId ?: ""
            sourceLabel = conversationName
        }
        startActivity(
            FragmentIntentHelper.createIntent(
                requireContext(),
                FileDetailFragment::class.java.name,
                FileDetailFragment::class.java.simpleName,
                fileBundle.bundle
            )
        )
    }

    private fun openMediaPreview(record: IMFileRecord) {
        val chatId = record.chatId ?: ""
        val fileInfo = record.fileInfo
        // The preview needs a chat id and the message content, so the tap is only logged when
        // either is missing.
        if (chatId.isEmpty() || fileInfo == null) {
            NTLog.w(
                TAG,
                "openMediaPreview: chatId empty or fileInfo null, record=${record.summary()}"
            )
            return
        }
        // Rebuilds a file message from the stored record. An empty groupName marks the chat as
        // private; otherwise it is a group chat.
        val instantMessageBean = InstantMessageBean.InstantMessageBuilder()
            .chatId(chatId)
            .chatType(if (TextUtils.isEmpty(record.groupName)) InstantChatType.PRIVATE else InstantChatType.GROUP)
            .senderId(record.senderId ?: "")
            .sendTime(record.timestamp)
            .clientMsgId(record.nimClientMsgId ?: "")
            .msgType(InstantMessageType.FILE)
            .content(fileInfo)
            .build()
        MediaPreviewFragmentNew.launch(
            requireActivity(),
            instantMessageBean,
            chatId,
            record.conversationId ?: "",
            false,
            false,
            null,
            null,
            false,
            conversationName
        )
    }
}
