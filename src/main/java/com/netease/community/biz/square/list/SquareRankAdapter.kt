/*
 * Recycler adapter for RankInfo items that ignores the view type and always creates a
 * SquareRankViewHolder with the image session it was given.
 */
package com.netease.community.biz.square.list

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import com.netease.community.biz.square.bean.RankInfo
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class SquareRankAdapter(requestManager: ImageSession): ListAdapter2<RankInfo, Void>(requestManager) {
    override fun onCreateViewHolder(requestManager: ImageSession, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return SquareRankViewHolder(requestManager, parent!!)
    }
}
