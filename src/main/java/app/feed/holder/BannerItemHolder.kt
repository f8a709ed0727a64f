/*
 * Renders a feed item as a single image in the banner layout. A tap opens the item's detail and
 * then reports a click for the exposure cell tagged on the row view. onItemBound loads the image
 * and installs the click handler, openItem performs the open-then-report sequence, and releaseTag
 * does the reporting.
 */
package app.feed.holder

import analytics.GalaxyReporter
import android.view.View
import android.view.ViewGroup
import app.data.ListItemEventCell
import app.databinding.RatioImageBinding
import res.AppLayouts as Layouts
import app.viper.ActionDispatcher
import com.netease.community.biz.feed.common.BaseFeedViewHolder
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import feed.callback.ExposureTagKeys

open class BannerItemHolder(
    dispatcher: ActionDispatcher?,
    feedViewModel: FeedViewModel?,
    parent: ViewGroup
) :
    BaseFeedViewHolder<RatioImageBinding>(dispatcher, feedViewModel, parent, Layouts.layout_banner_item_holder) {
    override fun onItemBound(data: NewsItemBean) {
        binding.image.loadImage(data.imgsrc, true)
        // The listener is replaced on every bind, so a recycled holder opens the item it currently
        // shows rather than an earlier one.
        itemView.setOnClickListener { openItem(data, this as BaseRecyclerViewHolder<Any>) }
    }

    fun openItem(data: NewsItemBean, holder: BaseRecyclerViewHolder<Any>) {
        FeedCardHelper.openDetail(context, data, holder)
        releaseTag()
    }

    override fun getFollowTargetView(): View? =
        binding.image

    private fun releaseTag() {
        val tag = convertView.getTag(ExposureTagKeys.exposureTag)
        if (tag is ListItemEventCell) {
            GalaxyReporter.reportListItemClickSimple(tag)
        }
    }
}
