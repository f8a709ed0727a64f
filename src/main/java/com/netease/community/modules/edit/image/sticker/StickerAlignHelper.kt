/*
 * Tracks which alignment guides should show for the sticker being moved and draws them over the
 * sticker view. updateWarningLines works from the sticker's on-screen bounding box and rotation,
 * and from the width and height of the attached StickerView. It switches each guide on or off and
 * vibrates when more guides become active. drawWarningLines then renders only the active guides,
 * and clearWarningLines turns them all off and redraws. setStickerView should be called first,
 * because without a view every width and height reads as 0.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.edit.image.tools.ImageGeometry
import kotlin.math.abs
import com.netease.cm.core.utils.DensityUtils
import app.vibrate.VibrationHelper

class StickerAlignHelper(private val context: Context) {

    /**
     * Supplies the canvas width and height for the edge and center checks and for drawing, and is
     * what clearWarningLines invalidates.
     */
    private var stickerView: StickerView? = null

    /**
     * Stores one flag per guide. mutableMapOf keeps insertion order, so the values lists taken
     * before and after an update line up position by position when compared.
     */
    private val warningLines = mutableMapOf(
        WarningLine.CENTER_HORIZONTAL to false,
        WarningLine.CENTER_VERTICAL to false,
        WarningLine.LEFT_EDGE to false,
        WarningLine.TOP_EDGE to false,
        WarningLine.RIGHT_EDGE to false,
        WarningLine.BOTTOM_EDGE to false,
        WarningLine.ROTATION_LINE to false,
    )

    /**
     * Built on first use, with a stroke width of 1dp converted to pixels.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.GREEN
            strokeWidth = DensityUtils.dpToPx(context, 1f)
        }
    }

    fun setStickerView(stickerView: StickerView) {
        this.stickerView = stickerView
    }

    fun updateWarningLines(sticker: Sticker?) {
        if (sticker == null) return

        sticker.apply {
            // Takes a snapshot of the flags before any change, so it can later tell whether the
            // state changed and whether the number of active guides grew.
            val oldStateValueList = warningLines.values.toList()
            val bounds = ImageGeometry.getBounds(screenPoints)
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            val centerX = left + (bounds.width() / 2f)
            val centerY = top + (bounds.height() / 2f)

            // Mark-user stickers get a different snap tolerance from other stickers; see
            // StickerUtils.getSnapTolerance.
            val snapTolerance = StickerUtils.getSnapTolerance(this)

            // 更新水平/垂直警告线和边缘警告线的状态
            warningLines[WarningLine.LEFT_EDGE] = left.toInt() <= snapTolerance
            // Left and top are cut to whole pixels before the compare, so a left edge at 10.9 with
            // a tolerance of 10 counts as 10 and turns the guide on.
            warningLines[WarningLine.TOP_EDGE] = top.toInt() <= snapTolerance
            // A right or bottom edge snaps when it reaches within the tolerance of the view's far
            // side, for example width 1080 and tolerance 10 give right >= 1070.
            warningLines[WarningLine.RIGHT_EDGE] =
                right >= ((stickerView?.width
                    ?: 0) - snapTolerance).toInt()
            warningLines[WarningLine.BOTTOM_EDGE] =
                bottom >= ((stickerView?.height
                    ?: 0) - snapTolerance).toInt()
            // Rotations within 1 degree of a multiple of 90, on either side, qualify: 90.5 and
            // 89.5 both show the guide. A two-finger touch is also needed.
            warningLines[WarningLine.ROTATION_LINE] =
                (abs(this.rotation % 90).isNear(0f, 1f) || abs(this.rotation % 90).isNear(90f, 1f)) && stickerView?.isDoubleTouch() == true
            // The center guides are suppressed while the rotation guide is on. Because abs is
            // applied after % 90, negative angles also qualify: -179.5 % 90 is -89.5, whose abs
            // 89.5 is near 90.
            warningLines[WarningLine.CENTER_HORIZONTAL] =
                warningLines[WarningLine.ROTATION_LINE] == false && centerY.isNear(stickerView?.height?.div(
                    2f) ?: 0f)
            warningLines[WarningLine.CENTER_VERTICAL] =
                warningLines[WarningLine.ROTATION_LINE] == false && centerX.isNear(stickerView?.width?.div(
                    2f) ?: 0f)

            val newStateValueList = warningLines.values.toList()

            // If no flag changed, nothing more happens, so holding a sticker in place does not
            // vibrate again.
            if (DataUtils.isListEqual(oldStateValueList, newStateValueList)) {
                return
            }

            val newStateLineCount = newStateValueList.count { it }
            val oldStateLineCount = oldStateValueList.count { it }

            // Vibrates only when the count of active guides rises, so going from 1 to 2 vibrates,
            // while 2 to 1, or swapping one guide for another, does not.
            if (newStateLineCount > oldStateLineCount) {
                VibrationHelper.vibrateOneShot(30, 150)
            }
        }
    }

    /**
     * Unlike updateWarningLines, this also invalidates the view so the cleared guides disappear
     * right away.
     */
    fun clearWarningLines() {
        warningLines.keys.forEach {
            warningLines[it] = false
        }
        stickerView?.invalidate()
    }

    /**
     * Each active guide draws itself through its drawFunc, using the shared green paint and the
     * view size (0 when no view is attached).
     */
    fun drawWarningLines(canvas: Canvas, sticker: Sticker) {
        warningLines.forEach {
            if (it.value) {
                it.key.drawFunc.render(context,
                    canvas,
                    paint,
                    stickerView?.width ?: 0,
                    stickerView?.height ?: 0,
                    sticker)
            }
        }
    }

    /**
     * The tolerance defaults to 5dp in pixels, recomputed on each call; the rotation check passes
     * 1 instead, meaning one degree.
     */
    private fun Float.isNear(value: Float, tolerance: Float = DensityUtils.dpToPx(context, 5f)): Boolean {
        return abs(this - value) <= tolerance
    }

}
