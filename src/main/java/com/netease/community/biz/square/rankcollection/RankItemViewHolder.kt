package com.netease.community.biz.square.rankcollection

import android.view.ViewGroup
import app.data.ListItemEventCell
import app.databinding.RankCollectionCellBinding
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.community.biz.square.bean.RankInfo
import feed.callback.ExposureTagKeys
import glide.mediastore.ImageSession

class RankItemViewHolder(requestManager: ImageSession, parent: ViewGroup) :
    ManagedBindingViewHolder<RankInfo, RankCollectionCellBinding>(requestManager, parent, LayoutRes2.biz_rank_list_item) {

    override fun bindItem(itemData: RankInfo) {
        binding.cellView.setRankData(itemData)
        // refreshId is the timestamp RankListVM stamps on every item of one response. position is
        // read at bind time, so a rebind after the row moves rewrites the tag.
        val eventCell = ListItemEventCell(itemData.refreshId, itemData.rankingId, "scoreObjRank", position)
        itemView.setTag(ExposureTagKeys.LIST_ITEM_EVENT, eventCell)
    }
}
