package com.netease.newsreader.chat.session.basic.file.fragment

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import app.R
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.utils.ChatRequestUtils2
import com.netease.community.view.topbar.define.fileDetailBar
import com.netease.newsreader.chat.session.basic.bean.FileDetailBean
import com.netease.newsreader.chat.session.basic.file.FilePreviewArguments
import com.netease.newsreader.chat.session.basic.medianew.preview.MediaPreviewFragmentNew
import com.netease.newsreader.chat.util.ChatFileUtil
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import f8.BizChatFileDetailBinding
import fo.RequestTask
import h8.ResUtils
import qq.FileExistUtils
import yl.ChatStatistics
import zn.FileDownloadCallback

/**
 * Shows the details of a chat file and lets the user receive, preview or open it with another app.
 */
open class CommonFileDetailFragment : BaseRequestVDBFragment<NGBaseDataBean<FileDetailBean>, BizChatFileDetailBinding>(), FileDownloadCallback {

    val fileDetailVM: FileDetailVM by viewModels()
    val previewArguments by lazy {
        // Without fragment arguments, a default FilePreviewArguments is used.
        arguments?.let { FilePreviewArguments(it) } ?: FilePreviewArguments()
    }

    override fun createTopBar(): TopBarBar = fileDetailBar(
        this,
        { onBackClick() },
        { onMoreClick() },
    )

    override fun isLoadMoreEnable(): Boolean = false

    override fun isRefreshEnable(): Boolean = false

    override fun getLayoutId(): Int = R.layout.biz_chat_file_detail

    override fun requestData(isRefresh: Boolean): RequestTask<NGBaseDataBean<FileDetailBean>>? = null

    override fun responseData(): NGBaseDataBean<FileDetailBean>? = null

    /**
     * A single instance is kept so removeCallbacks can match the same Runnable that was posted.
     */
    private val receiveTimeoutRunnable = Runnable {
        onReceiveTimeout()
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)

        fileDetailVM.bindArguments(previewArguments)
        // The more button starts hidden and is shown only later through showMoreIfAllowed.
        hideMoreButton()
        viewBinding?.fileIcon?.setImageResource(ChatFileUtil.getFileIconRes(previewArguments.fileName, true))
        viewBinding?.fileNameText?.text = previewArguments.fileName
        viewBinding?.fileSizeText?.text = ChatFileUtil.formatFileSize(previewArguments.fileSize)

        viewBinding?.receiveButton?.setOnClickListener(View.OnClickListener { view ->
            onReceiveClick(view)
        })
        viewBinding?.previewButton?.setOnClickListener(View.OnClickListener { view ->
            onPreviewClick(view)
        })

        fileDetailVM.opTypeLiveData.observe(this) { opType ->
            updateButtonsForOpType(opType)
        }

        loadFile()

