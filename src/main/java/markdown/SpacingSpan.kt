/*
 * Adds a fixed number of pixels below each line the span covers by enlarging that line's descent
 * and bottom while the line height is chosen.
 */
package markdown

import android.graphics.Paint
import android.text.style.LineHeightSpan

class SpacingSpan(private val spacing: Int) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence?, start: Int, end: Int,
        spanTop: Int, lineTop: Int, fm: Paint.FontMetricsInt?
    ) {
        if (fm != null) {
            fm.descent += spacing
            fm.bottom += spacing
        }
    }
}
