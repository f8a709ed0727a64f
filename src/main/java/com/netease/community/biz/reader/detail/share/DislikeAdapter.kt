/*
 * Builds the rows of the dislike list: each row gets its own ShareDislikeItemView, and all rows
 * share the one callback given here.
 */
package com.netease.community.biz.reader.detail.share

import adapter.ListAdapter2
import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import glide.mediastore.ImageSession

class DislikeAdapter(
    requestManager: ImageSession?,
    private val callback: ShareDislikeFragment.DislikeCallback?
) : ListAdapter2<DalvetixDataItemBean?, Void?>(requestManager) {
    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        // viewType is ignored, so every row uses the same holder and view.
        return DislikeViewHolder(requestManager, ShareDislikeItemView(parent?.context), callback)
    }
}
