package com.netease.community.modules.edit.image.imagetemplate.template

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat.util.toPx

class SpacingItemDecoration(
    private val startMargin: Int = 15.toPx().toInt(),
    private val endMargin: Int = 15.toPx().toInt(),
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // Only the first item gets a left inset and only the last gets a right inset. A single
        // item gets both.
        if (position == 0) {
            // 第一个item
            outRect.left = startMargin
        }
        if (position == itemCount - 1) {
            // 最后一个item
            outRect.right = endMargin
        }
    }
}
