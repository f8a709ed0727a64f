/*
 * Binds one HiveInfo into a selectable hive row: icon, name, an optional member-count line, an
 * action button and an optional label chip. The button's text, colour and background are chosen
 * from hiveUserStatus. The count line and the label chip are shown or hidden on every bind,
 * depending on the item's data.
 */
package com.netease.community.modules.publishnew.hive

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cm.core.Core
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.text2.StringUtils
import app.touch.ViewUtils
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class HiveItemHolder(requestManager: ImageSession?, parent: ViewGroup?) :
    BaseViewHolder<HiveInfo>(requestManager, parent, LayoutRes2.biz_select_hive_item_layout) {
    override fun setData2(itemData: HiveInfo?) {
        super.setData2(itemData)
        // For a null item, only the base call runs and the row's views are left as they were.
        itemData ?: return
        (findView(ViewIds.selectHiveImage) as? NTESImageView2)?.loadImage(itemData.icon)
        ViewUtils.setText(findView(ViewIds.selectHiveName) as TextView, itemData.name)
        // A null memberCount is treated as 0. For example, null or 0 hides the line, while 1200 is
        // passed through StringUtils.formatCount and shown together with the hive name.
        if ((itemData.memberCount ?: 0L) > 0L) {
            ViewUtils.setText(findView(ViewIds.selectHiveCount) as TextView, Core.context().getString(
                ResourceIds.biz_select_hive_memeber, StringUtils.formatCount(itemData.memberCount!!), itemData.name
            ))
            ViewUtils.setVisible((findView(ViewIds.selectHiveCount) as TextView), true)
        } else {
            // The text is cleared as well as hidden, so no earlier count stays in the view.
            ViewUtils.setText(findView(ViewIds.selectHiveCount) as TextView, "")
            ViewUtils.setVisible((findView(ViewIds.selectHiveCount) as TextView), false)
        }
        val btnView = (findView(ViewIds.selectHiveBtn) as MyTextView)
        val btnStr: String
        val btnColor: Int
        val btnBg: Drawable?
        // Button text and style depend on the user's membership status in the hive
        when (itemData.hiveUserStatus) {
            // Statuses 2, 3 and 5 all get the apply label, with Black33 text on the black33 stroke
            // background.
            2, 3, 5 -> {
                btnStr = Core.context().getString(ResourceIds.app_apply_right)
                btnColor = Core.context().getColor(ColorRes2.bee_Black33)
                btnBg = Core.context().getDrawable(DrawableIds.base_common_stroke_black33_bg)
            }
            // Status 4 gets the applying label, with Black99 text on the blackbb stroke
            // background.
            4 -> {
                btnStr = Core.context().getString(ResourceIds.app_appling)
                btnColor = Core.context().getColor(ColorRes2.bee_Black99)
                btnBg = Core.context().getDrawable(DrawableIds.base_common_stroke_blackbb_bg)
            }
            else -> {
                btnStr = Core.context().getString(ResourceIds.app_select)
                btnColor = Core.context().getColor(ColorRes2.bee_Black33)
                btnBg = Core.context().getDrawable(DrawableIds.base_common_button_bg)
            }
        }
        btnView.setText(btnStr)
        btnView.setTextColor(btnColor)
        btnView.setBackground(btnBg)

        val labelInfoView = findView(ViewIds.labelInfoView) as? ImageTextView
        // The chip is visible exactly when labelInfo is non-null. Its icon and title are set only
        // in that case, and a null title is shown as empty text.
        ViewUtils.setVisible(labelInfoView, itemData.labelInfo != null)
        itemData.labelInfo?.apply {
            labelInfoView?.setImageUrl(this.icon)
            if (labelInfoView != null) labelInfoView.setText(this.title ?: "")
        }
    }
}
