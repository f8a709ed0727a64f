/*
 * Gives every grid item a fixed top gap and half the horizontal spacing on each side, so
 * neighbours end up one full spacing apart; the bottom inset is always zero.
 */
package com.netease.community.biz.music.select

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.res.dpToPxRounded

class MusicGridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.top = TOP_SPACING
        outRect.bottom = 0
        // The cast requires the RecyclerView to use GridLayoutManager.
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val position = layoutParams.spanIndex
        outRect.left = HORIZONTAL_SPACING / 2
        outRect.right = HORIZONTAL_SPACING / 2
    }

    companion object {
        private val EDGE_MARGIN = 16.dpToPxRounded()
        private val TOP_SPACING = 6.dpToPxRounded()
        private val HORIZONTAL_SPACING = 6.dpToPxRounded()
    }
}
