package com.netease.newsreader.chat.session.personal.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.bean.ClawFileCopyState
import com.netease.newsreader.chat.session.basic.bean.ClawFilePreviewItem
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.view.ToastUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.DisplayUtils

/**
 * 龙虾聊天输入框
 * 支持文本输入与多文件选择
 */
internal class ClawChatMsgInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NRMsgInputView(context, attrs, defStyleAttr) {

    /**
     * 多文件选择的 ActivityResultContract
     * 支持单选和多选
     */
    @Suppress("DEPRECATION")
    internal class MultiFilePickContract : ActivityResultContract<Unit, List<Uri>>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            return FileUtils2.createPickIntent("*/*").apply {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }

        /**
         * A cancelled pick or a missing intent yields an empty list, never null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
            val uris = mutableListOf<Uri>()
            // With multiple selection the URIs come in clipData; a single pick may only set data.
            intent.clipData?.let { clipData ->
                for (i in 0 until clipData.itemCount) {
                    uris.add(clipData.getItemAt(i).uri)
                }
            }
            // data is read only when clipData gave nothing, so a URI present in both is not added
            // twice.
            if (uris.isEmpty()) {
                intent.data?.let { uris.add(it) }
            }
            return uris
        }
    }

    override fun processSubmit(text: String) {
        //检查是否有选中的文件
        if (hasSelectedFiles()) {
            awaitAllCopyDoneThenSend(text)
            return
        }
        super.processSubmit(text)
    }

    private fun awaitAllCopyDoneThenSend(text: String) {
        synchronized(uploadJobs) {
            uploadJobs.clear()
        }
        sendingFiles = false

        // Only READY files are sent, and files still copying or failed at submit time are dropped.
        // If none are READY, a toast is shown and the text is not sent either.
        val filesToSend = getSelectedFiles().filter { it.copyState == ClawFileCopyState.READY }
        if (filesToSend.isEmpty()) {
            ToastUtils.showToast(context, "文件处理失败")
            return
        }
        sendFilesWithText(filesToSend, text)
    }

    private fun showPlaceholderItems(items: List<ClawFilePreviewItem>) {
        addFilePreviewItems(items)
    }

    private suspend fun uploadJob(conversationId: String, uri: Uri, placeholderId: String) {
        val cachePath = try {
            // Holding lock makes concurrent jobs copy one file at a time.
            synchronized(lock){
                FileUtils2.copyToConversationCache(conversationId, uri)
            }
        } catch (e: CancellationException) {
            //取消协程的异常，不catch会导致协程无法正常取消
            throw e
        } catch (e: Exception) {
            // Any other copy failure is logged and reported as a null cache path for this
            // placeholder.
            NTLog.e("ClawFilePreview", e)
            null
        }
        // updateFileCopyResult always runs on the main thread, whichever dispatcher ran the copy.
        withContext(Dispatchers.Main) {
            updateFileCopyResult(placeholderId, cachePath)
        }
    }

    // ========== 内部装饰器 ==========

    /** 边缘间距：首项左侧更大，末项右侧留白 */
    internal class ItemEdgeSpacing : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            // Only the first item gets 15dp on the left; the others get 8dp.
            outRect.left = if (pos == 0) DisplayUtils.dp2px(15) else DisplayUtils.dp2px(8)
            // Only the last item gets a right inset; RecyclerView clears outRect before each call,
            // so other items get 0.
            if (pos == state.itemCount - 1) outRect.right = DisplayUtils.dp2px(15)
        }
    }

    /** 边缘间距，与 ItemEdgeSpacing 相同 */
    internal class ItemEdgeSpacingCompact : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            outRect.left = if (pos == 0) DisplayUtils.dp2px(15) else DisplayUtils.dp2px(8)
            if (pos == state.itemCount - 1) outRect.right = DisplayUtils.dp2px(15)
        }
    }
}
