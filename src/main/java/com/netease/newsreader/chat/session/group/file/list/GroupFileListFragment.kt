/*
 * Shows a group's files as a paged list in one of two modes, picked from the status argument: the
 * normal list, with a summary header and a batch download/delete bottom bar, or the expired list,
 * with a title bar and a clear-expired bottom bar. onCreate reads the arguments and registers the
 * cache-provider and transfer listeners, and onDestroy removes them. onViewCreated observes the
 * view model's file records, editor mode and expired count, which drive the bottom bar, the footer
 * and the empty view. Transfer callbacks redraw rows by URL and write upload/download counts into
 * the view model. Cache events remove deleted rows and adjust the header, or trigger a refresh.
 */
package com.netease.newsreader.chat.session.group.file.list

import actionbar.createTitleOnlyBar
import analytics.GalaxyReporter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.callback2.FragmentIntentHelper
import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder
import app.perf.PerfTracker
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo
import com.netease.newsreader.chat.session.group.file.list.bean.UploadFileSuccessBean
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferListenerAdapter
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferManager
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import adapter.ListAdapter2
import request.helpers.ResponseCodeChecker
import app.theme.ThemeManager2
import app.theme.ThemeSetter
import topbar.SectionBuilder
import kotlin.math.max

/**
 * File records are the list items and a summary is the header data; expiredMode, fixed in
 * onCreate, decides most of the branching below.
 */
class GroupFileListFragment : BaseListByViewModelFragment<GroupFileRecordInfo, GroupFileSummaryInfo>() {

    companion object {

        /**
         * Loads the class through FragmentFactory and calls its no-arg constructor. The arguments
         * hold the group id, an optional file id to scroll to after loading, and the status that
         * onCreate turns into expiredMode.
         */
        fun newInstance(
            context: Context,
            groupId: String,
            topUploadId: String?,
            status: Int
        ): GroupFileListFragment {
            val bundle = Bundle()
            bundle.putString("bundle_key_group_id", groupId)
            bundle.putString("bundle_key_top_file_id", topUploadId)
            bundle.putInt("bundle_key_status", status)
            val fragment: Fragment = FragmentFactory.loadFragmentClass(
                context.classLoader,
                GroupFileListFragment::class.java.name
            ).getConstructor().newInstance()
            // The bundle uses the fragment's class loader, so its values are read back with that
            // loader.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            return fragment as GroupFileListFragment
        }

        /**
         * Opens a container activity that hosts a new instance in expired mode; no top file id is
         * passed, so bindAdapter never scrolls there.
         */
        fun start(context: Context, groupId: String) {
            FragmentIntentHelper.createIntent(
                context,
                GroupFileListFragment::class.java.name,
                GroupFileListFragment::class.java.name,
                Bundle().apply {
                    putString("bundle_key_group_id", groupId)
                    // STATUS_EXPIRED opens the expired-file list.
                    putInt("bundle_key_status", GroupFileRecordInfo.STATUS_EXPIRED)
                }
            ).startActivitySafely(context)
        }
    }

    /**
     * Read from arguments in onCreate; each use falls back to an empty string when it is null.
     */
    private var groupId: String? = null
    private var topFileId: String? = null
    /**
     * Overwritten in onCreate; an absent key gives 0 and absent arguments give null.
     */
    private var status: Int? = GroupFileRecordInfo.STATUS_NORMAL
    /**
     * True only when status equals STATUS_EXPIRED; it is set in onCreate and read by createTopBar
     * and by the view callbacks that run later.
     */
    private var expiredMode = false

    /**
     * These views live inside the inflated empty state and are looked up in onViewInflated, so
     * they stay null until then and every caller uses safe calls.
     */
    private var checkExpiredFileView: ViewGroup? = null
    private var expiredTextView: TextView? = null
    /**
     * Holds the editor-mode observer for the most recently configured footer, so the old one can
     * be removed before a new one is added.
     */
    private var footerEditorModeObserver: Observer<Boolean>? = null

