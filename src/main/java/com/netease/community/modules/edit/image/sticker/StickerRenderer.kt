package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

/**
 * Draws one sticker onto a software canvas. The caller supplies the Paint and the view size.
 */
fun interface StickerRenderer {
    /**
     * @param context     当前View 的 context
     * @param softCanvas  画布
     * @param paint       用于绘制的 Paint
     * @param viewWidth   当前 View 宽度
     * @param viewHeight  当前 View 高度
     * @param item        贴纸
     */
    fun render(
        context: Context,
        softCanvas: Canvas,
        paint: Paint,
        viewWidth: Int,
        viewHeight: Int,
        item: Sticker,
    )

}
