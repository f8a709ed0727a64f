/*
 * Strokes a sticker's outline on a Canvas with one reused white, anti-aliased paint of width
 * StickerConfig.onePx, and draws nothing when the sticker, its itemData or isNotMarkUserType()
 * rules it out.
 */
package com.netease.community.modules.edit.image.sticker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * 贴纸边框渲染器
 *
 * 【核心功能】绘制贴纸的边框
 *
 * 【绘制内容】
 * - 四条直线组成的边框
 * - 白色描边，抗锯齿
 * - 线宽: StickerConfig.onePx
 *
 * 【边框来源】
 * - 使用贴纸的 screenPoints 的四个顶点
 *
 * 【显示条件】
 * - 贴纸数据存在且 isNotMarkUserType() 为 true
 */
class StickerBorderRenderer {

    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = StickerConfig.onePx
        color = Color.WHITE
    }

    /**
     * 绘制贴纸边框
     */
    fun drawBorder(canvas: Canvas, sticker: Sticker?) {
        if (sticker == null || sticker.itemData?.isNotMarkUserType() != true) {
            return
        }

        // screenPoints is read as four flattened x,y corner pairs, so it needs at least eight
        // values; the lines join corners 0→1→2→3 and back to 0.
        val p = sticker.screenPoints
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint)
        canvas.drawLine(p[2], p[3], p[4], p[5], borderPaint)
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint)
        canvas.drawLine(p[6], p[7], p[0], p[1], borderPaint)
    }
}
