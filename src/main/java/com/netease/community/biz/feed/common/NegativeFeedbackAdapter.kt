/*
 * Shows FeedItem rows for negative feedback by mapping each item's subtype to a view type, then
 * mapping that view type to a holder. Header items get the header holder. Every other item gets
 * the reason-row holder, and so does any unrecognised view type.
 */
package com.netease.community.biz.feed.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler2.DataListAdapter

/**
 *负反馈内容列表
 */
class NegativeFeedbackAdapter : DataListAdapter<FeedItem>(){
    companion object {
        const val ITEM_TYPE = 0
        const val HEADER_TYPE = 1
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            HEADER_TYPE -> NegativeFeedbackHeaderHolder(parent)
            else -> NegativeFeedbackViewHolder(parent)
        }
    }

    override fun getItemType(position: Int): Int {
       return when(getItem(position)) {
           is FeedItem.FeedHeaderItem -> HEADER_TYPE
           else -> ITEM_TYPE
       }
    }
}
