/*
 * Adds spacing before the first template and after the last one: 6 converted by toPx for the BASIC
 * category, and 15 for all others.
 */
package com.netease.community.modules.edit.image.pintu.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.modules.edit.image.pintu.TabCategory
import com.netease.newsreader.chat.util.toPx
import adapter.ListAdapter2

class TemplateGridItemDecoration(private val tabCategory: TabCategory?) :
    RecyclerView.ItemDecoration() {

    private val spacing = (if (tabCategory == TabCategory.BASIC) 6 else 15).toPx().toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Counts data items only, not the footer. With 5 items, positions 0 and 4 get the spacing.
        // Adapters other than ListAdapter2 get no offsets.
        val dataSize = (parent.adapter as? ListAdapter2<*, *>)?.getDataCount() ?: return
        if (dataSize == 0) return
        if (position == 0) {
            outRect.left = spacing
        }
        if (position == dataSize - 1) {
            outRect.right = spacing
        }
    }
}
