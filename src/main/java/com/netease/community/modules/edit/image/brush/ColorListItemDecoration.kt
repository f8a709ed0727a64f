/*
 * Gives only the first color item a 9 dp left inset and every other item none.
 */
package com.netease.community.modules.edit.image.brush

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.utils.DimensionUtils

class ColorListItemDecoration(private val widget: BrushWidget) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets( outRect: Rect, view: View, parent: RecyclerView,  state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, reported as -1, also get no inset.
        if (position == 0) {
            outRect.set(DimensionUtils.dipToPx(widget.context,  9f).toInt(), 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }
}
