/*
 * Renders one report reason as a themed text cell. bind sets the reason text and reapplies the
 * text colour and background each time, so theme changes take effect on rebind. The selected state
 * is mirrored onto the inner text view.
 */
package com.netease.community.biz.report.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes
import app.res.applyThemeTextColor
import app.res.ViewIds

import com.netease.community.biz.report.bean.ReportReasonItem
import com.netease.newsreader.common.base.view.MyTextView

class ReasonItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var textView: MyTextView

    init {
        initView(context)
    }

    fun applyTheme(){
        textView.applyThemeTextColor(ColorRes2.report_text_color_black)
        textView.applyThemeBackgroundRes(DrawableIds.biz_report_item_background)
    }

    fun initView(context: Context){
        inflate(context, LayoutRes2.biz_report_reason_grid_item, this)
        // textView must be assigned here, before bind or setSelected run, or the lateinit access
        // throws.
        textView = findViewById(ViewIds.report_item_title)
    }

    fun bind(reportDocVideoItem: ReportReasonItem?){
        // A null item keeps the previous text but still reapplies the theme.
        reportDocVideoItem?.let {
            textView.text = it.reason
        }
        applyTheme()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Passes the selected state down so the text view's themed colour and background can
        // reflect selection.
        textView.isSelected = selected
    }

}
