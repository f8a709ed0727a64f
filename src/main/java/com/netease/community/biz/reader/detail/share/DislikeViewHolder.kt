/*
 * Binds one DalvetixDataItemBean to its ShareDislikeItemView and forwards a tap on the row to the
 * shared dislike callback.
 */
package com.netease.community.biz.reader.detail.share

import android.view.View
import app.card.holder.BaseViewHolder
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import glide.mediastore.ImageSession

/**
 * Holder for one dislike reason row.
 *
 */
class DislikeViewHolder(
    requestManager: ImageSession?,
    shareDislikeItemView: ShareDislikeItemView?,
    private val callback: ShareDislikeFragment.DislikeCallback?
) : BaseViewHolder<DalvetixDataItemBean?>(requestManager, shareDislikeItemView) {

    override fun setData2(itemData: DalvetixDataItemBean?) {
        super.setData2(itemData)
        val itemView: View = itemView
        if (itemView is ShareDislikeItemView) {
            itemView.bindData(itemData)
            // The listener is replaced on each bind, so a recycled row reports its current item.
            // The type is always 0, and a null item sends a null title.
            itemView.setOnClickListener {
                if (callback != null) {
                    callback.onDislikeSelected(0, itemData?.getTitle())
                }
            }
        }
    }
}
