/*
 * Lets taps on CollectionSpan text act as clicks inside a TextView. On press or release, the touch
 * point is mapped to a character offset and checked for a CollectionSpan there. A press selects
 * the span's text, and a release calls its onClick. Any other event, or a touch with no such span,
 * goes to LinkMovementMethod.
 */
package com.netease.community.biz.collection.detail.view

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class ClickableMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        return when(event.action){
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                var x = event.x.toInt()
                var y = event.y.toInt()
                // Turns view coordinates into layout coordinates: a touch at x=50 with
                // totalPaddingLeft 10 and scrollX 0 becomes layout x 40.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val links = buffer.getSpans(off, off, CollectionSpan::class.java)
                // With no CollectionSpan at the offset, parent handling still serves ordinary link
                // spans.
                if(links.isEmpty()){
                    return super.onTouchEvent(widget, buffer, event)
                }
                when(event.action){
                    MotionEvent.ACTION_UP -> {
                        // click links
                        links.getOrNull(0)?.onClick(widget)
                    }
                    MotionEvent.ACTION_DOWN -> {
                        Selection.setSelection(buffer, buffer.getSpanStart(links.getOrNull(0)), buffer.getSpanEnd(links.getOrNull(0)))
                    }
                }
                // Returning true consumes a press or release that hit a CollectionSpan.
                true
            }
            else -> super.onTouchEvent(widget, buffer, event)
        }
    }

    companion object{
        /**
         * lazy builds the shared instance on the first getInstance call and reuses it after that.
         */
        private val instance = lazy { ClickableMovementMethod() }
        fun getInstance() = instance.value
    }
}
