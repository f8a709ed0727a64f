/*
 * Adds horizontal gaps between thumbnails in AlbumThumbnailList's RecyclerView, with no vertical
 * offsets. The first item gets 15dp before and 4dp after, the last item gets 15dp after, and every
 * other item gets 4dp after.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.util.res.dpToPx

class ThumbnailItemDecoration internal constructor(private val list: AlbumThumbnailList) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as items being removed, get no offsets.
        if (pos < 0)
            return
        val count = list.adapter.itemCount
        // With a single item, position 0 matches the first branch first, so it gets a 4dp trailing
        // gap rather than 15dp.
        when (pos) {
            0 -> {
                outRect.set(15f.dpToPx().toInt(), 0, 4f.dpToPx().toInt(), 0)
            }

            count - 1 -> {
                outRect.set(0, 0, 15f.dpToPx().toInt(), 0)
            }

            else -> {
                outRect.set(0, 0, 4f.dpToPx().toInt(), 0)
            }
        }
    }
}
