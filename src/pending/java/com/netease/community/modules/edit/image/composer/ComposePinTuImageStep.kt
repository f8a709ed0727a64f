/*
 * Draws the first frame of a pin-tu template's SVGA resource onto a bitmap at the composer's
 * output size and reports whether drawing succeeded.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Bitmap
import android.graphics.Canvas
import com.netease.community.modules.edit.image.pintu.PintuTemplateData

/** 拼图图片合成：在 bmp 上绘制模板动态资源的第一帧。 */
internal suspend fun composePinTuImageStep(
    bmp: Bitmap,
    composer: MediaComposer,
    templateData: PintuTemplateData
): Boolean {
    // The canvas draws straight into bmp, so the caller's bitmap is changed in place.
    val canvas = Canvas(bmp)
    val outputSize = composer.createOutputSizeOf()
    val success = composer.drawSVGAFirstFrameOf(canvas, outputSize, templateData.dynamicUrl)
    return success
}
