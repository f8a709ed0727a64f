/*
 * A sticker with no outline padding that draws either its normal or its mirrored Drawable. The
 * choice is made on each draw from the item's isMirror flag, so flipping the flag changes the
 * image without touching the matrix. Size comes from the normal drawable's intrinsic size. Any
 * saved position is first reset to an unrotated rectangle at its first corner, and then the base
 * init rebuilds the matrix.
 */
package com.netease.community.modules.edit.image.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 支持镜像的贴纸实现。
 * - 可切换原图与镜像
 */
class MirrorSticker(
    private val drawable: Drawable, // 原始贴纸Drawable
    private val mirrorDrawable: Drawable, // 镜像贴纸Drawable
    stickerItem: StickerItem // 贴纸数据模型
) : Sticker(0, stickerItem) {
    // 用于判断是否镜像的stickerItem
    private val stickerItem2 : StickerItem = stickerItem
    // 绘制边界
    private val bounds: Rect = Rect(0, 0, getWidth(), getHeight())
    // 宽度
    override fun getWidth(): Int {
        return drawable.intrinsicWidth
    }
    // 高度
    override fun getHeight(): Int {
        return drawable.intrinsicHeight
    }

    /**
     * 绘制贴纸，支持镜像切换。
     * @param canvas 绘制画布
     */
    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)

        if (stickerItem2.isMirror) {
            mirrorDrawable.bounds = bounds
            mirrorDrawable.draw(canvas)
        } else {
            drawable.bounds = bounds
            drawable.draw(canvas)
        }

        canvas.restore()
    }

    /**
     * 获取原始Bitmap。
     */
    override fun getBitmap2(): Bitmap? {
        // Only the normal drawable is read, so the mirror flag does not change the returned
        // bitmap.
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            null
        }
    }

    init {
        // Only the first saved corner is kept, so any earlier rotation or scale is dropped.
        // Example: a first corner of (40,30) with a 100×50 drawable gives corners (40,30),
        // (140,30), (140,80) and (40,80). Sticker.init then turns these into a pure translation.
        if (this.itemData.stickerPos != null) {
            // 以原左上角为起点，重建为未旋转的矩形
            var x = this.itemData.stickerPos?.getOrNull(0) ?: 0f
            var y = this.itemData.stickerPos?.getOrNull(1) ?: 0f
            this.itemData.stickerPos = floatArrayOf(x, y, x + getWidth(), y, x + getWidth(), y + getHeight(), x, y + getHeight())
        }
        // init must run after the position rewrite, so that the local corners are mapped onto the
        // rebuilt rectangle.
        super.init(true)
    }
}
