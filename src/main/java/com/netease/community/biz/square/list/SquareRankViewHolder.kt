/*
 * Binds one RankInfo to a SquareRankCellComp, attaches an exposure event tag to the item view, and
 * opens the ranking detail on click.
 */
package com.netease.community.biz.square.list

import analytics.GalaxyReporter
import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import app.data.ListItemEventCell
import app.feed.list.ExposureTagUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.list.view.SquareRankCellComp
import feed.callback.ExposureTagKeys
import glide.mediastore.ImageSession

class SquareRankViewHolder(requestManager: ImageSession, parent: ViewGroup): BaseViewHolder<RankInfo>(requestManager, SquareRankCellComp(parent.context)) {
    override fun setData2(itemData: RankInfo?) {
        super.setData2(itemData)

        (itemView as SquareRankCellComp).bindData(itemData)

        // The event pairs the load's refreshId with the rankingId and adapter position; the click
        // handler reads this same tag back for its report, so the tag is set before the listener
        // can fire.
        val event = ListItemEventCell(itemData?.refreshId, itemData?.rankingId, "scoreObjRank", this.position)
        itemView.setTag(ExposureTagKeys.ITEM, event)

        itemView.setOnClickListener {
            GalaxyReporter.reportListItemClickSimple(ExposureTagUtils.getTaggedItem(ExposureTagKeys.ITEM, itemView))
            AppRouter.openRankDetail(it.context, itemData?.rankingId ?: "")
        }
    }
}
