/*
 * Renders up to two impression labels side by side from a LabelInfo, and hides itself when there
 * are none. Each bind clears the old children, then inflates one item layout per non-blank label.
 * With two labels, each gets equal weight; otherwise the single label wraps its content.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import res.AppLayouts
import app.res.ViewIds
import com.netease.community.biz.square.bean.LabelInfo
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ThemeLinearLayout

/**
 * 印象标签列表视图
 */
class ListEvaLibLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ThemeLinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    fun bindLabels(labelInfo: LabelInfo?) {
        // Clearing first keeps a rebind from adding labels after the ones already shown.
        removeAllViews()

        val labelList = labelInfo?.labelList
        if (labelInfo == null || labelList.isNullOrEmpty()) {
            setVisible(false)
            return
        }

        setVisible(true)

        // A 10dp gap converted to pixels; at density 3.0 this gives 30px.
        val hGap = (context.resources.displayMetrics.density * 10f).toInt()
        // Capped at two, so a list of five labels still renders only indices 0 and 1.
        val labelCount = minOf(labelList.size, 2)
        val hasTwoLabels = labelCount == 2
        for (index in 0 until labelCount) {
            val labelItemData = labelList.getOrNull(index)
            if (labelItemData == null) continue

            val labelContent = labelItemData.labelContent
            if (labelContent.isNullOrBlank()) continue

            val labelItemView = View
                .inflate(context, AppLayouts.biz_list_evalib_label_item_layout, null)
            // bind data
            labelItemView.findViewById<TextView>(ViewIds.label_text).text = labelContent

            val labelLp = if (hasTwoLabels) {
                // 两个标签左右各占一半空间
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            } else {
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            }
            // Only the second label gets a start margin, which places the gap between the two.
            if (index > 0) {
                labelLp.marginStart = hGap
            }
            labelItemView.layoutParams = labelLp
            addView(labelItemView)
        }
    }
}
