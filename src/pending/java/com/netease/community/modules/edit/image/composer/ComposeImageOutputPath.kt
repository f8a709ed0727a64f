/*
 * Saves an edited bitmap as an image file, using the composer to derive the output path from the
 * origin image's URI.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Bitmap
import app.imageedit.ImageEditItem
import com.netease.community.modules.edit.image.tools.ImageTool

/** 决定合成图片的输出路径（临时目录或新文件），并写入 bitmap。 */
internal suspend fun composeImageOutputPath(
    editBitmap: Bitmap,
    saveToTempDir: Boolean,
    composer: MediaComposer,
    editItem: ImageEditItem
): String? {
    // A missing media URI falls back to an empty string, so both path helpers always get a
    // non-null value.
    val originUri = editItem.originImage.mediaUri?.toString() ?: ""
    // saveToTempDir chooses between a temporary path and a new permanent path.
    val outputPath = if (saveToTempDir) {
        composer.tempImagePathOf(originUri)
    } else {
        composer.newImagePathOf(originUri)
    }
    return ImageTool.saveBitmap(editBitmap, outputPath)
}
