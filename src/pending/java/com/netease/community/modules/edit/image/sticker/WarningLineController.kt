/*
 * Decides which alignment guide lines to show while a sticker is moved or rotated, and draws them.
 * updateWarningLines recomputes every line's state from the sticker's bounds and rotation against
 * the host StickerView's size, and vibrates when the number of active lines grows.
 * drawWarningLines then paints each active line with its own draw function in green, 1dp wide.
 * Without a StickerView set, its width and height count as 0 and the rotation line stays off.
 * clearWarningLines turns all lines off and requests a redraw.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.netease.cm.core.utils.DataUtils
import display.DensityUtils
import geometry.ImageGeometry
import haptic.Vibration
import kotlin.math.abs

class WarningLineController(val context: Context) {
    /**
     * One flag per guide line, all starting off; drawWarningLines iterates this same map.
     */
    private val lineStates: MutableMap<WarningLine, Boolean> = mutableMapOf(
        WarningLine.CENTER_HORIZONTAL to false,
        WarningLine.CENTER_VERTICAL to false,
        WarningLine.LEFT_EDGE to false,
        WarningLine.TOP_EDGE to false,
        WarningLine.RIGHT_EDGE to false,
        WarningLine.BOTTOM_EDGE to false,
        WarningLine.ROTATION_LINE to false
    )

    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.GREEN
            strokeWidth = DensityUtils.dpToPx(context, 1f)
        }
    }
    private var stickerView:StickerView? = null

    /**
     * The default tolerance is 5dp converted to pixels; the rotation checks pass 1 instead.
     */
    private fun isAligned(value1: Float, value2: Float, tolerance: Float = DensityUtils.dpToPx(context, 5f)) =
        abs(value1 - value2) <= tolerance

    fun setStickerView(stickerView: StickerView) {
        this.stickerView = stickerView
    }

    fun updateWarningLines(sticker: Sticker?) {
        if (sticker == null) {
            return
        }
        val rect = ImageGeometry.toRectF(sticker.bounds)
        val stickerCenterX = rect.left + rect.width() / 2
        val stickerCenterY = rect.top + rect.height() / 2
        // Snapshot in the map's insertion order, so the change check below compares flag for flag.
        val previousStates = lineStates.values.toList()

        /* 自动吸附 */
        val offset = sticker.edgeTolerance
        // Edges compare truncated positions with edgeTolerance: with offset 10 and a view 1080
        // wide, a right edge at 1071 lights RIGHT_EDGE (1071 >= 1070), and a left edge at 10.9
        // truncates to 10 and lights LEFT_EDGE.
        lineStates[WarningLine.LEFT_EDGE] = rect.left.toInt() <= offset
        lineStates[WarningLine.TOP_EDGE] = rect.top.toInt() <= offset
        lineStates[WarningLine.RIGHT_EDGE] = rect.right >= ((stickerView?.width ?: 0) - offset).toInt()
        lineStates[WarningLine.BOTTOM_EDGE] = rect.bottom >= ((stickerView?.height ?: 0) - offset).toInt()

        /* 旋转对齐辅助线 */
        val rotationNormalized = abs(sticker.rotation % 90)
        // The remainder keeps the rotation's sign, hence abs: -179.5 % 90 = -89.5, abs 89.5,
        // within 1 of 90, so aligned.
        val rotationAligned = isAligned(rotationNormalized, 0f, tolerance = 1f) || isAligned(rotationNormalized, 90f, tolerance = 1f)

        // The rotation line shows only while the view reports an active rotation gesture.
        lineStates[WarningLine.ROTATION_LINE] = stickerView?.isInRotation() == true && rotationAligned

        // Must follow the ROTATION_LINE update: center lines are suppressed while it is on, so the
        // two kinds never show together.
        lineStates[WarningLine.CENTER_HORIZONTAL] =
            lineStates[WarningLine.ROTATION_LINE] == false && isAligned(
                stickerCenterY,
                (stickerView?.height ?: 0) / 2f
            )

        lineStates[WarningLine.CENTER_VERTICAL] =
            lineStates[WarningLine.ROTATION_LINE] == false && isAligned(
                stickerCenterX,
                (stickerView?.width ?: 0) / 2f
            )

        val currentAligned = lineStates.values.toList()
        // Vibrates only when the active count rises; swapping one line for another, or lines
        // turning off, stays silent.
        if (!DataUtils.isListEqual(previousStates, currentAligned)) {
            val enableCount = currentAligned.count { it }
            val previousEnableCount = previousStates.count { it }
            if (enableCount > previousEnableCount) {
                /* 表示辅助线的数量增加了 */
                Vibration.vibrate(30L, 150)
            }
        }
    }

    fun clearWarningLines() {
        lineStates.forEach { (t, _) ->
            lineStates[t] = false
        }
        // Redraws so the lines vanish at once; without a view nothing is redrawn.
        stickerView?.invalidate()
    }

    fun drawWarningLines(canvas: Canvas, sticker: Sticker) {
        // Each enabled line gets the view size (0 without a view) and the sticker to draw against.
        for ((line, enabled) in lineStates) {
            if (enabled) {
                line.drawFunc.draw(
                    context,
                    canvas,
                    paint,
                    stickerView?.width ?: 0,
                    stickerView?.height ?: 0,
                    sticker
                )
            }
        }
    }
}
