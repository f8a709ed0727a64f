/*
 * Spaces the ratio list items horizontally: the first gets only a right inset, the last only a
 * left inset, and middle items both, each 12.5dp. Neighbours end up 25dp apart while the list ends
 * stay flush.
 */
package com.netease.community.modules.edit.image.crop

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.utils.DimensionUtils

/**
 * 裁剪页RecyclerView Item间距
 */
class RatioSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Assumes an adapter is already attached, which setupRatioList does before adding this
        // decoration. A one-item list takes the first branch.
        val itemCount = parent.adapter!!.itemCount
        // 首个item
        if (position == 0) {
            outRect.set(0, 0, DimensionUtils.dipToPx(12.5f).toInt(), 0)
            return
        }

        // 末尾Item
        if (position == itemCount - 1) {
            outRect.set(DimensionUtils.dipToPx(12.5f).toInt(), 0, 0, 0)
            return
        }

        // 中部Item两侧
        outRect.set(DimensionUtils.dipToPx(12.5f).toInt(), 0, DimensionUtils.dipToPx(12.5f).toInt(), 0)
    }
}
