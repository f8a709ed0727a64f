/*
 * Shows a chat file's icon, name and size, then works out whether the user can receive it, preview
 * it or open it with another app. The fragment arguments become a shared GroupFileMessageBundle
 * that is handed to FileDetailVM before anything else runs. loadFile looks at the local path first
 * and falls back to resolving a cached copy from the download URL on an IO coroutine, then
 * switches to the main thread. The view model's op-type and progress LiveData drive the button
 * layout and the donut progress, and clicks call back into the view model. Whether the overflow
 * button shows depends on the runtime simple class name and on isSupportMore.
 */
package com.netease.newsreader.chat.session.basic.file.fragment

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import actionbar.createCloseRightBar
import app.R
import app.databinding.DonutProgressCardBinding
import app.io.FileUtil
import app.net.volley.BaseRequest
import app.res.DrawableIds
import app.util.ThreadUtils2
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.newsreader.chat.session.basic.bean.FileDetailBean
import com.netease.newsreader.chat.session.basic.medianew.preview.MediaPreviewFragmentNew
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import groupfile.message.GroupFileMessageBundle
import statistics.ChatStatistics
import topbar.SectionBuilder
import java.io.File

/**
 * Shows the details of a chat file and lets the user receive, preview or open it with another app.
 */
open class CommonFileDetailFragment : BaseRequestVDBFragment<NGBaseDataBean<FileDetailBean>, DonutProgressCardBinding>() {

    /**
     * Scoped to this fragment; it owns the op type and the download progress observed below.
     */
    val fileDetailVM: FileDetailVM by viewModels()
    /**
     * Lazy, so the arguments are parsed once; refreshUiByUrl later writes filePath into this same
     * object.
     */
    val previewArguments by lazy {
        // Without fragment arguments, a default GroupFileMessageBundle is used.
        arguments?.let { GroupFileMessageBundle(it) } ?: GroupFileMessageBundle()
    }

    /**
     * The back icon finishes the activity; the overflow icon opens the share dialog.
     */
    override fun createTopBar(): SectionBuilder = createCloseRightBar(this, DrawableIds.base_actionbar_back, "", DrawableIds.base_actionbar_overflow, { onBackClick() }, { onMoreClick() })

    override fun getLayoutId3(): Int = R.layout.biz_chat_file_detail

