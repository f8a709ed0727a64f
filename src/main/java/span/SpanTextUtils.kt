package span

import android.text.SpannableStringBuilder
import com.netease.cm.core.Core
import com.netease.community.utils.SpanUtils

/**
 * Text for a "tap here" hint: the link part is coloured and followed by an icon.
 */
object SpanTextUtils {

    private const val ICON_MARKER = "\uFFFC"

    /**
     * Colours [linkText] inside [text] with [colorRes] and puts the [iconRes] drawable right after
     * it. Text without [linkText] comes back coloured nowhere and without the icon.
     */
    @JvmStatic
    fun buildClickableText(text: String, linkText: String, colorRes: Int, iconRes: Int): CharSequence {
        val colored = SpanUtils.highlightKeyword(text, linkText, colorRes)
        val start = text.indexOf(linkText)
        if (start < 0 || linkText.isEmpty()) return colored
        val withMarker = SpannableStringBuilder(colored).insert(start + linkText.length, ICON_MARKER)
        return SpanUtils.replaceWithImage(Core.context(), withMarker, ICON_MARKER, iconRes)
    }
}
