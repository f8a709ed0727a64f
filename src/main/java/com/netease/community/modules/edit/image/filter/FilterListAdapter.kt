/*
 * Lists one row per FilterNames entry, in the same order, each with a thumbnail and the filter's
 * name. SelectableAdapter tracks the selection and calls setSelectedState on the holders.
 * Thumbnails start as null and are filled by updateThumbnails. selectFilter maps a name to its
 * position.
 */
package com.netease.community.modules.edit.image.filter

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.SelectableAdapter
import app.recycler.SelectableViewHolder
import res.AppLayouts as LayoutRes
import app.res.ViewIds
import com.netease.community.modules.edit.image.view.RoundedImageView

class FilterListAdapter(recyclerView: RecyclerView) : SelectableAdapter<FilterListAdapter.FilterViewHolder>(recyclerView) {

    /**
     * Built once. Positions here match FilterNames indexes, which is what selectFilter and
     * FilterWidget.onItemSelected depend on.
     */
    private val items : List<FilterThumbnailItem> = FilterNames.getNames().map {
        FilterThumbnailItem(it, null)
    }

    /**
     * Applied to every thumbnail. It only shows when setSelectedState gives the border a non-zero
     * width.
     */
    private var selectedColor = Color.parseColor("#FFD917")

    override fun getItemCount() = items.size

    /**
     * Returns null for any out-of-range position, including negative ones, instead of throwing.
     */
    fun getItem(pos: Int): FilterThumbnailItem? {
        return items.getOrNull(pos)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // The base class applies the selection state before the row's contents are bound.
        super.bindSelectable(holder, position)
        val item = items[position]
        holder.getThumbnailView().borderColor = selectedColor
        // Null until thumbnails arrive, or when the processor gave no bitmap for this filter.
        holder.getThumbnailView().setImageBitmap(item.getThumbnail())
        holder.getNameView().text = item.getName()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.layout_image_edit_filter_list_item, parent, false)
        return FilterViewHolder(view)
    }

    class FilterViewHolder(itemView: View) : SelectableViewHolder(itemView) {
        private val thumbnailView : RoundedImageView = itemView.findViewById(ViewIds.img)
        private val nameView: TextView = itemView.findViewById(ViewIds.name)

        override fun setSelectedState(selected: Boolean) {
            nameView.isSelected = selected
            // A selected row gets a 2f border and any other row gets 0f, which hides the border
            // colour.
            thumbnailView.borderWidth = if (selected) 2f else 0f
        }

        fun getThumbnailView() = thumbnailView

        fun getNameView() = nameView
    }

    fun selectFilter(filterType: String) {
        // A name that is not in the list leaves the current selection unchanged.
        val pos = items.indexOfFirst { it.getName() == filterType }
        if (pos >= 0) {
            select(pos)
        }
    }

    fun updateThumbnails(data: Map<String, Bitmap>) {
        items.forEach {
            // Every item is overwritten. A name missing from data sets that item's thumbnail back
            // to null.
            it.setThumbnail(data[it.getName()])
        }
        // Rebinds every row because any item's thumbnail may have changed.
        notifyDataSetChanged()
    }
}
