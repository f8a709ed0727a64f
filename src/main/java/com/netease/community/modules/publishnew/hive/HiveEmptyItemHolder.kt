/*
 * Fills the shared hive-row layout with a fixed "no hive" entry instead of real hive data: a
 * theme-aware placeholder image, a fixed label and a hidden member-count view.
 */
package com.netease.community.modules.publishnew.hive

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cm.core.Core
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.touch.ViewUtils
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class HiveEmptyItemHolder(requestManager: ImageSession?, parent: ViewGroup?) :
    BaseViewHolder<HiveInfo>(requestManager, parent, LayoutRes2.biz_select_hive_item_layout) {
    /**
     * Unlike HiveItemHolder, this does not return on a null item, because nothing set below reads
     * itemData.
     */
    override fun setData2(itemData: HiveInfo?) {
        super.setData2(itemData)
        (findView(ViewIds.selectHiveImage) as? NTESImageView2)?.setThemeImageResource(DrawableIds.biz_select_hive_none)
        ViewUtils.setText(findView(ViewIds.selectHiveName) as TextView, Core.context().getString(ResourceIds.biz_select_hive_none))
        ViewUtils.setVisible((findView(ViewIds.selectHiveCount) as TextView), false)
    }
}
