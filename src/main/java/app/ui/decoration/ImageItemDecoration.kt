/*
 * Sets item spacing for a grid RecyclerView. Each item takes a share of columnSpace on its left
 * and right so that every column loses the same total width. Items in the first row get topSpace
 * above them, and items in later rows get rowSpace. Layouts other than GridLayoutManager get no
 * offsets.
 */
package app.ui.decoration

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 *  RecyclerView.ItemDecoration setting item offset
 *
 */
class ImageItemDecoration(
    private var columnCount: Int,
    private var topSpace: Float,
    private var columnSpace: Float,
    private var rowSpace: Float
) : RecyclerView.ItemDecoration() {

    private val tag = "ImageItemDecoration"

    override fun getItemOffsets(
        outRect: Rect,
        view: android.view.View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childPosition = parent.getChildAdapterPosition(view)
        if (parent.layoutManager !is GridLayoutManager) {
            return
        }
        val layoutManager = parent.layoutManager as GridLayoutManager
        // Span lookups use columnCount, not the layout manager's span count, so the two must match
        // for the offsets to line up.
        val spanGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(
            childPosition,
            columnCount
        )
        val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(childPosition, columnCount)
        val spanSize = layoutManager.spanSizeLookup.getSpanSize(childPosition)
        // Example with columnCount 3, columnSpace 30 and spanSize 1: spanIndex 0 gives left 0 and
        // right 20, index 1 gives 10 and 10, index 2 gives 20 and 0, so each adjacent pair sums to
        // 30.
        outRect.left = (spanIndex * columnSpace / columnCount).toInt()
        outRect.right =
            (columnSpace - (spanIndex + spanSize) * columnSpace / columnCount).toInt()
        // Items that are GONE keep their horizontal offsets but get no top spacing.
        if (view.visibility == android.view.View.GONE) {
            return
        }
        // spanGroupIndex is the row index, so only row 0 uses topSpace.
        if (spanGroupIndex > 0) {
            outRect.top = rowSpace.toInt()
        } else {
            outRect.top = topSpace.toInt()
        }
    }
}
