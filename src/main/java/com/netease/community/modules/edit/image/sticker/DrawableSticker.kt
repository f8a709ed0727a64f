/*
 * Draws one Drawable as a sticker at a fixed width and height, inside a local box from (0,0) to
 * that size. The inherited matrix maps that box onto the canvas. Construction runs
 * Sticker.init(true), so a saved stickerPos rebuilds the matrix at once. Every later position sync
 * also enforces the minimum outline size.
 */
package com.netease.community.modules.edit.image.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * 基于 Drawable 的基础贴纸实现，继承自 Sticker。
 * 负责贴纸的绘制与绘制边界。
 *
 * @param outPadding 外边距
 * @param drawable 贴纸绘制资源
 * @param stickerItem 贴纸数据模型
 * @param width 贴纸宽度
 * @param height 贴纸高度
 */
open class DrawableSticker(
    outPadding: Int,
    private val drawable: Drawable,
    stickerItem: StickerItem,
    private val width : Int = StickerConfig.defaultSize,
    private val height : Int = StickerConfig.defaultSize
) : Sticker(outPadding, stickerItem) {

    // 延迟初始化绘制边界
    private val drawBounds : Rect by lazy {
        // This is lazy, so the rect is built on first use, after width and height are assigned.
        // The same Rect is then reused by draw and by subclasses through getBounds.
        createBounds(this)
    }

    fun getDrawable(): Drawable = drawable

    protected fun getBounds(): Rect = drawBounds

    // 创建绘制边界
    private fun createBounds(b : DrawableSticker) : Rect {
        return Rect(0, 0, b.getWidth(), b.getHeight())
    }

    override fun getWidth(): Int = width

    override fun getHeight(): Int = height

    // 初始化贴纸，isNewCreate 表示是否新建
    init {
        // init runs here rather than in the Sticker constructor, so width and height are already
        // set when init reads getWidth and getHeight.
        super.init(true)
    }

    override fun syncStickerPos() {
        super.syncStickerPos()
        // This must run after the base sync because it reads the newly mapped screenPoints. It
        // only enlarges screenPoints and leaves matrix and stickerPos as they are.
        clampMinScale()
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        // Position, rotation and scale are all in the matrix, so the drawable only needs the local
        // 0..width by 0..height box.
        drawable.bounds = drawBounds
        drawable.draw(canvas)
        canvas.restore()
    }

    /**
     * Only a BitmapDrawable or a Glide GifDrawable yields a bitmap (the GIF gives its first
     * frame). Any other drawable gives null.
     */
    override fun getBitmap2(): Bitmap? {
        if (drawable is BitmapDrawable)
            return drawable.bitmap
        else if (drawable is GifDrawable) {
            return drawable.firstFrame
        }
        return null
    }
}
