/*
 * Shows one ranked score object as a search result row. The holder inflates the row layout once,
 * and each bind hands the item to the row's RankCollectItemComp and sets a title built from the
 * ranking name and rank.
 */
package com.netease.community.modules.publishnew.scoreobj

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.R
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.rankcollection.view.RankCollectItemComp
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class RankScoreObjSearchViewHolder(requestManager: ImageSession?, parent: ViewGroup) :
    BaseViewHolder<RankScoreObjectInfo>(
        requestManager,
        DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.biz_publish_score_obj_search_item_layout,
            parent,
            false
        ).root
    ) {

    override fun setData2(itemData: RankScoreObjectInfo?) {
        super.setData2(itemData)
        // A null item stops after the base bind and leaves the row's earlier content in place.
        itemData ?: return

        val view = findView(R.id.publish_search_score_obj)
        if (view is RankCollectItemComp) {
            view.bindScoreObject(itemData)
            // The rank suffix is added only for a positive rank: name "Movies" with rank 3 gives
            // "Movies No.3", while a rank of null or 0 gives just "Movies".
            view.setCommentTitle(itemData.rankingName.orEmpty() + if ((itemData.rankingNum ?: 0) > 0) {
                " No.${itemData.rankingNum}"
            } else {
                ""
            })
        }
    }
}
