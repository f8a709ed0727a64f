/*
 * Movement method that sends taps to LinkSpan spans. On finger down it selects the span under the
 * touch, and on finger up it calls the span's onSpanClick. Other events, and touches outside any
 * LinkSpan, go to LinkMovementMethod. One lazily created instance is shared.
 */
package com.netease.community.biz.collection.detail.view

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView
import text2.LinkSpan

class SpanClickMovementMethod : LinkMovementMethod() {
    companion object {
        val instance: SpanClickMovementMethod by lazy {
            SpanClickMovementMethod()
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates become layout coordinates by subtracting the padding and adding
            // the scroll: x 50, padding 10, scroll 0 gives 40.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // A zero-length range at the offset returns the spans that cover it. When several
            // overlap, only the first is used.
            val links = buffer.getSpans(off, off, LinkSpan::class.java)
            if (links.isEmpty()) {
                // 直接调用父类的 onTouchEvent 以处理正常的链接点击
                return super.onTouchEvent(widget, buffer, event)
            }

            // Only the up event fires the click. Down just selects the span's range, and true is
            // returned for both so the event counts as handled.
            if (action == MotionEvent.ACTION_UP) {
                links[0].onSpanClick(widget)
            } else {
                Selection.setSelection(
                    buffer,
                    buffer.getSpanStart(links[0]),
                    buffer.getSpanEnd(links[0])
                )
            }
            return true
        }
        // Moves, cancels and other actions fall back to the default link handling.
        return super.onTouchEvent(widget, buffer, event)
    }
}
