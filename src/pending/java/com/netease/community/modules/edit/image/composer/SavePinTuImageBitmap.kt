/*
 * Writes a bitmap through ImageTool and returns whatever path or null saveBitmap gives back.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Bitmap
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.tools.ImageTool

suspend fun MediaComposer.savePinTuImageBitmap(
    bitmap: Bitmap,
    imageLayoutData: ImageLayoutData
): String? {
    return ImageTool.saveBitmap(
        bitmap,
        newImagePathOf(imageLayoutData.images.firstOrNull()?.image?.mediaUri?.toString() ?: "")
    )
}
