/*
 * Staggered-grid feed whose adapter builds the same kind of holder for every item, ignoring both
 * the item and the view type, and gives each holder the shared adapter, feed view model and
 * dispatcher.
 */
package com.netease.community.biz.pc.feed.favorite

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import dn.FeedItem
import m5.ViewTypeAdapter
import u4.Dispatcher

/**
 * @Description 收藏的推荐 流
 */
class FavoriteRecFeedStaggeredGridViewUseCase(context: Context?, dispatcher: Dispatcher?) :
    FeedStaggeredGridViewUseCase(context, dispatcher) {
    override fun createAdapter(): RecyclerView.Adapter<*> {
        return ViewTypeAdapter { _: FeedItem?, parent: ViewGroup, _: Int ->
            FavoriteRecFeedViewHolder(
                adapter,
                parent,
                feedVM,
                dispatcher
            )
        }
    }


}
