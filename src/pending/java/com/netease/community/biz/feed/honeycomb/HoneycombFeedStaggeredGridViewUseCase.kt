/*
 * Swaps in a list adapter that builds a honeycomb view holder for every item; the rest of the
 * staggered-grid behaviour comes from the parent use case.
 */
package com.netease.community.biz.feed.honeycomb

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import listadapter.ViewTypeAdapter
import dispatch.Dispatcher

/**
 * 蜂窝流列表使用方法
 */
class HoneycombFeedStaggeredGridViewUseCase(context: Context?, dispatcher: Dispatcher?) :
    FeedStaggeredGridViewUseCase(context, dispatcher) {
    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The factory ignores item and viewType, so every row gets the same holder type, given the
        // adapter and the dispatcher.
        return ViewTypeAdapter { item, parent: ViewGroup, viewType ->
            HoneycombViewHolder(adapter, parent, dispatcher)
        }
    }
}