    private val viewModel: GroupFileListVM by viewModels()
    /**
     * Lazy creation lets the anonymous objects capture this fragment; the same transferListener
     * instance is passed to both addListener and removeListener.
     */
    private val emptyStateListener by lazy { createEmptyStateListener() }
    private val transferListener by lazy { createTransferListener() }


    /**
     * When the stub inflates, caches the expired hint views and wires the hint to open the expired
     * list. The hint is hidden in expired mode, where it would open the page already shown.
     */
    private fun createEmptyStateListener() = object : StateViewController.StateClickAdapter() {
        override fun onViewInflated(stateView: View) {
            super.onViewInflated(stateView)
            checkExpiredFileView = emptyView?.inflatedView?.findViewById(ViewIds.checkExpiredFile)
            expiredTextView = emptyView?.inflatedView?.findViewById(ViewIds.expiredText)
            checkExpiredFileView?.setOnClickListener(::onHintClick)
            checkExpiredFileView?.visibility = if (!expiredMode) View.VISIBLE else View.GONE
        }

        // Runs again on every theme change; the arrow is looked up each time rather than cached.
        override fun onStyleUpdate(stateView: View) {
            super.onStyleUpdate(stateView)
            // 上色
            ThemeManager2.getInstance().setTextColor(expiredTextView, ColorRes2.bee_Black33)
            val rightArrow =
                emptyView?.inflatedView?.findViewById<ImageView>(ViewIds.rightArrow)
            ThemeManager2.getInstance().setImageTint(rightArrow, ColorRes2.bee_BG_FF, 0)
        }

        // Overridden with no body, so a tap on the state view's button runs no code here.
        override fun onButtonClick(view: View) {}

        // Uses the application context when the fragment has none and an empty group id when none
        // was given.
        private fun onHintClick(view: View) {
            start(this@GroupFileListFragment.context ?: Core.context(), groupId ?: "")
        }
    }

    /**
     * The four callbacks share one shape. For this page's conversation, a download event redraws
     * the row with that file URL. For every conversation, the count for the transfer's direction
     * is written into the view model.
     */
    private fun createTransferListener(): GroupFileTransferListenerAdapter {
        return object : GroupFileTransferListenerAdapter() {
            override fun onTransferStart(
                transferType: TransferType,
                conversionId: String,
                fileInfo: GroupFileInfo?,
                uploadingCount: Int,
                downloadingCount: Int
            ) {
                // The conversation check keeps other groups' transfers from touching these rows;
                // the counts below are still updated for them.
                if (conversionId == viewModel.conversationId) {
                    if (transferType == TransferType.DOWNLOAD) {
                        fileInfo?.url?.let { onFileDownloaded(it) }
                    }
                }
                // Any type other than UPLOAD is counted as downloading.
                if (transferType == TransferType.UPLOAD) {
                    viewModel.setUploadingNums(uploadingCount)
                } else {
                    viewModel.setDownloadingNums(downloadingCount)
                }
            }

            override fun onTransferPaused(
                transferType: TransferType,
                conversionId: String,
                fileInfo: GroupFileInfo?,
                uploadingCount: Int,
                downloadingCount: Int
            ) {
                // Only this callback also forwards to the adapter's default implementation.
                super.onTransferPaused(
                    transferType,
                    conversionId,
                    fileInfo,
                    uploadingCount,
                    downloadingCount
                )
                if (conversionId == viewModel.conversationId) {
                    if (transferType == TransferType.DOWNLOAD) {
                        fileInfo?.url?.let { onFileDownloaded(it) }
                    }
                }
                if (transferType == TransferType.UPLOAD) {
                    viewModel.setUploadingNums(uploadingCount)
                } else {
                    viewModel.setDownloadingNums(downloadingCount)
                }
            }

            override fun onTransferFailed(
                transferType: TransferType,
                conversionId: String,
                fileInfo: GroupFileInfo?,
                errorCode: Int,
                errorMsg: String,
                uploadingCount: Int,
                downloadingCount: Int
            ) {
                if (conversionId == viewModel.conversationId) {
                    if (transferType == TransferType.DOWNLOAD) {
                        fileInfo?.url?.let { onFileDownloaded(it) }
                    }

                }
                if (transferType == TransferType.UPLOAD) {
                    viewModel.setUploadingNums(uploadingCount)
                } else {
                    viewModel.setDownloadingNums(downloadingCount)
                }
            }

            override fun onUploadSucceeded(
                transferType: TransferType,
                conversionId: String,
                fileInfo: GroupFileInfo?,
                uploadResult: UploadFileSuccessBean?,
                uploadingCount: Int,
                downloadingCount: Int
            ) {
                // A finished upload in this conversation reloads the whole list so the new file
                // appears, whereas a download only redraws its row.
                if (conversionId == viewModel.conversationId) {
                    if (transferType == TransferType.DOWNLOAD) {
                        fileInfo?.url?.let { onFileDownloaded(it) }
                    } else if (transferType == TransferType.UPLOAD) {
                        refreshData(true)
                    }
                }

                if (transferType == TransferType.UPLOAD) {
                    viewModel.setUploadingNums(uploadingCount)
                } else {
                    viewModel.setDownloadingNums(downloadingCount)
                }
            }

        }
    }

