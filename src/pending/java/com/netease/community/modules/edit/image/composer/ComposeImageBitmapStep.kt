package com.netease.community.modules.edit.image.composer

import android.graphics.Bitmap
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.core.ImageEditGLRenderer
import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.modules.edit.image.tools.ImageTool
import com.netease.community.modules.edit.image.sticker.StickerRenderer2
import render2.PixelBuffer
import render2.MatrixManager

/** 合成单张编辑图片到 Bitmap；步骤进度通知、裁剪、滤镜、笔刷、马赛克、贴图渲染。 */
internal suspend fun composeImageBitmapStep(
    imageUrl: String,
    composer: MediaComposer,
    editData: ImageEditData,
    excludeStickers: Boolean
): Bitmap? {
    val loadedBitmap = ImageTool.loadImageBitmapSync(imageUrl)
    if (loadedBitmap == null) {
        NTLog.e("MediaComposer", "loadImageBitmap failed: $imageUrl")
        return null
    }
    // Load progress is reported only after a successful load; a failed load returns null before
    // any step is notified.
    composer.notifyStepFinishOf(MediaComposer.ComposeStep.LoadImage)
    // The crop runs only when cropData reports isCrop(), so the !! below never sees null.
    val editBitmap = loadedBitmap.takeIf {
        editData.cropData?.isCrop() == true
    }?.let { ImageTool.applyCropData(it, editData.cropData!!) } ?: loadedBitmap
    val stickerPics = if (excludeStickers) {
        emptyList()
    } else {
        composer.createStickersFromEditDataOf(editBitmap.width, editBitmap.height, editData)
    }
    val listVideoController = PixelBuffer(editBitmap.width, editBitmap.height)
    val stickerRenderer = StickerRenderer2()
    val glRenderer = ImageEditGLRenderer(null, listOf(stickerRenderer))
    listVideoController.setRenderer(glRenderer)
    MatrixManager().apply {
        glRenderer.applyMatrix(this)
        // Mirrors the Y axis of the render matrix; dropping it flips the captured bitmap
        // vertically.
        setScale(1.0f, -1.0f, 1.0f)
    }
    glRenderer.setBitmap(editBitmap)
    val filterName = editData.filter ?: "原图"
    glRenderer.getFilter().setFilterName(filterName)
    glRenderer.getBrushLines().updateLines(editData.brushData?.lines ?: emptyList())
    glRenderer.getMosaicLines().updateLines(editData.mosaicData?.lines ?: emptyList())
    stickerRenderer.setStickers(stickerPics)
    val result = listVideoController.bitmap
    listVideoController.release()
    glRenderer.destroy()
    // Only a bitmap created by cropping is recycled; without a crop, editBitmap is the loaded
    // bitmap itself.
    if (editBitmap != loadedBitmap) {
        editBitmap.recycle()
    }
    return result
}
