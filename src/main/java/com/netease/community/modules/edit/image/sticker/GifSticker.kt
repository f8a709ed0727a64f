/*
 * Plays a GIF sticker by sampling frames from a GifDrawable over time. The caller drives
 * updateFrame with a timestamp, which caches the frame for that moment. draw then paints the
 * cached bitmap through the sticker matrix into the shared bounds. frameMode is never set to false
 * here, so the inherited Drawable path is not taken, and draw paints nothing until updateFrame has
 * run once.
 */
package com.netease.community.modules.edit.image.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import pl.droidsonroids.gif.GifDrawable

/**
 * 支持GIF动画贴纸的Sticker实现。
 * - 继承自DrawableSticker
 * - 支持GIF动画帧切换
 */
class GifSticker(
    outPadding: Int,
    private val gifDrawable: GifDrawable, // GIF底层Drawable
    stickerItem: StickerItem, // 贴纸数据模型
    w : Int = StickerConfig.defaultSize, // 贴纸宽度
    h : Int = StickerConfig.defaultSize // 贴纸高度
) : DrawableSticker(outPadding, gifDrawable, stickerItem, w, h) {

    // 当前GIF帧
    private var currentFrame: Bitmap? = null
    // 上次帧时间戳
    private var lastFrameTime: Long = 0
    // 画笔
    private val paint = Paint()
    // 帧间隔
    private var frameDelay: Int = 10
    // 是否分帧渲染
    private var frameMode: Boolean = true

    fun getFirstFrame2(): Bitmap {
        // Seeks to frame 0 and returns that bitmap, which getBitmap2 uses as the still image.
        return gifDrawable.seekToFrameAndGet(0)
    }

    /**
     * 更新GIF动画帧。
     * @param time 当前时间戳
     */
    fun updateFrame(time: Long) {
        if (!frameMode)
            return

        // A new frame is fetched on the first call, or once more than the current frame's delay
        // has passed since the last fetch. Other calls keep the cached frame.
        if (lastFrameTime == 0L || (time - lastFrameTime > frameDelay)) {
            // Wraps the timestamp into the animation length, so playback loops without a stored
            // start time. For example, time 2500 with a 1000 ms GIF gives position 500.
            val pos = time % gifDrawable.duration
            currentFrame = gifDrawable.seekToPositionAndGet(pos.toInt())
            frameDelay = gifDrawable.getFrameDuration(gifDrawable.currentFrameIndex)
            // A zero frame duration falls back to 10 ms, so frames are not fetched on every call.
            if (frameDelay == 0)
                frameDelay = 10
            lastFrameTime = time
        }
    }

    /**
     * 绘制GIF当前帧。
     * @param canvas 绘制画布
     */
    override fun draw(canvas: Canvas) {
        if (frameMode) {
            canvas.save()
            canvas.concat(matrix)
            currentFrame?.let {
                // A null source rect draws the whole bitmap, scaled into the local bounds.
                canvas.drawBitmap(it, null, getBounds(), paint)
            }
            canvas.restore()
        } else
            super.draw(canvas)
    }

    /**
     * GIF首帧Bitmap。
     */
    override fun getBitmap2(): Bitmap? {
        return getFirstFrame2()
    }

    companion object
}