    /**
     * The observers are tied to viewLifecycleOwner, so this must run after the view exists, which
     * is why onViewCreated calls it. If getEditorModeLive returns null, no editor-mode observer is
     * added.
     */
    private fun observeViewModel() {
        viewModel.fileRecords.observe(viewLifecycleOwner, ::onFileListChanged)
        viewModel.getEditorModeLive()?.observe(viewLifecycleOwner, ::onHasNextChanged)
        viewModel.getExpiredNum2().observe(viewLifecycleOwner, ::onExpiredCountChanged)
    }

    /**
     * In normal mode the batch bottom bar is shown only while records exist; an empty list hides
     * it.
     */
    private fun onFileListChanged(list: List<GroupFileRecordInfo>) {
        if (!expiredMode) {//正常群文件界面
            updateBottomBar(list.isNotEmpty())
        }
    }

    /**
     * Each call first re-binds the editor-mode observer, so footer visibility follows editor mode.
     * In normal, non-editing mode with every page loaded and a positive expired count, it then
     * turns the footer into a link to the expired list; otherwise it only hides the arrow.
     */
    override fun onFooterClick(holder: BaseViewHolder<FooterData>?, footerData: FooterData?) {
        super.onFooterClick(holder, footerData)
        // Removing the previous observer first keeps repeated calls from stacking observers on the
        // same live data.
        footerEditorModeObserver?.let { viewModel.getEditorModeLive()?.removeObserver(it) }
        footerEditorModeObserver = Observer<Boolean> {
            updateFooterVisibility(footerData, holder, it)
        }.also { viewModel.getEditorModeLive()?.observe(viewLifecycleOwner, it) }

        val expiredNum = viewModel.getExpiredNum2().value ?: 0
        val editorMode = viewModel.getEditorModeLive()?.value ?: false

        // Editing or the expired list never shows the link, so the arrow is hidden and the method
        // stops here.
        if (editorMode || expiredMode) {
            if (holder is FooterLoadingHolder) holder.findView(ViewIds.rightArrow).visibility = View.GONE
            return
        }
        // Example: NO_MORE with 3 expired files sets the footer text with "(3)" and shows a tinted
        // arrow; with 0 expired files the else branch only hides the arrow.
        if (footerData?.value == FooterState.NO_MORE && !expiredMode && expiredNum > 0) {
            if (holder is FooterLoadingHolder) {
                with(holder) {
                    val str =
                        if ((viewModel.getExpiredNum2().value ?: 0) > 0) "查看过期文件(" + viewModel.getExpiredNum2().value.toString() + ")"
                        else "查看过期文件"
                    setTextValue(str)
                    val arrow = findView(
                        ViewIds.rightArrow
                    )
                    if (arrow is ImageView) {
                        arrow.run {
                            visibility = View.VISIBLE
                            ThemeManager2.getInstance().setImageTint(
                                arrow,
                                ColorRes2.bee_WhiteFF_nodark,
                                0
                            )
                        }
                    }
                    val loadingText = findView(
                        ViewIds.more_loading_text
                    )
                    ThemeManager2.getInstance().setTextColor(loadingText as TextView, ColorRes2.bee_Black33)
                    // The retry listener serves as the link's click handler and opens the expired
                    // list.
                    setRetryListener {
                        onMoreClicked(it)
                    }
                }
            }
        } else {
            if (holder is FooterLoadingHolder) {
                holder.findView(
                    ViewIds.rightArrow
                ).visibility = View.GONE
            }
        }
    }

