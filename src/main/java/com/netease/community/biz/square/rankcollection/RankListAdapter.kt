/*
 * Adapter for the rank list. Body items are RankInfo rows shown by RankItemViewHolder, header data
 * is EvaLibEntryInfo shown by EvaLibEntryViewHolder, and holder rules come from FeedItemGroup.
 */
package com.netease.community.biz.square.rankcollection

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import adapter.ListAdapter2
import app.view.transform.HolderRules
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.rankcollection.bean.EvaLibEntryInfo
import glide.mediastore.ImageSession
import newslist.FeedItemGroup

class RankListAdapter(requestManager: ImageSession) : ListAdapter2<RankInfo, EvaLibEntryInfo>(requestManager) {
    override fun onCreateViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        // viewType is ignored, so every body row becomes a rank cell. A null parent throws here.
        return RankItemViewHolder(requestManager, parent!!)
    }

    override fun createHeaderViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<EvaLibEntryInfo> {
        // The header holder is also created without looking at viewType.
        return EvaLibEntryViewHolder(requestManager, parent!!)
    }

    override fun createHolderRules(): HolderRules {
        return FeedItemGroup.create()
    }

    /**
     * This only delegates, so header and item view types are decided by ListAdapter2.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }
}
