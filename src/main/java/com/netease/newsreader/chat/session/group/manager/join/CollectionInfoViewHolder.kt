/*
 * Binds one collection into a list row, showing its cover, title, and creator nickname with an
 * item count, and opens the collection detail screen when the row is tapped.
 */
package com.netease.newsreader.chat.session.group.manager.join

import android.view.ViewGroup

import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.detail.CollectionDetailFragment

import app.databinding.ItemUserInfoBinding
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2

class CollectionInfoViewHolder(requestManager: ImageSession, parent: ViewGroup):
    ManagedBindingViewHolder<CollectionInfoBean, ItemUserInfoBinding>(requestManager, parent, LayoutRes2.biz_fav_collection_list_item)
{
    override fun bindItem(item: CollectionInfoBean) {
        val itemBinding = binding
        // A null cover is passed on as an empty string, so loadImage always receives a non-null
        // URL.
        itemBinding.avatarImage.loadImage(item.cover ?: "")
        itemBinding.timeText.text = (item.title ?: "")
        // For a creator nick "Ann" and contentNum 12 this reads "@Ann   共12集"; a null contentNum
        // shows 0.
        itemBinding.nameText.text = ("@" + item.uiCreatorNick()) + "   " + "共${item.contentNum ?: 0}" + "集"

        itemBinding.root.setOnClickListener {
            CollectionDetailFragment.openCollection(itemView.context, item.collectionId)
        }
    }

}
