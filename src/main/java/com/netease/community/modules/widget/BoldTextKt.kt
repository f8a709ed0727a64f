/*
 * Builds a SpannableString in which the widget name inside a description is set in bold.
 */
package com.netease.community.modules.widget

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

fun createBoldText(fullDesc: String, widgetName: String): SpannableString = applyBoldSpan(fullDesc, widgetName)

/**
 * 加粗描述文本中的 widget 名称。
 * e.g. applyBoldSpan("添加蜂巢组件到桌面查看", "蜂巢") 产出带粗体 span 的 SpannableString。
 */
private fun applyBoldSpan(fullDesc: String, widgetName: String): SpannableString {
    val spannable = SpannableString(fullDesc)
    val start = fullDesc.indexOf(widgetName)
    // indexOf finds only the first occurrence, so later repeats stay plain. An empty widgetName is
    // skipped, so a zero-length span is never set.
    if (start >= 0 && widgetName.isNotEmpty()) {
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            start + widgetName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    return spannable
}
