/*
 * Each constant carries a StickerRenderer that paints one guide line with the given paint, sized
 * by the canvas width and height. The two centre guides draw only short caps,
 * StickerConfig.handleSize long, at opposite edges through the canvas middle. The four edge guides
 * draw a full-length line at the sticker's snap tolerance from their edge. ROTATION_LINE draws in
 * the sticker's own coordinates through its matrix.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import com.netease.cm.core.utils.DensityUtils

enum class WarningLine(val drawFunc: StickerRenderer) {
    /**
     * Two caps on the horizontal middle line at the left and right edges; the middle of the line
     * stays empty.
     */
    CENTER_HORIZONTAL(
        drawFunc = { context: Context, canvas: Canvas, paint: Paint, canvasWidth: Int, canvasHeight: Int, stickerView: Sticker ->
            val lineCaps = StickerConfig.handleSize
            canvas.drawLine(
                0.0f, canvasHeight / 2.0f, lineCaps, canvasHeight / 2.0f, paint
            )
            canvas.drawLine(
                canvasWidth - lineCaps,
                canvasHeight / 2.0f,
                canvasWidth.toFloat(),
                canvasHeight / 2.0f,
                paint
            )
        }
    ),
    /**
     * Two caps on the vertical middle line at the top and bottom edges.
     */
    CENTER_VERTICAL(
        drawFunc = { context: Context, canvas: Canvas, paint: Paint, canvasWidth: Int, canvasHeight: Int, stickerView: Sticker ->
            val lineCaps = StickerConfig.handleSize
            canvas.drawLine(
                canvasWidth / 2.0f, 0.0f, canvasWidth / 2.0f, lineCaps, paint
            )
            canvas.drawLine(
                canvasWidth / 2.0f,
                canvasHeight - lineCaps,
                canvasWidth / 2.0f,
                canvasHeight.toFloat(),
                paint
            )
        }
    ),
    /**
     * Full-height line at x equal to the snap tolerance computed for this sticker.
     */
    LEFT_EDGE(
        drawFunc = { context: Context, canvas: Canvas, paint: Paint, canvasWidth: Int, canvasHeight: Int, stickerView: Sticker ->
            val index = StickerUtils.getSnapTolerance(stickerView)
            canvas.drawLine(index, 0.0f, index, canvasHeight.toFloat(), paint)
        }
    ),
    TOP_EDGE(
        drawFunc = { context: Context, canvas: Canvas, paint: Paint, canvasWidth: Int, canvasHeight: Int, stickerView: Sticker ->
            val index = StickerUtils.getSnapTolerance(stickerView)
            canvas.drawLine(0.0f, index, canvasWidth.toFloat(), index, paint)
        }
    ),
    /**
     * Mirror of LEFT_EDGE, measured from the right edge.
     */
    RIGHT_EDGE(
        drawFunc = { context: Context, canvas: Canvas, paint: Paint, canvasWidth: Int, canvasHeight: Int, stickerView: Sticker ->
            val index = canvasWidth - StickerUtils.getSnapTolerance(stickerView)
            canvas.drawLine(index, 0.0f, index, canvasHeight.toFloat(), paint)
        }
    ),
    BOTTOM_EDGE(
        drawFunc = { context: Context, canvas: Canvas, paint: Paint, canvasWidth: Int, canvasHeight: Int, stickerView: Sticker ->
            val index = canvasHeight - StickerUtils.getSnapTolerance(stickerView)
            canvas.drawLine(0.0f, index, canvasWidth.toFloat(), index, paint)
        }
    ),
    /**
     * After concat, the coordinates are in the sticker's own space. The line runs through the
     * sticker's vertical middle on both sides, leaving a 20 dp gap next to each side and reaching
     * out by canvasWidth units.
     */
    ROTATION_LINE(
        drawFunc = { context: Context, canvas: Canvas, paint: Paint, canvasWidth: Int, canvasHeight: Int, stickerView: Sticker ->
            val lineCaps = DensityUtils.dp2px(20.0f).toInt()
            val matrix = stickerView.matrix
            val saveCount = canvas.save()
            canvas.concat(matrix)
            val offset = canvasWidth.toFloat()
            try {
                canvas.drawLine(
                    -offset, stickerView.getHeight() / 2.0f, -lineCaps.toFloat(), stickerView.getHeight() / 2.0f, paint
                )
                canvas.drawLine(
                    stickerView.getWidth() + lineCaps.toFloat(),
                    stickerView.getHeight() / 2.0f,
                    offset,
                    stickerView.getHeight() / 2.0f,
                    paint
                )
            } finally {
                // Restoring the saved state keeps the sticker matrix from leaking into later
                // drawing, even if drawing throws.
                canvas.restoreToCount(saveCount)
            }
        }
    );

}
