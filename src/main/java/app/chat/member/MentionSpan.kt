/*
 * Replacement span that ties a member's passport and nick to a text range while drawing that range
 * unchanged with the given paint at baseline y.
 */
package app.chat.member

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class MentionSpan(val passport: String, val nick: String) : ReplacementSpan() {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        text ?: return
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Width is the measured text width truncated to Int; fm is left untouched.
        return paint.measureText(text, start, end).toInt()
    }
}
