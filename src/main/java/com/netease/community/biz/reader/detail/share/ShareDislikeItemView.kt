/*
 * Draws one dislike reason as a row with a rounded solid background, a tinted icon and a shortened
 * title. The init block inflates the row layout and looks up the title and icon views once.
 * bindData then fills them for each item and sets the row background again on every call.
 */
package com.netease.community.biz.reader.detail.share

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.ColorRes2
import res.AppLayouts
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import theme.ThemeManager

class ShareDislikeItemView(
    context: Context?,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    private var titleView: TextView? = null
    private var iconView: NTESImageView2? = null
    fun bindData(itemBean: DalvetixDataItemBean?) {
        if (titleView != null) {
            // Show only the part of the title before the first "/"
            val text = if (itemBean != null && itemBean?.getTitle() != null) {
                // Example: "Too many/ads" shows "Too many". "Spam" has no "/", so indexOf returns
                // -1, takeIf drops it, and the whole length is used.
                itemBean.getTitle()?.substring(0, itemBean.getTitle()?.indexOf("/", 0, false)?.takeIf { it >= 0 } ?: itemBean.getTitle()?.length ?: 0)
            } else {
                // A null item or null title clears the text.
                null
            }
            titleView!!.setText(text)
        }
        if (iconView != null) {
            iconView!!.loadImage(itemBean?.getIcon())
        }
        if (iconView != null) {
            // The icon is tinted with the default color of the theme's bee_Black33 state list.
            iconView!!.setColorFilter(
                ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black33).getDefaultColor()
            )
        }
        findViewById<View>(ViewIds.dislike_root).background =
            GradientUtils.createSolidDrawable(ColorRes2.bee_BG_FF, DimensionUtils.dipToPx(12.0f).toInt())
    }

    init {
        View.inflate(context, AppLayouts.biz_share_dislike_item_layout, this)
        titleView = findViewById(ViewIds.dislike_title)
        iconView = findViewById(ViewIds.dislike_icon)
    }
}
