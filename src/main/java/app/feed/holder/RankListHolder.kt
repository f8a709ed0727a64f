/*
 * Binds a ranking-list card showing the item's title, labels, ranking entries, business name and a
 * formatted total count of lists. A tap opens the detail and then reports a click for the exposure
 * cell tagged on the row view.
 */
package app.feed.holder

import analytics.GalaxyReporter
import android.view.ViewGroup
import app.data.ListItemEventCell
import app.databinding.EvaLibBinding
import res.AppLayouts as Layouts
import app.text2.StringUtils
import app.viper.ActionDispatcher
import com.netease.community.biz.feed.common.BaseFeedViewHolder
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import feed.callback.ExposureTagKeys

class RankListHolder(dispatcher: ActionDispatcher?, feedViewModel: FeedViewModel?, parent: ViewGroup) : BaseFeedViewHolder<EvaLibBinding>(
    dispatcher, feedViewModel, parent,
    Layouts.layout_list_evalib_item_holder
) {
    override fun onItemBound(data: NewsItemBean) {
        binding.scoreView.text = data.title
        binding.labelView.bindLabels(data.labelInfo)
        binding.rankView.bindRankList(data.rankingList)
        binding.titleView.text = data.bizName.orEmpty()
        // rankingCount goes through StringUtils.formatCount before it is placed into the fixed
        // format string.
        binding.countView.text = String.format("共%s个榜单", StringUtils.formatCount(data.rankingCount))

        itemView.setOnClickListener { FeedCardHelper.openDetail(context, data, this as BaseRecyclerViewHolder<Any>);releaseTag() }
    }

    /**
     * Nothing is reported unless the tag stored under the exposure key is a ListItemEventCell.
     */
    private fun releaseTag() {
        val tag = convertView.getTag(ExposureTagKeys.exposureTag)
        if (tag is ListItemEventCell) {
            GalaxyReporter.reportListItemClickSimple(tag)
        }
    }
}
