/*
 * Feeds a RecyclerView with one entry per FilterType value. Each entry shows a preview bitmap and
 * a name, and a selected entry gets a selected name and a bordered image. The list is built once,
 * so its order and size never change. setFilterBitmaps only swaps previews in place and then
 * redraws. Selection goes through the base class: selectFilter maps a type to its index, and
 * onBindViewHolder calls bindSelectState before it fills in the image, border color and label.
 */
package com.netease.sdk.editor.img.filter

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import recycler.RecyclerAdapterBase
import recycler.RecyclerHolderBase

import app.res2.IdRes2
import app.res2.LayoutIds

import com.netease.sdk.editor.gl.filters.FilterType
import com.netease.sdk.editor.view.RoundedImageView

class FilterAdapter(recyclerView: RecyclerView?) :
    RecyclerAdapterBase<FilterAdapter.FilterViewHolder>(recyclerView) {

    class FilterViewHolder(itemView: View) : RecyclerHolderBase(itemView) {
        val imageView: RoundedImageView = itemView.findViewById(IdRes2.img)
        val nameView: TextView = itemView.findViewById(IdRes2.name)

        /**
         * The base class calls this with the selection state. A selected item gets a border width
         * of 1.5 on its image; an unselected one gets 0, so no border shows.
         */
        override fun setItemSelected(selected: Boolean) {
            nameView.isSelected = selected
            imageView.setBorderWidth(if (selected) 1.5f else 0f)
        }
    }

    /**
     * Built in enum order with no previews, so each position equals the FilterType ordinal.
     */
    private val items: List<FilterItem> = FilterType.values().map { FilterItem(it, null) }

    /**
     * Applied to each image only during bind, and setBorderColor2 does not redraw, so a new color
     * shows after the next rebind.
     */
    private var borderColor: Int = Color.parseColor("#FFEE1A1A")

    fun setBorderColor2(tintColor: Int) {
        borderColor = tintColor
    }

    // Every item takes the preview for its type; types missing from the map get no preview.
    fun setFilterBitmaps(data: Map<FilterType, Bitmap>) {
        items.forEach { item ->
            item.preview = data[item.type]
        }
        notifyDataSetChanged()
    }

    fun getItem(pos: Int): FilterItem = items[pos]

    fun selectFilter(filterType: FilterType) {
        // A type not in the list gives -1, and the current selection stays as it is.
        val index = items.indexOfFirst { it.type == filterType }
        if (index >= 0) selectPosition(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_filter_layout, parent, false)
        return FilterViewHolder(v)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        super.bindSelectState(holder, position)
        val item = items[position]
        holder.imageView.setBorderColor(borderColor)
        holder.imageView.setImageBitmap(item.preview)
        holder.nameView.text = item.name
    }

    override fun getItemCount(): Int = items.size
}