    /**
     * No network request is built; the file state comes from loadFile instead.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<FileDetailBean>>? = null

    /**
     * Kept as one instance so that removeCallbacks in cancelPendingRefresh can match it on the
     * main handler.
     */
    private val receiveTimeoutRunnable = Runnable {
        onReceiveTimeout()
    }

    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)

        // Set before the observers and loadFile, so the view model works with the same bundle.
        fileDetailVM.arguments = previewArguments
        // Hidden up front; the OPEN_WITH_OTHER_APP state or previewFile may show it again through
        // showMoreIfAllowed.
        hideMoreButton()
        viewBinding?.coverImage?.setImageResource(FileUtils2.getFileIconRes(previewArguments.fileName, true))
        viewBinding?.subtitleText?.text = previewArguments.fileName
        viewBinding?.statusText?.text = FileUtils2.formatFileSize(previewArguments.fileSize)

        // titleText works as the main action button, and updateButtonsForOpType sets its label.
        viewBinding?.titleText?.setOnClickListener(View.OnClickListener { view ->
            onReceiveClick(view)
        })
        viewBinding?.centerText?.setOnClickListener(View.OnClickListener { view ->
            onPreviewClick(view)
        })

        // Every op type change lays the buttons out again.
        fileDetailVM.opTypeLiveData.observe(this) { opType ->
            updateButtonsForOpType(opType)
        }
        // The emitted pair is destructured into bytes done and total bytes.
        fileDetailVM.progressLiveData.observe(this) { (current, total) ->
            onDownloadProgress(previewArguments.fileUrl, current, total)
        }

        loadFile()

        // Only classes whose simple name contains this class's name keep the more button hidden.
        if (simpleClassName.contains("CommonFileDetailFragment")) {
            hideMoreButton()
        }
    }

    private fun onBackClick(){
        requireActivity().finish()
    }

    private fun onMoreClick() {
        val activity = requireActivity()
        if (activity is com.netease.newsreader.common.base.activity.FragmentActivity) {
            fileDetailVM.showShareDialog(activity)
        }
    }

    private fun hideMoreButton() {
        topBar?.registerCallback<ImageBtnCellImpl>("top_bar_more") { cell ->
            cell.visibility = View.INVISIBLE
        }
    }

    private fun onReceiveClick(view: View) {
        // DOWNLOADING, PAUSED and INVALID ignore the click.
        when (fileDetailVM.getOpType()) {
            FileOpType.RECEIVE -> {
                fileDetailVM.downloadFile()

                // The event name ends with the file extension, e.g. "report.pdf" gives "pdf"; a
                // name without a dot yields the whole name, because substringAfterLast returns the
                // original string when the delimiter is missing.
                ChatStatistics.trackEvent(
                    "文件预览_接收_${previewArguments.fileName.substringAfterLast('.')}",
                    previewArguments.messageBean.chatId
                )
            }
            FileOpType.OPEN_WITH_OTHER_APP -> {
                fileDetailVM.openLocalFile()
            }
            else -> {}
        }
    }

    private fun onPreviewClick(view: View) {
        // false keeps this activity open behind the preview.
        openMediaPreview(false)
        ChatStatistics.trackEvent(
            "文件预览_预览_${previewArguments.fileName.substringAfterLast('.')}",
            previewArguments.messageBean.chatId
        )
    }

    private fun updateButtonsForOpType(opType: FileOpType?) {
        // A null op type leaves every view as it is.
        if (opType == null) return

        when (opType) {
            // Downloading and paused both show only the donut progress.
            FileOpType.DOWNLOADING, FileOpType.PAUSED -> {
                viewBinding?.titleText?.visibility = View.GONE
                viewBinding?.centerText?.visibility = View.GONE
                viewBinding?.percentText?.visibility = View.GONE
                viewBinding?.donutProgress?.visibility = View.VISIBLE
            }
            FileOpType.RECEIVE -> {
                viewBinding?.titleText?.visibility = View.VISIBLE
                viewBinding?.titleText?.setText(getString(R.string.biz_receive_file))
                // Preview is offered next to Receive only for image and video files, which the media
                // preview can show before the download.
                viewBinding?.centerText?.visibility = if (FileUtils2.isImageOrVideoFile(previewArguments.messageBean)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                viewBinding?.percentText?.visibility = View.GONE
                viewBinding?.donutProgress?.visibility = View.GONE
            }
            FileOpType.OPEN_WITH_OTHER_APP -> {
                viewBinding?.titleText?.visibility = View.VISIBLE
                viewBinding?.titleText?.setText(getString(R.string.biz_open_with_other))
                viewBinding?.centerText?.visibility = View.GONE
                viewBinding?.percentText?.visibility = View.GONE
                viewBinding?.donutProgress?.visibility = View.GONE
                showMoreIfAllowed()
            }
            // Only percentText stays visible, and the overflow button is hidden.
            FileOpType.INVALID -> {
                viewBinding?.titleText?.visibility = View.GONE
                viewBinding?.centerText?.visibility = View.GONE
                viewBinding?.percentText?.visibility = View.VISIBLE
                viewBinding?.donutProgress?.visibility = View.GONE
                hideMoreButton()
            }
        }
    }

    open fun loadFile() {
        // A file that exists locally is either previewed (isDocumentOrAudio) or offered to other
        // apps; an empty path or a missing file goes to URL resolution.
        val hasPath = !TextUtils.isEmpty(previewArguments.filePath)
        if (hasPath && FileUtil.fileExists(previewArguments.filePath)) {
            if (FileUtils2.isDocumentOrAudio(previewArguments.filePath)) {
                previewFile(previewArguments.filePath ?: "", "")
            } else {
                fileDetailVM.setOpType(FileOpType.OPEN_WITH_OTHER_APP)
            }
        } else {
            // A null URL becomes "", which refreshUiByUrl treats as no local file.
            refreshUiByUrl(previewArguments.fileUrl ?: "")
        }
    }

    fun refreshUiByUrl(fileUrl: String) {
        fileDetailVM.launchIo {
            // An empty URL gives null; otherwise the cache location is derived from the
            // conversation id and the URL.
            val file = fileUrl.takeIf { it.isNotEmpty() }?.let { File(FileUtils2.getLocalPath(previewArguments.conversationId, it)) }
            if (file == null) {
                // With no URL the state is RECEIVE, and a detail bean carrying only the url is
                // bound.
                fileDetailVM.setOpType(FileOpType.RECEIVE)
                fileDetailVM.bindFileDetail(FileDetailBean().apply { url = fileUrl })
                return@launchIo
            }

            // The existence check and the UI changes run on the main thread.
            fileDetailVM.launchMain {
                if (FileUtil.fileExists(file.absolutePath)) {
                    // Stores the found path in the shared bundle so that later reads see it.
                    previewArguments.filePath = file.absolutePath
                    val fileName = file.name
                    // The file goes to another app only when the local name and the URL's
                    // extension both fail isDocumentOrAudio and the message is not image or video;
                    // the extension gets a "." prefix so, e.g., "pdf" is checked as ".pdf", like
                    // the name form.
                    val shouldOpenWithOtherApp = !FileUtils2.isDocumentOrAudio(fileName) &&
                        !FileUtils2.isImageOrVideoFile(previewArguments.messageBean) &&
                        !FileUtils2.isDocumentOrAudio(".${FileUtils2.getFileExtension(fileUrl)}")

                    if (shouldOpenWithOtherApp) {
                        fileDetailVM.setOpType(FileOpType.OPEN_WITH_OTHER_APP)
                    } else {
                        previewFile(file.absolutePath, fileName)
                    }
                } else {
                    // The resolved file is missing, so it still has to be received.
                    fileDetailVM.setOpType(FileOpType.RECEIVE)
                }
            }
        }
    }

    fun previewFile(filePath: String, fileName: String) {
        // An image or video message opens the media preview and finishes this activity; otherwise
        // the file is shown by FileUtils2.showFilePreview.
        if (FileUtils2.isImageOrVideoFile(previewArguments.messageBean)) {
            // true finishes this activity, so leaving the media preview does not return here.
            openMediaPreview(true)
        } else {
            // The title shows the file name while the preview replaces the info layout.
            topBar?.registerCallback<TitleCellImpl>("top_bar_title") { cell ->
                cell.setText(previewArguments.fileName)
            }
            showMoreIfAllowed()
            viewBinding?.infoLayout?.visibility = View.GONE
            FileUtils2.showFilePreview(
                requireActivity(),
                filePath,
                previewArguments.fileName,
                previewArguments.fileSize
            )
        }
    }

    private fun openMediaPreview(finishActivity: Boolean) {
        val data = previewArguments.messageBean
        MediaPreviewFragmentNew.launch(requireActivity(), data, data.chatId.orEmpty(), previewArguments.conversationId, false, previewArguments.conversationId.isNotEmpty())
        if (finishActivity) {
            requireActivity().finish()
        }
    }

    /**
     * Start, failure and success of the download set the state in FileDetailVM's transfer listener;
     * only the progress is drawn here.
     */
    private fun onDownloadProgress(fileUrl: String, current: Long, total: Long) {
        // Percentage as a float, e.g. 512 of 2048 bytes gives 25f; a total of 0 gives Infinity or
        // NaN from float division rather than an exception.
        viewBinding?.donutProgress?.setProgress(current * 100f / total)
    }

    private fun showMoreIfAllowed() {
        // A class whose simple name contains this name always hides the button; any other subclass
        // shows it only when isSupportMore is set, and otherwise leaves it unchanged.
        if (simpleClassName.contains("CommonFileDetailFragment")) {
            hideMoreButton()
        } else if (previewArguments.isSupportMore) {
            topBar?.registerCallback<ImageBtnCellImpl>("top_bar_more") { cell ->
                cell.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Undoes previewFile's layout: restores the title and the info layout.
     */
    fun resetPreviewLayout() {
        topBar?.registerCallback<TitleCellImpl>("top_bar_title") { cell ->
            cell.setText(getString(R.string.biz_file_preview))
        }
        viewBinding?.infoLayout?.visibility = View.VISIBLE
        // Removes only the child at index 1, so any further children stay.
        if ((viewBinding?.coverContainer?.childCount ?: 0) > 1) {
            viewBinding?.coverContainer?.removeViewAt(1)
        }
    }

    private fun onReceiveTimeout() {
        // Cancels the transfer, puts the Receive button back and tells the user.
        fileDetailVM.cancelDownload()
        fileDetailVM.setOpType(FileOpType.RECEIVE)
        ToastUtils.showToastFromRes(Core.context(), R.string.biz_file_receive_timeout)
    }

    private fun cancelPendingRefresh() {
        // Drops a pending timeout so that it cannot fire after the view is gone.
        ThreadUtils2.getMainHandler().removeCallbacks(receiveTimeoutRunnable)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the fragment is still tearing down its view.
        cancelPendingRefresh()
        super.onDestroyView()
    }

    companion object

}
