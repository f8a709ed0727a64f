/*
 * Lets a RecyclerView backed by a ListAdapter2 reorder its items by dragging up or down, with
 * swiping turned off. Long press does not start a drag here, so the owner must call
 * ItemTouchHelper.startDrag itself. Each move walks the dragged item through the adapter's list by
 * adjacent swaps, notifies the adapter, and passes the new positions to MediaGridViewHolder rows.
 */
package com.netease.community.biz.collection.managenotes

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat.album.publish.gridview.MediaGridViewHolder
import adapter.ListAdapter2
import java.util.Collections

class ItemDragCallback<T>(private val mAdapter: ListAdapter2<T, *>) :
    ItemTouchHelper.Callback() {
    /**
     * With this off, a drag starts only when code calls startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Up and down are the drag directions, and the 0 swipe flags leave onSwiped unused.
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        )
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        // Adjacent swaps move one item and keep the others in order. For example, moving from 1 to
        // 4 swaps (1,2), (2,3) and (3,4), so the old items 2 to 4 each shift up by one.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(mAdapter.getItems(), i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(mAdapter.getItems(), i, i - 1)
            }
        }
        // One moved notification matches the list change above, so the move animates without a
        // full rebind.
        mAdapter.notifyItemMoved(fromPosition, toPosition)
        // The dragged holder is told toPosition and the target holder is told fromPosition,
        // because they swapped places.
        if(viewHolder is MediaGridViewHolder){
            viewHolder.onRecycle(toPosition)
        }

        if(target is MediaGridViewHolder){
            target.onRecycle(fromPosition)
        }
        // Returning true tells ItemTouchHelper the move was applied.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
}