    /**
     * Hides the whole footer row only while editing and after the last page; any other combination
     * shows it again.
     */
    private fun updateFooterVisibility(
        data: FooterData?,
        holder: BaseViewHolder<*>?,
        isEditorMode: Boolean
    ) {
        if (isEditorMode && data?.value == FooterState.NO_MORE) {
            holder?.let { holder.itemView?.visibility = View.GONE }
        } else holder?.let { holder.itemView?.visibility = View.VISIBLE }
    }

    /**
     * Bound to the editor-mode live data: in normal mode a false value hides the batch bottom bar,
     * and a true value leaves it unchanged.
     */
    private fun onHasNextChanged(hasNext: Boolean) {
        if (!expiredMode) {//正常群文件界面
            if (!hasNext) {
                updateBottomBar(false)
            }
        }
    }

    /**
     * Keeps the empty-state hint text in step with the expired count; null or 0 drops the number.
     * In expired mode the clear button label is refreshed as well.
     */
    private fun onExpiredCountChanged(count: Long?) {
        expiredTextView?.apply {
            if (count != null && count > 0) {
                text = "查看过期文件($count)"
            } else text = "查看过期文件"
        }
        if (expiredMode) updateClearButtonText()
    }

    /**
     * Same navigation as the empty-state hint: opens the expired list for this group.
     */
    private fun onMoreClicked(view: View) {
        start(context ?: Core.context(), groupId ?: "")
    }

    /**
     * Registered in onViewCreated as the title callback of the expired-mode top bar.
     */
    private fun boldTitle(view: TitleCellImpl) {
        view.setFontBold(true)
    }

