/*
 * Renders and saves edited images off the main thread. For each EditData it loads the cropped or
 * source image, replays the saved filter, strokes and stickers through an offscreen ImageRenderer
 * driven by a BitmapRenderer, then writes the result to saveUri when it is valid and optionally
 * keeps the bitmap. It yields one SaveResult per input entry, in input order, and passes the list
 * to onFinish on the main thread.
 */
package com.netease.sdk.editor.img

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import com.netease.sdk.editor.img.main.ImageRenderer
import editor.pager.EditData
import app.gl.BitmapRenderer
import app.image.BitmapUtils
import java.lang.ref.WeakReference

class SaveEditTask(context: Context, private val onFinish: (List<SaveEditTask.SaveResult>) -> Unit) :
    AsyncTask<SaveEditTask.SaveParam, Void, List<SaveEditTask.SaveResult>>() {

    /**
     * Held weakly so the task does not keep the Context alive; if it has been collected, no work
     * is done and an empty list is returned.
     */
    private val contextRef = WeakReference(context)

    override fun doInBackground(vararg params: SaveParam?): List<SaveResult> {
        // Only the first SaveParam is read; a null one behaves like an empty list.
        val editData = params[0]?.editData ?: emptyList()
        val returnBitmap = params[0]?.keepBitmap ?: false

        if (editData.isEmpty()) return emptyList()
        val context = contextRef.get() ?: return emptyList()

        val resultList = ArrayList<SaveResult>()
        editData.forEach {
            // Unedited or unloadable entries still get an empty SaveResult, so the results stay
            // aligned with the input.
            if (!it.edited) {
                resultList.add(SaveResult())
                return@forEach
            }
            // Render from the cropped image when a crop result exists
            val cropPath = it.editOperationData?.clipResult?.path
            // An empty crop path counts as absent and falls back to sourceUri.
            val file = if (!cropPath.isNullOrEmpty()) {
                FileUri(path = cropPath)
            }
            else {
                it.sourceUri
            }
            val bitmap = BitmapUtils.loadFileUriBitmap(context, file, 0, 0, BitmapUtils.getMaxBitmapSize(context))
            if (bitmap == null) {
                resultList.add(SaveResult())
                return@forEach
            }
            val width = bitmap.width
            val height = bitmap.height
            val bRenderer = BitmapRenderer(width, height)
            val renderer = ImageRenderer(context)
            bRenderer.setRenderer(renderer)
            renderer.offscreen = true
            renderer.loadBitmap(bitmap, null)
            // Edits are restored after the bitmap is loaded and before renderBitmap, so they
            // appear in the output.
            it.editOperationData!!.let { editOperationData ->
                renderer.filterChain.setFilter(it.editOperationData?.filterType!!)
                renderer.paintEngine.restorePaintLines(editOperationData)
                renderer.mosaicEngine.restoreMosaicLines(editOperationData)
                renderer.stickerEngine.restoreStickers(editOperationData)
            }
            val resultBitmap = bRenderer.renderBitmap()
            if (BitmapUtils.isValid(resultBitmap)) {
                if (it.saveUri.isValid()) {
                    BitmapUtils.saveBitmapToFileUri(context, resultBitmap, it.saveUri)
                }
                val saveUri = if (it.saveUri.isValid()) it.saveUri else null
                val returnBitmap = if (returnBitmap) resultBitmap else null
                resultList.add(
                    SaveResult(saveUri, returnBitmap)
                )
            }
            else {
                resultList.add(SaveResult())
            }
            bRenderer.release()
            bitmap.recycle()
            // This is the keepBitmap flag, not the local inside the block above; a kept bitmap is
            // left for the caller to recycle.
            if (!returnBitmap) {
                resultBitmap.recycle()
            }
        }
        return resultList
    }

    override fun onPostExecute(result: List<SaveResult>) {
        super.onPostExecute(result)
        onFinish(result)
    }

    data class SaveParam(
        val editData: List<EditData>,
        val keepBitmap: Boolean
    )

    /**
     * Both fields being null marks a skipped or failed entry.
     */
    data class SaveResult(
        val saveUri: FileUri? = null,
        val bitmap: Bitmap? = null
    )
}
