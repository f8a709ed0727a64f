/*
 * Shows collection rows through a ListAdapter that diffs by collectionId and can rebind only part
 * of a row. When two items share an id but differ, getChangePayload picks a payload, and the
 * three-argument onBindViewHolder then rebinds just the drag state or just the check box. A full
 * bind rebinds the row and hands the holder new lambdas. These look up the position when the event
 * fires and forward it to the listeners set through setItemClickListener and
 * setViewHolderClickListener.
 */
package com.netease.community.biz.collection.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.recycler2.OnItemClickListener
import app.recycler2.OnItemLongClickListener

class CollectionListAdapter : ListAdapter<CollectionListItem, CollectionItemViewHolder>(CollectionItemDiffCallback()) {

    companion object {
        // Partial-bind payloads produced by CollectionItemDiffCallback.getChangePayload
        private const val PAYLOAD_DRAG_STATE = 100
        private const val PAYLOAD_CHECK_BOX = 200
    }

    private var itemClickListener: OnItemClickListener<CollectionListItem>? = null
    private var viewHolderClickListener: OnItemLongClickListener<CollectionItemViewHolder>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionItemViewHolder {
        return CollectionItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CollectionItemViewHolder, position: Int) {
        holder.bindItem(getItem(position))

        // The lambdas capture the holder, not the position, so they stay correct after items move.
        holder.setClickListener {
            dispatchItemClick(holder)
        }
        holder.setLongClickListener {
            dispatchViewHolderClick(holder)
        }
    }

    override fun onBindViewHolder(
        holder: CollectionItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Each payload chooses a partial bind. An empty list or any other value falls
        // through to a full bind.
        if (payloads.isEmpty() || payloads.any { it != PAYLOAD_DRAG_STATE && it != PAYLOAD_CHECK_BOX }) {
            // The base implementation forwards to the two-argument onBindViewHolder, which does
            // the full bind.
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // RecyclerView can merge several payloads for one item into the list, so duplicates are
        // dropped to avoid binding the same part twice.
        for (payload in payloads.distinct()) {
            when (payload) {
                PAYLOAD_DRAG_STATE -> holder.bindDragState(getItem(position))
                PAYLOAD_CHECK_BOX -> holder.bindCheckBox(getItem(position))
            }
        }
    }

    private fun dispatchItemClick(holder: CollectionItemViewHolder){
        val position = holder.absoluteAdapterPosition
        // NO_POSITION means the holder is no longer bound to a valid item, for example while it is
        // being removed; the tap is ignored.
        if (position == RecyclerView.NO_POSITION) return
        itemClickListener?.onItemClick(position, getItem(position))
    }

    private fun dispatchViewHolderClick(holder: CollectionItemViewHolder){
        // The holder itself is passed along with its current position.
        viewHolderClickListener?.onItemLongClick(holder.absoluteAdapterPosition, holder)
    }

    fun setItemClickListener(clickListener: OnItemClickListener<CollectionListItem>?) {
        this.itemClickListener = clickListener
    }

    fun setViewHolderClickListener(clickListener: OnItemLongClickListener<CollectionItemViewHolder>?) {
        this.viewHolderClickListener = clickListener
    }

    class CollectionItemDiffCallback : DiffUtil.ItemCallback<CollectionListItem>() {
        /**
         * Items count as the same row when their collection ids match, even if every other field
         * differs.
         */
        override fun areItemsTheSame(oldItem: CollectionListItem, newItem: CollectionListItem) =
            oldItem.collectionInfo.collectionId == newItem.collectionInfo.collectionId

        /**
         * Data-class equality compares all four fields, collectionInfo included.
         */
        override fun areContentsTheSame(oldItem: CollectionListItem, newItem: CollectionListItem) =
            oldItem == newItem

        /**
         * The order of checks matters. Old (sort=false, checked=false) and new (sort=true,
         * checked=true) yields only PAYLOAD_DRAG_STATE. A change only in collectionInfo yields
         * null, which reaches onBindViewHolder as an empty list and so causes a full bind.
         */
        override fun getChangePayload(oldItem: CollectionListItem, newItem: CollectionListItem): Any? = when {
            oldItem.isSortMode != newItem.isSortMode -> PAYLOAD_DRAG_STATE
            oldItem.isChecked != newItem.isChecked -> PAYLOAD_CHECK_BOX
            else -> null
        }
    }
}
