/*
 * Ties one pager page's EditPanel to its EditData. loadImages starts an asynchronous
 * BitmapLoadTask for the source image, plus the saved clip image when there are edits, and passes
 * the bitmaps to the panel. syncEditState copies the panel's changes back into EditData. release
 * calls syncEditState first, then resets the panel and cancels the load, so edits survive the page
 * being destroyed and are replayed when it is created again.
 */
package editor.pager

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import app.image.BitmapUtils
import com.netease.sdk.editor.img.BitmapLoadTask
import com.netease.sdk.editor.img.FileUri
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.EditPanel
import com.netease.sdk.editor.img.main.State
import java.util.LinkedList

class EditPageHolder(
    val editPanel: EditPanel,
    private val editImgData: EditData,
    /** 列表显示大小，载入图片时参考 */
    private val displayWidth: Int,
    private val displayHeight: Int,
    /** 在列表中所处位置 */
    private val position: Int
) : RecyclerView.ViewHolder(editPanel) {


    /**
     * The most recently started load task. release cancels it and clears it.
     */
    private var currentTask: BitmapLoadTask? = null

    companion object {

    }

    private fun startLoadTask(uris: MutableList<FileUri>?, width: Int, height: Int, callback: BitmapLoadTask.LoadCallback?) {
        val loadTask = BitmapLoadTask(editPanel.getContext(), callback)
        val maxSize = BitmapUtils.getMaxBitmapSize(editPanel.getContext())
        val param = BitmapLoadTask.LoadParams(uris, width, height, maxSize)
        loadTask.execute(param)
        currentTask = loadTask
    }

    /**
     * 存储操作状态
     */
    fun syncEditState() {
        // When there are no changes, only the flag is cleared; the old operationData stays, but
        // loadImages ignores it while hasEdits is false.
        if (editPanel.hasChanges()) {
            editImgData.hasEdits = true
            editImgData.operationData = editPanel.buildOperationData()
        } else {
            editImgData.hasEdits = false
        }
    }

    fun pausePanel() {
        editPanel.releaseTools()
    }

    /**
     * 显示当前页控件
     */
    fun setWidgets(widgets: Map<State, Widget>) {
        editPanel.applyWidgets(widgets)
    }

    /**
     * 释放资源
     */
    fun release() {
        // The sync has to come before resetEditState, or the reset would wipe the changes before
        // they are saved.
        syncEditState()
        editPanel.resetEditState()
        if (currentTask != null) {
            currentTask!!.cancel(true)
        }
        currentTask = null
    }

    fun loadImages() {
        val state = editImgData.operationData
        val loadList: MutableList<FileUri> = LinkedList()
        // The source image is always at index 0 of the results. The clip image, when it is added,
        // is at index 1.
        loadList.add(editImgData.sourceUri)
        if (editImgData.hasEdits && state != null) {
            if (!state.clipResult?.getPath().isNullOrEmpty()) {
                loadList.add(FileUri(path = state.clipResult!!.getPath()))
            }
            // Edited pages load the source and clip bitmaps, then replay the saved operations
            // through loadOperation.
            startLoadTask(
                loadList,
                displayWidth,
                displayHeight,
                BitmapLoadTask.LoadCallback { result ->
                    // 只有裁剪路径有效时才会载入第二张图
                    if (result.size >= 2) {
                        state.clipResult?.setBitmap(result[1] as Bitmap?)
                    }
                    // A missing source image is passed on as null, as in the unedited branch below.
                    editPanel.loadOperation(result[0] as Bitmap?, state)
                })
        } else {
            // Unedited pages only set the source bitmap on the panel.
            startLoadTask(
                loadList,
                displayWidth,
                displayHeight,
                BitmapLoadTask.LoadCallback { result -> editPanel.setOriginBitmap(result[0] as Bitmap?) })
        }
    }
}
