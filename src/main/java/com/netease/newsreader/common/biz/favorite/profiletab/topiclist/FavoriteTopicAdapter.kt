/*
 * Backs the favorite-topic list: every row, whatever its view type, is bound by a
 * FavoriteTopicViewHolder built with the adapter's ImageSession, and the holder rules come from
 * FeedItemGroup.create().
 */
package com.netease.newsreader.common.biz.favorite.profiletab.topiclist

import android.view.ViewGroup
import com.netease.newsreader.chat.session.group.manager.join.FavoriteTopicViewHolder
import com.netease.newsreader.common.biz.favorite.bean.FavoriteTopicBean
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import newslist.FeedItemGroup
import app.view.transform.HolderRules

class FavoriteTopicAdapter(requestManager: ImageSession) :
    ListAdapter2<FavoriteTopicBean, Void>(requestManager) {

    override fun onCreateViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*>? {
        // viewType is ignored, so the list has a single row layout.
        return FavoriteTopicViewHolder(requestManager, parent)
    }

    /**
     * Holder rules come from a new FeedItemGroup.
     */
    override fun createHolderRules(): HolderRules? {
        return FeedItemGroup.create()
    }

}
