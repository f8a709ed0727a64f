package com.netease.community.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import com.netease.cm.core.Core
import theme.ThemeManager

/**
 * Span helpers for list texts: colouring a keyword and putting an icon in place of a marker.
 * Colours are resource ids, resolved through the current theme.
 */
object SpanUtils {

    /** Colours every occurrence of keyword in text; text without it comes back unchanged. */
    @JvmStatic
    fun highlightKeyword(text: CharSequence?, keyword: String?, colorRes: Int): CharSequence {
        val source = text ?: ""
        if (keyword.isNullOrEmpty()) return source
        val builder = SpannableStringBuilder(source)
        val color = ThemeManager.getInstance().resolveColorStateList(Core.context(), colorRes).defaultColor
        var start = source.indexOf(keyword)
        while (start >= 0) {
            builder.setSpan(
                ForegroundColorSpan(color), start, start + keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = source.indexOf(keyword, start + keyword.length)
        }
        return builder
    }

    /** As highlightKeyword; null text gives null. */
    @JvmStatic
    fun highlight(text: CharSequence?, keyword: String?, colorRes: Int): CharSequence? =
        text?.let { highlightKeyword(it, keyword, colorRes) }

    /** Shows the drawable in place of the first occurrence of marker. */
    @JvmStatic
    fun replaceWithImage(context: Context, text: CharSequence, marker: String, drawableRes: Int): CharSequence {
        val start = text.indexOf(marker)
        if (start < 0) return text
        val drawable = ThemeManager.getInstance().resolveDrawable(context, drawableRes) ?: return text
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return SpannableStringBuilder(text).apply {
            setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, start + marker.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
