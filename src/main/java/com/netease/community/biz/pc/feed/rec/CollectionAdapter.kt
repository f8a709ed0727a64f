/*
 * Backs a RecyclerView of collection tiles, where each tile is a CollectionViewHolder built with
 * this adapter's isSelf flag and filled from the item at its position. Every position uses the
 * same holder type, and viewType is ignored.
 */
package com.netease.community.biz.pc.feed.rec

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class CollectionAdapter(private val isSelf: Boolean) : ListAdapter<CollectionRecItem, CollectionViewHolder>(object: DiffUtil.ItemCallback<CollectionRecItem>() {
    /**
     * Both checks use equals. CollectionItem and PrivateNoteCountItem are plain classes, so only
     * the same instance matches, and rebuilt items are treated as new. AddCollectionItem is a
     * singleton, so it always matches itself.
     */
    override fun areItemsTheSame(oldItem: CollectionRecItem, newItem: CollectionRecItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: CollectionRecItem, newItem: CollectionRecItem): Boolean {
        return oldItem == newItem
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        return CollectionViewHolder(parent, isSelf)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }
}
