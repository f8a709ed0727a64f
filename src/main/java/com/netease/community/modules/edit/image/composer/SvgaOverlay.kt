/*
 * Renders an SVGA animation into a Media3 canvas overlay, picking the animation frame from each
 * video frame's timestamp so the animation loops in step with the video. An off-screen
 * SVGAImageView sized to the output holds the SVGADrawable and draws it straight onto the overlay
 * canvas.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Size
import android.view.View

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

import com.netease.cm.core.Core
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

import androidx.media3.effect.CanvasOverlay

@OptIn(UnstableApi::class)
class SvgaOverlay(private val outputSize: Size, private val svgaEntity: SVGAVideoEntity) : CanvasOverlay(true) {
    private val svgaImageView: SVGAImageView = SVGAImageView(Core.context())
    private val svgaDrawable: SVGADrawable = SVGADrawable(svgaEntity) // 使用Drawable渲染

    // SVGA 循环一次的标准时长（毫秒）
    private val loopDurationMs = (svgaEntity.frames.toDouble() / svgaEntity.FPS * 1000).toLong()

    /**
     * The view is never attached to a window, so it is measured and laid out by hand to give it
     * the output size it draws at.
     */
    init {
        // 配置 ImageView 尺寸
        svgaImageView.measure(
            View.MeasureSpec.makeMeasureSpec(outputSize.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(outputSize.height, View.MeasureSpec.EXACTLY)
        )
        svgaImageView.layout(0, 0, outputSize.width, outputSize.height)

        // 关联 Drawable 并绑定到 ImageView
        svgaImageView.setImageDrawable(svgaDrawable)
    }

    override fun onDraw(canvas: Canvas, presentationTimeUs: Long) {
        canvas?.let { canvas ->
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // 计算当前进度（按照 SVGA 循环时长）
            val currentMs = presentationTimeUs / 1000 // 转毫秒
            // Wraps the timestamp into one loop: 60 frames at 30 FPS gives 2000 ms, so at 4500 ms
            // progress is 500 / 2000 = 0.25.
            val progress = (currentMs % loopDurationMs).toDouble() / loopDurationMs

            // 更新动画帧（参数1为进度）
            svgaImageView.stepToPercentage(progress, false)
            svgaImageView.draw(canvas)
        }
    }
}
