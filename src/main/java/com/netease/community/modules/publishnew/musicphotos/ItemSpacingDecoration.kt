/*
 * Adds a fixed left gap before every RecyclerView item and no top, right or bottom offset; the gap
 * is 7.68 passed through toPx and truncated to an int.
 */
package com.netease.community.modules.publishnew.musicphotos

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat.util.toPx

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val left = 7.68.toPx().toInt()
        // set overwrites whatever the super call wrote, so only this left gap remains; toInt drops
        // the fraction, so a converted 23.04 becomes 23.
        outRect.set(left, 0, 0, 0)
    }
}
