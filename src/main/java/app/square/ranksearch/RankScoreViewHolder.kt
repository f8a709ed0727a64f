/*
 * Binds a RankScoreItemBean to whichever card the adapter created, choosing the branch by the item
 * view's class: the search-rank card shows the rank info and opens the rank detail page, and the
 * collect card shows the score object under a ranking title and opens its detail page. Both
 * branches first tag the view with a ListItemEventCell under EVENT_CELL_KEY, which the click
 * handlers read back for the click report. Views of any other class get no data and no listener.
 */
package app.square.ranksearch

import android.view.View
import analytics.GalaxyReporter
import app.card.holder.BaseViewHolder
import app.data.ListItemEventCell
import app.feed.list.ExposureTagUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.square.rankcollection.view.RankCollectItemComp
import com.netease.community.biz.square.rankdetail.RankDetailFragment
import com.netease.community.biz.square.rankdetail.view.RankScoreSearchRankComp
import com.netease.community.biz.square.ranksearch.RankScoreItemBean
import com.netease.community.modules.scoreobj.bean.ScoreObjCommentInfo
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment
import com.netease.community.utils.MainHandler
import feed.callback.ExposureTagKeys
import glide.mediastore.ImageSession

class RankScoreViewHolder(requestManager: ImageSession?, wallItemView: View?) :
    BaseViewHolder<RankScoreItemBean?>(requestManager, wallItemView) {

    override fun setData2(itemData: RankScoreItemBean?) {
        super.setData2(itemData)
        val itemView: View = this.itemView

        when (itemView) {
            is RankScoreSearchRankComp -> {
                // The cell holds refresh id, ranking id, skip type and the holder's current
                // position, so it is rebuilt on every bind as the position changes when views are
                // recycled.
                val eventCellData = ListItemEventCell(
                    itemData?.refreshId,
                    itemData?.scoreObjRankInfo?.rankingId,
                    itemData?.skipType,
                    getPosition(),
                    ""
                )
                itemView.setTag(ExposureTagKeys.EVENT_CELL_KEY, eventCellData)
                itemView.setData(itemData?.scoreObjRankInfo)

                itemView.setOnClickListener {
                    onSearchRankItemClick(itemView, this, itemData, it)
                }
            }
            is RankCollectItemComp -> {
                val eventCellData = ListItemEventCell(
                    itemData?.refreshId,
                    itemData?.scoreObjInfo?.rankingId,
                    itemData?.skipType,
                    getPosition(),
                    ""
                )
                itemView.setTag(ExposureTagKeys.EVENT_CELL_KEY, eventCellData)

                itemData?.scoreObjInfo?.apply {
                    // Replaces commentInfo on each bind with a title built from the ranking:
                    // rankingName alone when scoreSwitch is 2 or rankingNum is null or not above
                    // 0, otherwise rankingName plus two spaces and No.N. For example rankingName
                    // Top 10 with rankingNum 3 gives Top 10  No.3, while rankingNum 0 gives Top
                    // 10; a null name adds nothing.
                    itemData.scoreObjInfo?.commentInfo = ScoreObjCommentInfo().apply {
                        var info = ""
                        if (itemData.scoreObjInfo?.scoreSwitch == 2 || ((itemData.scoreObjInfo?.rankingNum
                                ?: 0) <= 0)
                        ) {
                            info += itemData.scoreObjInfo?.rankingName ?: ""
                        } else {
                            info += itemData.scoreObjInfo?.rankingName ?: ""
                            info += "  No." + itemData.scoreObjInfo?.rankingNum
                        }

                        notShowQuotation = true
                        title = info
                    }
                }
                // Binds after commentInfo is set so the card gets the new title.
                itemView.bindScoreObject(itemData?.scoreObjInfo, true)

                itemView.setOnClickListener {
                    onCollectItemClick(itemView, this, itemData, it)
                }
            }
        }
    }

    private fun onCollectItemClick(
        itemView: RankCollectItemComp,
        holder: RankScoreViewHolder,
        itemData: RankScoreItemBean?,
        view: View
    ) {
        KeyBoardUtils.hideSoftInput(itemView)
        // Navigation waits 10 ms on the main handler, so the keyboard hide and the click report
        // below both run before the detail page opens.
        MainHandler.postDelayed({
            openScoreObjectDetail(holder, itemData)
        }, 10)
        GalaxyReporter.reportListItemClickSimple(ExposureTagUtils.getTaggedItem(ExposureTagKeys.EVENT_CELL_KEY, itemView))
    }

    private fun openScoreObjectDetail(
        holder: RankScoreViewHolder,
        itemData: RankScoreItemBean?
    ) {
        ScoreObjectDetailFragment.launchWithComments(
            holder.itemView.context,
            itemData?.scoreObjInfo?.scoreObjId
        )
    }

    private fun onSearchRankItemClick(
        itemView: RankScoreSearchRankComp,
        holder: RankScoreViewHolder,
        itemData: RankScoreItemBean?,
        view: View
    ) {
        KeyBoardUtils.hideSoftInput(itemView)
        MainHandler.postDelayed({
            openRankDetail(holder, itemData)
        }, 10)
        GalaxyReporter.reportListItemClickSimple(ExposureTagUtils.getTaggedItem(ExposureTagKeys.EVENT_CELL_KEY, itemView))
    }

    private fun openRankDetail(
        holder: RankScoreViewHolder,
        itemData: RankScoreItemBean?
    ) {
        RankDetailFragment.startWithComment(
            holder.itemView.context,
            itemData?.scoreObjRankInfo?.rankingId
        )
    }
}