        // Only classes whose simple name contains this class's name keep the more button hidden.
        if (CLASS_SIMPLE_NAME.contains("CommonFileDetailFragment")) {
            hideMoreButton()
        }
    }

    private fun onBackClick(){
        requireActivity().finish()
    }

    private fun onMoreClick() {
        val activity = requireActivity()
        // The menu needs this activity type; in any other activity the click does nothing.
        if (activity is com.netease.newsreader.common.base.activity.FragmentActivity) {
            fileDetailVM.showMoreMenu(activity)
        }
    }

    private fun hideMoreButton() {
        topBar().updateCell<ImageBtnCellImpl>("top_bar_more") { cell ->
            cell.visibility = View.INVISIBLE
        }
    }

    private fun onReceiveClick(view: View) {
        // DOWNLOADING and INVALID ignore clicks on this button.
        when (fileDetailVM.currentOpType()) {
            FileOpType.RECEIVE -> {
                fileDetailVM.launchTask {
                    // State is reset before the download starts so leftover progress or errors do
                    // not show for the new attempt.
                    fileDetailVM.resetState()
                    fileDetailVM.launchSuspendTask {
                        fileDetailVM.startReceive(this@CommonFileDetailFragment)
                    }
                }

                // The event name ends with the text after the last '.', so "report.pdf" gives
                // "pdf", while "README" has no dot and yields the whole name.
                ChatStatistics.trackEvent(
                    "文件预览_接收_${previewArguments.fileName.substringAfterLast('.')}",
                    previewArguments.msgData.chatId
                )
            }
            FileOpType.OPEN_WITH_OTHER_APP -> {
                fileDetailVM.openFileWithOtherApp()
            }
            else -> {}
        }
    }

    private fun onPreviewClick(view: View) {
        openMediaPreview(false)
        ChatStatistics.trackEvent(
            "文件预览_预览_${previewArguments.fileName.substringAfterLast('.')}",
            previewArguments.msgData.chatId
        )
    }

    private fun updateButtonsForOpType(opType: FileOpType?) {
        // A null type leaves the current buttons unchanged.
        if (opType == null) return

        when (opType) {
            FileOpType.DOWNLOADING -> {
                viewBinding?.receiveButton?.visibility = View.GONE
                viewBinding?.previewButton?.visibility = View.GONE
                viewBinding?.retryText?.visibility = View.GONE
                viewBinding?.progressView?.visibility = View.VISIBLE
            }
            FileOpType.RECEIVE -> {
                viewBinding?.receiveButton?.visibility = View.VISIBLE
                viewBinding?.receiveButton?.setText(ResUtils.getString(R.string.biz_receive_file))
                // Preview is offered next to Receive only when the message data already counts as
                // downloaded.
                viewBinding?.previewButton?.visibility = if (ChatFileUtil.isFileDownloaded(previewArguments.msgData)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                viewBinding?.retryText?.visibility = View.GONE
                viewBinding?.progressView?.visibility = View.GONE
            }
            FileOpType.OPEN_WITH_OTHER_APP -> {
                viewBinding?.receiveButton?.visibility = View.VISIBLE
                viewBinding?.receiveButton?.setText(ResUtils.getString(R.string.biz_open_with_other))
                viewBinding?.previewButton?.visibility = View.GONE
                viewBinding?.retryText?.visibility = View.GONE
                viewBinding?.progressView?.visibility = View.GONE
                showMoreIfAllowed()
            }
            FileOpType.INVALID -> {
                viewBinding?.receiveButton?.visibility = View.GONE
                viewBinding?.previewButton?.visibility = View.GONE
                viewBinding?.retryText?.visibility = View.VISIBLE
                viewBinding?.progressView?.visibility = View.GONE
                hideMoreButton()
            }
        }
    }

    open fun loadFile() {
        val hasPath = !TextUtils.isEmpty(previewArguments.filePath)
        // A local path is used only when it is non-empty and the file exists; otherwise the state
        // is resolved from the URL.
        if (hasPath && FileExistUtils.isFileExists(previewArguments.filePath)) {
            if (ChatFileUtil.isPreviewableFile(previewArguments.filePath ?: "")) {
                previewFile(previewArguments.filePath ?: "", "")
            } else {
                fileDetailVM.updateOpType(FileOpType.OPEN_WITH_OTHER_APP)
            }
        } else {
            refreshUiByUrl(previewArguments.fileUrl ?: "")
        }
    }

    fun refreshUiByUrl(fileUrl: String) {
        fileDetailVM.launchTask {
            val file = ChatFileUtil.getLocalFile(fileUrl)
            if (file == null) {
                fileDetailVM.updateOpType(FileOpType.RECEIVE)
                fileDetailVM.setFileDetail(FileDetailBean().apply { url = fileUrl })
                return@launchTask
            }

            fileDetailVM.launchSuspendTask {
                if (FileExistUtils.isFileExists(file.absolutePath)) {
                    // The located path is written back into the arguments so later actions use the
                    // local file instead of the URL.
                    previewArguments.filePath = file.absolutePath
                    val fileName = file.name
                    // Opening with another app requires all three checks to fail. A name without
                    // an extension can still preview when the URL ends in ".pdf", because the URL
                    // extension is prefixed with "." and checked too.
                    val shouldOpenWithOtherApp = !ChatFileUtil.isPreviewableFile(fileName) &&
                        !ChatFileUtil.isFileDownloaded(previewArguments.msgData) &&
                        !ChatFileUtil.isPreviewableFile(".${ChatFileUtil.getFileExtension(fileUrl).orEmpty()}")

                    if (shouldOpenWithOtherApp) {
                        fileDetailVM.updateOpType(FileOpType.OPEN_WITH_OTHER_APP)
                    } else {
                        previewFile(file.absolutePath, fileName)
                    }
                } else {
                    fileDetailVM.updateOpType(FileOpType.RECEIVE)
                }
            }
        }
    }

    fun previewFile(filePath: String, fileName: String) {
        // A downloaded message opens the media preview and finishes this activity; otherwise the
        // file is rendered inline below the file title.
        if (ChatFileUtil.isFileDownloaded(previewArguments.msgData)) {
            openMediaPreview(true)
        } else {
            topBar().updateCell<TitleCellImpl>("top_bar_title") { cell ->
                cell.setText(previewArguments.fileName)
            }
            showMoreIfAllowed()
            viewBinding?.infoLayout?.visibility = View.GONE
            ChatFileUtil.showFilePreview(
                requireActivity(),
                filePath,
                viewBinding?.previewContainer,
                previewArguments.fileName,
                previewArguments.fileSize
            )
        }
    }

    private fun openMediaPreview(finishActivity: Boolean) {
        val data = previewArguments.msgData
        // The last flag is true only when a conversation id is present.
        MediaPreviewFragmentNew.openPreview(requireActivity(), data, data.chatId.orEmpty(), previewArguments.conversationId, false, previewArguments.conversationId.isNotEmpty())
        if (finishActivity) {
            requireActivity().finish()
        }
    }

    override fun onDownloadStart(fileUrl: String) {
        fileDetailVM.updateOpType(FileOpType.DOWNLOADING)
    }

    /**
     * Any receiving callback switches the UI back to RECEIVE rather than showing progress.
     */
    override fun onReceiving(fileUrl: String, receivedSize: Long, totalSize: Long) {
        fileDetailVM.updateOpType(FileOpType.RECEIVE)
    }

    override fun onDownloadProgress(fileUrl: String, current: Long, total: Long) {
        // The percentage is float division, so 512 of 2048 bytes gives 25f; a total of 0 gives
        // Infinity or NaN rather than an exception.
        viewBinding?.progressView?.setProgress(current * 100f / total)
    }

    /**
     * The timeout is cancelled before refreshing so it cannot reset the state to RECEIVE after a
     * successful download.
     */
    override fun onDownloadComplete(fileUrl: String) {
        cancelPendingRefresh()
        refreshUiByUrl(fileUrl)
    }

    /**
     * Failure returns to RECEIVE so the user can try again, and drops the pending timeout.
     */
    override fun onDownloadFailed(fileUrl: String, errorCode: Int, message: String) {
        fileDetailVM.updateOpType(FileOpType.RECEIVE)
        ToastUtils.showToast(Core.context(), R.string.biz_file_save_failed)
        cancelPendingRefresh()
    }

    private fun showMoreIfAllowed() {
        if (CLASS_SIMPLE_NAME.contains("CommonFileDetailFragment")) {
            hideMoreButton()
        } else if (fileDetailVM.canShowMore()) {
            topBar().updateCell<ImageBtnCellImpl>("top_bar_more") { cell ->
                cell.visibility = View.VISIBLE
            }
        }
    }

    fun resetPreviewLayout() {
        topBar().updateCell<TitleCellImpl>("top_bar_title") { cell ->
            cell.setText(ResUtils.getString(R.string.biz_file_preview))
        }
        viewBinding?.infoLayout?.visibility = View.VISIBLE
        // Only the child at index 1 is removed, so the container's first child stays in place
        // across previews.
        if ((viewBinding?.previewContainer?.childCount ?: 0) > 1) {
            viewBinding?.previewContainer?.removeViewAt(1)
        }
        ChatFileUtil.clearTempFiles()
    }

    private fun onReceiveTimeout() {
        fileDetailVM.cancelReceive(this)
        fileDetailVM.updateOpType(FileOpType.RECEIVE)
        ToastUtils.showToast(Core.context(), R.string.biz_file_receive_timeout)
    }

    private fun cancelPendingRefresh() {
        ChatRequestUtils2.handler.removeCallbacks(receiveTimeoutRunnable)
    }

    override fun onDestroyView() {
        // The timeout is removed from the shared handler before the view is torn down so it cannot
        // touch a destroyed view.
        cancelPendingRefresh()
        ChatFileUtil.clearTempFiles()
        super.onDestroyView()
    }

    companion object

}
