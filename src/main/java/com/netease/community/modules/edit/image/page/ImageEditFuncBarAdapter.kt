/*
 * Shows a fixed array of tool buttons in a RecyclerView, each with an icon, a name and a dimmed
 * look when disabled. Selection state comes from SelectableAdapter through bindSelectable, which
 * runs before the item fields are applied. setItemDisabled changes the shared item object in place
 * and refreshes only that row, directly on its holder when one is bound.
 */
package com.netease.community.modules.edit.image.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.SelectableAdapter
import app.recycler.SelectableViewHolder
import res.AppLayouts as LayoutRes
import app.res.ViewIds

internal class ImageEditFuncBarAdapter(
    private val mRecyclerView: RecyclerView,
    private val mData: Array<ImageEditFuncBtnItem>,
    private val mItemMatchParent: Boolean
) : SelectableAdapter<ImageEditFuncBarAdapter.ImageEditFuncViewHolder>(mRecyclerView) {

    internal class ImageEditFuncViewHolder(itemView: View) : SelectableViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(ViewIds.icon)
        val nameView: TextView = itemView.findViewById(ViewIds.name)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ImageEditFuncViewHolder, position: Int) {
        bindSelectable(holder, position)
        val item = mData[position]
        holder.iconView.setImageResource(item.iconRes)
        holder.nameView.text = item.name
        // Disabled rows are drawn at 40% opacity; setItemDisabled uses the same two values so both
        // paths agree.
        holder.itemView.alpha = if (item.disabled) {
            0.4f
        } else {
            1.0f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageEditFuncViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(LayoutRes.layout_image_edit_bar_item, parent, false)
        // The width follows mItemMatchParent: MATCH_PARENT stretches each button across the bar,
        // and WRAP_CONTENT sizes it to its content.
        itemView.layoutParams.let {
            it.width = if (mItemMatchParent) ViewGroup.LayoutParams.MATCH_PARENT
            else ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = it
        }
        return ImageEditFuncViewHolder(itemView)
    }

    fun setItemDisabled(index: Int, disabled: Boolean) {
        if (index < 0 || index >= mData.size) return
        val item = mData[index]
        // An unchanged flag returns early, so repeated calls cause no redraw.
        if (item.disabled == disabled) return
        item.disabled = disabled
        // A bound holder gets its alpha set at once; with no holder at that position,
        // notifyItemChanged makes the next bind read the new flag instead.
        val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(index)
        if (viewHolder is ImageEditFuncViewHolder) {
            viewHolder.itemView.alpha = if (disabled) 0.4f else 1f
        } else {
            notifyItemChanged(index)
        }
    }
}
