/*
 * Fills a rounded rectangle in one color with anti-aliasing; InlineCodeSpan uses it for its
 * per-line code background.
 */
package markdown

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * 圆角矩形绘制工具，复用 RectF/Path 实例。
 */
object RoundRectDrawer {

    private val tempRect = RectF()
    private val tempPath = Path()

    fun drawRoundRect(
        canvas: Canvas,
        color: Int,
        left: Float, top: Float, right: Float, bottom: Float,
        cornerRadius: Float
    ) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            this.color = color
        }
        // tempRect and tempPath are shared across calls and overwritten each time; only the Paint
        // is created fresh per call.
        tempRect.set(left, top, right, bottom)
        tempPath.reset()
        tempPath.addRoundRect(tempRect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.drawPath(tempPath, paint)
    }
}
