/*
 * Adds a FilterItemDecoration to the widget's list when run. Each item gets 8dp on both sides,
 * except that the first has 19dp before it and the last has 19dp after it. With 3 items the
 * offsets are (19,8), (8,8) and (8,19).
 */
package com.netease.community.modules.edit.image.filter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.utils.DimensionUtils

class ItemDecorationInstaller(private val widget: FilterWidget) : Runnable {
    override fun run() {
        widget.getFilterList().addItemDecoration(FilterItemDecoration(widget))
    }

    class FilterItemDecoration(private val widget: FilterWidget) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // With no adapter, only the offsets from super are kept.
            parent.adapter ?: return
            val itemCount = parent.adapter!!.itemCount
            // A view without an adapter position gives -1. It gets the middle padding unless
            // itemCount is 0, in which case it matches itemCount - 1 and gets the last-item
            // padding.
            val pos = parent.getChildAdapterPosition(view)
            val padding = DimensionUtils.dipToPx(widget.context, 8f).toInt()
            val paddingStart = DimensionUtils.dipToPx(widget.context, 19f).toInt()
            // With a single item the first branch wins, giving 19dp before and 8dp after.
            if (pos == 0) {
                outRect.set(paddingStart, 0, padding, 0)
            } else if (pos == itemCount - 1) {
                outRect.set(padding, 0, paddingStart, 0)
            } else {
                outRect.set(padding, 0, padding, 0)
            }
        }
    }
}