    /**
     * The custom state layout contains the expired hint views that emptyStateListener wires up
     * once the stub inflates.
     */
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_img,
            ResourceIds.biz_group_album_empty_title,
            0,
            emptyStateListener
        ).apply {
            setLayoutResId(LayoutRes2.group_file_state_view)
        }
    }

    /**
     * The header summary is set only in normal mode and only when the response has one; a null
     * summary keeps the previous header.
     */
    private fun updateSummary(summary: GroupFileSummaryInfo?) {
        if (!expiredMode) {
            summary?.let {
                adapter2.headerData = it
            }
        }
    }

    private fun initPlaceholder() {

    }

    private fun initViews() {
        initPlaceholder()
    }


    /**
     * Inflates the expired bottom layout into the shared loading stub. A ViewStub's parent is null
     * after inflation, so later calls skip that block and only toggle the root's visibility. The
     * clear button's container is shown only to group owners or admins.
     */
    private fun setupExpiredBottomLayout(show: Boolean) {
        binding.loadingStub.apply {
            viewStub?.run {
                layoutResource = LayoutRes2.group_file_expired_list_bottom_layout
                if (parent != null) {
                    inflate().apply {
                        findViewById<View>(ViewIds.deleteBtn).let {
                            val hasPermission = MessageUtils.hasAnyPermission(
                                groupId ?: "",
                                MessageUtils.getEncryptedMainAccount(),
                                ChatMemberPermissionType.ADMIN,
                                ChatMemberPermissionType.OWNER
                            )
                            it.parent.let { parent ->
                                (parent as? ViewGroup)?.visibility =
                                    if (hasPermission) View.VISIBLE else View.GONE
                            }
                            it.setOnClickListener(::onClearClicked)
                        }

                    }
                }
            }
            root.findViewById<View>(ViewIds.deleteBtn)
            // The caller passes the same owner/admin check, so other members get no bottom bar at
            // all.
            root.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * The clear request runs in the view model's IO launch, then switches to Main for the toast
     * and reload. A null response or a non-success code shows the server message, or a default
     * failure text when there is none.
     */
    private fun onClearClicked(view: View) {//清理过期文件
        viewModel.launchIo {
            val response = viewModel.clearExpiredFile()
            withContext(Dispatchers.Main) {
                if (response != null && ResponseCodeChecker.isSuccessCode(response)) {
                    ToastUtils.showToast(Core.context(), "已删除")
                    // Reloads from the first page, so the cleared files leave the list.
                    viewModel.loadPage(isRefresh = true)//刷新数据
                } else {
                    ToastUtils.showToast(Core.context(), response?.msg ?: "清理失败")
                }
            }
        }
    }

    /**
     * The title count is the size of fileRecords, the same list that onDeleteConfirmed sends for
     * deletion.
     */
    private fun showDeleteDialog() {//删除群文件dialog

        StandardCornerDialog.newBuilder().setTitle(
            String.format(
                Core.context().getString(ResourceIds.group_delete_title),
                (viewModel.fileRecords.value?.size).toString()
            )
        ).setNegativeText(
            Core.context().getString(ResourceIds.app_cancel)
        ).setContentWrapContent(true)
            .setSubtitle("确认后将从群文件永久移除")
            .setPositiveText(
                Core.context().getString(ResourceIds.app_delete)
            )
            .setPositiveListener(::onDeleteConfirmed)
            .setNegativeListener(::onDeleteCancelled)
            .setShowCloseButton(false).show(this.context as FragmentActivity)
    }

    /**
     * Sends the ids of all loaded records to deleteFile in the view model's IO launch; records
     * without a file id are skipped.
     */
    private fun onDeleteConfirmed(view: View): Boolean {
        viewModel.launchIo {
            viewModel.deleteFile(viewModel.fileRecords.value?.mapNotNull { it.fileId })
        }
        return false
    }

    private fun onDeleteCancelled(view: View) = false

    /**
     * On the first call, inflates the normal bottom layout the same way setupExpiredBottomLayout
     * does; only one of the two layouts is set per page because expiredMode does not change. On
     * every call it recomputes the download button state, and the delete button's container is
     * shown only to owners and admins.
     */
    private fun updateBottomBar(hasData: Boolean) {//正常群文件界面进入编辑模式
        binding.loadingStub.apply {
            viewStub?.run {
                layoutResource = LayoutRes2.group_files_list_bottom_layout
                if (parent != null) {
                    inflate().apply {
                        findViewById<View>(ViewIds.downloadBtn).let {
                            it.setOnClickListener { view -> onDownloadBatchClick(it, view) }
                        }
                        findViewById<View>(ViewIds.deleteBtn).let {
                            val hasPermission = MessageUtils.hasAnyPermission(
                                groupId ?: "",
                                MessageUtils.getEncryptedMainAccount(),
                                ChatMemberPermissionType.ADMIN,
                                ChatMemberPermissionType.OWNER
                            )
                            it.parent.let { parent ->
                                (parent as? ViewGroup)?.visibility =
                                    if (hasPermission) View.VISIBLE else View.GONE
                            }
                            it.setOnClickListener(::onDeleteBatchClick)
                        }
                    }
                }
            }
        }

        // A file is downloadable when it is not an image, not expired, and neither received nor
        // receiving. Example: 5 records, 2 of them images and 3 received, gives an empty list, so
        // the button becomes unclickable at 0.5 alpha.
        val downloadableFiles =
            viewModel.fileRecords.value?.filter { !it.isImg() && !it.isExpired() && !it.isReceived() && !it.isReceiving() }
        binding.loadingStub.root.findViewById<View>(ViewIds.downloadBtn).let{
            it.isClickable = downloadableFiles?.isNotEmpty() == true
            it.alpha = if (downloadableFiles?.isNotEmpty() == true) 1.0f else 0.5f
        }
        // Applied after the button state, so an empty list hides an already inflated bar.
        binding.loadingStub.root.visibility = if (hasData) View.VISIBLE else View.GONE

    }

    /**
     * Reports the batch action, queues the downloads, then leaves editor mode.
     */
    private fun onDownloadBatchClick(downloadAll: View, view: View) {
        GalaxyReporter.reportEntranceWithId("群文件_批量接收", groupId ?: "")
        downloadAllFiles()
        viewModel.setEditorMode(false)
    }

    private fun onDeleteBatchClick(view: View) {
        showDeleteDialog()
    }

    /**
     * Label of the expired bar's button under the deleteBtn id. Example: a count of 4 gives the
     * text for clearing 4 expired files, and 0 or null gives the plain label.
     */
    private fun updateClearButtonText() {
        binding.loadingStub.root.findViewById<TextView>(ViewIds.deleteBtn).apply {
            text = if ((viewModel.getExpiredNum2().value
                    ?: 0L) > 0
            ) "清理" + viewModel.getExpiredNum2().value + "个过期文件"
            else "清理过期文件"
        }
    }

    /**
     * Mutates the header summary in place after one row is removed, then assigns it back. Example:
     * usedNum 1 and usedSize 100, minus a 300-size file, both clamp to 0.
     */
    private fun onFileDeleted(needDeleteInfo: GroupFileRecordInfo) {
        val summary = (adapter2.headerData as GroupFileSummaryInfo).apply {
            usedNum = max(0L, (usedNum ?: 0L) - 1L)
            usedSize = max(0L, (usedSize ?: 0L) - (needDeleteInfo.fileInfo?.size ?: 0L))
        }
        adapter2.headerData = summary
    }

    /**
     * Finds the first row with that URL and posts the redraw to the root view, so it runs on the
     * main thread after the current callback.
     */
    private fun onFileDownloaded(url: String) {
        val idx = adapter2.items.indexOfFirst { it.fileInfo?.url == url }
        if (idx >= 0) binding.root.post { notifyItemChangedAt(idx) }
    }

    /**
     * Item indices go through toAdapterPosition before notifying, since adapter positions can
     * differ from item indices.
     */
    private fun notifyItemChangedAt(idx: Int) {
        adapter2.notifyItemChanged(
            adapter2.toAdapterPosition(idx)
        )
    }

    /**
     * Uses the same downloadable filter as updateBottomBar; each file info is marked as a group
     * file before it goes to the transfer manager along with its records.
     */
    private fun downloadAllFiles() {
        viewModel.fileRecords.value?.filter { !it.isImg() && !it.isExpired() && !it.isReceived() && !it.isReceiving() }?.let {
            GroupFileTransferManager.downloadFiles(
                viewModel.conversationId ?: "",
                groupId ?: "",
                it.mapNotNull { f -> f.fileInfo?.apply { isGroupFile = true } },
                it,
                null
            )
        }

    }

    /**
     * Paging is skipped while the adapter is empty, so an empty first page triggers no further
     * loads.
     */
    override fun loadMore() {
        if (adapter2.isEmpty()) return
        super.loadMore()
    }

    /**
     * Permission is checked once, when the adapter is created, and passed to the adapter together
     * with the view model.
     */
    override fun createCustomAdapter(): ListAdapter2<GroupFileRecordInfo, GroupFileSummaryInfo> {
        val hasPermission = MessageUtils.hasAnyPermission(
            groupId ?: "",
            MessageUtils.getEncryptedMainAccount(),
            ChatMemberPermissionType.OWNER, ChatMemberPermissionType.ADMIN
        )
        return GroupFileAdapter(tracker, groupId, hasPermission, viewModel)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setViewBackground(recyclerView, ColorRes2.bee_BG_FF)
    }

    /**
     * The key is built per instance, so each open page is tracked separately.
     */
    override fun getPageName2(): String? {
        return PerfTracker.buildInstanceKey("group.filelist", this)
    }

    /**
     * Only the expired list gets its own title bar; in normal mode this returns null.
     */
    override fun createTopBar(): SectionBuilder? = if (expiredMode) createTitleOnlyBar(
        this,
        getString(ResourceIds.group_file_check_expired_file_title)
    ) else null

    override fun onHeaderClick(
        holder: BaseViewHolder<GroupFileSummaryInfo>?,
        headerData: GroupFileSummaryInfo?
    ) {
        super.onHeaderClick(holder, headerData)
    }

    /**
     * Registers for the two cache keys handled in onListenerChange and adds the transfer listener.
     * onDestroy removes both with the same keys and the same instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        groupId = arguments?.getString("bundle_key_group_id", "")
        topFileId = arguments?.getString("bundle_key_top_file_id", "")
        status = arguments?.getInt("bundle_key_status", 0)
        // STATUS_EXPIRED switches the page into the expired-file list. start() always passes it,
        // so it opens that list.
        expiredMode = status == GroupFileRecordInfo.STATUS_EXPIRED
        super.onCreate(savedInstanceState)
        GalaxyReporter.reportPdgvxWithType(groupId ?: "", "群文件列表页")
        Support.getInstance().cacheProvider.addListeners(
            arrayOf(
                "key_group_file_delete",
                "key_group_file_clear_expired"
            ), this
        )
        GroupFileTransferManager.addListener(transferListener)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListeners(
            arrayOf(
                "key_group_file_delete",
                "key_group_file_clear_expired"
            ), this
        )
        GroupFileTransferManager.removeListener(transferListener)
        super.onDestroy()
    }

    /**
     * A delete event carries a Pair of group id and file-id list; events for other groups, or with
     * another shape, are ignored.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        when (key) {
            "key_group_file_delete" -> {
                val deleted = value as? Pair<*, *> ?: return
                val groupId = deleted.first
                if (groupId != this.groupId) return
                val idList = deleted.second as? List<String> ?: return
                // Indices are collected first and removed from highest to lowest, so earlier
                // removals don't shift later ones. Example: ids at indices 1 and 4 remove 4, then
                // 1. Ids not in the list are dropped.
                idList.mapNotNull { id ->
                    adapter2.items.indexOfFirst { it.fileId == id }.let {
                        if (it >= 0) it else null
                    }
                }.sortedDescending().forEach {
                    // The record is read before removal so its size can be subtracted from the
                    // header.
                    val deletedInfo = adapter2.items.getOrNull(it)
                    adapter2.removeItem(it)
                    if (deletedInfo != null) onFileDeleted(deletedInfo)
                }
            }
            "key_group_file_clear_expired" -> {
                // Only the normal list reloads here; the expired list reloads itself in
                // onClearClicked.
                if (!expiredMode) refreshData(true)
            }
        }
    }

    /**
     * Order: base view setup, then the observers, then the expired-mode bottom bar and the
     * bold-title callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()

        if (expiredMode) {
            // The owner/admin check becomes the show flag, so only those roles see the clear bar.
            setupExpiredBottomLayout(
                MessageUtils.hasAnyPermission(
                    groupId ?: "",
                    MessageUtils.getEncryptedMainAccount(),
                    ChatMemberPermissionType.OWNER,
                    ChatMemberPermissionType.ADMIN
                )
            )
        }

        if (expiredMode) {
            topBar?.registerCallback("top_bar_title", ::boldTitle)
        }

    }

    override fun shouldShowLoadingFooter(response: NGBaseDataBean<PageResponse<GroupFileRecordInfo>>?): Boolean {
        return super.shouldShowLoadingFooter(response)
    }

    /**
     * Initialises the shared view model with the group id, the optional top file id and the status
     * before it serves as the page view model.
     */
    override fun createPageViewModel(): BasePageVM<GroupFileRecordInfo> {
        return viewModel.apply {
            init(groupId ?: "", topFileId, status)
        }
    }

    /**
     * In normal mode, refreshes the empty view's expired hint each time this runs. With a positive
     * expired count the hint is shown and the common state view hidden, otherwise the reverse.
     * Example: a count of 2 shows the hint with 2 in its text, and 0 shows the plain empty state.
     */
    override fun setEmptyLoading(show: Boolean) {
        super.setEmptyLoading(show)
        if (expiredMode) return
        emptyView?.inflatedView?.findViewById<View>(ViewIds.checkExpiredFile)
            .let {
                it?.visibility = if ((viewModel.getExpiredNum2().value
                        ?: 0) > 0) View.VISIBLE else View.GONE
            }

        emptyView?.inflatedView?.findViewById<TextView>(ViewIds.expiredText)?.text =
            getString(ResourceIds.expiredEmptyText, viewModel.getExpiredNum2().value)
        emptyView?.inflatedView?.findViewById<View>(ViewIds.common_state_view).let {
            it?.visibility = if ((viewModel.getExpiredNum2().value
                    ?: 0) > 0) View.GONE else View.VISIBLE
        }
        val rightArrow = emptyView?.inflatedView?.findViewById<ImageView>(ViewIds.rightArrow)
        ThemeManager2.getInstance().setImageTint(rightArrow, ColorRes2.bee_WhiteFF_nodark, 0)
    }

    /**
     * On refresh, the header is updated from the summary before the base class binds the data,
     * then cleared if the first page had zero items. A null item list does not match size == 0, so
     * it keeps the header.
     */
    override fun onCacheResult(
        isRefresh: Boolean,
        response: NGBaseDataBean<PageResponse<GroupFileRecordInfo>>?
    ) {
        if (isRefresh) {
            updateSummary(response?.data?.summaryInfo)
        }
        if (isRefresh && response?.data?.items?.size == 0) {
            adapter2.headerData = null
        }
        super.onCacheResult(isRefresh, response)
    }

    /**
     * After the base binding, reports emptiness to the view model and, at most once, scrolls to
     * the requested file.
     */
    override fun bindAdapter(
        adapter: ListAdapter2<GroupFileRecordInfo, GroupFileSummaryInfo>?,
        response: NGBaseDataBean<PageResponse<GroupFileRecordInfo>>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        super.bindAdapter(adapter, response, isRefresh, isNetResponse)
        viewModel.setEmptyState(adapter?.isEmpty() == true)
        // Runs on the first bind with items, then sets topFileId to empty, so later pages and
        // refreshes neither scroll nor show the toast. If the file is not among the loaded items,
        // a toast says it was deleted or has expired.
        if (!topFileId.isNullOrEmpty() && adapter != null) {
            adapter.items?.indexOfFirst { it.fileId == topFileId }?.let { idx ->
                if (idx >= 0) recyclerView?.scrollToPosition(adapter.toAdapterPosition(idx))
                else ToastUtils.showToast(context, "该内容已被删除/已过期 ")
                topFileId = ""//消耗掉参数
            }
        }
    }

}
