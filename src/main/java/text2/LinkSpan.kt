/*
 * Image span that subclasses make clickable through onSpanClick, drawn in the paint's link color
 * with no underline.
 */
package text2

import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan

abstract class LinkSpan(drawable: Drawable) : PlaceholderImageSpan(drawable) {
    abstract fun onSpanClick(widget: View)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = ds.linkColor
    }
}
