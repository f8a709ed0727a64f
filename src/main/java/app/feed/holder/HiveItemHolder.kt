/*
 * Binds a hive card from the item's hiveInfo: icon, name, introduction, corner image, a
 * member-count line, and a gradient backdrop whose opacity depends on the theme. A tap goes
 * through openItem, which opens the detail and then reports a click for the exposure cell tagged
 * on the row view.
 */
package app.feed.holder

import analytics.GalaxyReporter
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import app.data.ListItemEventCell
import app.databinding.LoadingActionBinding
import res.AppLayouts as Layouts
import app.res.ResourceIds as Strings
import app.text2.StringUtils
import theme.ThemeManager
import app.touch.ViewUtils
import app.util.res.dpToPxRounded
import app.viper.ActionDispatcher
import com.netease.cm.core.Core
import com.netease.community.biz.feed.common.BaseFeedViewHolder
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.utils.GradientUtils
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import feed.callback.ExposureTagKeys

open class HiveItemHolder(
    dispatcher: ActionDispatcher?,
    feedViewModel: FeedViewModel?,
    parent: ViewGroup
) : BaseFeedViewHolder<LoadingActionBinding>(dispatcher, feedViewModel, parent, Layouts.layout_list_hive_item_holder) {
    override fun onItemBound(data: NewsItemBean) {
        binding.vipImage.loadImage(data.hiveInfo?.simpleIcon)
        binding.statusText.text = data.hiveInfo?.name
        binding.nameText.text = data.hiveInfo?.introduction
        binding.avatarImage.loadImage(data.hiveInfo?.backgroundCorner)
        binding.descText.text = Core.context().getString(Strings.biz_search_hive_join, data.hiveInfo?.memberCount?.let { StringUtils.formatCount(it) })
        // A null memberCount counts as 0, so the join line shows only for a positive count. For
        // example, a count of 0 or null hides it.
        ViewUtils.setVisible(binding.descText, (data.hiveInfo?.memberCount ?: 0L) > 0L)
        // The gradient runs top to bottom from backgroundColor to the same color string used as
        // its fallback, so a missing backgroundColor yields a flat fill. The four 4 dp values are
        // passed as they are.
        binding.spacer.background = GradientUtils.createHexGradientDrawable(data.hiveInfo?.backgroundColor?: "#ffffffff","#ffffffff",GradientDrawable.Orientation.TOP_BOTTOM,4.dpToPxRounded(),4.dpToPxRounded(),4.dpToPxRounded(),4.dpToPxRounded())
        // Alpha is set in both branches so that a recycled view does not keep 0.1 after switching
        // back from dark mode.
        if(ThemeManager.getInstance().isDarkMode){
            binding.spacer.alpha = 0.1f
        }else{
            binding.spacer.alpha =1f
        }
        itemView.setOnClickListener {
            openItem(data, this as BaseRecyclerViewHolder<Any>)
        }
    }

    fun openItem(data: NewsItemBean, holder: BaseRecyclerViewHolder<Any>) {
        FeedCardHelper.openDetail(context, data, holder)
        releaseTag()
    }

    private fun releaseTag() {
        val tag = convertView.getTag(ExposureTagKeys.exposureTag)
        if (tag is ListItemEventCell) {
            GalaxyReporter.reportListItemClickSimple(tag)
        }
    }
}
