/*
 * Feeds a staggered grid of draft news items topped by an optional header that shows the current
 * draft save state. Item rows come from DraftItemHolder, which shares the adapter's dispatcher.
 * The header comes from DraftPublishItemHolder, whose delete callback sets the header data to
 * null.
 */
package com.netease.community.modules.publish.draft

import adapter.BaseFeedAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.netease.community.biz.feed.common.FeedActionHelper
import com.netease.community.biz.feed.common.FullSpanItemHolder
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import dispatcher.EventDispatcher
import imageloader.ImageRequestManager
import viewholder.BaseViewHolder

class DraftStaggeredFeedAdapter(private val dispatcher: EventDispatcher?) : BaseFeedAdapter<NewsItemBean?, DraftSaveState?>(null) {

    override fun _onCreateItemViewHolder(requestManager: ImageRequestManager?, parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return DraftItemHolder(dispatcher, parent)
    }

    override fun _onCreateHeaderViewHolder(requestManager: ImageRequestManager?, parent: ViewGroup, viewType: Int): BaseViewHolder<DraftSaveState?> {
        // The lambda captures this adapter, so a confirmed delete clears its header data.
        return DraftPublishItemHolder(parent) { setHeaderData(null) }
    }

    override fun getBasicItemType(position: Int): Int {
        // The view type is the ordinal of the item's type info, so items of the same type share
        // holders. A null item fails the cast.
        return FeedActionHelper.getTypeInfo(getItem(position) as NewsItemBean).type.ordinal
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<NewsItemBean?>) {
        super.onViewAttachedToWindow(holder)
        // Full-span holders stretch across every column. The layout-params check skips this step
        // when the row is not laid out by a staggered grid.
        if (holder is FullSpanItemHolder && holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
        }
    }
}
