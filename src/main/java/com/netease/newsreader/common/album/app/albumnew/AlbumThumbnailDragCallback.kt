/*
 * Drives drag handling for an AlbumThumbnailList's thumbnails through ItemTouchHelper and keeps
 * its state on the list in dragViewHolder, dragPosition, isDragging and location. When
 * deleteItemCallback is set, onChildDraw records the dragged holder as the drag starts and sets
 * isDragging from isInDeleteArea as the item moves. On release, clearView removes the item if it
 * is in that area and canDrag agrees, then clears the holder. When only swapItemCallback is set,
 * horizontal drags reorder items through onMove, and every branch sets the swipe flags to 0.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.log.NTLog

internal class AlbumThumbnailDragCallback(
    private val thumbnailList: AlbumThumbnailList
) : ItemTouchHelper.Callback() {

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Undoes the 1.2x scale that onChildDraw applies while the item is held.
        viewHolder.itemView.scaleX = 1f
        viewHolder.itemView.scaleY = 1f

        // Only the holder recorded at drag start is handled here, so for any other holder
        // clearView only resets the scale.
        if (this.thumbnailList.deleteItemCallback != null && this.thumbnailList.dragViewHolder == viewHolder) {
            val position = viewHolder.absoluteAdapterPosition
            var delOk = false
            // isDragging holds the last result of isInDeleteArea, so it is true only if the item
            // was released inside the delete area.
            if (this.thumbnailList.isDragging) {
                delOk = this.thumbnailList.deleteItemCallback?.canDrag(position) == true
                if (delOk) {
                    this.thumbnailList.adapter.removeItem(viewHolder)
                }
                NTLog.d("AlbumThumbnailList", "delete item: $position, needDelete=$delOk")
            }
            NTLog.d("AlbumThumbnailList", "finish drag: $position")
            // Called whether or not the item was removed, with the start position saved in
            // onChildDraw and the position read before removal.
            this.thumbnailList.deleteItemCallback?.onItemMoved(this.thumbnailList.dragPosition, position)
            // Clearing the holder lets the next drag's first frame record a new holder and call
            // onItemDeleted again.
            this.thumbnailList.dragViewHolder = null
        }
    }

    override fun getAnimationDuration(
        recyclerView: RecyclerView,
        animationType: Int,
        animateDx: Float,
        animateDy: Float
    ): Long {
        // A zero duration when released inside the delete area makes the item stop at once instead
        // of animating back to its slot.
        if (this.thumbnailList.dragViewHolder != null && this.thumbnailList.isDragging) {
            return 0
        }
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // A list that can delete allows dragging down, left and right but never up, and a list
        // that can only swap allows left and right.
        val dragFlags = when {
            this.thumbnailList.deleteItemCallback != null -> {
                ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            }

            this.thumbnailList.swapItemCallback != null -> {
                ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            }

            else -> {
                ItemTouchHelper.Callback.makeMovementFlags(
                    0,
                    0
                )
            }
        }
        return dragFlags
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        this.thumbnailList.swapItemCallback?.let { callback ->
            val fromPos = viewHolder.absoluteAdapterPosition
            val toPos = target.absoluteAdapterPosition
            this.thumbnailList.adapter.moveItem(viewHolder, target)
            callback.invoke(fromPos, toPos)
        }
        // True tells ItemTouchHelper the move was applied, which happens only when a swap callback
        // exists.
        return this.thumbnailList.swapItemCallback != null
    }

    /**
     * Left empty because every branch of getMovementFlags sets the swipe flags to 0.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
        // The held item is drawn at 1.2x, and any other draw call brings it back to normal size.
        if (isCurrentlyActive) {
            viewHolder.itemView.scaleX = 1.2f
            viewHolder.itemView.scaleY = 1.2f
        } else {
            viewHolder.itemView.scaleX = 1f
            viewHolder.itemView.scaleY = 1f
        }

        if (this.thumbnailList.deleteItemCallback != null && isCurrentlyActive && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // Only the first active frame of a drag records the holder and position, so
            // onItemDeleted fires once per drag.
            if (this.thumbnailList.dragViewHolder == null) {
                this.thumbnailList.dragViewHolder = viewHolder
                this.thumbnailList.dragPosition = viewHolder.absoluteAdapterPosition
                NTLog.d(
                    "AlbumThumbnailList",
                    "start drag: dragDeleteHolder=${this.thumbnailList.dragPosition}"
                )
                this.thumbnailList.deleteItemCallback?.onItemDeleted(this.thumbnailList.dragPosition)
            }
            viewHolder.itemView.getLocationOnScreen(this.thumbnailList.location)
            // Bottom edge on screen: a top at 1500 px with a height of 200 gives y = 1700, which
            // is passed to isInDeleteArea together with the height.
            val y = this.thumbnailList.location[1] + viewHolder.itemView.height
            val prevDrag = this.thumbnailList.isDragging
            // Without a delete callback the item counts as outside the area.
            val inDeleteArea = this.thumbnailList.deleteItemCallback?.isInDeleteArea(
                y, viewHolder.itemView.height
            ) ?: false
            this.thumbnailList.isDragging = inDeleteArea
            // onDeleteAreaChanged fires only when the item crosses into or out of the area, not on
            // every frame.
            if (prevDrag != this.thumbnailList.isDragging) {
                this.thumbnailList.deleteItemCallback?.onDeleteAreaChanged(
                    viewHolder.absoluteAdapterPosition, this.thumbnailList.isDragging
                )
            }
        }
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // When the adapter can still add an item, the last position is excluded both as a drop
        // target and as the dragged item. With itemCount 4, position 3 stays fixed. When it cannot
        // add, any drop is allowed.
        return if (this.thumbnailList.adapter.canAddItem()) {
            target.absoluteAdapterPosition != this.thumbnailList.adapter.itemCount - 1 && current.absoluteAdapterPosition != this.thumbnailList.adapter.itemCount - 1
        } else true
    }
}
