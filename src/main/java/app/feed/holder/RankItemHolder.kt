/*
 * Renders a feed item's ranking info: ranking name, participant count, business name and ranked
 * list. On a tap it opens the item's detail. onItemBound fills the views from the given item and
 * captures that item in a fresh click listener. The listener routes through the overridable
 * openDetail, which opens the detail and then reports a click for the event cell tagged on the
 * view.
 */
package app.feed.holder

import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import app.card.holder.BaseViewHolder
import app.data.ListItemEventCell
import app.databinding.TopicRankBinding
import res.AppLayouts
import app.res.ResourceIds
import app.text2.StringUtils
import app.viper.ActionDispatcher
import com.netease.cm.core.Core
import com.netease.community.biz.feed.common.BaseFeedViewHolder
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.setVisible
import feed.callback.ExposureTagKeys

open class RankItemHolder(dispatcher: ActionDispatcher?, feedViewModel: FeedViewModel?, parent: ViewGroup) :
        BaseFeedViewHolder<TopicRankBinding>(dispatcher, feedViewModel, parent, AppLayouts.layout_rank_item_holder) {

    // Reports the event cell stored on the view, if there is one.
    private fun unbindTag() {
        // A missing tag or one of another type reports nothing.
        when (val tag = convertView.getTag(ExposureTagKeys.EVENT_CELL_TAG_KEY)) {
            is ListItemEventCell -> {
                GalaxyReporter.reportListItemClickSimple(tag)
            }
        }
    }

    override fun onItemBound(data: NewsItemBean) {
        binding.countText.text = data.scoreObjRankInfo?.rankingName
        binding.subtitleText.apply {
            // A null participant count counts as 0, so null or 0 hides the subtitle while 12 shows
            // it.
            visibility = if ((data.scoreObjRankInfo?.joinPersonNum ?: 0L) > 0L) View.VISIBLE else View.GONE
            // The text is set even while hidden. With a null count the format argument passed is
            // null.
            text = Core.context().getString(ResourceIds.biz_list_rank_topic_join_count, data.scoreObjRankInfo?.joinPersonNum?.let { StringUtils.formatCount(it) })
        }
        binding.titleText.apply {
            // Shown only for a non-empty business name. A null name is written as an empty string.
            setVisible(!data.bizName.isNullOrEmpty())
            text = data.bizName ?: ""
        }
        // All three ranking fields may be null here and are passed on unchanged.
        binding.rankView.bindRankList(data.scoreObjRankInfo?.scoreObjList, data.scoreObjRankInfo?.hasHighLow, data.scoreObjRankInfo?.rankingType)
        itemView.setOnClickListener({ onRankClicked(this, data, it) })
    }

    private fun onRankClicked(holder: RankItemHolder, bean: NewsItemBean, view: View) {
        @Suppress("UNCHECKED_CAST")
        holder.openDetail(bean, holder as BaseViewHolder<Any>)
    }

    /**
     * Overrides that skip the super call also skip the click report that unbindTag makes after the
     * detail opens.
     */
    open fun openDetail(data: NewsItemBean, holder: BaseViewHolder<Any>) {
        val context = this.context
        FeedCardHelper.openDetail(context, data, holder)
        unbindTag()
    }

}
