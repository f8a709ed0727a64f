/*
 * Subclass of ClawHomeCapsuleView that changes only child drawing and takes circleBackground and
 * cornerRadius from its parent, so the masking follows those inherited values.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet

/**
 * 分享用胶囊视图。
 *
 * 软件绘制时先离屏绘制子内容，再用 DST_OUT 挖掉圆形/圆角以外的区域；
 * 硬件加速或未提供圆形/圆角时回退父类默认绘制。
 */
internal class ClawProfileShareCapsuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ClawHomeCapsuleView(context, attrs, defStyleAttr) {

    /**
     * DST_OUT erases the layer's existing pixels wherever the path is drawn.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    private val path = Path()

    private fun needsOffscreenLayer(canvas: Canvas): Boolean {
        // Zero-size views are skipped, so no empty layer is allocated.
        return !canvas.isHardwareAccelerated &&
            (circleBackground || cornerRadius > 0f) &&
            width > 0 &&
            height > 0
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (!needsOffscreenLayer(canvas)) {
            super.dispatchDraw(canvas)
            return
        }
        // The layer keeps the erase confined to this view's children, leaving what the parent drew
        // beneath untouched.
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        path.rewind()
        // EVEN_ODD over the full rect plus the inner shape fills only the area outside the circle
        // or rounded rect, which is the part erased.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (circleBackground) {
            path.addOval(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        } else {
            path.addRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW,
            )
        }
        canvas.drawPath(path, paint)
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(saved)
    }
}
